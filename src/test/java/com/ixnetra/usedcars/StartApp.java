/*
 * Starts the app under Robolectric the way a launcher does. The launch intent comes from the
 * package manager, the splash gets it as its own intent, and the main looper is idled past the
 * splash delay. The intent the splash started is then used to build the next activity through all
 * of its start-up steps. AppTest relies on startApp for its home screen; because each call sets up
 * FirebaseInitProvider again, every test class using it clears FirebaseApp after each test.
 */
package com.ixnetra.usedcars;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Starts the app under Robolectric as its launcher does and prints the screen that shows:
 * {@code mvn -q test -Dtest=StartApp}. An example, not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** Starts the launcher activity, lets splash_time pass and starts the screen it opens. */
    static Activity startApp() throws ClassNotFoundException {
        // Android runs the manifest's FirebaseInitProvider at start; Robolectric doesn't.
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        Context context = RuntimeEnvironment.getApplication();
        // Resolved from the manifest, so the splash gets the same action and category a launcher
        // would send.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(Splash_Screen.class, launch).create().start().resume().get();
        // Three seconds is the splash delay; AppTest shows that the next screen starts at exactly
        // 3000 ms.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Loads the class the splash named; asSubclass throws if it is not an Activity, and a null
        // next above means the splash started nothing.
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    @After
    public void clearFirebase() {
        FirebaseApp.clearInstancesForTest();
    }

    @Test
    public void start() throws ClassNotFoundException {
        Activity screen = startApp();
        System.out.println("Showing " + screen.getClass().getSimpleName() + ", with the buttons:");
        printButtons(screen.getWindow().getDecorView());
    }

    private static void printButtons(View view) {
        // isShown is false when the Button or any ancestor is hidden, so a call-to-action inside a
        // GONE TemplateView is not printed.
        if (view instanceof Button && view.isShown()) {
            System.out.println("  " + ((Button) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printButtons(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
