/*
 * Drives the student branch of AddUserInfoActivity. One test goes from registration through the
 * login screen, the identity choice and the form to StudentMainActivity, then reads back what the
 * backend stored. The other submits an incomplete form again and again and checks each validation
 * toast in turn. Both use the Fixtures helpers and the backend that Env.start brings up.
 */
package com.qc.student.ui.auth;

import android.content.Intent;
import android.widget.EditText;

import com.qc.student.AppContext;
import com.qc.student.Env;
import com.qc.student.R;
import com.qc.student.enums.UserIdentify;
import com.qc.student.ui.main.StudentMainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.qc.student.Fixtures.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddStudentInfoFragmentTest {

    @Before
    public void setUp() throws Exception {
        Env.start();
    }

    @Test
    public void newStudentFillsTheFormAndLandsOnStudentMain() throws Exception {
        User u = register();
        AddUserInfoActivity form = form(u.phone, R.id.txt_student);
        // The phone field arrives pre-filled with the number used to log in.
        assertEquals(u.phone, ((EditText) form.findViewById(R.id.edt_phone)).getText().toString());
        type(form, R.id.edt_name, "李小明");
        type(form, R.id.edt_student_year, "12");
        type(form, R.id.edt_student_class, "六年级");
        type(form, R.id.edt_student_desc, "喜欢数学");
        type(form, R.id.edt_invite_code, "ABC123");
        form.findViewById(R.id.bt_submit).performClick();

        assertEquals(StudentMainActivity.class.getName(), next(form).getComponent().getClassName());
        // After submit, the local preference holds the student code. A fresh API login returns the
        // saved fields, with type 1 for a student.
        assertEquals(UserIdentify.STUDENT.getCode(), AppContext.getInstance().getAppPref().getUserType());
        JSONObject user = u.login().user;
        assertEquals(1, user.getInt("type"));
        assertEquals("李小明", user.getString("name"));
        assertEquals(12, user.getInt("age"));
        assertEquals("六年级", user.getString("grade"));
        assertEquals("喜欢数学", user.getString("descr"));

        // Logging in again through the screen now skips the identity choice and goes straight to
        // StudentMainActivity.
        assertEquals(StudentMainActivity.class.getName(), next(logIn(u.phone, PWD)).getComponent().getClassName());
    }

    @Test
    public void missingFieldsGiveTheFormsToasts() throws Exception {
        // signIn stores the login locally as the login screen would. That lets the form be built
        // straight from an intent that carries only the Identify extra.
        User u = register().signIn();
        Intent intent = new Intent().putExtra("Identify", UserIdentify.STUDENT);
        AddUserInfoActivity form = Robolectric.buildActivity(AddUserInfoActivity.class, intent).setup().get();
        Env.await(() -> form.findViewById(R.id.bt_submit) != null);

        // Each says call clicks submit and expects one toast. The next step fills only the field
        // that toast names, so these steps follow the form's order of checks. The eleven-digit age
        // is reached last, after every other field is valid.
        says(form, R.id.bt_submit, "请输入用户名");
        type(form, R.id.edt_name, "李小明");
        type(form, R.id.edt_phone, "");
        says(form, R.id.bt_submit, "请输入手机号");
        type(form, R.id.edt_phone, "12345");
        says(form, R.id.bt_submit, "手机号输入不正确");
        type(form, R.id.edt_phone, u.phone);
        says(form, R.id.bt_submit, "请输入年龄");
        type(form, R.id.edt_student_year, "12");
        says(form, R.id.bt_submit, "请输入年级");
        type(form, R.id.edt_student_class, "六年级");
        type(form, R.id.edt_student_year, "99999999999");
        says(form, R.id.bt_submit, "年龄输入不正确");
        // No screen was started and the user's type is still 0, so none of the rejected submits
        // reached the server.
        assertEquals(null, shadowOf(form).peekNextStartedActivity());
        assertEquals(0, u.login().user.getInt("type"));
    }
}
