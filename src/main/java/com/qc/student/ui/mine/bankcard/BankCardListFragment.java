/*
 * Loads the user's bank cards into a refreshable list. Each row shows the bank, the card number
 * passed through TextUtil.hideBankCard4, the holder name and the sub-bank, and tapping a row opens
 * AddBankCardActivity in edit mode for that card. The fragment subscribes to the "update_list"
 * notification, which AddBankCardActivity posts after a successful save, and answers it with a
 * refresh.
 */
package com.qc.student.ui.mine.bankcard;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.qc.student.R;
import com.qc.student.api.ApiHelper;
import com.qc.student.api.BaseRestApi;
import com.qc.student.api.bank.BankCardModel;

import foundation.base.fragment.BaseRefreshFragment;
import foundation.callback.ICallback1;
import foundation.notification.NotificationCenter;
import foundation.notification.NotificationListener;
import foundation.util.JSONUtils;
import foundation.util.StringUtil;
import foundation.util.TextUtil;
import foundation.widget.recyclerView.viewholder.RecycleviewViewHolder;

import java.util.ArrayList;

import org.json.JSONArray;

public class BankCardListFragment extends BaseRefreshFragment<BankCardModel> implements NotificationListener {
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The listener is registered once the host activity exists, so a card saved on the edit
        // screen triggers onNotification here.
        NotificationCenter.defaultCenter.addListener("update_list", this);
    }

    @Override
    public void loadListData() {
        BankCardModel bankCardModel = new BankCardModel(new ICallback1<BaseRestApi>() {
            @Override
            public void callback(BaseRestApi result) {
                hideLoading();
                if (ApiHelper.filterError(result)) {
                    // The "data" array is turned into BankCardModel objects and handed to the base
                    // class as the list contents.
                    JSONArray array = JSONUtils.getJSONArray(result.responseData, "data", null);
                    ArrayList<BankCardModel> arrayList = JSONUtils.getObjectList(array, BankCardModel.class);
                    setListData(arrayList);
                } else {
                    // On failure the list is left as it was, and only the pull-to-refresh
                    // indicator is stopped.
                    refreshLayout.finishRefresh();
                }
            }
        });
        bankCardModel.getBankCard();
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(int viewType) {
        return new RecycleviewViewHolder(inflateContentView(R.layout.item_card_list));
    }

    @Override
    public void BindViewHolder(RecyclerView.ViewHolder h, int viewType, int position, Object data) {
        final BankCardModel bankCardModel = (BankCardModel) data;
        RecycleviewViewHolder holder = (RecycleviewViewHolder) h;
        TextView mTxtCardName = (TextView) holder.findViewById(R.id.txt_card_name);
        // Null or empty model fields are shown as empty text.
        String bankName = !StringUtil.isEmpty(bankCardModel.bankName) ? bankCardModel.bankName : "";
        mTxtCardName.setText(bankName);
        TextView mTxtCardNumber = (TextView) holder.findViewById(R.id.txt_card_number);
        String cardNo = !StringUtil.isEmpty(bankCardModel.cardNo) ? bankCardModel.cardNo : "";
        mTxtCardNumber.setText(TextUtil.hideBankCard4(cardNo));
        TextView mTxtUserName = (TextView) holder.findViewById(R.id.txt_user_name);
        String userName = !StringUtil.isEmpty(bankCardModel.userName) ? bankCardModel.userName : "";
        mTxtUserName.setText(userName);
        TextView mTxtSubBankName = (TextView) holder.findViewById(R.id.txt_sub_bank_name);
        String subBankName = !StringUtil.isEmpty(bankCardModel.subBankName) ? bankCardModel.subBankName : "";
        mTxtSubBankName.setText(subBankName);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bound model is final so this listener opens the edit screen with the card
                // for this row.
                AddBankCardActivity.showAddBankCardActivity(mContext, bankCardModel);
            }
        });
    }

    @Override
    public boolean onNotification(Notification notification) {
        // Returns true only for "update_list", after starting a reload; any other key returns
        // false.
        if (notification.key.equals("update_list")) {
            onRefresh();
            return true;
        }
        return false;
    }
}
