/*
 * Tests the teacher's side of a refund. setUp creates one paid booking with a pending refund and
 * opens the teacher's bookings pager. Each test opens that booking's detail screen from a state
 * page, agrees or refuses, then checks the teacher's lists, the frozen money on the server and
 * what the student sees. teacherList finds a page by its subscribeState argument, so a page is
 * found only once its view exists. studentList signs the student in, which replaces the teacher's
 * session for the rest of that test.
 */
package com.qc.student.ui.mine;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.qc.student.Env;
import com.qc.student.R;
import com.qc.student.enums.SubscribeState;
import com.qc.student.ui.course.StudentSubscribeListFragment;
import com.qc.student.ui.course.TeacherSubscribeListFragment;
import com.qc.student.ui.mine.withdraw.TeacherSubscribuActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.qc.student.Fixtures.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 老师的预约列表(按状态分页)和预约详情: 同意/拒绝退款, 列表刷新, 学生看到的状态, 拨号 */
@RunWith(RobolectricTestRunner.class)
public class SubsribeDetailActivityTest {

    /**
     * All three fields are set again in each setUp; the helpers search pager for the teacher's
     * state pages.
     */
    private User teacher, student;
    private TeacherSubscribuActivity pager;

    /** 老师发布课程, 学生预约、支付并申请退款; 然后老师打开"我的预约"的"待退款"页 */
    @Before
    public void setUp() throws Exception {
        Env.start();
        teacher = teacher("王老师");
        student = student("小明");
        // The two-hour booking leads to the 200.00 amounts asserted in the tests.
        int subscribeId = student.paid(teacher.course("物理", 24 * HOUR, 26 * HOUR));
        // The refund request is filed through the API with reason 时间冲突, which the detail screen
        // must show.
        student.rest("refund/createRefund", new JSONObject().put("subscribeId", subscribeId).put("refundReason", "时间冲突"));
        teacher.signIn();
        pager = Robolectric.buildActivity(TeacherSubscribuActivity.class).setup().get();
        ((ViewPager) pager.findViewById(R.id.lib_nav_view_pager)).setCurrentItem(3);
    }

    /** The list of the teacher's page of that state. */
    private RecyclerView teacherList(int state) {
        // Only pages that are TeacherSubscribeListFragment, match the state and already have a
        // view qualify.
        for (Fragment f : pager.getSupportFragmentManager().getFragments()) {
            if (f instanceof TeacherSubscribeListFragment && f.getArguments().getInt("subscribeState") == state
                    && f.getView() != null) {
                return list(f);
            }
        }
        // This is reached when no page for the state has been created yet, for example after the
        // pager moved away from it.
        throw new AssertionError("no page " + state);
    }

    /** 在某个状态页点第一行, 打开预约详情并等学生信息加载 */
    private SubsribeDetailActivity open(int state, SubscribeState mode) {
        RecyclerView list = teacherList(state);
        // The wait is for exactly one row, the single booking made in setUp.
        Env.await(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        Intent intent = shadowOf(pager).getNextStartedActivity();
        // data1 carries the mode the detail screen opens in: WAIT_REFUND from the refund page,
        // DETAIL from a booked page.
        assertEquals(mode, intent.getSerializableExtra("data1"));
        SubsribeDetailActivity detail = Robolectric.buildActivity(SubsribeDetailActivity.class, intent).setup().get();
        // The detail screen is returned only after the student's name has loaded.
        Env.await(() -> "小明".equals(text(detail.getWindow().getDecorView(), R.id.txt_student_name)));
        return detail;
    }

    /** 学生自己的某个状态页 */
    private RecyclerView studentList(int state) throws Exception {
        student.signIn();
        // A fresh student list fragment is hosted for the given state and waited on until it shows
        // its one row.
        RecyclerView list = list(host(StudentSubscribeListFragment.newInstance(state)));
        Env.await(() -> list.getChildCount() == 1);
        return list;
    }

    @Test
    public void agreeingRefundsAndMovesTheBookingToRefunded() throws Exception {
        // State 5 is the waiting-for-refund page.
        SubsribeDetailActivity detail = open(5, SubscribeState.WAIT_REFUND);
        assertEquals("时间冲突", text(detail.getWindow().getDecorView(), R.id.txt_reason));
        // In refund mode the dial button is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.bt_tel).getVisibility());
        // Before agreeing, the paid 200.00 is frozen in the teacher's account.
        assertEquals("200.00", teacher.rest("user/getUser", null).getJSONObject("data").getString("frozenMoney"));
        detail.findViewById(R.id.bt_agree).performClick();
        Env.await(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()) && detail.isFinishing());

        // "update_list" 让已打开的页重新加载
        RecyclerView refunding = teacherList(5);
        RecyclerView refunded = teacherList(6);
        // After agreeing, the refunding page empties while the refunded page, state 6, gains the
        // row.
        Env.await(() -> refunding.getChildCount() == 0 && refunded.getChildCount() == 1);
        assertEquals("退款金额:￥200.00", text(refunded.getChildAt(0), R.id.teacher_subscrib_allprice));
        // Agreeing releases the frozen amount, leaving 0.00.
        assertEquals("0.00", teacher.rest("user/getUser", null).getJSONObject("data").getString("frozenMoney"));

        assertEquals("物理", text(studentList(6).getChildAt(0), R.id.txt_class_name));
        // The student's newest message is titled 退款成功.
        assertEquals("退款成功", student.rest("message/getUserMessages", new JSONObject()).getJSONObject("data")
                .getJSONArray("list").getJSONObject(0).getString("title"));
    }

    @Test
    public void refusingPutsTheBookingBackAndTheTeacherCanDial() throws Exception {
        SubsribeDetailActivity detail = open(5, SubscribeState.WAIT_REFUND);
        detail.findViewById(R.id.bt_reject).performClick();
        Env.await(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()) && detail.isFinishing());
        RecyclerView refunding = teacherList(5);
        Env.await(() -> refunding.getChildCount() == 0);
        // After the refusal the server records refundstate 2 for this refund.
        assertEquals(2, student.rest("refund/getRefund/1", new JSONObject()).getJSONObject("data")
                .getJSONArray("list").getJSONObject(0).getInt("refundstate"));
        // Refusing leaves the 200.00 frozen.
        assertEquals("200.00", teacher.rest("user/getUser", null).getJSONObject("data").getString("frozenMoney"));

        ((ViewPager) pager.findViewById(R.id.lib_nav_view_pager)).setCurrentItem(0);
        SubsribeDetailActivity booked = open(1, SubscribeState.DETAIL);
        // In DETAIL mode the refund block is hidden.
        assertEquals(View.GONE, booked.findViewById(R.id.layout_refund).getVisibility());
        String phone = student.phone;
        assertEquals(phone, text(booked.getWindow().getDecorView(), R.id.txt_student_phone));
        booked.findViewById(R.id.bt_tel).performClick();
        Intent dial = shadowOf(booked).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the student's phone as a tel URI.
        assertEquals("tel:" + phone, dial.getDataString());

        // On the student's side the booking is back on the state-1 page.
        assertEquals("物理", text(studentList(1).getChildAt(0), R.id.txt_class_name));
    }
}
