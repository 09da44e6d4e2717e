package com.qc.student;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.qc.student.api.user.UserModel;
import com.qc.student.enums.SubscribeStatus;
import com.qc.student.ui.auth.AddUserInfoActivity;
import com.qc.student.ui.course.StudentSubscribeFragment;
import com.qc.student.ui.course.StudentSubscribeListFragment;
import com.qc.student.ui.identity.SelectIdentifyActivity;
import com.qc.student.ui.main.StudentMainActivity;
import com.qc.student.ui.mine.bankcard.AddBankCardActivity;

import foundation.pickerview.lib.WheelView;
import foundation.util.JSONUtils;
import foundation.util.Md5Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared test setup: users, teacher checks, courses and orders made through the backend stand-in the
 * way the app and the admin make them, what login stores, and the screen steps several tests take.
 */
public final class Fixtures {

    /**
     * Login and register send Md5Util.getMD5Str(PWD); saveUserInfo stores it unhashed.
     */
    public static final String PWD = "123456";
    /**
     * One hour in ms, for course start and end offsets.
     */
    public static final long HOUR = 3600000L;

    /** A user of the stand-in (password PWD); token, user and id are those of its last login through the API. */
    public static final class User {
        /**
         * Drawn once per User; every request for this user uses it.
         */
        public final String phone = phone();
        public String token;
        public JSONObject user;
        public int id;

        /**
         * Each call replaces token, user and id, and returns this for chaining.
         */
        public User login() throws Exception {
            JSONObject data = ok(Env.post("/rest/user/login", new JSONObject().put("phone", phone)
                    .put("pwd", Md5Util.getMD5Str(PWD)))).getJSONObject("data");
            token = data.getString("token");
            user = data.getJSONObject("user");
            id = user.getInt("id");
            return this;
        }

        /** Logs in through the API and stores what LoginActivity stores after a login. */
        public User signIn() throws Exception {
            // Runs first, so token and user are set before they are stored.
            login();
            AppContext.getInstance().saveUserInfo(phone, PWD, token);
            AppContext.getInstance().onlogin(JSONUtils.getObject(user, UserModel.class));
            return this;
        }

        public JSONObject rest(String path, JSONObject body) throws Exception {
            // The token goes as the ACCESS_TOKEN query parameter, so login must have run.
            return ok(Env.post("/rest/" + path + "?ACCESS_TOKEN=" + token, body));
        }

        /** Submits the teacher form. */
        public User apply(String name) throws Exception {
            rest("user/authentication", new JSONObject().put("name", name).put("idCardNumber", "110101199001011234")
                    .put("idcard", "a.jpg").put("idback", "b.jpg").put("teacherCard", "c.jpg"));
            return this;
        }

        /** The admin approves (2) or rejects (3) the teacher form. */
        public User check(int result) throws Exception {
            // Admin routes are called without a token.
            ok(Env.post("/admin/teacher/" + id + "/check/" + result, new JSONObject()));
            return this;
        }

        /** Publishes a course from start to end (ms from now); returns its row. */
        public JSONObject course(String name, long start, long end) throws Exception {
            // Latitude and longitude 0.
            return course(name, start, end, 0, 0);
        }

        public JSONObject course(String name, long start, long end, double latitude, double longitude) throws Exception {
            // start and end are offsets from now, sent as epoch ms strings: course("x", HOUR, 2 *
            // HOUR) runs from one to two hours from now.
            long now = System.currentTimeMillis();
            rest("course/createCourse", new JSONObject().put("courseName", name).put("className", "六年级")
                    .put("starTime", String.valueOf(now + start)).put("endTime", String.valueOf(now + end))
                    .put("latitude", latitude).put("longitude", longitude));
            // Takes the first row of the list as the course just created.
            return rest("course/getUserCourseList", new JSONObject()).getJSONObject("data").getJSONArray("list").getJSONObject(0);
        }

        /** Books the course; returns the order id. */
        public int book(JSONObject course, int payType) throws Exception {
            rest("order/createSubscribe", new JSONObject().put("courseId", course.getString("id"))
                    .put("payType", payType).put("deviceType", 1));
            // The newest order in state 0 is taken as the one just booked.
            return orders(0).getJSONObject(0).getInt("subscribeId");
        }

        /** Books the course and the payment notice marks it paid; returns the order id. */
        public int paid(JSONObject course) throws Exception {
            // Pay type 1 is used for the booking the notice then marks paid.
            int order = book(course, 1);
            ok(Env.post("/notify/pay/" + order, new JSONObject()));
            return order;
        }

        /** The user's orders in a state, newest first. */
        public JSONArray orders(int state) throws Exception {
            return rest("order/getMyCourses/" + state, new JSONObject().put("page", 1).put("pageSize", 10))
                    .getJSONObject("data").getJSONArray("list");
        }
    }

    public static String phone() {
        // 10000000 + nextInt(90000000) is always 8 digits, so the phone has 11; random numbers
        // keep repeated users apart on one server.
        return "139" + (10000000 + new Random().nextInt(90000000));
    }

    /** The SMS code the stand-in last sent to the phone. */
    public static String smsCode(String phone) throws Exception {
        // A null body makes this a GET.
        return ok(Env.post("/admin/sms/" + phone, null)).getJSONObject("data").getString("code");
    }

    /** A fresh phone registered with the SMS code the stand-in sent (not logged in). */
    public static User register() throws Exception {
        // Starts the server, so base is set before the first request.
        Env.start();
        User u = new User();
        // The code is requested first, so the server has one to report.
        ok(Env.post("/rest/user/getCode/" + u.phone + "/register", new JSONObject()));
        ok(Env.post("/rest/user/register", new JSONObject().put("phone", u.phone).put("code", smsCode(u.phone))
                .put("pwd", Md5Util.getMD5Str(PWD))));
        return u;
    }

    /** A fresh user logged in through the API, with no identity yet. */
    public static User user() throws Exception {
        return register().login();
    }

    /** A user who submitted the student form (12 years, 六年级). */
    public static User student(String name) throws Exception {
        User u = user();
        u.rest("user/perfectStudent", new JSONObject().put("name", name).put("age", "12").put("grade", "六年级"));
        return u;
    }

    /** A user who submitted the teacher form, not checked yet. */
    public static User applicant(String name) throws Exception {
        return user().apply(name);
    }

    /** A teacher whom the admin approved. */
    public static User teacher(String name) throws Exception {
        // 2 is the approve result.
        return applicant(name).check(2);
    }

    /** Opens the app's start screen (the login screen), logs in there and waits for the next screen or a toast. */
    public static Activity logIn(String phone, String pwd) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher activity, built and set up as a start would.
        Activity login = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        type(login, R.id.et_mobile, phone);
        type(login, R.id.et_password, pwd);
        // Counted before the click, so only a toast shown by this login ends the wait.
        int toasts = ShadowToast.shownToastCount();
        login.findViewById(R.id.bt_login).performClick();
        // Waits for either outcome: a started screen or a new toast.
        Env.await(() -> shadowOf(login).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > toasts);
        return login;
    }

    /** The next screen that {@code a} starts, once it has started one. */
    public static Intent next(Activity a) {
        Env.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        // The peek leaves the intent in place; getNextStartedActivity takes it, so the next call
        // sees the following one.
        return shadowOf(a).getNextStartedActivity();
    }

    /** Logs a user without identity in, chooses one on SelectIdentifyActivity and opens the form it leads to. */
    public static AddUserInfoActivity form(String phone, int choice) throws Exception {
        Intent select = next(logIn(phone, PWD));
        // A user without identity must land on identity selection.
        assertEquals(SelectIdentifyActivity.class.getName(), select.getComponent().getClassName());
        SelectIdentifyActivity identity = Robolectric.buildActivity(SelectIdentifyActivity.class, select).setup().get();
        identity.findViewById(choice).performClick();
        AddUserInfoActivity form = Robolectric.buildActivity(AddUserInfoActivity.class, next(identity)).setup().get();
        // Waits until the form's submit button is in the layout.
        Env.await(() -> form.findViewById(R.id.bt_submit) != null);
        return form;
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks the button and checks the toast it shows at once. */
    public static void says(Activity a, int button, String toast) {
        // The toast must be shown during the click itself; asynchronous toasts are not seen.
        a.findViewById(button).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Opens a time picker and sets its hour wheel before confirming. */
    public static void pickHour(Activity a, int field, int hour) {
        a.findViewById(field).performClick();
        ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.hour)).setCurrentItem(hour);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish).performClick();
    }

    /** Sets the local time to about 10 o'clock, so that the later hours of today can be picked. */
    public static void morning() {
        // Whole hours since the epoch, modulo 24, is the current UTC hour.
        int utcHour = (int) (System.currentTimeMillis() / 3600000 % 24);
        // Offsets run from -12 to +11. UTC hour 3 gives (10-3+36)%24-12 = 7, "GMT+07"; hour 20
        // gives -10. Either way local time is 10 with the minutes unchanged, and the default stays
        // set for later tests in the JVM.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", (10 - utcHour + 36) % 24 - 12)));
    }

    public static <F extends Fragment> F host(F fragment) {
        // commitNow adds the fragment at once, so its view exists when it is returned.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    public static RecyclerView list(Fragment fragment) {
        // The fragment's layout must hold R.id.recyclerview.
        return (RecyclerView) fragment.getView().findViewById(R.id.recyclerview);
    }

    /** Lays the list out tall enough for all its rows and returns them. */
    public static List<View> rows(RecyclerView list) {
        // 8000 px tall so every row is laid out; RecyclerView creates views only for rows that
        // fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 8000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The text of view {@code id} in each row that has it. */
    public static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            // Rows without the view are skipped.
            if (row.findViewById(id) != null) {
                texts.add(text(row, id));
            }
        }
        return texts;
    }

    /** Clicks tab i of a main screen and returns the fragment it shows. */
    public static Fragment tab(FragmentActivity main, int i, String tag) {
        ((ViewGroup) main.findViewById(R.id.mainTabBar)).getChildAt(i).performClick();
        // The tab bar uses the tab title as the Fragment tag, and its commit runs later, hence the
        // wait.
        Env.await(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** A new student main screen, switched to its 约课 tab. */
    public static StudentSubscribeFragment bookings() {
        return bookings(Robolectric.buildActivity(StudentMainActivity.class).setup().get());
    }

    public static StudentSubscribeFragment bookings(StudentMainActivity main) {
        // The third tab, whose title is 约课.
        return (StudentSubscribeFragment) tab(main, 2, "约课");
    }

    /** Shows page i of the bookings and returns its list fragment. */
    public static StudentSubscribeListFragment page(StudentSubscribeFragment tab, int i) {
        ((ViewPager) tab.getView().findViewById(com.common.library.R.id.lib_nav_view_pager)).setCurrentItem(i, false);
        // One looper pass lets the pager create the page's fragment.
        Env.await(() -> true);
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            // Page i must match SubscribeStatus.values()[i], and every child fragment needs
            // arguments.
            if (f.getArguments().getInt("subscribeState") == SubscribeStatus.values()[i].getCode()) {
                return (StudentSubscribeListFragment) f;
            }
        }
        throw new AssertionError("page " + i + " not shown");
    }

    /** Opens the card form that {@code from} started, fills it (the bank comes from the MobAPI look-up), submits it. */
    public static Activity addCard(Activity from, String name, String cardNo, String bank) {
        // Takes the next screen `from` started; it can be taken only once.
        Activity form = Robolectric.buildActivity(AddBankCardActivity.class, shadowOf(from).getNextStartedActivity())
                .setup().get();
        // A null name leaves the field as the form filled it.
        if (name != null) {
            type(form, R.id.add_card_name_ed, name);
        }
        type(form, R.id.add_card_number_ed, cardNo);
        // The card number starts the bank look-up; the wait ends once the bank field shows the
        // expected bank.
        Env.await(() -> bank.equals(text(form.getWindow().getDecorView(), R.id.add_card_bank_ed)));
        type(form, R.id.add_card_zhihang_ed, "北京分行");
        form.findViewById(R.id.add_card_submit_btn).performClick();
        return form;
    }

    private static JSONObject ok(JSONObject reply) {
        // Only code 200 passes; a reply without a code reads as 0 and fails.
        if (reply.optInt("code") != 200) {
            throw new AssertionError(reply.toString());
        }
        return reply;
    }
}
