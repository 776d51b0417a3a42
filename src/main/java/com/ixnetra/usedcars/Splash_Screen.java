/*
 * Shows an animated splash image, then after splash_time milliseconds opens MainActivity and
 * finishes itself, so pressing back does not return here.
 */
package com.ixnetra.usedcars;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class Splash_Screen extends AppCompatActivity {

    ImageView animimg;
    Animation animtionimage;

    private Handler handler;
    /**
     * Delay in milliseconds before MainActivity opens: 3000 is three seconds.
     */
    private final int splash_time = 3000;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash__screen);

        animimg = findViewById(R.id.splashimg);
        animtionimage = AnimationUtils.loadAnimation(this,R.anim.myanimatin);

        // Kept in a field so that onDestroy can remove the pending runnable.
        handler = new Handler();
        // setAnimation only attaches the animation; it runs when the view is next drawn.
        animimg.setAnimation(animtionimage);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent in = new Intent(getApplicationContext(), MainActivity.class);

                startActivity(in);
                finish();
            }
        },splash_time );

    }

    @Override
    protected void onDestroy()
    {
        // Leaving during the delay cancels the move to MainActivity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
