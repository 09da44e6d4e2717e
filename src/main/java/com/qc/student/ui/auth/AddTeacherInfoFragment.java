/*
 * Collects a teacher's name, ID number, invite code and three photos (ID front, ID back, teacher
 * certificate), uploads each photo as soon as it is picked, and then submits everything for
 * authentication. A tap on a photo view records the slot in selctType and opens a bottom sheet.
 * The picker result in onActivityResult shows a preview, stores the local path in that slot's
 * field and starts uploadImage. uploadImage fetches an upload token and, on success, replaces the
 * field with the uploaded value. The submit button runs checkInput and then authentication, which
 * opens the success or failure screen; with opearType 1 the form is refilled from a fresh profile
 * fetch and the invite code is locked.
 */
package com.qc.student.ui.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.cn.sharesdk.onekeyshare.mobapi.CommonMobApiHelper;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.mob.mobapi.API;
import com.mob.mobapi.APICallback;
import com.qc.student.AppContext;
import com.qc.student.R;
import com.qc.student.api.ApiHelper;
import com.qc.student.api.BaseRestApi;
import com.qc.student.api.authentication.AuthenticationModel;
import com.qc.student.api.user.UserModel;
import com.qc.student.helper.upload.QiniuUploadHelper;

import foundation.ToastManager;
import foundation.base.fragment.BaseFragment;
import foundation.callback.ICallback1;
import foundation.helper.ImagePickerHelper;
import foundation.imageloder.GlideImageLoader;
import foundation.log.LogUtil;
import foundation.util.ArrayUtils;
import foundation.util.JSONUtils;
import foundation.util.StringUtil;
import foundation.widget.editext.ClearableEditText;
import foundation.widget.popview.BottomView;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import org.droidparts.annotation.inject.InjectView;

/**
 * 教师认证信息填写界面
 */
public class AddTeacherInfoFragment extends BaseFragment {

    @InjectView(id = R.id.edt_name)
    private ClearableEditText mEdtName;
    @InjectView(id = R.id.edt_invite_code)
    private ClearableEditText mEdtInviteCode;
    @InjectView(id = R.id.edt_phone)
    private ClearableEditText mEdtPhone;
    @InjectView(id = R.id.edt_card)
    private ClearableEditText mEdtCard;
    @InjectView(id = R.id.bt_submit, click = false)
    private Button mBtSbumit;

    @InjectView(click = true, id = R.id.iv_select_card_front)
    private ImageView mIvCardFront;
    @InjectView(click = true, id = R.id.iv_select_card_back)
    private ImageView mIvCardBack;
    @InjectView(click = true, id = R.id.iv_select_teache_card)
    private ImageView mIvTeacherCard;
    private BottomView selectPhoto;
    private Handler handler;

    private String getUserName() {
        return mEdtName.getText().toString().trim();
    }

    private String getUserPhone() {
        return mEdtPhone.getText().toString().trim();
    }

    private String getUserCard() {
        return mEdtCard.getText().toString().trim();
    }

    private String getInviteCode() {
        return mEdtInviteCode.getText().toString().trim();
    }

    @Override
    protected View onCreateContentView() {
        return inflateContentView(R.layout.fragment_add_teacher_info);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The submit button is injected with click = false, so its listener is registered here;
        // the three photo views get theirs through injection.
        findView(R.id.bt_submit).setOnClickListener(this);
    }

    /**
     * Read from the "opearType" argument in onActivityCreated; 1 is edit mode.
     */
    private int opearType;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments opearType stays 0 and the form is in add mode.
        if (getArguments() != null) {
            opearType = getArguments().getInt("opearType");
        }
        // In edit mode the profile is fetched from the server, and its callback saves it and calls
        // initInfo again, so the cached values shown by the initInfo call below are replaced once
        // the response arrives.
        if (opearType == 1) {
            getUserInfo();
            mBtSbumit.setText("确认修改");
        }
        initInfo();
    }

    private void getUserInfo() {
        UserModel userModel = new UserModel(new ICallback1<BaseRestApi>() {
            @Override
            public void callback(BaseRestApi baseRestApi) {
                // Only a response that passes filterError reaches saveUserInfo; an error leaves
                // the cached values on screen.
                if (ApiHelper.filterError(baseRestApi)) {
                    saveUserInfo(baseRestApi);
                }
            }
        });
        userModel.getUserInfo();
    }

    private void saveUserInfo(BaseRestApi userModelApi) {
        // The parsed profile is stored in app preferences because initInfo reads the form values
        // from there, not from the response.
        UserModel userModel = JSONUtils.getObject(userModelApi.responseData, UserModel.class);
        AppContext.getInstance().getAppPref().saveUserInfo(userModel);
        initInfo();
    }

    /**
     * Fills the form from the cached profile; a null or empty name, phone or invite code leaves the
     * field blank.
     */
    private void initInfo() {
        UserModel userModel = AppContext.getInstance().getAppPref().getUserInfo();
        String name = "";
        String phone = "";
        String invite_code = "";
        if (!StringUtil.isEmpty(userModel.name)) {
            name = userModel.name;
        }
        if (!StringUtil.isEmpty(userModel.phone)) {
            phone = userModel.phone;
        }
        // The invite code shown is the profile's pid value.
        if (!StringUtil.isEmpty(userModel.pid)) {
            invite_code = userModel.pid;
        }
        // Only name, phone and invite code are filled; the ID number field keeps whatever was
        // typed.
        mEdtName.setText(name);
        mEdtPhone.setText(phone);
        mEdtInviteCode.setText(invite_code);

        // The invite code is locked only in edit mode; in add mode it stays editable even when
        // prefilled.
        if (opearType == 1) {
            mEdtInviteCode.setEnabled(false);
        }
    }

    /**
     * Set just before the picker opens and read when the result comes back; uploadImage keeps the
     * slot it started with.
     */
    private int selctType = 0;// 0代表身份证正面1代表反面；2代表教师证

    /**
     * Builds a new bottom sheet on every call with camera, album and cancel options; each option
     * dismisses the sheet first, and the two picking options hand this fragment to
     * ImagePickerHelper so the picked image comes back through onActivityResult.
     */
    private void addPicture() {
        selectPhoto = new BottomView(mContext, R.style.BottomScheme, R.layout.layout_select_photo);
        selectPhoto.setAnimation(R.style.AnimationBottomFade);
        selectPhoto.showBottomView(true);
        View view_photo = selectPhoto.getView();
        view_photo.findViewById(R.id.take_photo).setOnClickListener(new View.OnClickListener() {//拍照获取图片
            @Override
            public void onClick(View v) {
                selectPhoto.dismissBottomView();
                ImagePickerHelper.getInstance().takeCircleImage(AddTeacherInfoFragment.this);
            }
        });
        view_photo.findViewById(R.id.take_photo_album).setOnClickListener(new View.OnClickListener() {//相册获取图片
            @Override
            public void onClick(View v) {
                selectPhoto.dismissBottomView();
                //相册获取照片
                ImagePickerHelper.getInstance().takePicture(AddTeacherInfoFragment.this);
            }
        });
        view_photo.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {//取消获取照片
            @Override
            public void onClick(View v) {
                selectPhoto.dismissBottomView();
            }
        });
    }

    private String card_front;
    private String card_back;
    private String teacher_card;

    private void uploadImage(final String path) {
        final int type = selctType;
        showLoading(false);
        // Two steps run in sequence: getToken asks the server for a token, read from "uptoken" in
        // responseData, and the file at path is then uploaded with it. The loading indicator is
        // hidden on each exit: token error, upload error or upload success.
        UserModel userModel = new UserModel(new ICallback1<BaseRestApi>() {
            @Override
            public void callback(BaseRestApi baseRestApi) {
                if (ApiHelper.filterError(baseRestApi)) {
                    String token = JSONUtils.getString(baseRestApi.responseData, "uptoken");
                    QiniuUploadHelper.getInstance().uploadFile(new File(path), token, new QiniuUploadHelper.UploadListener() {
                        @Override
                        public void onSuccess(File compressFile, String key, String back) {
                            hideLoading();
                            // Skipped once the fragment is destroyed, so a late upload does not
                            // write into the fields of a closed form.
                            if (!isDestroy) {
                                // Example: a front-ID pick first stores the local compressed path
                                // in card_front; when this upload succeeds, card_front becomes
                                // back, which checkInput then accepts.
                                if (type == 0) {
                                    card_front = back;
                                } else if (type == 1) {
                                    card_back = back;
                                } else if (type == 2) {
                                    teacher_card = back;
                                }
                                LogUtil.d(TAG, "imageurl=" + back);
                            }

                        }

                        @Override
                        public void updateStatus(double percent) {

                        }

                        @Override
                        public void onError(int code) {
                            // On failure the slot keeps the local path from onActivityResult, and
                            // checkInput reports it as a failed upload.
                            hideLoading();
                        }
                    });
                } else {
                    hideLoading();
                }
            }
        });
        userModel.getToken();
    }


    /**
     * Checks run in a fixed order and stop at the first problem, toasting its message; only the
     * name and ID-number checks move focus, and phone and invite code are not checked.
     */
    private boolean checkInput() {
        boolean result = false;
        if (StringUtil.isEmpty(getUserName())) {
            ToastManager.manager.show("请输入用户名");
            mEdtName.requestFocus();
        } else if (StringUtil.isEmpty(getUserCard())) {
            ToastManager.manager.show("请输入身份证号码");
            mEdtCard.requestFocus();
        } else if (StringUtil.isEmpty(card_front)) {
            ToastManager.manager.show("请选择身份证正面");
        } else if (card_front.startsWith("/")) {
            ToastManager.manager.show("身份证正面上传失败，重新上传");
        } else if (StringUtil.isEmpty(card_back)) {
            ToastManager.manager.show("请选择身份证反面");
        } else if (card_back.startsWith("/")) {
            ToastManager.manager.show("身份证反面上传失败，重新上传");
        } else if (StringUtil.isEmpty(teacher_card)) {
            ToastManager.manager.show("请选择教师证");
        } else if (teacher_card.startsWith("/")) {
            ToastManager.manager.show("教师证上传失败，重新上传");
        } else {
            result = true;
        }
        return result;
    }


    private void submitAuthentication() {
        showLoading();
        CommonMobApiHelper.queryBankCard(getUserCard(), new APICallback() {
            @Override
            public void onSuccess(API api, int method, Map<String, Object> status) {
            }

            @Override
            public void onError(API api, int method, Throwable t) {
                ToastManager.manager.show("请输入正确的证件号码");
                hideLoading();
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_submit://认证申请
                if (checkInput()) {
                    authentication();
                }
                break;
            case R.id.iv_select_card_front://选择身份证正面
                // selctType must be set before the picker opens, because onActivityResult uses it
                // to decide which slot and preview receive the picked image.
                selctType = 0;
                addPicture();
                break;
            case R.id.iv_select_card_back://选择身份证反面
                selctType = 1;
                addPicture();
                break;
            case R.id.iv_select_teache_card://选择教师证
                selctType = 2;
                addPicture();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and other request codes are ignored here but are still passed to super
        // below.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:// 图片选择结果
                    // Only the first picked item is used, and its compressed path both shows the
                    // preview and starts the upload.
                    ArrayList<LocalMedia> selectList = ArrayUtils.getCloneList(PictureSelector.obtainMultipleResult(data));
                    if (selectList != null && selectList.size() > 0) {
                        // The path of the compressed copy is used, not the original file.
                        String uploadPath = selectList.get(0).getCompressPath();

                        if (selctType == 0) {
                            card_front = uploadPath;
                            // All three previews use ic_card_front as their placeholder image.
                            GlideImageLoader.create(mIvCardFront).loadImage(uploadPath, R.mipmap.ic_card_front);
                        } else if (selctType == 1) {
                            card_back = uploadPath;
                            GlideImageLoader.create(mIvCardBack).loadImage(uploadPath, R.mipmap.ic_card_front);
                        } else if (selctType == 2) {
                            teacher_card = uploadPath;
                            GlideImageLoader.create(mIvTeacherCard).loadImage(uploadPath, R.mipmap.ic_card_front);
                        }
                        uploadImage(uploadPath);
                    }

                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Sends the name, invite code, ID number and the three uploaded image values; checkInput has
     * already made sure none of the image values is empty or a local path. Any response that fails
     * filterError opens the failure screen.
     */
    private void authentication() {
        showLoading();
        AuthenticationModel authenticationModel = new AuthenticationModel(new ICallback1<BaseRestApi>() {
            @Override
            public void callback(BaseRestApi baseRestApi) {
                hideLoading();
                if (ApiHelper.filterError(baseRestApi)) {
                    readyGo(AuthenticationSucessActivity.class);
                } else {
                    readyGo(AuthenticationFailActivity.class);
                }
            }
        });
        authenticationModel.authentication(getUserName(), getInviteCode(), getUserCard(), card_front, card_back, teacher_card);
    }
}
