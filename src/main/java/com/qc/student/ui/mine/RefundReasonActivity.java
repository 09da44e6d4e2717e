/*
 * Lets the user pick a refund reason from a fixed list, add free text, and submit a refund request
 * for the course passed in the "data" extra. A tap on the submit button first asks the server
 * whether a bank card is bound. Only a true answer leads to submit(); a false one opens the
 * add-card screen instead. The list adapter keeps one selected row and copies its text into
 * select_reason, which submit() joins with the typed text.
 */
package com.qc.student.ui.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.qc.student.R;
import com.qc.student.api.ApiHelper;
import com.qc.student.api.BaseRestApi;
import com.qc.student.api.bank.BankCardModel;
import com.qc.student.api.course.CourseModel;
import com.qc.student.api.user.UserModel;
import com.qc.student.ui.mine.bankcard.AddBankCardActivity;

import foundation.ToastManager;
import foundation.base.activity.BaseActivity;
import foundation.callback.ICallback1;
import foundation.helper.UIHelper;
import foundation.notification.NotificationCenter;
import foundation.util.ArrayUtils;
import foundation.util.JSONUtils;
import foundation.util.StringUtil;
import foundation.widget.recyclerView.adapter.BaseRecyclerViewAdapter;
import foundation.widget.recyclerView.decoration.ResourceItemDivider;
import foundation.widget.recyclerView.viewholder.RecycleviewViewHolder;

import org.droidparts.annotation.inject.InjectBundleExtra;
import org.droidparts.annotation.inject.InjectResource;
import org.droidparts.annotation.inject.InjectView;

public class RefundReasonActivity extends BaseActivity {
    @InjectView(id = R.id.edt_content)
    private EditText mEdtContent;


    @InjectView(id = R.id.txt_money)
    private TextView mTxtMoney;


    @InjectView(id = R.id.reason_list)
    private RecyclerView mReasonListView;

    @InjectResource(R.array.reasons)
    private String[] reasons;

    /**
     * Supplies the id, subscribeId and salePrice; onCreate only shows the price when this extra is
     * present.
     */
    @InjectBundleExtra(key = "data")
    private CourseModel courseModel;
    private BaseRecyclerViewAdapter reasonAdapter;
    /**
     * Holds the text of the last tapped reason; it stays null until a row is tapped. submit()
     * sends it before the typed text.
     */
    private String select_reason;

    @InjectView(id = R.id.bt_submit)
    private Button mBtSubmit;

    @Override
    protected View onCreateContentView() {
        return inflateContentView(R.layout.activity_refund_reason);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("申请退款");
        showBack();
        mReasonListView.setLayoutManager(new LinearLayoutManager(mContext));
        mReasonListView.addItemDecoration(new ResourceItemDivider(mContext, R.drawable.shape_list_line));
        // With a zero change duration the default item animator redraws a changed row at once
        // instead of cross-fading it, so the radio buttons switch straight away when the selection
        // moves.
        mReasonListView.getItemAnimator().setChangeDuration(0);
        findViewById(R.id.bt_submit).setOnClickListener(this);
        // The price text is only filled when course data came with the intent; otherwise the
        // layout's own text stays.
        if (courseModel != null)
        {
            mTxtMoney.setText(courseModel.salePrice);
        }
        initReasonList();
    }


    /**
     * Returns the typed text untrimmed, so leading or trailing spaces are sent as typed.
     */
    private String getContent() {
        return mEdtContent.getText().toString();
    }

    private void initReasonList() {
        // Rows come from the reasons string array resource, one per entry, in resource order.
        reasonAdapter = new BaseRecyclerViewAdapter(mContext, ArrayUtils.getStringList(reasons)) {
            @Override
            public void setUpData(RecyclerView.ViewHolder holder, final int position, int viewType, Object data) {

                RadioButton radioButton = (RadioButton) ((RecycleviewViewHolder) holder).findViewById(R.id.radio_reason_info);
                final String reason = (String) data;
                radioButton.setText(reason);
                // A new listener is set on every bind, so the captured position and reason always
                // belong to the row this view currently shows.
                radioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing every row before switching this one keeps the selection to a
                        // single reason.
                        reasonAdapter.clearSelectedState();
                        reasonAdapter.switchSelectedState(position);
                        select_reason = reason;
                    }
                });
                // Recycled views keep their old checked state, so each bind resets it from the
                // adapter's selection; setChecked does not fire the click listener set above.
                radioButton.setChecked(reasonAdapter.isSelected(position));

            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecycleviewViewHolder(inflateContentView(R.layout.item_set_reason));
            }
        };

        mReasonListView.setAdapter(reasonAdapter);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the submit button is handled here; every click still reaches the base class first.
        if(v.getId()==R.id.bt_submit){
            isBindingCard();

        }
    }

    /**
     * Sends the refund request and, on success, tells the rest of the app to refresh user info and
     * the course list before closing. Example: with reason "A" tapped and "B" typed the server
     * gets "A B"; with no reason tapped it gets only "B".
     */
    private void submit() {
        UserModel userModel = new UserModel(new ICallback1<BaseRestApi>() {
            @Override
            public void callback(BaseRestApi userModelApi) {
                hideLoading();
                mBtSubmit.setEnabled(true);
                if (ApiHelper.filterError(userModelApi)) {
                    ToastManager.manager.show("申请成功!");
                    NotificationCenter.defaultCenter.postNotification("update_user_info");
                    NotificationCenter.defaultCenter.postNotification("update_course_list");
                    finish();
                }
            }
        });
        // Kept disabled until the server answers so a second tap cannot send a duplicate request;
        // the callback turns it back on whatever the result.
        mBtSubmit.setEnabled(false);
        // The selected list reason and the typed text are sent together as the reason.
        userModel.createRefund(courseModel.id, courseModel.subscribeId,StringUtil.isEmpty(select_reason) ? getContent() : select_reason + " " + getContent());

    }

    // A refund can only be submitted once a bank card is bound
    public void isBindingCard(){
        // Disabled while the card check runs too, so a second tap cannot start a second check.
        mBtSubmit.setEnabled(false);
        BankCardModel bankCardModel=new BankCardModel(new ICallback1<BaseRestApi>() {
            @Override
            public void callback(BaseRestApi bankCardModelApi) {
                // Re-enabled before the result is checked, so an error leaves the button usable
                // for a retry; submit() disables it again straight away when a card is bound.
                mBtSubmit.setEnabled(true);
                if(ApiHelper.filterError(bankCardModelApi)){
                    // The "data" field falls back to false when absent, which sends the user to
                    // the add-card screen.
                    boolean isBind= JSONUtils.getBoolean(bankCardModelApi.responseData,"data",false);
                    if(isBind){
                        submit();
                    }else{
                        // The refund is not resumed after a card is added here; the user has to
                        // tap submit again.
                        UIHelper.startActivity(mContext,AddBankCardActivity.class);
                    }

                }
            }
        });
        bankCardModel.getUserBankCardState();
    }

}
