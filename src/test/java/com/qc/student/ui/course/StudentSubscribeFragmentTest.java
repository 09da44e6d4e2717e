package com.qc.student.ui.course;

import android.view.View;

import com.qc.student.Env;
import com.qc.student.R;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.qc.student.ui.course.BookingSetup.HOUR;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StudentSubscribeFragmentTest {

    @Before
    public void setUp() throws Exception {
        Env.start();
    }

    /** Pay again from the unpaid page by WeChat and by Alipay (both end unpaid), then cancel one. */
    @Test
    public void unpaidOrderPaysAgainAndCancels() throws Exception {
        JSONObject teacher = BookingSetup.user(true, "李老师");
        JSONObject student = BookingSetup.user(false, "小华");
        BookingSetup.book(student, BookingSetup.course(teacher, "微信课", HOUR, 2 * HOUR), 1);
        int ali = BookingSetup.book(student, BookingSetup.course(teacher, "支付宝课", HOUR, 2 * HOUR), 2);
        BookingSetup.logIn(student);

        StudentSubscribeListFragment unpaid = BookingSetup.page(BookingSetup.subscribeTab(), 0);
        Env.await(() -> BookingSetup.rows(unpaid).size() == 2);
        List<View> rows = BookingSetup.rows(unpaid);
        assertEquals("支付宝课", BookingSetup.name(rows.get(0)));
        rows.get(1).findViewById(R.id.txt_pay).performClick();
        Env.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        rows.get(0).findViewById(R.id.txt_pay).performClick();
        Env.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, BookingSetup.orders(student, 0).length());

        rows.get(0).findViewById(R.id.txt_cacnel).performClick();
        Env.await(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        Env.await(() -> BookingSetup.rows(unpaid).size() == 1);
        assertEquals("微信课", BookingSetup.name(BookingSetup.rows(unpaid).get(0)));
        assertEquals(ali, BookingSetup.orders(student, 8).getJSONObject(0).getInt("subscribeId"));
        assertEquals("预约已取消", BookingSetup.api(teacher.getString("token"), "message/getUserMessages", new JSONObject())
                .getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("title"));
        // a cancelled order cannot be paid again
        assertEquals(400, Env.post("/rest/order/goonPay/" + ali + "?ACCESS_TOKEN=" + student.getString("token"),
                new JSONObject()).getInt("code"));
    }

    /** One order in each state; each of the seven pages lists only the order of its own state. */
    @Test
    public void eachPageListsOnlyItsState() throws Exception {
        JSONObject teacher = BookingSetup.user(true, "赵老师");
        JSONObject student = BookingSetup.user(false, "小军");
        String t = teacher.getString("token"), s = student.getString("token");
        BookingSetup.book(student, BookingSetup.course(teacher, "s0", HOUR, 2 * HOUR), 1);
        int cancelled = BookingSetup.book(student, BookingSetup.course(teacher, "s8", HOUR, 2 * HOUR), 2);
        BookingSetup.api(s, "order/cancelSubscribe/" + cancelled, null);
        BookingSetup.paid(student, BookingSetup.course(teacher, "s1", HOUR, 2 * HOUR));
        BookingSetup.paid(student, BookingSetup.course(teacher, "s2", -HOUR, HOUR));
        int refunding = BookingSetup.paid(student, BookingSetup.course(teacher, "s5", HOUR, 2 * HOUR));
        BookingSetup.api(s, "refund/createRefund", new JSONObject().put("subscribeId", refunding).put("refundReason", "时间冲突"));
        int refunded = BookingSetup.paid(student, BookingSetup.course(teacher, "s6", HOUR, 2 * HOUR));
        BookingSetup.api(s, "refund/createRefund", new JSONObject().put("subscribeId", refunded).put("refundReason", "时间冲突"));
        BookingSetup.api(t, "refund/excuteRefund", new JSONObject().put("subscribeId", String.valueOf(refunded))
                .put("refundId", "0").put("courseId", "0").put("excuteResult", 1));
        BookingSetup.paid(student, BookingSetup.course(teacher, "s4", -HOUR, 1500));
        int reviewed = BookingSetup.paid(student, BookingSetup.course(teacher, "s9", -HOUR, 1500));
        Thread.sleep(1600);
        BookingSetup.api(s, "assess/assessCourse", new JSONObject().put("subscribeId", reviewed).put("starLever", 5).put("content", "好"));
        BookingSetup.logIn(student);

        StudentSubscribeFragment tab = BookingSetup.subscribeTab();
        String[] expected = {"s0", "s1", "s2", "s4", "s5", "s6", "s9"};
        for (int i = 0; i < expected.length; i++) {
            StudentSubscribeListFragment page = BookingSetup.page(tab, i);
            Env.await(() -> !BookingSetup.rows(page).isEmpty());
            List<View> rows = BookingSetup.rows(page);
            assertEquals(tab.getTitles()[i], 1, rows.size());
            assertEquals(tab.getTitles()[i], expected[i], BookingSetup.name(rows.get(0)));
        }
        // paid, in class and refunding orders hold the teacher's fee; finished ones paid it out; refunded gave it back
        JSONObject money = BookingSetup.api(t, "user/getUser", null).getJSONObject("data");
        assertEquals("400.00", money.getString("frozenMoney"));
        assertEquals("200.08", money.getString("money"));
    }
}
