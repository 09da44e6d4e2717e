package com.qc.student.ui.course;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.qc.student.AppContext;
import com.qc.student.Env;
import com.qc.student.R;
import com.qc.student.api.user.UserModel;
import com.qc.student.enums.SubscribeStatus;
import com.qc.student.ui.main.StudentMainActivity;

import foundation.util.JSONUtils;
import foundation.util.Md5Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;

/**
 * Setup for the booking tests through the stand-in's API (fresh users, password "123456"; courses;
 * orders in a state; what login leaves) and the rows a page of the student's bookings shows.
 */
public final class BookingSetup {

    public static final long HOUR = 3600000L;

    /** A fresh user logged in through the API: the login data {token, user}. */
    public static JSONObject user(boolean teacher, String name) throws Exception {
        String phone = "139" + (10000000 + new Random().nextInt(90000000));
        Env.post("/rest/user/getCode/" + phone + "/register", new JSONObject());
        String code = Env.post("/admin/sms/" + phone, null).getJSONObject("data").getString("code");
        String pwd = Md5Util.getMD5Str("123456");
        check(Env.post("/rest/user/register", new JSONObject().put("phone", phone).put("code", code).put("pwd", pwd)));
        String token = check(Env.post("/rest/user/login", new JSONObject().put("phone", phone).put("pwd", pwd)))
                .getJSONObject("data").getString("token");
        if (teacher) {
            api(token, "user/authentication", new JSONObject().put("name", name).put("idCardNumber", "110101199001011234")
                    .put("idcard", "a.jpg").put("idback", "b.jpg").put("teacherCard", "c.jpg"));
            int id = api(token, "user/getUser", null).getJSONObject("data").getInt("id");
            check(Env.post("/admin/teacher/" + id + "/check/2", new JSONObject()));
        } else {
            api(token, "user/perfectStudent", new JSONObject().put("name", name).put("age", "12").put("grade", "六年级"));
        }
        return new JSONObject().put("token", token).put("user", api(token, "user/getUser", null).getJSONObject("data"));
    }

    /** The teacher publishes a course (times in ms from now); returns its row. */
    public static JSONObject course(JSONObject teacher, String name, long start, long end) throws Exception {
        long now = System.currentTimeMillis();
        api(teacher.getString("token"), "course/createCourse", new JSONObject().put("courseName", name)
                .put("className", "六年级").put("starTime", String.valueOf(now + start)).put("endTime", String.valueOf(now + end)));
        return api(teacher.getString("token"), "course/getUserCourseList", new JSONObject()).getJSONObject("data")
                .getJSONArray("list").getJSONObject(0);
    }

    /** The student books the course; returns the order id. */
    public static int book(JSONObject student, JSONObject course, int payType) throws Exception {
        api(student.getString("token"), "order/createSubscribe", new JSONObject().put("courseId", course.getString("id"))
                .put("payType", payType).put("deviceType", 1));
        return orders(student, 0).getJSONObject(0).getInt("subscribeId");
    }

    /** Books and marks paid through the payment notice hook; returns the order id. */
    public static int paid(JSONObject student, JSONObject course) throws Exception {
        int id = book(student, course, 1);
        check(Env.post("/notify/pay/" + id, new JSONObject()));
        return id;
    }

    public static JSONArray orders(JSONObject user, int state) throws Exception {
        return api(user.getString("token"), "order/getMyCourses/" + state, new JSONObject().put("page", 1).put("pageSize", 10))
                .getJSONObject("data").getJSONArray("list");
    }

    /** What LoginActivity leaves after logging the user in. */
    public static void logIn(JSONObject login) {
        UserModel user = JSONUtils.getObject(JSONUtils.getJSONObject(login, "user", null), UserModel.class);
        AppContext.getInstance().saveUserInfo(user.phone, "123456", JSONUtils.getString(login, "token"));
        AppContext.getInstance().onlogin(user);
        AppContext.getInstance().getAppPref().setUserType(user.type);
    }

    /** The student's main screen, switched to its 约课 tab. */
    public static StudentSubscribeFragment subscribeTab() {
        return subscribeTab(Robolectric.buildActivity(StudentMainActivity.class).setup().get());
    }

    public static StudentSubscribeFragment subscribeTab(StudentMainActivity main) {
        ((android.view.ViewGroup) main.findViewById(R.id.mainTabBar)).getChildAt(2).performClick();
        Env.await(() -> main.getSupportFragmentManager().findFragmentByTag("约课") != null);
        return (StudentSubscribeFragment) main.getSupportFragmentManager().findFragmentByTag("约课");
    }

    /** Shows page i of the bookings and returns its list fragment. */
    public static StudentSubscribeListFragment page(StudentSubscribeFragment tab, int i) {
        ViewPager pager = (ViewPager) tab.getView().findViewById(com.common.library.R.id.lib_nav_view_pager);
        pager.setCurrentItem(i, false);
        Env.await(() -> true);
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f.getArguments().getInt("subscribeState") == SubscribeStatus.values()[i].getCode()) {
                return (StudentSubscribeListFragment) f;
            }
        }
        throw new AssertionError("page " + i + " not shown");
    }

    /** The row views a list shows, after layout. */
    public static List<View> rows(StudentSubscribeListFragment list) {
        RecyclerView view = (RecyclerView) list.getView().findViewById(R.id.recyclerview);
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            rows.add(view.getChildAt(i));
        }
        return rows;
    }

    public static String name(View row) {
        return ((TextView) row.findViewById(R.id.txt_class_name)).getText().toString();
    }

    public static JSONObject api(String token, String path, JSONObject body) throws Exception {
        return check(Env.post("/rest/" + path + "?ACCESS_TOKEN=" + token, body));
    }

    private static JSONObject check(JSONObject reply) {
        if (reply.optInt("code") != 200) {
            throw new AssertionError(reply.toString());
        }
        return reply;
    }
}
