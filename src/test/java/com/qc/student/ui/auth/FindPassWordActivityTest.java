/*
 * Drives the password-reset flow end to end under Robolectric. The login screen's forget-password
 * link supplies the intent that opens the reset screen. An SMS code is requested first for an
 * unregistered number, then for a fixture student's number, and a new password is submitted with
 * that code. Two fresh logins then check that the old password is refused and that only the new
 * one reaches the student main screen.
 */
package com.qc.student.ui.auth;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.qc.student.Env;
import com.qc.student.R;
import com.qc.student.ui.main.StudentMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.qc.student.Fixtures.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FindPassWordActivityTest {

    @Before
    public void setUp() throws Exception {
        Env.start();
    }

    @Test
    public void resetPasswordThenOnlyTheNewOneLogsIn() throws Exception {
        String phone = student("学生").phone;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forget_password).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        FindPassWordActivity activity = Robolectric.buildActivity(FindPassWordActivity.class, intent).setup().get();
        EditText phoneField = activity.findViewById(R.id.et_mobile);
        TextView getCode = activity.findViewById(R.id.get_message_code);
        ((EditText) activity.findViewById(R.id.et_password)).setText("new");

        // 未注册的手机号: 服务器拒绝, 不开始倒计时
        phoneField.setText("13700000000");
        // The toast count is taken before the click so that the await waits for a new toast rather
        // than matching one left from earlier.
        int toasts = ShadowToast.shownToastCount();
        getCode.performClick();
        Env.await(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
        // The code button staying enabled shows that the countdown never started after the
        // refusal.
        assertTrue(getCode.isEnabled());

        phoneField.setText(phone);
        getCode.performClick();
        // The button being disabled is the sign that the server accepted the request and the
        // countdown began. The code is fetched only after this wait, so the fetch does not run
        // ahead of the request.
        Env.await(() -> !getCode.isEnabled());
        type(activity, R.id.input_mobile_code, smsCode(phone));
        activity.findViewById(R.id.bt_register).performClick();
        // The reset screen finishing is the signal that the server accepted the new password.
        Env.await(activity::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        // PWD is the fixture password the student was created with; after the reset it must be
        // refused, and no next screen may start.
        Activity old = logIn(phone, PWD);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(old).getNextStartedActivity());
        Activity fresh = logIn(phone, "new");
        assertEquals(StudentMainActivity.class.getName(),
                shadowOf(fresh).getNextStartedActivity().getComponent().getClassName());
    }
}
