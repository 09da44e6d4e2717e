package com.qc.student.ui.mine.bankcard;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.qc.student.R;

import foundation.base.fragment.BaseFragment;
import foundation.notification.NotificationCenter;
import foundation.notification.NotificationListener;

/**
 * 未绑定银行卡时显示, 点击按钮进入添加银行卡; 添加成功("update_list")后由 BankCardActivity 重新判断, 换成银行卡列表
 */
public class NoBankCardFragment extends BaseFragment implements NotificationListener {

    @Override
    protected View onCreateContentView() {
        return inflateContentView(R.layout.fragment_no_bank_card);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findView(R.id.bt_add_card).setOnClickListener(this);
        // Registers for "update_list", so a card added in AddBankCardActivity makes
        // BankCardActivity check the binding again.
        NotificationCenter.defaultCenter.addListener("update_list", this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.bt_add_card) {
            AddBankCardActivity.showAddBankCardActivity(mContext, null);
        }
    }

    @Override
    public boolean onNotification(Notification notification) {
        // 已被列表替换后不再处理
        if (notification.key.equals("update_list") && isAdded()) {
            ((BankCardActivity) getActivity()).isBindingCard();
            // Returns true only when the notification was handled here.
            return true;
        }
        return false;
    }
}
