package com.zenrorex.logistics;

import android.view.View;

import com.zenrorex.logistics.launcher.SplashActivity;
import com.zenrorex.logistics.login.LoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** J1: opening the app. */
public class LaunchTest extends AppTest {

    @Test
    public void firstLaunchShowsTheGuideThenTheLoginScreen() throws Exception {
        launch(WelcomeActivity.class);
        passTime(2000);
        SplashActivity splash = waitForActivity(SplashActivity.class);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.lancher).getVisibility());
        splash.findViewById(R.id.tiaoguo).performClick();
        LoginActivity login = waitForActivity(LoginActivity.class);
        assertEquals("", ((android.widget.EditText) login.findViewById(R.id.loginPhoneText)).getText().toString());

        // the guide shows once: the next start goes straight on to the login screen
        launch(SplashActivity.class);
        waitForActivity(LoginActivity.class);
        assertNull(followNext());
    }
}
