package com.qc.student.ui.auth;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.qc.student.AppContext;
import com.qc.student.Env;
import com.qc.student.R;
import com.qc.student.api.user.UserModel;
import com.qc.student.enums.UserIdentify;
import com.qc.student.ui.identity.SelectIdentifyActivity;
import com.qc.student.ui.main.StudentMainActivity;

import foundation.util.JSONUtils;
import foundation.util.Md5Util;

import java.util.Random;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddStudentInfoFragmentTest {

    public static final String PWD = "abc123";

    @Before
    public void setUp() throws Exception {
        Env.start();
    }

    /** Registers a fresh account through the API and returns its phone. */
    public static String newUser() throws Exception {
        String phone = "139" + String.format("%08d", new Random().nextInt(100000000));
        Env.post("/rest/user/getCode/" + phone + "/register", new JSONObject());
        String code = Env.post("/admin/sms/" + phone, null).getJSONObject("data").getString("code");
        Env.post("/rest/user/register", new JSONObject().put("phone", phone).put("code", code)
                .put("pwd", Md5Util.getMD5Str(PWD)));
        return phone;
    }

    /** Logs in through the real LoginActivity and returns the screen it opens. */
    static Intent login(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_mobile)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(PWD);
        login.findViewById(R.id.bt_login).performClick();
        return next(login);
    }

    public static Intent next(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        Env.await(() -> shadow.peekNextStartedActivity() != null);
        return shadow.getNextStartedActivity();
    }

    /** Logs in, chooses the identity on SelectIdentifyActivity and opens the form it leads to. */
    static AddUserInfoActivity chooseIdentity(String phone, int choice) {
        Intent select = login(phone);
        assertEquals(SelectIdentifyActivity.class.getName(), select.getComponent().getClassName());
        SelectIdentifyActivity identity = Robolectric.buildActivity(SelectIdentifyActivity.class, select).setup().get();
        identity.findViewById(choice).performClick();
        AddUserInfoActivity form = Robolectric.buildActivity(AddUserInfoActivity.class, next(identity)).setup().get();
        Env.await(() -> form.findViewById(R.id.bt_submit) != null);
        return form;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static JSONObject serverUser(String phone) throws Exception {
        return Env.post("/rest/user/login", new JSONObject().put("phone", phone).put("pwd", Md5Util.getMD5Str(PWD)))
                .getJSONObject("data").getJSONObject("user");
    }

    /** Logs in through the API and sets what LoginActivity sets; returns the token. */
    public static String loginShort(String phone) throws Exception {
        JSONObject data = Env.post("/rest/user/login", new JSONObject().put("phone", phone)
                .put("pwd", Md5Util.getMD5Str(PWD))).getJSONObject("data");
        AppContext.getInstance().saveUserInfo(phone, PWD, data.getString("token"));
        AppContext.getInstance().onlogin(JSONUtils.getObject(data.getJSONObject("user"), UserModel.class));
        return data.getString("token");
    }

    static void submitExpecting(Activity form, String toast) {
        form.findViewById(R.id.bt_submit).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newStudentFillsTheFormAndLandsOnStudentMain() throws Exception {
        String phone = newUser();
        AddUserInfoActivity form = chooseIdentity(phone, R.id.txt_student);
        assertEquals(phone, ((EditText) form.findViewById(R.id.edt_phone)).getText().toString());
        type(form, R.id.edt_name, "李小明");
        type(form, R.id.edt_student_year, "12");
        type(form, R.id.edt_student_class, "六年级");
        type(form, R.id.edt_student_desc, "喜欢数学");
        type(form, R.id.edt_invite_code, "ABC123");
        form.findViewById(R.id.bt_submit).performClick();

        assertEquals(StudentMainActivity.class.getName(), next(form).getComponent().getClassName());
        assertEquals(UserIdentify.STUDENT.getCode(), AppContext.getInstance().getAppPref().getUserType());
        JSONObject user = serverUser(phone);
        assertEquals(1, user.getInt("type"));
        assertEquals("李小明", user.getString("name"));
        assertEquals(12, user.getInt("age"));
        assertEquals("六年级", user.getString("grade"));
        assertEquals("喜欢数学", user.getString("descr"));

        assertEquals(StudentMainActivity.class.getName(), login(phone).getComponent().getClassName());
    }

    @Test
    public void missingFieldsGiveTheFormsToasts() throws Exception {
        String phone = newUser();
        loginShort(phone);
        Intent intent = new Intent().putExtra("Identify", UserIdentify.STUDENT);
        AddUserInfoActivity form = Robolectric.buildActivity(AddUserInfoActivity.class, intent).setup().get();
        Env.await(() -> form.findViewById(R.id.bt_submit) != null);

        submitExpecting(form, "请输入用户名");
        type(form, R.id.edt_name, "李小明");
        type(form, R.id.edt_phone, "");
        submitExpecting(form, "请输入手机号");
        type(form, R.id.edt_phone, "12345");
        submitExpecting(form, "手机号输入不正确");
        type(form, R.id.edt_phone, phone);
        submitExpecting(form, "请输入年龄");
        type(form, R.id.edt_student_year, "12");
        submitExpecting(form, "请输入年级");
        assertEquals(null, shadowOf(form).peekNextStartedActivity());
        assertEquals(0, serverUser(phone).getInt("type"));
    }
}
