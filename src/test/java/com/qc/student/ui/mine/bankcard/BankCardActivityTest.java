/*
 * Checks the bank card screens for a signed-in student. With no card, BankCardActivity shows
 * NoBankCardFragment. A card added through addCard appears in the list, and tapping its row
 * reopens the form to replace it, leaving one card on the server. A second test checks that
 * AddBankCardActivity fills in the phone and rejects a short card number without closing.
 */
package com.qc.student.ui.mine.bankcard;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.qc.student.Env;
import com.qc.student.R;

import org.json.JSONArray;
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

@RunWith(RobolectricTestRunner.class)
public class BankCardActivityTest {

    private User student;

    @Before
    public void setUp() throws Exception {
        // Each test runs signed in as a new student.
        student = student("小明").signIn();
    }

    private static String bankOfFirstRow(BankCardActivity cards) {
        RecyclerView list = cards.findViewById(R.id.recyclerview);
        // Returns null while the list is missing or empty, so Env.await can poll until the first
        // row is drawn.
        return list == null || list.getChildCount() == 0 ? null
                : ((TextView) list.getChildAt(0).findViewById(R.id.txt_card_name)).getText().toString();
    }

    @Test
    public void addingACardFromTheEmptyScreenListsItAndEditingUpdatesIt() throws Exception {
        BankCardActivity cards = Robolectric.buildActivity(BankCardActivity.class).setup().get();
        Env.await(() -> cards.getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof NoBankCardFragment);
        cards.findViewById(R.id.bt_add_card).performClick();
        // The wait ends when the add-card form that addCard filled and submitted finishes.
        Env.await(addCard(cards, "王小明", "6222021234567890128", "中国工商银行")::isFinishing);
        Env.await(() -> "中国工商银行".equals(bankOfFirstRow(cards)));
        RecyclerView list = cards.findViewById(R.id.recyclerview);
        assertEquals(1, list.getChildCount());
        assertEquals("王小明", ((TextView) list.getChildAt(0).findViewById(R.id.txt_user_name)).getText().toString());

        list.getChildAt(0).performClick();
        addCard(cards, null, "6228487654321012343", "中国农业银行");
        Env.await(() -> "中国农业银行".equals(bankOfFirstRow(cards)));
        JSONArray saved = student.rest("account/getUserBankCard", new JSONObject()).getJSONArray("data");
        // Editing replaces the card: the server still holds one card, now with the new number.
        assertEquals(1, saved.length());
        assertEquals("6228487654321012343", saved.getJSONObject(0).getString("cardNo"));
        // The saved card carries the account's phone number.
        assertEquals(student.phone, saved.getJSONObject(0).getString("phone"));
    }

    @Test
    public void theFormRefusesAShortCardNumber() {
        AddBankCardActivity form = Robolectric.buildActivity(AddBankCardActivity.class).setup().get();
        assertEquals(student.phone, ((TextView) form.findViewById(R.id.add_card_phoneNumber_ed)).getText().toString());
        ((EditText) form.findViewById(R.id.add_card_name_ed)).setText("王小明");
        ((EditText) form.findViewById(R.id.add_card_number_ed)).setText("62220212345");
        form.findViewById(R.id.add_card_submit_btn).performClick();
        assertEquals("银行卡号输入不正确", ShadowToast.getTextOfLatestToast());
        // After the error toast the form stays open.
        assertFalse(form.isFinishing());
    }
}
