/*
 * Registers a new number starting from the login screen's register link. The test requests an SMS
 * code and submits a wrong code, which is refused. It then submits the right code and logs in with
 * the new password. A freshly registered user has no type, so that login lands on the identity
 * picker.
 */
package com.qc.student.ui.auth;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.qc.student.Env;
import com.qc.student.R;
import com.qc.student.ui.identity.SelectIdentifyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.qc.student.Fixtures.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Before
    public void setUp() throws Exception {
        Env.start();
    }

    @Test
    public void registerWithTheSmsCodeThenLogIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.txt_register).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        String phone = phone();
        ((EditText) activity.findViewById(R.id.et_mobile)).setText(phone);
        TextView getCode = activity.findViewById(R.id.get_message_code);
        getCode.performClick();
        Env.await(() -> !getCode.isEnabled());
        // Right after the button is disabled, the countdown shows the full 60 seconds.
        assertEquals("剩余60秒", getCode.getText().toString());
        String code = smsCode(phone);

        ((EditText) activity.findViewById(R.id.et_password)).setText("secret");
        EditText codeField = activity.findViewById(R.id.register_code_ed);
        // The wrong code is chosen to differ from the real one: if the real code is 000000 the
        // test types 000001, otherwise 000000, so the refusal never depends on chance.
        codeField.setText(code.equals("000000") ? "000001" : "000000");
        // The count is taken before the click so the await only passes on the toast this submit
        // produces.
        int toasts = ShadowToast.shownToastCount();
        activity.findViewById(R.id.bt_register).performClick();
        Env.await(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A refused code keeps the screen open, so the same form can be resubmitted with the right
        // code.
        assertFalse(activity.isFinishing());

        codeField.setText(code);
        activity.findViewById(R.id.bt_register).performClick();
        Env.await(activity::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        // The password set at registration must now work for a normal login.
        Activity again = logIn(phone, "secret");
        assertEquals(SelectIdentifyActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
