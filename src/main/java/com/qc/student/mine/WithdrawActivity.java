/*
 * Withdrawal form for the account holder's name, card number, bank and amount. onCreate reads the
 * stored user once, and its balance backs both the balance check and the "withdraw all" shortcut.
 * The withdraw button runs checkInput, sends the request, and on success shows a toast, posts
 * "update_user_info" and finishes.
 */
package com.qc.student.mine;

import android.os.Bundle;
import android.view.View;

import com.qc.student.AppContext;
import com.qc.student.R;
import com.qc.student.api.ApiHelper;
import com.qc.student.api.BaseRestApi;
import com.qc.student.api.user.UserModel;

import foundation.ToastManager;
import foundation.base.activity.BaseActivity;
import foundation.callback.ICallback1;
import foundation.helper.RegularHelper;
import foundation.notification.NotificationCenter;
import foundation.util.StringUtil;
import foundation.widget.editext.ClearableEditText;

import org.droidparts.annotation.inject.InjectView;

public class WithdrawActivity extends BaseActivity {

    @InjectView(id = R.id.edt_name)
    private ClearableEditText mEdtName;

    @InjectView(id = R.id.edt_card_number)
    private ClearableEditText mEdtCardNumber;

    @InjectView(id = R.id.edt_bank)
    private ClearableEditText mEdtBankName;

    @InjectView(id = R.id.edt_money)
    private ClearableEditText mEdtMoney;

    /**
     * Loaded once in onCreate, so the balance used for checks does not change while the screen is
     * open.
     */
    private UserModel userModel;

    private String getUserName() {
        return mEdtName.getText().toString().trim();
    }

    private String getCardNumber() {
        return mEdtCardNumber.getText().toString().trim();
    }

    private String getBankName() {
        return mEdtBankName.getText().toString().trim();
    }

    private String getEdtMoney() {
        return mEdtMoney.getText().toString().trim();
    }

    @Override
    protected View onCreateContentView() {
        return inflateContentView(R.layout.activity_withdraw);
    }

    /**
     * The checks run in order, and the first failure shows its toast and returns false without
     * moving focus.
     */
    private boolean checkInput() {
        boolean success = false;
        if (StringUtil.isEmpty(getUserName())) {
            ToastManager.manager.show("请输入开户人姓名");
        } else if (StringUtil.isEmpty(getCardNumber())) {
            ToastManager.manager.show("银行卡号");
        } else if (!RegularHelper.checkBankCard(getCardNumber())) {
            ToastManager.manager.show("请输入正确的卡号");
        } else if (StringUtil.isEmpty(getBankName())) {
            ToastManager.manager.show("开户行名称");
        } else if (StringUtil.isEmpty(getEdtMoney())) {
            ToastManager.manager.show("请输入金额");
        } else if (!getEdtMoney().matches("\\d+(\\.\\d*)?|\\.\\d+")) {
            ToastManager.manager.show("请输入正确的金额");
        } else {
            float money = Float.parseFloat(getEdtMoney());
            // Amounts under 1 are rejected, for example "0.5". Exactly 1 passes.
            if (money < 1) {
                ToastManager.manager.show("提现金额必须大于1元");
            } else {
                // An empty balance counts as 0, so any amount is then rejected as exceeding the
                // balance.
                String userMoney = ((!StringUtil.isEmpty(userModel.userMoney)) ? userModel.userMoney : "0");
                // The stored balance must be numeric text, or Float.parseFloat throws.
                if (money > Float.parseFloat(userMoney)) {
                    ToastManager.manager.show("余额不足");
                } else {
                    success = true;
                }
            }
        }
        return success;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("提现");
        showBack();
        findViewById(R.id.btn_withdraw).setOnClickListener(this);
        findViewById(R.id.txt_withdraw_all).setOnClickListener(this);
        userModel = AppContext.getInstance().getAppPref().getUserInfo();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_withdraw) {
            if (checkInput()) {
                showLoading();

                // This local model shadows the field and is used only to send the request.
                UserModel userModel = new UserModel(new ICallback1<BaseRestApi>() {
                    @Override
                    public void callback(BaseRestApi baseRestApi) {
                        hideLoading();
                        if (ApiHelper.filterError(baseRestApi)) {
                            ToastManager.manager.show("提现成功!");
                            // Posting "update_user_info" lets observers registered with
                            // NotificationCenter react to the changed balance before this screen
                            // closes.
                            NotificationCenter.defaultCenter.postNotification("update_user_info");
                            finish();
                        }
                    }
                });

                // The amount is sent as the trimmed text, not the parsed float.
                userModel.withdraw(getUserName(), getBankName(), getCardNumber(), getEdtMoney());
            }
        } else if (v.getId() == R.id.txt_withdraw_all) {
            // Copies the stored balance, or "0" when it is empty, into the amount box without
            // submitting anything.
            String moneyText = ((!StringUtil.isEmpty(userModel.userMoney)) ? userModel.userMoney : "0");
            mEdtMoney.setText(moneyText);
        }
    }
}
