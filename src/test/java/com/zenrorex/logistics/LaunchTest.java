/*
 * Robolectric tests of starting the app: the welcome screen's two-second delay, the one-time
 * guide, and the automatic login that either reaches the main screen with a saved session or falls
 * back to the login screen once the server has been reset. Time is advanced with passTime and each
 * next screen is awaited with waitForActivity.
 */
package com.zenrorex.logistics;

import android.content.SharedPreferences;
import android.view.View;

import com.zenrorex.logistics.launcher.SplashActivity;
import com.zenrorex.logistics.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** J1 opening the app, J2 the automatic login with a saved session. */
public class LaunchTest extends AppTest {

    /**
     * A welcome screen destroyed before its two seconds pass starts no next screen, checked by
     * followNext returning null.
     */
    @Test
    public void firstLaunchShowsTheGuideThenTheLoginScreen() throws Exception {
        // leaving the welcome screen within its two seconds opens nothing
        Robolectric.buildActivity(WelcomeActivity.class).setup().pause().stop().destroy();
        passTime(2000);
        assertNull(followNext());

        launch(WelcomeActivity.class);
        passTime(2000);
        SplashActivity splash = waitForActivity(SplashActivity.class);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.lancher).getVisibility());
        splash.findViewById(R.id.tiaoguo).performClick();
        assertNotNull(waitForActivity(LoginActivity.class).findViewById(R.id.loginPhoneText));

        // the guide shows once: the next start goes straight on
        launch(SplashActivity.class);
        waitForActivity(LoginActivity.class);
    }

    @Test
    public void savedSessionLogsInAgainAtTheNextStart() throws Exception {
        PSBCTableLayout main = logIn("13800000001", "abc123");
        SharedPreferences session = main.getSharedPreferences("WLUSERINFO", 0);
        // Waits until the session preferences hold a ctoken and keeps the value.
        waitUntil("the pay-host token", () -> session.contains("ctoken"));
        String firstPayToken = session.getString("ctoken", "");

        launch(WelcomeActivity.class);
        passTime(2000);
        waitForActivity(PSBCTableLayout.class);
        // The automatic login stores a different ctoken than the first one.
        assertNotEquals(firstPayToken, session.getString("ctoken", ""));
    }

    @Test
    public void aSessionTheServerNoLongerKnowsGoesToTheLoginScreen() throws Exception {
        logIn("13800000001", "abc123");
        // Resets the server so the saved session is no longer known there, which sends the next
        // start to the login screen.
        server.reset();

        launch(WelcomeActivity.class);
        passTime(2000);
        waitForActivity(LoginActivity.class);
    }
}
