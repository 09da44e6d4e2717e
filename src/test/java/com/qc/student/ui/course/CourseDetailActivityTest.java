/*
 * Books courses from the course detail screen and checks which order state each payment outcome
 * leaves. One test walks the full route: login, a search for the teacher on the home tab, the
 * teacher's page, the course, and a booking with the default WeChat option. The other test opens
 * the detail screen directly from a course row to cover Alipay, with PayTask's test result status
 * set to "9000" for its second booking. Orders are checked on the server through the fixture
 * user's orders, by state number.
 */
package com.qc.student.ui.course;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.qc.student.Env;
import com.qc.student.R;
import com.qc.student.api.course.CourseModel;
import com.qc.student.enums.SubscribeState;
import com.qc.student.ui.home.TeacherHomeActivity;
import com.qc.student.ui.main.StudentMainActivity;

import foundation.notification.NotificationCenter;
import foundation.util.JSONUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.qc.student.Fixtures.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CourseDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        Env.start();
    }

    @After
    public void tearDown() {
        // The status is cleared after every test so a "9000" set by one test cannot decide the
        // payment result in another.
        PayTask.setTestResultStatus(null);
    }

    /**
     * Asserts that the last started intent targets cls and only then builds that activity from it,
     * so each step of a route checks where it landed.
     */
    private static <T extends Activity> T open(Activity from, Class<T> cls) {
        Intent intent = next(from);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void clickFirstRow(RecyclerView list) {
        // Lists fill asynchronously, so the click waits until at least one row is laid out.
        Env.await(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
    }

    /** Login -> home -> teacher's page -> course -> book with WeChat (the default): no WeChat, stays unpaid. */
    @Test
    public void booksFromTheAppStartAndStaysUnpaid() throws Exception {
        // The nanoTime suffix makes the teacher name unique, so the search finds only this teacher
        // even with teachers left by other tests.
        String teacherName = "预约" + System.nanoTime();
        teacher(teacherName).course("钢琴课", HOUR, 2 * HOUR);
        User student = student("小红");

        StudentMainActivity main = open(logIn(student.phone, PWD), StudentMainActivity.class);
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("首页");
        RecyclerView teachers = (RecyclerView) home.getView().findViewById(R.id.recyclerview);
        Env.await(() -> teachers.getChildCount() > 0); // the first load ends before the search
        ((EditText) home.getView().findViewById(R.id.edt_keyword)).setText(teacherName);
        home.getView().findViewById(R.id.iv_search).performClick();
        // Waiting for exactly one row with the searched name makes sure the click below hits this
        // teacher, not a row from the first load.
        Env.await(() -> teachers.getChildCount() == 1
                && teacherName.equals(text(teachers.getChildAt(0), R.id.txt_teacher_name)));
        clickFirstRow(teachers);
        TeacherHomeActivity teacherHome = open(main, TeacherHomeActivity.class);
        clickFirstRow((RecyclerView) teacherHome.findViewById(R.id.recyclerview));
        CourseDetailActivity detail = open(teacherHome, CourseDetailActivity.class);

        detail.findViewById(R.id.bt_subscrib).performClick();
        // The booking is created before payment is attempted; without WeChat, only this toast
        // appears.
        Env.await(() -> "未安装微信或微信版本过低".equals(ShadowToast.getTextOfLatestToast()));
        // the course is booked now: a second booking is refused with the server's message
        detail.findViewById(R.id.bt_subscrib).performClick();
        Env.await(() -> "该课程已被预约".equals(ShadowToast.getTextOfLatestToast()));
        // Finishing the detail screen returns to the main screen, whose bookings tab page 0 holds
        // unpaid orders.
        detail.finish();
        StudentSubscribeListFragment unpaid = page(bookings(main), 0);
        Env.await(() -> rows(list(unpaid)).size() == 1);
        assertEquals("钢琴课", text(rows(list(unpaid)).get(0), R.id.txt_class_name));
        // The WeChat booking is stored with payType 1; the Alipay test below expects 2.
        assertEquals(1, student.orders(0).getJSONObject(0).getInt("payType"));
    }

    /**
     * Builds the detail screen directly: a new course from one to two HOUR offsets ahead, passed
     * as a CourseModel in "data", with SubscribeState.SUBSCRIBE in "data1".
     */
    private static CourseDetailActivity detail(User teacher, String name) throws Exception {
        JSONObject row = teacher.course(name, HOUR, 2 * HOUR);
        Intent intent = new Intent().putExtra("data", JSONUtils.getObject(row, CourseModel.class))
                .putExtra("data1", SubscribeState.SUBSCRIBE);
        return Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
    }

    /** Alipay chosen: the stand-in answers unpaid, the order stays unpaid; a test's own "9000" closes the screen only. */
    @Test
    public void alipayEndsUnpaidUnlessTheTestPays() throws Exception {
        User teacher = teacher("支付宝老师");
        User student = student("小刚").signIn();

        CourseDetailActivity detail = detail(teacher, "书法课");
        detail.findViewById(R.id.layout_alipay).performClick();
        detail.findViewById(R.id.bt_subscrib).performClick();
        // Without a test status, Alipay answers with a failure. The order is still stored with
        // payType 2, and the screen stays open.
        Env.await(() -> "支付错误:支付码支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, student.orders(0).getJSONObject(0).getInt("payType"));
        assertFalse(detail.isFinishing());

        // A one-element array lets the listener lambda record that it ran.
        boolean[] refreshed = new boolean[1];
        // The success path is expected to post "update_course_list"; the flag shows that it did.
        NotificationCenter.defaultCenter.addListener("update_course_list", n -> refreshed[0] = true);
        PayTask.setTestResultStatus("9000");
        CourseDetailActivity paying = detail(teacher, "国画课");
        paying.findViewById(R.id.check_alipay).performClick();
        paying.findViewById(R.id.bt_subscrib).performClick();
        Env.await(paying::isFinishing);
        assertTrue(refreshed[0]);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // the app's word is no payment: only the payment notice marks an order paid
        assertEquals(2, student.orders(0).length());
        // Nothing moved to state 1: neither the failed payment nor the "9000" one is paid on the
        // server.
        assertEquals(0, student.orders(1).length());
    }
}
