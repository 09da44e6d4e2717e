/*
 * Covers the login screen: its views and input checks, login for three kinds of user with routing
 * by type, a refused password, forwarding of an already signed-in user, and the agreement link.
 * Every test calls Env.start first and runs under Robolectric. Logins go through the fixture
 * logIn. The screen each step leads to is read from the shadow's next started activity.
 */
package com.qc.student.ui.auth;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.qc.student.AppContext;
import com.qc.student.Env;
import com.qc.student.R;
import com.qc.student.enums.UserIdentify;
import com.qc.student.ui.identity.SelectIdentifyActivity;
import com.qc.student.ui.main.StudentMainActivity;
import com.qc.student.ui.main.TeacherMainActivity;

import foundation.base.activity.SimpleWebviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.qc.student.Fixtures.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() throws Exception {
        Env.start();
    }

    @Test
    public void startsAsDeclaredAndChecksThePhone() {
        // Later assertions read login state from AppContext.getInstance(), so the runtime's
        // application has to be the app's own AppContext.
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppContext);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.et_mobile));
        assertNotNull(activity.findViewById(R.id.et_password));
        assertNotNull(activity.findViewById(R.id.forget_password));
        assertNotNull(activity.findViewById(R.id.txt_register));
        assertEquals("点击登录，即表示您已阅读并同意",
                ((TextView) activity.findViewById(R.id.txt_agreement_info)).getText().toString());

        // With both fields empty, the phone is checked first, so the toast names the phone and not
        // the password.
        activity.findViewById(R.id.bt_login).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkInputRejectsBadPhoneAndEmptyPassword() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_mobile)).setText("1380000");
        activity.findViewById(R.id.bt_login).performClick();
        // A seven-digit number fails the phone format check; the eleven-digit number on the next
        // step passes, so the empty password is reported instead.
        assertEquals("手机号输入不正确", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_mobile)).setText("13800000000");
        activity.findViewById(R.id.bt_login).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // Neither failed check may start another screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void loginStoresTheUserAndRoutesByType() throws Exception {
        // Indexed by user type: 0 leads to SelectIdentifyActivity, 1 to StudentMainActivity and 2
        // to TeacherMainActivity.
        Class<?>[] next = {SelectIdentifyActivity.class, StudentMainActivity.class, TeacherMainActivity.class};
        for (int type = 0; type < 3; type++) {
            // Logging out at the start of each pass means every login starts signed out, and the
            // stored user info belongs only to this pass's user.
            AppContext.getInstance().logout();
            User u = type == 0 ? user() : type == 1 ? student("学生") : applicant("老师");
            Activity activity = logIn(u.phone, PWD);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(next[type].getName(), intent.getComponent().getClassName());
            // Only typed users (1 and 2) finish the login screen; type 0 leaves it open beneath
            // the identity picker.
            assertEquals(type != 0, activity.isFinishing());
            assertTrue(AppContext.getInstance().isLogin());
            assertEquals(u.phone, AppContext.getInstance().getAppPref().getUserInfo().phone);
            assertEquals(type, AppContext.getInstance().getAppPref().getUserType());
            // After a login the stored password is expected to be empty, for every type.
            assertEquals("", AppContext.getInstance().getAppPref().getUserPassword());
            if (type == 0) {
                // A user with no type is sent to the picker with UserIdentify.ADD in the
                // "userIdentify" extra.
                assertEquals(UserIdentify.ADD, intent.getSerializableExtra("userIdentify"));
            }
        }
    }

    @Test
    public void wrongPasswordShowsTheServerMessageAndStays() throws Exception {
        Activity activity = logIn(student("学生").phone, "wrong");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        // A refused password must leave AppContext logged out as well as keep the screen open.
        assertFalse(AppContext.getInstance().isLogin());
    }

    @Test
    public void loggedInUserIsForwardedByType() throws Exception {
        // Signing in before the screen is built makes LoginActivity forward during setup, before
        // any input, and finish itself.
        applicant("老师").signIn();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(TeacherMainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void agreementOpensTheWebview() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.txt_agreement).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SimpleWebviewActivity.class.getName(), intent.getComponent().getClassName());
        SimpleWebviewActivity web = Robolectric.buildActivity(SimpleWebviewActivity.class, intent).setup().get();
        assertEquals("注册协议", ((TextView) web.findViewById(R.id.lib_title_text)).getText().toString());
        // The WebView is taken as the second child of the content root's first view, so reordering
        // the web screen's layout breaks this lookup.
        ViewGroup root = (ViewGroup) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://portal.example/agreement.html",
                shadowOf((WebView) root.getChildAt(1)).getLastLoadedUrl());
    }
}
