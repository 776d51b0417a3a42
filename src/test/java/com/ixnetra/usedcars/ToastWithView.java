/*
 * Shadows Toast.makeText for tests that name it in @Config, building by hand the view the class
 * comment describes so AppTest can read the message's text and size. The duration is kept, and the
 * toast comes from the Toast constructor, which this shadow does not intercept.
 */
package com.ixnetra.usedcars;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part: Android gives an app that targets API 29 or lower a text toast whose view is a
 * LinearLayout with the message TextView first; Robolectric's toast has no view.
 */
@Implements(Toast.class)
public class ToastWithView extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        TextView message = new TextView(context);
        message.setText(text);
        LinearLayout layout = new LinearLayout(context);
        layout.addView(message);
        Toast toast = new Toast(context);
        toast.setView(layout);
        toast.setDuration(duration);
        return toast;
    }
}
