package com.qc.student.ui.auth;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.qc.student.AppContext;
import com.qc.student.Env;
import com.qc.student.R;
import com.qc.student.api.user.UserModel;
import com.qc.student.enums.UserIdentify;
import com.qc.student.ui.identity.SelectIdentifyActivity;
import com.qc.student.ui.main.StudentMainActivity;
import com.qc.student.ui.main.TeacherMainActivity;

import foundation.base.activity.SimpleWebviewActivity;
import foundation.util.JSONUtils;
import foundation.util.Md5Util;

import java.util.Random;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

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
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppContext);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.et_mobile));
        assertNotNull(activity.findViewById(R.id.et_password));
        assertNotNull(activity.findViewById(R.id.forget_password));
        assertNotNull(activity.findViewById(R.id.txt_register));
        assertEquals("点击登录，即表示您已阅读并同意",
                ((TextView) activity.findViewById(R.id.txt_agreement_info)).getText().toString());

        activity.findViewById(R.id.bt_login).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
    }

    // ==================================================== 账户 (issue 3)

    /** 经接口注册一个账户(验证码取自桩服务), type 1/2 时再按学生/老师表单提交资料; 返回手机号 */
    public static String account(String password, int type) throws Exception {
        String phone = "139" + String.format("%08d", new Random().nextInt(100000000));
        Env.post("/rest/user/getCode/" + phone + "/register", new JSONObject());
        String code = Env.post("/admin/sms/" + phone, null).getJSONObject("data").getString("code");
        JSONObject body = new JSONObject().put("phone", phone).put("pwd", Md5Util.getMD5Str(password));
        Env.post("/rest/user/register", new JSONObject(body.toString()).put("code", code));
        String token = Env.post("/rest/user/login", body).getJSONObject("data").getString("token");
        if (type == 1) {
            Env.post("/rest/user/perfectStudent?ACCESS_TOKEN=" + token, new JSONObject().put("name", "学生"));
        } else if (type == 2) {
            Env.post("/rest/user/authentication?ACCESS_TOKEN=" + token, new JSONObject().put("name", "老师")
                    .put("idCardNumber", "110101199001011234").put("idcard", "a").put("idback", "b").put("teacherCard", "c"));
        }
        return phone;
    }

    /** 登录后的状态(登录界面保存的那些), 不经界面 */
    public static void loggedIn(String phone, String password) throws Exception {
        JSONObject data = Env.post("/rest/user/login", new JSONObject().put("phone", phone)
                .put("pwd", Md5Util.getMD5Str(password))).getJSONObject("data");
        AppContext.getInstance().saveUserInfo(phone, password, data.getString("token"));
        AppContext.getInstance().onlogin(JSONUtils.getObject(data.getJSONObject("user"), UserModel.class));
    }

    /** 在登录界面输入并点登录, 等到打开下一界面或出现提示 */
    public static LoginActivity login(String phone, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_mobile)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        int toasts = ShadowToast.shownToastCount();
        activity.findViewById(R.id.bt_login).performClick();
        Env.await(() -> shadowOf(activity).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > toasts);
        return activity;
    }

    @Test
    public void checkInputRejectsBadPhoneAndEmptyPassword() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_mobile)).setText("1380000");
        activity.findViewById(R.id.bt_login).performClick();
        assertEquals("手机号输入不正确", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_mobile)).setText("13800000000");
        activity.findViewById(R.id.bt_login).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void loginStoresTheUserAndRoutesByType() throws Exception {
        Class<?>[] next = {SelectIdentifyActivity.class, StudentMainActivity.class, TeacherMainActivity.class};
        for (int type = 0; type < 3; type++) {
            AppContext.getInstance().logout();
            String phone = account("pw" + type, type);
            LoginActivity activity = login(phone, "pw" + type);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(next[type].getName(), intent.getComponent().getClassName());
            assertEquals(type != 0, activity.isFinishing());
            assertTrue(AppContext.getInstance().isLogin());
            assertEquals(phone, AppContext.getInstance().getAppPref().getUserInfo().phone);
            assertEquals(type, AppContext.getInstance().getAppPref().getUserType());
            if (type == 0) {
                assertEquals(UserIdentify.ADD, intent.getSerializableExtra("userIdentify"));
            }
        }
    }

    @Test
    public void wrongPasswordShowsTheServerMessageAndStays() throws Exception {
        LoginActivity activity = login(account("right", 1), "wrong");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        assertFalse(AppContext.getInstance().isLogin());
    }

    @Test
    public void loggedInUserIsForwardedByType() throws Exception {
        loggedIn(account("pw", 2), "pw");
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
        ViewGroup root = (ViewGroup) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://portal.example/agreement.html",
                shadowOf((WebView) root.getChildAt(1)).getLastLoadedUrl());
    }
}
