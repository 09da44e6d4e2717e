package com.qc.student.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.qc.student.AppContext;
import com.qc.student.Env;
import com.qc.student.R;
import com.qc.student.api.teacher.TeacherModel;
import com.qc.student.api.user.UserModel;
import com.qc.student.enums.UserIdentify;
import com.qc.student.ui.auth.AddTeacherInfoFragment;
import com.qc.student.ui.auth.AddUserInfoActivity;
import com.qc.student.ui.auth.LoginActivity;
import com.qc.student.ui.course.PublishCourseActivity;
import com.qc.student.ui.home.TeacherHomeActivity;

import foundation.pickerview.lib.WheelView;
import foundation.util.JSONUtils;
import foundation.util.Md5Util;
import foundation.widget.view.MarqueeView;

import java.util.Random;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 老师主界面: 发布按钮按审核状态分流, 课程 tab, 我的 tab 的状态栏颜色; 也放老师这边测试共用的准备方法 */
@RunWith(RobolectricTestRunner.class)
public class TeacherMainActivityTest {

    private static final TimeZone ZONE = TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        Env.start();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(ZONE);
    }

    /** 注册并登录, 返回 login 的 data (token, user) */
    public static JSONObject account() throws Exception {
        String phone = "139" + (10000000 + new Random().nextInt(90000000));
        Env.post("/rest/user/getCode/" + phone + "/register", new JSONObject());
        String code = Env.post("/admin/sms/" + phone, null).getJSONObject("data").getString("code");
        JSONObject p = new JSONObject().put("phone", phone).put("pwd", Md5Util.getMD5Str("123456"));
        Env.post("/rest/user/register", new JSONObject(p.toString()).put("code", code));
        return Env.post("/rest/user/login", p).getJSONObject("data");
    }

    /** 提交了老师资料的用户; check 为 2 或 3 时管理员审核 */
    public static JSONObject teacher(int check) throws Exception {
        JSONObject t = account();
        rest(t, "user/authentication", new JSONObject().put("name", "王老师").put("idCardNumber", "110101199001011234")
                .put("idcard", "a").put("idback", "b").put("teacherCard", "c"));
        if (check != 0) Env.post("/admin/teacher/" + t.getJSONObject("user").getInt("id") + "/check/" + check, new JSONObject());
        t.put("user", rest(t, "user/getUser", new JSONObject()).getJSONObject("data"));
        return t;
    }

    public static JSONObject rest(JSONObject login, String path, JSONObject body) throws Exception {
        JSONObject r = Env.post("/rest/" + path + "?ACCESS_TOKEN=" + login.getString("token"), body);
        assertEquals(r.toString(), 200, r.getInt("code"));
        return r;
    }

    /** LoginActivity 登录成功后存的东西 */
    public static void signIn(JSONObject login) throws Exception {
        UserModel user = JSONUtils.getObject(login.getJSONObject("user"), UserModel.class);
        AppContext.getInstance().saveUserInfo(user.phone, "123456", login.getString("token"));
        AppContext.getInstance().onlogin(user);
    }

    /** 点开时间选择器, 把小时滚轮拨到 hour 后确定 */
    public static void pick(Activity activity, int field, int hour) {
        activity.findViewById(field).performClick();
        ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.hour)).setCurrentItem(hour);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish).performClick();
    }

    /** 本地时间设为 10 点左右, 今天之后的钟点才选得出来 */
    public static void morning() {
        int utcHour = (int) (System.currentTimeMillis() / 3600000 % 24);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", (10 - utcHour + 36) % 24 - 12)));
    }

    public static String rowText(RecyclerView list, int row, int id) {
        TextView text = list.getChildAt(row).findViewById(id);
        return text == null ? "" : text.getText().toString();
    }

    @Test
    public void pendingTeacherWaitsThenPublishes() throws Exception {
        JSONObject t = teacher(0);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_mobile)).setText(t.getJSONObject("user").getString("phone"));
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.bt_login).performClick();
        Intent[] next = new Intent[1];
        Env.await(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(TeacherMainActivity.class.getName(), next[0].getComponent().getClassName());
        TeacherMainActivity main = Robolectric.buildActivity(TeacherMainActivity.class, next[0]).setup().get();
        MarqueeView marquee = main.findViewById(R.id.marqueeView);
        Env.await(() -> marquee.getChildCount() == 2);
        assertEquals("欢迎使用口学习帮，找到身边的好老师。", ((TextView) marquee.getChildAt(0)).getText().toString());

        main.findViewById(R.id.tab_post_icon).performClick();
        Env.await(() -> "请等待审核".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(main.findViewById(R.id.tab_post_icon).isEnabled());

        Env.post("/admin/teacher/" + t.getJSONObject("user").getInt("id") + "/check/2", new JSONObject());
        main.findViewById(R.id.tab_post_icon).performClick();
        Env.await(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(PublishCourseActivity.class.getName(), next[0].getComponent().getClassName());

        morning();
        PublishCourseActivity publish = Robolectric.buildActivity(PublishCourseActivity.class, next[0]).setup().get();
        ((EditText) publish.findViewById(R.id.edt_course_name)).setText("数学提高");
        ((EditText) publish.findViewById(R.id.edt_class)).setText("初二");
        pick(publish, R.id.txt_start_time, 12);
        pick(publish, R.id.txt_end_time, 14);
        assertEquals("12:", ((TextView) publish.findViewById(R.id.txt_start_time)).getText().toString().substring(0, 3));
        publish.findViewById(R.id.bt_publish).performClick();
        Env.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()) && publish.isFinishing());

        // 课程 tab 收到 "update_course_list" 后重新加载
        RecyclerView list = main.findViewById(R.id.recyclerview);
        Env.await(() -> list.getChildCount() == 1 && "数学提高".equals(rowText(list, 0, R.id.txt_class_name)));
        assertEquals("2h", rowText(list, 0, R.id.txt_time_length));

        // 学生打开这位老师的主页
        signIn(account());
        TeacherModel model = new TeacherModel();
        model.id = t.getJSONObject("user").getInt("id");
        model.name = "王老师";
        TeacherHomeActivity home = Robolectric.buildActivity(TeacherHomeActivity.class,
                new Intent().putExtra("data", model)).setup().get();
        RecyclerView courses = home.findViewById(R.id.recyclerview);
        Env.await(() -> courses.getChildCount() == 1 && "数学提高".equals(rowText(courses, 0, R.id.txt_class_name)));
    }

    @Test
    public void rejectedTeacherIsSentBackToTheTeacherForm() throws Exception {
        signIn(teacher(3));
        TeacherMainActivity main = Robolectric.buildActivity(TeacherMainActivity.class).setup().get();
        main.findViewById(R.id.tab_post_icon).performClick();
        Intent[] next = new Intent[1];
        Env.await(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals("审核失败，请重新提交", ShadowToast.getTextOfLatestToast());
        assertEquals(AddUserInfoActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(UserIdentify.TEACHER, next[0].getSerializableExtra("Identify"));
        AddUserInfoActivity form = Robolectric.buildActivity(AddUserInfoActivity.class, next[0]).setup().get();
        assertTrue(form.getSupportFragmentManager().findFragmentById(R.id.content_container) instanceof AddTeacherInfoFragment);
    }

    @Test
    public void mineTabGetsTheAppColourAndCourseTabWhite() throws Exception {
        signIn(teacher(2));
        TeacherMainActivity main = Robolectric.buildActivity(TeacherMainActivity.class).setup().get();
        ViewGroup tabs = main.findViewById(R.id.mainTabBar);
        tabs.getChildAt(2).performClick();
        assertEquals(ContextCompat.getColor(main, R.color.app_style_color), main.getWindow().getStatusBarColor());
        tabs.getChildAt(1).performClick();
        assertEquals(ContextCompat.getColor(main, R.color.app_style_color), main.getWindow().getStatusBarColor());
        tabs.getChildAt(0).performClick();
        assertEquals(ContextCompat.getColor(main, R.color.white), main.getWindow().getStatusBarColor());
    }
}
