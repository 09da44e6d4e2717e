/*
 * Refreshable list of withdrawal records for one CashState. The state comes in through fragment
 * arguments and is read back in onAttach. loadListData sends its code to getDrawRecord. The
 * returned "list" array becomes WithdrawModel rows. Each row shows the name, a status label, a
 * masked card number, the amount and the date of creation.
 */
package com.qc.student.ui.mine.withdraw;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.qc.student.R;
import com.qc.student.api.BaseRestApi;
import com.qc.student.api.withdraw.WithdrawModel;
import com.qc.student.enums.CashState;

import foundation.base.fragment.BaseRefreshFragment;
import foundation.callback.ICallback1;
import foundation.date.DateUtils;
import foundation.util.JSONUtils;
import foundation.util.StringUtil;
import foundation.util.TextUtil;
import foundation.widget.recyclerView.viewholder.RecycleviewViewHolder;

import java.util.ArrayList;

import org.json.JSONArray;

public class WithDrawRecordFragment extends BaseRefreshFragment<WithdrawModel> {
    /**
     * Despite its name, this holds a CashState, which filters the records that are requested.
     */
    private CashState withdrawType;


    /**
     * Use this factory rather than the constructor; without its arguments the state stays null and
     * loadListData cannot call getCode on it.
     */
    public static WithDrawRecordFragment getWithDrawRecordFragment(CashState withdrawType) {
        WithDrawRecordFragment withDrawRecordFragment = new WithDrawRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("withdrawType", withdrawType);
        withDrawRecordFragment.setArguments(bundle);
        return withDrawRecordFragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addDefaultItemDecoration();
    }


    @Override
    protected boolean showDivider() {
        return true;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        final Bundle bundle = getArguments();

        if (bundle != null) {
            withdrawType = (CashState) bundle.getSerializable("withdrawType");
        }
    }


    @Override
    public void loadListData() {
        WithdrawModel withDrawRecord = new WithdrawModel(new ICallback1<BaseRestApi>() {
            @Override
            public void callback(BaseRestApi baseRestApi) {
                // Errors are not filtered; a response without a "list" array leaves the current
                // rows unchanged.
                JSONArray array = JSONUtils.getJSONArray(baseRestApi.responseData, "list", null);
                if (array != null) {
                    ArrayList<WithdrawModel> withdrawModels = JSONUtils.getObjectList(array, WithdrawModel.class);
                    setListData(withdrawModels);
                }
            }
        });
        // Only the state's code goes to the server, so each tab gets its own filtered list.
        withDrawRecord.getDrawRecord(withdrawType.getCode());
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(int viewType) {
        return new RecycleviewViewHolder(inflateContentView(R.layout.item_draw_record));

    }

    @Override
    public void BindViewHolder(RecyclerView.ViewHolder viewHolder, int viewType, int position, Object data) {
        RecycleviewViewHolder holder = (RecycleviewViewHolder) viewHolder;
        WithdrawModel withdrawModel = (WithdrawModel) data;
        TextView mTxtBankName = (TextView) holder.findViewById(R.id.txt_bank_name);
        // A null or empty name is shown as blank text.
        mTxtBankName.setText(!StringUtil.isEmpty(withdrawModel.name) ? withdrawModel.name : "");

        TextView mTxtStatus = (TextView) holder.findViewById(R.id.txt_status);
        // Status codes map as 1 to 待审核, 2 to 已提现 and 3 to 审核失败; other values set no text.
        if(withdrawModel.status == 1){
            mTxtStatus.setText("待审核");
        }
        else if(withdrawModel.status == 2){
            mTxtStatus.setText("已提现");
        }
        else if(withdrawModel.status == 3){
            mTxtStatus.setText("审核失败");
        }

        TextView mTxtUserCard = (TextView) holder.findViewById(R.id.txt_user_card);
        // The card number goes through TextUtil.hideBankCard4, with empty text passed when no card
        // is present.
        mTxtUserCard.setText(TextUtil.hideBankCard4(!StringUtil.isEmpty(withdrawModel.card) ? withdrawModel.card : ""));

        TextView mTxtUserMoney = (TextView) holder.findViewById(R.id.txt_money);
        // The amount is prefixed with ￥; a missing amount shows only the sign.
        mTxtUserMoney.setText(String.format("￥%s", !StringUtil.isEmpty(withdrawModel.money) ? withdrawModel.money : ""));



        TextView mTxtTime = (TextView) holder.findViewById(R.id.txt_create_time);
        // The creation time is shown through DateUtils.toYYYYMMDD.
        mTxtTime.setText(DateUtils.toYYYYMMDD(withdrawModel.creattime));
    }
}
