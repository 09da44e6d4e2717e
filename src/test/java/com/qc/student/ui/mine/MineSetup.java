package com.qc.student.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.qc.student.AppContext;
import com.qc.student.Env;
import com.qc.student.R;
import com.qc.student.api.user.UserModel;
import com.qc.student.ui.mine.bankcard.AddBankCardActivity;

import foundation.util.JSONUtils;
import foundation.util.Md5Util;

import java.util.Random;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/** Setup for the mine tests through the stand-in's API (users with password "123456"), and shared steps. */
public final class MineSetup {

    public static String phone;
    public static String token;
    public static int userId;

    /** A fresh phone, registered and logged in (phone, token and userId are set). */
    public static void newUser() throws Exception {
        Env.start();
        phone = "139" + (10000000 + new Random().nextInt(90000000));
        Env.post("/rest/user/getCode/" + phone + "/register", new JSONObject());
        String code = Env.post("/admin/sms/" + phone, null).getJSONObject("data").getString("code");
        check(Env.post("/rest/user/register", new JSONObject().put("phone", phone).put("code", code)
                .put("pwd", Md5Util.getMD5Str("123456"))));
        JSONObject data = check(Env.post("/rest/user/login", new JSONObject().put("phone", phone)
                .put("pwd", Md5Util.getMD5Str("123456")))).getJSONObject("data");
        token = data.getString("token");
        userId = data.getJSONObject("user").getInt("id");
    }

    public static void newStudent() throws Exception {
        newUser();
        api("user/perfectStudent", new JSONObject().put("name", "小明").put("age", "12").put("grade", "六年级"));
    }

    /** A teacher the admin has approved. */
    public static void newTeacher() throws Exception {
        newUser();
        api("user/authentication", new JSONObject().put("name", "王老师").put("idCardNumber", "110101199001011234")
                .put("idcard", "a.jpg").put("idback", "b.jpg").put("teacherCard", "c.jpg").put("userPid", ""));
        check(Env.post("/admin/teacher/" + userId + "/check/2", new JSONObject()));
    }

    /** An approved teacher whose paid one-hour course has just ended: 100.00 to withdraw. */
    public static void newTeacherWithMoney() throws Exception {
        newTeacher();
        String teacherToken = token, teacherPhone = phone;
        int teacherId = userId;
        long end = System.currentTimeMillis() + 1000;
        api("course/createCourse", new JSONObject().put("courseName", "数学").put("className", "六年级")
                .put("starTime", String.valueOf(end - 3600000)).put("endTime", String.valueOf(end)));
        int courseId = api("course/getUserCourseList", new JSONObject()).getJSONObject("data")
                .getJSONArray("list").getJSONObject(0).getInt("id");
        newStudent();
        api("order/createSubscribe", new JSONObject().put("courseId", courseId).put("payType", 1));
        int orderId = api("order/getMyCourses/0", new JSONObject()).getJSONObject("data")
                .getJSONArray("list").getJSONObject(0).getInt("subscribeId");
        check(Env.post("/notify/pay/" + orderId, new JSONObject()));
        Thread.sleep(Math.max(0, end - System.currentTimeMillis() + 50));
        token = teacherToken;
        phone = teacherPhone;
        userId = teacherId;
    }

    /** Opens the main screen's Mine tab (the last tab) and returns its view. */
    public static View mineTab(Activity main) {
        ViewGroup tabs = main.findViewById(R.id.mainTabBar);
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        Env.await(() -> true);
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("我的").getView();
    }

    /** Opens the card form that `from` started, fills it (the bank name comes from the MobAPI look-up), submits it. */
    public static Activity submitCardForm(Activity from, String name, String cardNo, String bank) {
        Activity form = Robolectric.buildActivity(AddBankCardActivity.class, shadowOf(from).getNextStartedActivity())
                .setup().get();
        if (name != null) {
            ((EditText) form.findViewById(R.id.add_card_name_ed)).setText(name);
        }
        ((EditText) form.findViewById(R.id.add_card_number_ed)).setText(cardNo);
        Env.await(() -> bank.equals(((TextView) form.findViewById(R.id.add_card_bank_ed)).getText().toString()));
        ((EditText) form.findViewById(R.id.add_card_zhihang_ed)).setText("北京分行");
        form.findViewById(R.id.add_card_submit_btn).performClick();
        return form;
    }

    /** The next screen that `a` starts, once it has started one. */
    public static Intent next(Activity a) {
        Env.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /** What LoginActivity leaves after logging the current user in. */
    public static void logIn() throws Exception {
        JSONObject user = api("user/getUser", new JSONObject()).getJSONObject("data");
        UserModel userModel = JSONUtils.getObject(user, UserModel.class);
        AppContext.getInstance().saveUserInfo(phone, "123456", token);
        AppContext.getInstance().onlogin(userModel);
    }

    public static JSONObject api(String path, JSONObject body) throws Exception {
        return check(Env.post("/rest/" + path + "?ACCESS_TOKEN=" + token, body));
    }

    private static JSONObject check(JSONObject reply) {
        if (reply.optInt("code") != 200) {
            throw new AssertionError(reply.toString());
        }
        return reply;
    }
}
