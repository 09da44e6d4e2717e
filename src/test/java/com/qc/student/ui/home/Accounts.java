package com.qc.student.ui.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.qc.student.AppContext;
import com.qc.student.Env;
import com.qc.student.api.user.UserModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import foundation.util.JSONUtils;
import foundation.util.Md5Util;

import org.json.JSONObject;

/**
 * Test setup through the backend stand-in: users registered, logged in and made students or
 * approved teachers the way the app and the admin do it.
 */
public final class Accounts {

    public static final String PASSWORD = "abc123";
    private static final Random RANDOM = new Random();

    public final String phone = "139" + (10000000 + RANDOM.nextInt(90000000));
    public String token;
    public JSONObject user;

    /** Registers with the SMS code the stand-in sent, then logs in through the API. */
    public Accounts() throws Exception {
        ok(Env.post("/rest/user/getCode/" + phone + "/register", new JSONObject()));
        String code = ok(Env.post("/admin/sms/" + phone, null)).getJSONObject("data").getString("code");
        ok(Env.post("/rest/user/register", new JSONObject().put("phone", phone).put("code", code)
                .put("pwd", Md5Util.getMD5Str(PASSWORD))));
        login(0, 0);
    }

    public Accounts login(double latitude, double longitude) throws Exception {
        JSONObject data = ok(Env.post("/rest/user/login", new JSONObject().put("phone", phone)
                .put("pwd", Md5Util.getMD5Str(PASSWORD)).put("latitude", latitude).put("longitude", longitude)))
                .getJSONObject("data");
        token = data.getString("token");
        user = data.getJSONObject("user");
        return this;
    }

    public JSONObject rest(String path, JSONObject body) throws Exception {
        return ok(Env.post("/rest/" + path + "?ACCESS_TOKEN=" + token, body));
    }

    public static Accounts student(String name) throws Exception {
        Accounts a = new Accounts();
        a.rest("user/perfectStudent", new JSONObject().put("name", name).put("age", "12").put("grade", "六年级"));
        return a.login(0, 0);
    }

    /** A teacher who applied and whom the admin approved. */
    public static Accounts teacher(String name) throws Exception {
        Accounts a = new Accounts();
        a.rest("user/authentication", new JSONObject().put("name", name).put("idCardNumber", "110101199001011234")
                .put("idcard", "http://img/front.jpg").put("idback", "http://img/back.jpg")
                .put("teacherCard", "http://img/card.jpg"));
        ok(Env.post("/admin/teacher/" + a.user.getInt("id") + "/check/2", new JSONObject()));
        return a.login(0, 0);
    }

    public void course(String name, long start, long end, double latitude, double longitude) throws Exception {
        rest("course/createCourse", new JSONObject().put("courseName", name).put("className", "五年级")
                .put("starTime", String.valueOf(start)).put("endTime", String.valueOf(end))
                .put("latitude", latitude).put("longitude", longitude));
    }

    /** What LoginActivity stores after a successful login. */
    public void signIn() {
        AppContext.getInstance().saveUserInfo(phone, PASSWORD, token);
        AppContext.getInstance().onlogin(JSONUtils.getObject(user, UserModel.class));
    }

    /** Lays the list out tall enough for all its rows and reads one text view of each row that has it. */
    public static List<String> texts(RecyclerView list, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 8000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    private static JSONObject ok(JSONObject response) throws Exception {
        if (response.getInt("code") != 200) {
            throw new AssertionError(response.toString());
        }
        return response;
    }
}
