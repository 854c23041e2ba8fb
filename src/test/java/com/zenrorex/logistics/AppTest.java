package com.zenrorex.logistics;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.content.FileProvider;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrorex.logistics.launcher.SplashActivity;
import com.zenrorex.logistics.login.LoginActivity;
import com.zenrorex.logistics.utils.AppSharedPresenter;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the backend stand-in, which starts once per test JVM on a
 * free port; the app's server setting points at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static BackendServer server;

    @Before
    public void pointAppAtServer() throws Exception {
        if (server == null) {
            server = BackendServer.start(0);
        }
        server.reset();
        // the app keeps its settings object in a static field: give each test the new application's
        java.lang.reflect.Field kept = AppSharedPresenter.class.getDeclaredField("appSharedPresenter");
        kept.setAccessible(true);
        kept.set(null, null);
        // FileProvider keeps the folders it first saw, and each test has new ones
        java.lang.reflect.Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // the user has allowed the camera and the photos
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        AppSharedPresenter settings = AppSharedPresenter.getInstance();
        settings.setStringValue("BASEURL1", server.url() + "app-api/");
        settings.setStringValue("BASEURL2", server.url());
        settings.setStringValue("BASEURL3", server.url());
    }

    /** Opens the app from its launcher as a user would (skipping the first-launch guide) up to the login screen. */
    protected static LoginActivity openLoginScreen() throws ClassNotFoundException {
        launch(WelcomeActivity.class);
        passTime(2000);
        SplashActivity splash = waitForActivity(SplashActivity.class);
        if (splash.findViewById(R.id.tiaoguo).getVisibility() == View.VISIBLE) {
            splash.findViewById(R.id.tiaoguo).performClick();
        }
        return waitForActivity(LoginActivity.class);
    }

    /** Types the phone and password on the login screen's password tab and taps 登录. */
    protected static void submitPasswordLogin(LoginActivity login, String mobile, String password) {
        login.findViewById(R.id.loginTopRightText).performClick();
        ((EditText) login.findViewById(R.id.loginPhoneText)).setText(mobile);
        ((EditText) login.findViewById(R.id.loginPassText)).setText(password);
        login.findViewById(R.id.loginCommit).performClick();
    }

    /** Logs in from the app's start with a seeded account; returns the main screen. */
    protected static PSBCTableLayout logIn(String mobile, String password) throws ClassNotFoundException {
        submitPasswordLogin(openLoginScreen(), mobile, password);
        return waitForActivity(PSBCTableLayout.class);
    }

    /** The row of the stand-in's data table whose key has the given value; null if none. */
    protected static JsonObject find(String table, String key, Object value) {
        synchronized (server) {
            for (JsonElement row : server.data().getAsJsonArray(table)) {
                if (String.valueOf(value).equals(row.getAsJsonObject().get(key).getAsString())) {
                    return row.getAsJsonObject();
                }
            }
            return null;
        }
    }

    /** Lets queued main-thread work and network replies run until the condition holds. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Lets the device's clock run on. */
    protected static void passTime(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts an activity of the app as Android would. */
    protected static <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> activityClass) {
        return Robolectric.buildActivity(activityClass).setup().get();
    }

    /** The next activity that the app started, from anywhere, started as Android would; null if none. */
    @SuppressWarnings("unchecked")
    protected static Activity followNext() throws ClassNotFoundException {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        Class<? extends Activity> target = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return launch(target, intent);
    }

    /** Waits for the app to start an activity of the given class and starts it. */
    protected static <T extends Activity> T waitForActivity(Class<T> activityClass) throws ClassNotFoundException {
        final Activity[] found = new Activity[1];
        waitUntil(activityClass.getSimpleName(), () -> {
            try {
                Activity next = followNext();
                while (next != null && !activityClass.isInstance(next)) {
                    next = followNext();
                }
                found[0] = next;
                return next != null;
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        });
        return activityClass.cast(found[0]);
    }

    /** Every shown text of a view tree, in order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The first shown view whose text is the given one. */
    protected static View viewWithText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
