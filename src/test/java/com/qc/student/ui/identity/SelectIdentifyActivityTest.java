/*
 * Exercises the identity chooser in its two modes, passed as the userIdentify extra. After first
 * login it only forwards the chosen identity to the info form. In toggle mode, choosing teacher
 * asks the server about the teacher application and routes by the answer. open builds the activity
 * for a mode, and choose taps a button and waits for either a started activity or a new toast,
 * whichever the answer yields. Across steps the tests check the login, the stored user type, and
 * Robolectric's record of started activities and toasts.
 */
package com.qc.student.ui.identity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.qc.student.AppContext;
import com.qc.student.Env;
import com.qc.student.R;
import com.qc.student.enums.UserIdentify;
import com.qc.student.ui.auth.AddUserInfoActivity;
import com.qc.student.ui.auth.LoginActivity;
import com.qc.student.ui.main.TeacherMainActivity;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectIdentifyActivityTest {

    @Before
    public void setUp() throws Exception {
        Env.start();
    }

    /**
     * Builds and resumes the chooser with the given mode in its userIdentify extra.
     */
    private static SelectIdentifyActivity open(UserIdentify mode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectIdentifyActivity.class);
        intent.putExtra("userIdentify", mode);
        return Robolectric.buildActivity(SelectIdentifyActivity.class, intent).setup().get();
    }

    /** 点一个身份, 等到打开下一界面或出现提示 */
    private static void choose(SelectIdentifyActivity activity, int id) {
        // The count is taken before the click, so the wait reacts only to a toast this tap causes,
        // not to older ones.
        int toasts = ShadowToast.shownToastCount();
        activity.findViewById(id).performClick();
        // peekNextStartedActivity leaves the intent queued, so the caller can still take it with
        // getNextStartedActivity.
        Env.await(() -> shadowOf(activity).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > toasts);
    }

    @Test
    public void addModeOpensTheInfoFormWithTheChosenIdentity() throws Exception {
        // The intent the login screen started is used as it is, so the chooser runs in whatever
        // mode login sets.
        Activity login = logIn(user().phone, PWD);
        Intent intent = shadowOf(login).getNextStartedActivity();
        SelectIdentifyActivity activity = Robolectric.buildActivity(SelectIdentifyActivity.class, intent).setup().get();
        activity.findViewById(R.id.txt_teacher).performClick();
        Intent form = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddUserInfoActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(UserIdentify.TEACHER, form.getSerializableExtra("Identify"));
        // Building the form from that intent checks that it sets up with the TEACHER extra without
        // throwing.
        Robolectric.buildActivity(AddUserInfoActivity.class, form).setup();
    }

    @Test
    public void toggleModeAsksTheTeacherCheckState() throws Exception {
        User student = student("学生").signIn();
        SelectIdentifyActivity activity = open(UserIdentify.TOGGLE);
        // Choosing the identity already held is answered by a toast at once, so no wait is needed.
        activity.findViewById(R.id.txt_student).performClick();
        assertEquals("你已经是学生了", ShadowToast.getTextOfLatestToast());

        // 还没有提交老师信息(-1): 去填写, 身份不变
        choose(activity, R.id.txt_teacher);
        Intent form = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddUserInfoActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(UserIdentify.TEACHER, form.getSerializableExtra("Identify"));
        // The form gets 0 in data, and the chooser closes behind it while the stored type stays 1.
        assertEquals(0, form.getIntExtra("data", -1));
        assertEquals("请提交老师信息", ShadowToast.getTextOfLatestToast());
        assertEquals(1, AppContext.getInstance().getAppPref().getUserType());
        assertTrue(activity.isFinishing());

        // 已提交(审核中): 打开老师主界面并记下身份
        student.apply("老师");
        // A fresh chooser is opened because the first one has finished.
        activity = open(UserIdentify.TOGGLE);
        choose(activity, R.id.txt_teacher);
        assertEquals(TeacherMainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Type 2 is stored once the teacher screen opens, replacing the 1 checked above.
        assertEquals(2, AppContext.getInstance().getAppPref().getUserType());
    }

    @Test
    public void expiredLoginClearsItAndOpensTheLoginScreen() throws Exception {
        student("学生").signIn();
        // Overwriting the stored token with one the server refuses is what brings the
        // expired-login answer.
        AppContext.getInstance().getAppPref().saveUserToken("expiredToken");
        SelectIdentifyActivity activity = open(UserIdentify.TOGGLE);
        choose(activity, R.id.txt_teacher);
        assertEquals("登录信息已过期,请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(AppContext.getInstance().isLogin());
        // The logout also resets the stored user type to 0.
        assertEquals(0, AppContext.getInstance().getAppPref().getUserType());
        Application app = RuntimeEnvironment.getApplication();
        // The login screen is started from the application, not from the chooser, so its intent is
        // read from the application's shadow.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // The rebuilt login screen starts nothing, so it stays up with the cleared login, and the
        // chooser itself is not finished.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
