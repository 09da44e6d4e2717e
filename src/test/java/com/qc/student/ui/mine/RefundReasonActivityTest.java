/*
 * Follows a student's refund request from the 已支付 page of the bookings list into
 * RefundReasonActivity. The cancel button on the paid order's row opens the refund form, and
 * submit is tried three times: with no bank card, then with a card but no reason, then with a
 * chosen reason plus text. Afterwards the server must list the order as refunding, and the paid
 * page must drop it.
 */
package com.qc.student.ui.mine;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.qc.student.Env;
import com.qc.student.R;
import com.qc.student.ui.course.StudentSubscribeListFragment;
import com.qc.student.ui.mine.bankcard.AddBankCardActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.qc.student.Fixtures.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RefundReasonActivityTest {

    @Before
    public void setUp() throws Exception {
        Env.start();
    }

    /**
     * A paid order from the 已支付 page: no bank card leads to adding one; with a card an empty
     * reason gets the toast, a chosen reason plus text moves the order to refunding.
     */
    @Test
    public void paidOrderAsksForRefund() throws Exception {
        User teacher = teacher("周老师");
        User student = student("小丽");
        // paid returns the new order's id, which is later matched against the refund row.
        int order = student.paid(teacher.course("英语课", HOUR, 2 * HOUR));
        student.signIn();

        // Page index 1 of the bookings screen is the 已支付 list.
        StudentSubscribeListFragment paid = page(bookings(), 1);
        Env.await(() -> rows(list(paid)).size() == 1);
        rows(list(paid)).get(0).findViewById(R.id.txt_cacnel).performClick();
        Intent intent = shadowOf(paid.getActivity()).getNextStartedActivity();
        assertEquals(RefundReasonActivity.class.getName(), intent.getComponent().getClassName());
        RefundReasonActivity refund = Robolectric.buildActivity(RefundReasonActivity.class, intent).setup().get();
        assertEquals("100.00", ((TextView) refund.findViewById(R.id.txt_money)).getText().toString());

        refund.findViewById(R.id.bt_submit).performClick();
        // Right after the click the button is disabled. With no card on file, the next screen
        // started is the add-card form.
        assertFalse(refund.findViewById(R.id.bt_submit).isEnabled());
        assertEquals(AddBankCardActivity.class.getName(), next(refund).getComponent().getClassName());

        // The card is bound straight through the API, so the same refund screen can be submitted
        // again.
        student.rest("account/bindBankCard", new JSONObject().put("userName", "小丽")
                .put("cardNo", "6222020200112233445").put("bankName", "中国工商银行"));
        refund.findViewById(R.id.bt_submit).performClick();
        Env.await(() -> "请选择或填写退款原因".equals(ShadowToast.getTextOfLatestToast()));
        // The order is still listed under state 1, so the submit without a reason changed nothing
        // on the server.
        assertEquals(1, student.orders(1).length());

        RecyclerView reasons = (RecyclerView) refund.findViewById(R.id.reason_list);
        // Picking reason row 1 and typing text: the two are joined with a space into refundReason,
        // as checked below.
        reasons.getChildAt(1).findViewById(R.id.radio_reason_info).performClick();
        ((EditText) refund.findViewById(R.id.edt_content)).setText("临时出差");
        refund.findViewById(R.id.bt_submit).performClick();
        Env.await(refund::isFinishing);
        assertEquals("申请成功!", ShadowToast.getTextOfLatestToast());
        // Under state 5 the first row must be this order, now carrying the combined reason.
        JSONObject row = student.orders(5).getJSONObject(0);
        assertEquals(order, row.getInt("subscribeId"));
        assertEquals("老师未按时上课 临时出差", row.getString("refundReason"));
        // the 已支付 page heard "update_course_list" and no longer lists it
        Env.await(() -> rows(list(paid)).isEmpty());
    }
}
