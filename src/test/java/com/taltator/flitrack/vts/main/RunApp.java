/*
 * A step-by-step run of the whole app. It types the activation key, user and password, which come
 * from the system properties "server", "user" and "password" or fall back to their defaults, then
 * taps through Running, back to the dashboard and the alerts. After each step show prints the
 * class of the screen, every visible text and the latest toast. nextAfter waits for the pending
 * reply before it moves to the screen that was opened, and stops the run with the name of the
 * screen when a tap opened nothing.
 */
package com.taltator.flitrack.vts.main;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.taltator.flitrack.vts.api.AppConfig;
import com.taltator.waytrack.vts.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start, kept out of the test run: the app in Robolectric against the stand-in server,
 * doing the user's part and printing what each screen shows.
 */
public class RunApp extends AppTest {
    /** The app's own activation address, read before AppTest points it at its MockWebServer. */
    private static final String ACTIVATION_URL = AppConfig.activationUrl;

    @Test
    public void run() throws Exception {
        // After this, activation requests go to the app's own address instead of the test server,
        // so the reply comes from whatever is listening there.
        AppConfig.activationUrl = ACTIVATION_URL;
        Activity activation = show("Start", launch());
        ((EditText) activation.findViewById(R.id.edActivationKey)).setText(System.getProperty("server", "demo"));
        activation.findViewById(R.id.btnActive).performClick();
        Activity login = show("Activated", nextAfter(activation));
        ((EditText) login.findViewById(R.id.edUserName)).setText(System.getProperty("user", "demo"));
        ((EditText) login.findViewById(R.id.edPassword)).setText(System.getProperty("password", "demo123"));
        login.findViewById(R.id.btnLogin).performClick();
        MainActivity main = (MainActivity) nextAfter(login);
        // The tap on the running tile sends a list request; awaitReply lets its reply be handled
        // before the screen is printed.
        show("Logged in", main).findViewById(R.id.rl_running).performClick();
        awaitReply();
        show("Tapped Running", main).onBackPressed();
        awaitReply();
        show("Back", main).findViewById(R.id.imgAlert).performClick();
        show("Tapped the alerts", nextAfter(main));
    }

    /** The screen that the tap opened, once its reply is handled; where none opened, the run stops. */
    private Activity nextAfter(Activity from) throws Exception {
        // The reply has to be handled first, because its handler is what starts the next screen.
        awaitReply();
        // A peek does not take the started intent off the queue, so next(from) can still open it.
        if (shadowOf(from).peekNextStartedActivity() == null) {
            // The failure message names the screen where the run stopped, for example
            // "LoginActivity opened no screen".
            fail(show("Stopped", from).getClass().getSimpleName() + " opened no screen");
        }
        Activity next = next(from);
        // The new screen may send its own request on start, so a second wait comes before it is
        // returned.
        awaitReply();
        return next;
    }

    private static Activity show(String step, Activity activity) {
        StringBuilder screen = new StringBuilder("== " + step + ": " + activity.getClass().getSimpleName());
        texts(activity.getWindow().getDecorView(), screen);
        // Robolectric keeps the latest toast for the whole test, so one message can show up again
        // under later steps.
        if (ShadowToast.getTextOfLatestToast() != null) screen.append("\n  (message) ").append(ShadowToast.getTextOfLatestToast());
        System.out.println(screen);
        return activity;
    }

    private static void texts(View view, StringBuilder screen) {
        // A view that is not visible is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // The transformation is applied so that a password field prints masked, as it looks on
            // screen.
            CharSequence shown = text.getTransformationMethod() == null ? text.getText()
                    : text.getTransformationMethod().getTransformation(text.getText(), text);
            // An empty field prints its hint in brackets instead, such as "[hint]".
            screen.append("\n  ").append(text.length() > 0 ? shown : "[" + text.getHint() + "]");
        }
        // The walk is depth-first in child order; for a view that is not a ViewGroup the loop runs
        // zero times.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), screen);
        }
    }
}
