/*
 * Walks a teacher's commission from earned to withdrawn. A paid one-hour course that has just
 * ended makes 100.0 available. Tapping the commission header without a card leads through the
 * add-card form to CommisonWithdeawActivity, where the amount checks run before a withdrawal of
 * 60. Two more withdrawals of 20 are created through the API and settled by the admin endpoint.
 * WithdrawalRecordActivity must then show one row on each state page, read by the tag that
 * FragmentPagerAdapter gives its pages.
 */
package com.qc.student.ui.mine.withdraw;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qc.student.Env;
import com.qc.student.R;
import com.qc.student.enums.WithdrawType;
import com.qc.student.ui.main.TeacherMainActivity;
import com.qc.student.ui.mine.bankcard.AddBankCardActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.qc.student.Fixtures.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommisonWithdeawActivityTest {

    /**
     * Types the amount and taps withdraw; callers read the outcome from the latest toast.
     */
    private static void withdraw(Activity a, String amount) {
        ((EditText) a.findViewById(R.id.bankcar_money_commtion_ed)).setText(amount);
        a.findViewById(R.id.btn_withdraw).performClick();
    }

    @Test
    public void commissionWithoutACardAddsOneWithdrawsMovesTheHeaderAndRecordsArePagedByState() throws Exception {
        // 老师的一小时课已付款并刚刚结束: 100.00 可提现
        User teacher = teacher("王老师");
        student("小明").paid(teacher.course("数学", 1000 - HOUR, 1000));
        // The sleep outlasts the course's end offset of 1000, so the course has ended by the time
        // the teacher signs in.
        Thread.sleep(1100);
        teacher.signIn();
        TeacherMainActivity main = Robolectric.buildActivity(TeacherMainActivity.class).setup().get();
        View mine = tab(main, 2, "我的").getView();
        TextView commission = mine.findViewById(R.id.txt_commission);
        Env.await(() -> "￥100.0".equals(commission.getText().toString()));

        mine.findViewById(R.id.layout_commission).performClick();
        // peek leaves the add-card intent in the queue for addCard below.
        Env.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent add = shadowOf(main).peekNextStartedActivity();
        assertEquals(AddBankCardActivity.class.getName(), add.getComponent().getClassName());
        // The fromMain extra makes the add-card form continue to the withdrawal screen, whose
        // intent next returns.
        assertEquals("fromMain", add.getStringExtra("from"));
        Intent open = next(addCard(main, "王老师", "6222021234567890128", "中国工商银行"));
        assertEquals(WithdrawType.WITHDRAW, open.getSerializableExtra("data"));
        Activity cash = Robolectric.buildActivity(CommisonWithdeawActivity.class, open).setup().get();
        View form = cash.getWindow().getDecorView();
        withdraw(cash, "200"); // most likely before the user info has arrived
        assertEquals("可提现金额不足", ShadowToast.getTextOfLatestToast());
        // The wait is for both the 100.0 balance and the card's bank name to reach the form.
        Env.await(() -> "100.0".equals(text(form, R.id.bankcar_moneyTop_commtion_tv))
                && "中国工商银行".equals(text(form, R.id.bankcar_name_commtion_tv)));
        withdraw(cash, "");
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        // A lone dot is not a number, so a different toast appears than for empty input.
        withdraw(cash, ".");
        assertEquals("请输入正确的提现金额", ShadowToast.getTextOfLatestToast());
        withdraw(cash, "200");
        assertEquals("可提现金额不足", ShadowToast.getTextOfLatestToast());
        // 60 is within 100.0, so it succeeds and the header drops to 40.0.
        withdraw(cash, "60");
        Env.await(cash::isFinishing);
        assertEquals("提现成功!", ShadowToast.getTextOfLatestToast());
        Env.await(() -> "￥40.0".equals(commission.getText().toString()));

        mine.findViewById(R.id.layout_commission).performClick();
        // With a card now on file, the header opens the withdrawal form directly.
        assertEquals(WithdrawType.WITHDRAW, next(main).getSerializableExtra("data"));

        cash(teacher, 2);
        cash(teacher, 3);
        // 40.00 minus two requests of 20 is 0.00; the rejected one's 20 is returned, which gives
        // 20.00.
        assertEquals("20.00", teacher.rest("user/getUser", new JSONObject()).getJSONObject("data").getString("money"));
        WithdrawalRecordActivity records = Robolectric.buildActivity(WithdrawalRecordActivity.class).setup().get();
        ((ViewPager) records.findViewById(R.id.lib_nav_view_pager)).setOffscreenPageLimit(2);
        // Expected rows per page: the pending 60, the paid 20 and the rejected 20.
        String[] pages = {"待审核 ￥60.00", "已提现 ￥20.00", "审核失败 ￥20.00"};
        for (int i = 0; i < 3; i++) {
            // android:switcher:<pager id>:<position> is the tag FragmentPagerAdapter gives each
            // page.
            String tag = "android:switcher:" + R.id.lib_nav_view_pager + ":" + i, want = pages[i];
            Env.await(() -> want.equals(onlyRow(records.getSupportFragmentManager().findFragmentByTag(tag))));
        }
    }

    /** "status money" of a record page's only row, or null. */
    private static String onlyRow(Fragment page) {
        // Returns null while the page or its view is missing, so the caller's wait keeps polling.
        RecyclerView list = page == null || page.getView() == null ? null : page.getView().findViewById(R.id.recyclerview);
        // Anything other than exactly one row gives null.
        return list == null || list.getChildCount() != 1 ? null : text(list.getChildAt(0), R.id.txt_status) + " "
                + text(list.getChildAt(0), R.id.txt_money);
    }

    /** Asks the server for a 20.00 withdrawal, which the admin then pays (2) or rejects (3). */
    private static void cash(User teacher, int decision) throws Exception {
        teacher.rest("account/createCashRecord", new JSONObject().put("cashMoney", "20"));
        // The first entry of the cash list is taken as the record just created.
        int id = teacher.rest("account/getCashList", new JSONObject()).getJSONObject("data")
                .getJSONArray("list").getJSONObject(0).getInt("id");
        // The admin endpoint sets the record's status to the given decision, 2 to pay or 3 to
        // reject.
        Env.post("/admin/cash/" + id + "/status/" + decision, new JSONObject());
    }
}
