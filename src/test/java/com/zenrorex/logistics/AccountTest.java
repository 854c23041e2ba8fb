package com.zenrorex.logistics;

import com.zenrorex.logistics.login.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Account jobs: J5 password login. */
public class AccountTest extends AppTest {

    @Test
    public void passwordLoginOpensTheMainScreenAndKeepsTheSession() throws Exception {
        PSBCTableLayout main = logIn("13800000001", "abc123");
        assertEquals("13800000001", main.getSharedPreferences("WLUSERINFO", 0).getString("mobile", ""));
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        LoginActivity login = openLoginScreen();
        submitPasswordLogin(login, "13800000001", "wrong99");
        waitUntil("a toast", () -> ShadowToast.getLatestToast() != null);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(followNext());
    }
}
