/*
 * Follows the chain of screens from the splash. Each screen is built and its visible text is
 * printed. Once a screen finishes, the loop opens whatever activity it started. The loop stops
 * when a finished screen started nothing. It also stops when waitFor gives up after 20 s because
 * the screen never finishes, so the last printed screen is where the app rests.
 */
package com.synolix.pandaviptv;

import static com.synolix.pandaviptv.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start in its host: opens the launcher (SplashActivity) as a device would, prints what
 * each screen shows and the screen it opens next. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        print(screen);
        while (waitFor(screen::isFinishing)) {
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null) {
                System.out.println("-> closed");
                return;
            }
            System.out.println("-> opens " + next.getComponent().getShortClassName());
            // Builds the next screen from the intent's class name together with the intent itself,
            // so its extras reach it as they would on a device.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            print(screen);
        }
    }

    private static void print(Activity screen) {
        System.out.println("[" + screen.getClass().getSimpleName() + "]");
        print(screen.getWindow().getDecorView(), "  ");
    }

    /**
     * Depth-first walk over the view tree that drops a hidden view together with all its children;
     * visible children share the parent's indent.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText is checked before TextView because it is a subclass, so an input prints its
        // hint and not its typed text.
        if (view instanceof EditText) {
            System.out.println(indent + "input: " + ((EditText) view).getHint());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view instanceof ProgressBar) {
            System.out.println(indent + "loading…");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
