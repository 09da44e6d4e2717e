package com.qc.student.ui.mine.bankcard;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.qc.student.R;

import foundation.base.fragment.BaseFragment;

/**
 * 未绑定银行卡时显示, 点击按钮进入添加银行卡
 */
public class NoBankCardFragment extends BaseFragment {

    @Override
    protected View onCreateContentView() {
        return inflateContentView(R.layout.fragment_no_bank_card);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findView(R.id.bt_add_card).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.bt_add_card) {
            AddBankCardActivity.showAddBankCardActivity(mContext, null);
        }
    }
}
