/*
 * Checks the student's bookings tab. One test pays again and cancels from the unpaid page. The
 * other checks that each of the seven state pages lists only its own order. Orders are set up with
 * fixture calls and REST requests, as the student or the teacher, before signIn. Results are
 * checked on screen and, through orders(n), on the server by state number.
 */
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

import static com.qc.student.Fixtures.*;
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
        User teacher = teacher("李老师");
        User student = student("小华");
        // Booked with payType 1 (WeChat) and 2 (Alipay); ali keeps the Alipay subscribeId for the
        // later server checks.
        student.book(teacher.course("微信课", HOUR, 2 * HOUR), 1);
        int ali = student.book(teacher.course("支付宝课", HOUR, 2 * HOUR), 2);
        student.signIn();

        StudentSubscribeListFragment unpaid = page(bookings(), 0);
        Env.await(() -> rows(list(unpaid)).size() == 2);
        List<View> rows = rows(list(unpaid));
        // The later Alipay booking is listed first.
        assertEquals("支付宝课", text(rows.get(0), R.id.txt_class_name));
        rows.get(1).findViewById(R.id.txt_pay).performClick();
        Env.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // Clearing toasts stops the second await from passing on the first "支付失败".
        ShadowToast.reset();
        rows.get(0).findViewById(R.id.txt_pay).performClick();
        Env.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // Both failed payments leave both orders unpaid in state 0.
        assertEquals(2, student.orders(0).length());

        rows.get(0).findViewById(R.id.txt_cacnel).performClick();
        Env.await(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        Env.await(() -> rows(list(unpaid)).size() == 1);
        assertEquals("微信课", text(rows(list(unpaid)).get(0), R.id.txt_class_name));
        // The cancelled Alipay order moves to state 8.
        assertEquals(ali, student.orders(8).getJSONObject(0).getInt("subscribeId"));
        // Cancelling sends the teacher a message whose newest title is "预约已取消".
        assertEquals("预约已取消", teacher.rest("message/getUserMessages", new JSONObject())
                .getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("title"));
        // a cancelled order cannot be paid again
        assertEquals(400, Env.post("/rest/order/goonPay/" + ali + "?ACCESS_TOKEN=" + student.token,
                new JSONObject()).getInt("code"));
    }

    /** One order in each state; each of the seven pages lists only the order of its own state. */
    @Test
    public void eachPageListsOnlyItsState() throws Exception {
        User teacher = teacher("赵老师");
        User student = student("小军");
        // Each course is named for the state its order ends in: s0 stays unpaid, s8 is booked and
        // then cancelled.
        student.book(teacher.course("s0", HOUR, 2 * HOUR), 1);
        int cancelled = student.book(teacher.course("s8", HOUR, 2 * HOUR), 2);
        student.rest("order/cancelSubscribe/" + cancelled, null);
        student.paid(teacher.course("s1", HOUR, 2 * HOUR));
        // Starting an hour ago puts this paid order in the in-class state.
        student.paid(teacher.course("s2", -HOUR, HOUR));
        int refunding = student.paid(teacher.course("s5", HOUR, 2 * HOUR));
        student.rest("refund/createRefund", new JSONObject().put("subscribeId", refunding).put("refundReason", "时间冲突"));
        int refunded = student.paid(teacher.course("s6", HOUR, 2 * HOUR));
        student.rest("refund/createRefund", new JSONObject().put("subscribeId", refunded).put("refundReason", "时间冲突"));
        // The teacher executes the refund with excuteResult 1, so s6 ends refunded while s5 stays
        // refunding.
        teacher.rest("refund/excuteRefund", new JSONObject().put("subscribeId", String.valueOf(refunded))
                .put("refundId", "0").put("courseId", "0").put("excuteResult", 1));
        // These courses end 1500 ms after creation.
        student.paid(teacher.course("s4", -HOUR, 1500));
        int reviewed = student.paid(teacher.course("s9", -HOUR, 1500));
        // The 1600 ms sleep lets both courses end before s9 is reviewed and before the pages load.
        Thread.sleep(1600);
        student.rest("assess/assessCourse", new JSONObject().put("subscribeId", reviewed).put("starLever", 5).put("content", "好"));
        student.signIn();

        StudentSubscribeFragment tab = bookings();
        String[] expected = {"s0", "s1", "s2", "s4", "s5", "s6", "s9"};
        for (int i = 0; i < expected.length; i++) {
            StudentSubscribeListFragment page = page(tab, i);
            Env.await(() -> !rows(list(page)).isEmpty());
            List<View> rows = rows(list(page));
            // Each page must hold exactly one row, with the page title as the failure message.
            assertEquals(tab.getTitles()[i], 1, rows.size());
            assertEquals(tab.getTitles()[i], expected[i], text(rows.get(0), R.id.txt_class_name));
        }
        // paid, in class and refunding orders hold the teacher's fee; finished ones paid it out; refunded gave it back
        JSONObject money = teacher.rest("user/getUser", null).getJSONObject("data");
        assertEquals("400.00", money.getString("frozenMoney"));
        assertEquals("200.08", money.getString("money"));
    }
}
