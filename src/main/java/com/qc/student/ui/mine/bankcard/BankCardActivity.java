/*
 * Asks the server whether the user has a bound bank card. It then fills the fragment_content
 * container with either the card list or the empty-state fragment.
 */
package com.qc.student.ui.mine.bankcard;

import android.os.Bundle;
import android.view.View;

import com.qc.student.R;
import com.qc.student.api.ApiHelper;
import com.qc.student.api.BaseRestApi;
import com.qc.student.api.bank.BankCardModel;

import foundation.base.activity.BaseActivity;
import foundation.callback.ICallback1;
import foundation.util.JSONUtils;

public class BankCardActivity extends BaseActivity {
    @Override
    protected View onCreateContentView() {
        return inflateContentView(R.layout.activity_bank_card);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的银行卡");
        showBack();
        // The request is sent as soon as the screen is created. No fragment is placed until the
        // callback arrives.
        isBindingCard();
    }

    public void isBindingCard() {
        BankCardModel bankCardModel = new BankCardModel(new ICallback1<BaseRestApi>() {
            @Override
            public void callback(BaseRestApi result) {
                if (ApiHelper.filterError(result)) {
                    // A missing "data" flag counts as not bound. If the request fails, neither
                    // fragment is placed.
                    boolean isBound = JSONUtils.getBoolean(result.responseData, "data", false);
                    if (isBound) {
                        replaceFragment(R.id.fragment_content, new BankCardListFragment());
                    } else {
                        replaceFragment(R.id.fragment_content, new NoBankCardFragment());
                    }
                }
            }
        });
        bankCardModel.getUserBankCardState();
    }
}
