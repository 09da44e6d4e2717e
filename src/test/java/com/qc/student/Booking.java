package com.qc.student;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.qc.student.api.user.UserModel;

import java.util.Random;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import foundation.util.JSONUtils;

import static org.junit.Assert.assertEquals;

/**
 * Test setup through the backend stand-in: an approved teacher with a free course and a booked
 * one, and the student who booked it. Also hosts a fragment and reads list rows.
 */
public final class Booking {

    private static final Random RANDOM = new Random();

    public JSONObject teacher, student;
    public String teacherName, freeCourse, bookedCourse;

    public static Booking create() throws Exception {
        Env.start();
        Booking b = new Booking();
        int n = RANDOM.nextInt(100000000);
        b.teacherName = "师" + n;
        b.freeCourse = "语文" + n;
        b.bookedCourse = "数学" + n;
        b.teacher = register();
        String t = token(b.teacher);
        call("/rest/user/authentication" + t, new JSONObject().put("name", b.teacherName)
                .put("idCardNumber", "110101199003071234").put("idcard", "a").put("idback", "b").put("teacherCard", "c"));
        call("/admin/teacher/" + id(b.teacher) + "/check/2", new JSONObject());
        b.teacher.getJSONObject("user").put("type", 2);
        long start = System.currentTimeMillis() + 86400000L;
        for (String name : new String[]{b.freeCourse, b.bookedCourse}) {
            call("/rest/course/createCourse" + t, new JSONObject().put("courseName", name).put("className", "三年级")
                    .put("starTime", "" + start).put("endTime", "" + (start + 7200000L)));
        }
        int booked = call("/rest/course/getReacts/" + id(b.teacher) + t, new JSONObject())
                .getJSONObject("data").getJSONArray("list").getJSONObject(0).getInt("id");
        b.student = register();
        call("/rest/user/perfectStudent" + token(b.student), new JSONObject().put("name", "生" + n).put("age", "9").put("grade", "三年级"));
        b.student.getJSONObject("user").put("type", 1);
        call("/rest/order/createSubscribe" + token(b.student), new JSONObject().put("courseId", "" + booked).put("payType", 1));
        return b;
    }

    /** Stores what LoginActivity stores after a login. */
    public static void login(JSONObject login) throws Exception {
        UserModel user = JSONUtils.getObject(login.getJSONObject("user"), UserModel.class);
        AppContext.getInstance().saveUserInfo(user.phone, "123456", login.getString("token"));
        AppContext.getInstance().onlogin(user);
    }

    public static <F extends Fragment> F host(F fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    public static RecyclerView list(Fragment fragment) {
        return (RecyclerView) fragment.getView().findViewById(R.id.recyclerview);
    }

    /** Lays the list out and gives the text of view {@code id} in its first row. */
    public static String firstRow(RecyclerView list, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }

    private static JSONObject register() throws Exception {
        String phone = "139" + String.format("%08d", RANDOM.nextInt(100000000));
        call("/rest/user/getCode/" + phone + "/register", new JSONObject());
        String code = call("/admin/sms/" + phone, null).getJSONObject("data").getString("code");
        String pwd = "e10adc3949ba59abbe56e057f20f883e";
        call("/rest/user/register", new JSONObject().put("phone", phone).put("pwd", pwd).put("code", code));
        return call("/rest/user/login", new JSONObject().put("phone", phone).put("pwd", pwd)).getJSONObject("data");
    }

    private static JSONObject call(String path, JSONObject body) throws Exception {
        JSONObject r = Env.post(path, body);
        assertEquals(r.toString(), 200, r.getInt("code"));
        return r;
    }

    private static String token(JSONObject login) throws Exception {
        return "?ACCESS_TOKEN=" + login.getString("token");
    }

    public static int id(JSONObject login) throws Exception {
        return login.getJSONObject("user").getInt("id");
    }
}
