/*
 * Screen for withdrawing commission to a bank card. On create it fetches the user's bank cards and
 * shows the first one. Once the views are found it fetches user info to show the total,
 * withdrawable and frozen balance. Taps open the card screen, fill the input with the whole
 * withdrawable balance, or validate the input and send a withdraw request. The withdrawable
 * balance held in money is shared by initMoney, checkMoney and the withdraw-all action. On success
 * it posts "update_user_info" and closes.
 */
package com.qc.student.ui.mine.withdraw;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qc.student.AppContext;
import com.qc.student.R;
import com.qc.student.api.ApiHelper;
import com.qc.student.api.BaseRestApi;
import com.qc.student.api.bank.BankCardModel;
import com.qc.student.api.user.UserModel;
import com.qc.student.enums.WithdrawType;
import com.qc.student.ui.mine.bankcard.BankCardActivity;

import foundation.ToastManager;
import foundation.base.activity.BaseActivity;
import foundation.callback.ICallback1;
import foundation.notification.NotificationCenter;
import foundation.util.JSONUtils;
import foundation.util.StringUtil;
import foundation.util.TextUtil;

import java.util.ArrayList;

import org.droidparts.annotation.inject.InjectBundleExtra;
import org.json.JSONArray;

public class CommisonWithdeawActivity extends BaseActivity
{

    private LinearLayout mBankcarLayout;//选择银行卡
    private TextView mBankcarNameCommtionTv;//银行名称
    private TextView mBankcarWeihaoCommtionTv;//尾号
    private TextView mBankcarMoneyCommtionTv, mTxtSeverMoney, mTxtWithdrawAll;
    private TextView mBankcarMoneyTopCommtionTv, mBankcarMoneyNumCommtionTv;//顶部显示金额
    private LinearLayout mBankcarContentCommtionLayout;
    private EditText mBankcarMoneyCommtionEd;//提现金额
    private BankCardModel bankCardModel;
    private View view_space;

    /**
     * Injected from the "data" extra; only WithdrawType.WITHDRAW makes the submit button send a
     * request.
     */
    @InjectBundleExtra(key = "data")
    private WithdrawType withdrawType;

    /**
     * money is 0 and the others null until getUserInfo returns, so checkMoney and the withdraw-all
     * action see no balance before then.
     */
    Float money = 0f,totalMoney,frozenMoney;

    private Button btn_withdraw;

    @Override
    protected View onCreateContentView()
    {

        return inflateContentView(R.layout.activity_commison_withdeaw);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitle("佣金提现");
        showBack();
        // getUserInfo is started at the end of initView rather than here, so initMoney can write
        // to views that have already been found.
        getCardInformation();
        initView();
    }

    /**
     * 获取用户银行卡信息
     */
    private void getCardInformation()
    {
        BankCardModel bankCardModelApi = new BankCardModel(new ICallback1<BaseRestApi>()
        {
            @Override
            public void callback(BaseRestApi baseRestApi)
            {
                hideLoading();
                if (ApiHelper.filterError(baseRestApi)) {
                    // Only the first card in the "data" array is used; an empty or missing list
                    // leaves the card views unfilled.
                    JSONArray array = JSONUtils.getJSONArray(baseRestApi.responseData, "data", null);
                    ArrayList<BankCardModel> bankCardModels = JSONUtils.getObjectList(array, BankCardModel.class);
                    if (bankCardModels != null && bankCardModels.size() > 0) {
                        initCardInfo(bankCardModels.get(0));
                    }

                }
            }
        });
        bankCardModelApi.getBankCard();
    }

    private void initView()
    {
        mBankcarMoneyNumCommtionTv = (TextView) findViewById(R.id.bankcar_moneyNum_commtion_tv);
        mBankcarMoneyTopCommtionTv = (TextView) findViewById(R.id.bankcar_moneyTop_commtion_tv);
        mBankcarNameCommtionTv = (TextView) findViewById(R.id.bankcar_name_commtion_tv);
        mBankcarWeihaoCommtionTv = (TextView) findViewById(R.id.bankcar_weihao_commtion_tv);
        mBankcarLayout = (LinearLayout) findViewById(R.id.bankcar_layout);
        mBankcarMoneyCommtionTv = (TextView) findViewById(R.id.bankcar_money_commtion_tv);
        mBankcarContentCommtionLayout = (LinearLayout) findViewById(R.id.bankcar_content_commtion_layout);
        mBankcarMoneyCommtionEd = (EditText) findViewById(R.id.bankcar_money_commtion_ed);
        mTxtSeverMoney = (TextView) findViewById(R.id.txt_sever_money);
        mTxtWithdrawAll = (TextView) findViewById(R.id.txt_withdraw_all);
        btn_withdraw = (Button) findViewById(R.id.btn_withdraw);
        view_space = findViewById(R.id.view_space);

        mBankcarLayout.setOnClickListener(this);
        mTxtWithdrawAll.setOnClickListener(this);
        btn_withdraw.setOnClickListener(this);


        getUserInfo();
    }

    private void initMoney(UserModel userModel)
    {
        // An empty or missing value counts as 0.
        frozenMoney = Float.parseFloat(!StringUtil.isEmpty(userModel.frozenMoney) ? userModel.frozenMoney : "0");
        money = Float.parseFloat(!StringUtil.isEmpty(userModel.money) ? userModel.money : "0");
        // Total is the withdrawable plus the frozen amount, e.g. money 80 and frozen 20 show a
        // total of 100.0 and a withdrawable 80.0.
        totalMoney  = money + frozenMoney;
        mBankcarMoneyNumCommtionTv.setText(String.format("%s", totalMoney));
        /**
         * 可提现金额
         */
        mBankcarMoneyTopCommtionTv.setText(String.format("%s", money));

        // The difference is the frozen amount; when it is 0 the frozen-money notice is hidden and
        // the spacer is shown instead. With money 80 and frozen 20 the notice is shown with ￥80.0.
        if(totalMoney - money == 0)
        {
            mBankcarContentCommtionLayout.setVisibility(View.GONE);
            view_space.setVisibility(View.VISIBLE);
        }
        else {
            mBankcarContentCommtionLayout.setVisibility(View.VISIBLE);
            view_space.setVisibility(View.GONE);
            mBankcarMoneyCommtionTv.setText(String.format("由于您还有课程未完成，现在可提现佣金暂为￥%s", money));

        }
    }

    private void initCardInfo(BankCardModel bankCardModel)
    {
        this.bankCardModel = bankCardModel;
        // Trimming is used only for the empty test; the untrimmed card number is what gets passed
        // on.
        String cardNo = !StringUtil.isEmpty(bankCardModel.cardNo.toString().trim()) ? bankCardModel.cardNo.toString() : "";

        // Only the card's last four digits are shown, through TextUtil.getLastFour.
        mBankcarWeihaoCommtionTv.setText(TextUtil.getLastFour(cardNo));
        String bankName = !StringUtil.isEmpty(bankCardModel.bankName.toString()) ? bankCardModel.bankName.toString() : "";
        mBankcarNameCommtionTv.setText(bankName);

    }


    /**
     * 校验金额
     */
    private Boolean checkMoney()
    {
        Boolean isValid;

        // Checks run in order: empty input, format, zero, more than the balance, then below 50;
        // the first failure shows its toast and returns false.
        if (StringUtil.isEmpty(getInputMoney())) {
            showToast("请输入提现金额");
            isValid = false;
        } else if (!getInputMoney().trim().matches("\\d+(\\.\\d*)?|\\.\\d+")) {
            showToast("请输入正确的提现金额");
            isValid = false;
        } else {

            // The untrimmed text is parsed; Float.parseFloat ignores surrounding whitespace, so it
            // agrees with the trimmed regex check.
            Float amount = Float.parseFloat(getInputMoney());

            if (amount == 0) {
                showToast("提现金额不能为0");
                isValid = false;

            }
            else if(amount > money){
                showToast("可提现金额不足");
                isValid = false;
            }
            else if (amount < 50) {
                showToast("提现金额要大于50");
                isValid = false;
            }
            else {
                isValid = true;
            }
        }
        return isValid;
    }


    private void getUserInfo()
    {
        UserModel userModelApi = new UserModel(new ICallback1<BaseRestApi>()
        {
            @Override
            public void callback(BaseRestApi baseRestApi)
            {
                if (ApiHelper.filterError(baseRestApi)) {
                    UserModel userModel = JSONUtils.getObject(baseRestApi.responseData, UserModel.class);
                    // The fetched user is also saved to app preferences before the balances are
                    // shown.
                    AppContext.getInstance().getAppPref().saveUserInfo(userModel);
                    initMoney(userModel);
                }
            }
        });
        userModelApi.getUserInfo();
    }


    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.bankcar_layout:
                readyGo(BankCardActivity.class);
                break;
            case R.id.txt_withdraw_all:

                // Fills in the whole withdrawable balance as Float text, e.g. "80.0", which passes
                // the format check.
                mBankcarMoneyCommtionEd.setText(String.format("%s", money));

                break;
            case R.id.btn_withdraw:

                if (checkMoney())
                {
                    showLoading();
                    UserModel userModel = new UserModel(new ICallback1<BaseRestApi>() {
                        @Override
                        public void callback(BaseRestApi baseRestApi) {
                            hideLoading();
                            btn_withdraw.setEnabled(true);
                            if(ApiHelper.filterError(baseRestApi)){
                                // The request tag picks the toast: "createRefund" shows the
                                // application message, any other tag the withdrawal message.
                                if(baseRestApi.getTag().equals("createRefund"))
                                    ToastManager.manager.show("申请成功!");
                                else
                                    ToastManager.manager.show("提现成功!");

                                // Other listeners of "update_user_info" get a chance to refresh
                                // the balance before this screen finishes.
                                NotificationCenter.defaultCenter.postNotification("update_user_info");
                                finish();
                            }
                        }
                    });
                    // The button is disabled before the request and enabled again in its callback,
                    // which blocks a second tap while it runs.
                    btn_withdraw.setEnabled(false);
                    if(withdrawType == WithdrawType.WITHDRAW) {
                        userModel.withdraw(getInputMoney());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns the raw text; checkMoney lets only a plain number through to parseFloat and the
     * server.
     */
    private String getInputMoney()
    {
        return mBankcarMoneyCommtionEd.getText().toString();
    }

}
