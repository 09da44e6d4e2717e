/*
 * Shows a form for adding a new bank card or editing an existing one, chosen by whether a
 * BankCardModel arrived in the launch extras. The phone field is filled from the saved account and
 * locked, and typing a card number longer than ten characters looks up its bank through the Mob
 * API and fills the bank field. Submitting runs checkInput and then opearBankCard, which sends the
 * trimmed fields and, on success, posts "update_list" and closes the screen.
 */
package com.qc.student.ui.mine.bankcard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cn.sharesdk.onekeyshare.mobapi.CommonMobApiHelper;
import com.mob.mobapi.API;
import com.mob.mobapi.APICallback;
import com.mob.tools.utils.ResHelper;
import com.qc.student.AppContext;
import com.qc.student.R;
import com.qc.student.api.ApiHelper;
import com.qc.student.api.BaseRestApi;
import com.qc.student.api.bank.BankCardModel;
import com.qc.student.enums.WithdrawType;
import com.qc.student.ui.mine.withdraw.CommisonWithdeawActivity;

import foundation.ToastManager;
import foundation.base.activity.BaseActivity;
import foundation.callback.ICallback1;
import foundation.helper.RegularHelper;
import foundation.helper.UIHelper;
import foundation.notification.NotificationCenter;
import foundation.util.StringUtil;
import foundation.widget.SimpleTextWatcher;

import java.util.HashMap;
import java.util.Map;

import org.droidparts.annotation.inject.InjectBundleExtra;
import org.droidparts.annotation.inject.InjectView;

public class AddBankCardActivity extends BaseActivity {
    @InjectView(id = R.id.add_card_name_ed)
    private EditText mEdtUserName;
    @InjectView(id = R.id.add_card_phoneNumber_ed)
    private EditText mEdtPhone;
    @InjectView(id = R.id.add_card_number_ed)
    private EditText mEdtCardNumber;
    @InjectView(id = R.id.add_card_bank_ed)
    private EditText mEdtBankName;
    @InjectView(id = R.id.add_card_zhihang_ed)
    private EditText mEdtSubBankName;
    @InjectView(id = R.id.add_card_submit_btn)
    private Button mBtSubmit;
    /**
     * Null means add mode. Otherwise the screen is in edit mode: this model fills the form, locks
     * the name field, and supplies the id sent on submit.
     */
    @InjectBundleExtra(key = "bankCardModel")
    private BankCardModel bankCardModel;

    /**
     * Each getter trims its field, so validation and the request both see values without leading
     * or trailing spaces.
     */
    private String getCardName() {
        return mEdtUserName.getText().toString().trim();
    }

    private String getPhoneNumber() {
        return mEdtPhone.getText().toString().trim();
    }

    private String getCardNumber() {
        return mEdtCardNumber.getText().toString().trim();
    }

    private String getBankName() {
        return mEdtBankName.getText().toString().trim();
    }

    private String getSubBankName() {
        return mEdtSubBankName.getText().toString().trim();
    }

    @Override
    protected View onCreateContentView() {
        return inflateContentView(R.layout.activity_add_bank_card);
    }

    /**
     * Passing null opens the add form. The "from" extra is always "fromAdd" here, which never
     * matches the "fromMain" check in opearBankCard.
     */
    public static void showAddBankCardActivity(Context c,BankCardModel bankCardModel) {
        Intent intent = new Intent(c, AddBankCardActivity.class);
        intent.putExtra("bankCardModel", bankCardModel);
        intent.putExtra("from","fromAdd");
        c.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // For example, with no model the title reads "添加银行卡" and the button "提交申请".
        setTitle(bankCardModel == null ? "添加银行卡" : "编辑银行卡");
        mBtSubmit.setText(bankCardModel == null ? "提交申请" : "提交编辑");
        showBack();
        findViewById(R.id.add_card_submit_btn).setOnClickListener(this);
        mEdtCardNumber = (EditText) findViewById(R.id.add_card_number_ed);
        // In edit mode the account phone set here is replaced by the card's own phone when
        // initBankCard runs below.
        String phone  = AppContext.getInstance().getAppPref().getUserAccount();
        mEdtPhone.setText(phone);
        //设置手机号不可编辑
        mEdtPhone.setEnabled(false);
        //编辑状态
        if (bankCardModel != null) {
            //设置用户不可编辑
            mEdtUserName.setEnabled(false);
            // This runs before the text watcher is attached below, so filling in the stored card
            // number does not start a bank lookup.
            initBankCard();
        }
        mEdtCardNumber.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // The length counts raw untrimmed input, so a lookup fires at the eleventh
                // character and again on every later change.
                if (s.length() > 10) {
                    queryBankCard();
                }
            }
        });
    }

    private void queryBankCard() {
        // On success the bank name from the "bank" entry of the "result" map overwrites the bank
        // field, replacing anything the user typed there.
        CommonMobApiHelper.queryBankCard(getCardNumber(), new APICallback() {
            @Override
            public void onSuccess(API api, int i, Map<String, Object> result) {
                HashMap<String,Object> data = ResHelper.forceCast(result.get("result"));
                String bankName = ResHelper.toString(data.get("bank"));
                mEdtBankName.setText(bankName);
            }

            @Override
            public void onError(API api, int i, Throwable throwable) {

            }
        });
    }

    private void initBankCard() {
        // A null or empty value becomes "" so the field is cleared rather than given null.
        String userName = !StringUtil.isEmpty(bankCardModel.userName) ? bankCardModel.userName : "";
        mEdtUserName.setText(userName);
        String phone = !StringUtil.isEmpty(bankCardModel.phone) ? bankCardModel.phone : "";
        mEdtPhone.setText(phone);
        String cardNo = !StringUtil.isEmpty(bankCardModel.cardNo) ? bankCardModel.cardNo : "";
        mEdtCardNumber.setText(cardNo);
        String bankName = !StringUtil.isEmpty(bankCardModel.bankName) ? bankCardModel.bankName : "";
        mEdtBankName.setText(bankName);
        String subBankName = !StringUtil.isEmpty(bankCardModel.subBankName) ? bankCardModel.subBankName : "";
        mEdtSubBankName.setText(subBankName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_card_submit_btn:
                if (checkInput()) {
                    opearBankCard();
                }
                break;
        }
    }

    /**
     * 编辑或提交银行卡
     */
    private void opearBankCard() {
        // The loading indicator stays up while the request runs and is hidden in the callback.
        showLoading();
        BankCardModel bankCardModelApi = new BankCardModel(new ICallback1<BaseRestApi>() {
            @Override
            public void callback(BaseRestApi result) {
                // The indicator is hidden before the error check, so it also goes away on failure;
                // the screen then stays open with the entered data.
                hideLoading();
                if (ApiHelper.filterError(result)) {
                    // BankCardListFragment listens for this key and reloads its list.
                    NotificationCenter.defaultCenter.postNotification("update_list");
                    final String from = getIntent().getStringExtra("from");
                    if (StringUtil.isNotEmpty(from)) {
                        // Only a "fromMain" extra opens the withdraw screen before finishing.
                        // Launches through showAddBankCardActivity carry "fromAdd" and just close.
                        if (from.equals("fromMain")) {
                            UIHelper.startActivity(mContext, CommisonWithdeawActivity.class, WithdrawType.WITHDRAW);
                        }
                    }
                    finish();
                }
            }
        });
        // Id 0 is sent when adding; editing sends the existing card's id.
        bankCardModelApi.opearBankCard(bankCardModel == null ? 0 : bankCardModel.id,
                getCardName(),
                getCardNumber(),
                getPhoneNumber(),
                getBankName(),
                getSubBankName());
    }

    /**
     * Checks run in this order and stop at the first failure, which shows a message, focuses the
     * field and returns false. Only when all seven checks pass is true returned.
     */
    private Boolean checkInput() {
        if (StringUtil.isEmpty(getCardName())) {
            showToast("请输入姓名");
            mEdtUserName.requestFocus();
            return false;
        } else if (StringUtil.isEmpty(getPhoneNumber())) {
            ToastManager.manager.show("请输入手机号");
            mEdtPhone.requestFocus();
            return false;
        } else if (!RegularHelper.isMobileNO(getPhoneNumber())) {
            ToastManager.manager.show("手机号输入不正确");
            mEdtPhone.requestFocus();
            return false;
        } else if (StringUtil.isEmpty(getCardNumber())) {
            showToast("请输入银行卡号");
            mEdtCardNumber.requestFocus();
            return false;
        }else if (!RegularHelper.checkBankCard(getCardNumber())) {
            showToast("银行卡号输入不正确");
            mEdtCardNumber.requestFocus();
            return false;
        }else if (StringUtil.isEmpty(getBankName())) {
            showToast("请选择银行");
            mEdtBankName.requestFocus();
            return false;
        }else if (StringUtil.isEmpty(getSubBankName())) {
            showToast("请输入支行名称");
            mEdtSubBankName.requestFocus();
            return false;
        }
        return true;
    }
}
