/*
 * Collects a teacher's name, phone, invite code and three card images (ID card front, ID card
 * back, teacher certificate), then submits them to the server as a create request. Tapping a card
 * image records which slot is being filled and opens a bottom sheet for camera or album. The
 * chosen image's local path is stored and previewed, then uploadImage fetches an upload token and
 * uploads the file, replacing the local path with the returned URL. checkInput rejects any slot
 * still holding a path that starts with "/". With opearType 1 the form refreshes the stored user
 * from the server and locks the invite code.
 */
package com.qc.student.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.qc.student.AppContext;
import com.qc.student.MainActivity;
import com.qc.student.R;
import com.qc.student.api.ApiHelper;
import com.qc.student.api.BaseRestApi;
import com.qc.student.api.user.UserModel;
import com.qc.student.helper.upload.QiniuUploadHelper;

import foundation.ToastManager;
import foundation.base.fragment.BaseFragment;
import foundation.callback.ICallback1;
import foundation.helper.ImagePickerHelper;
import foundation.helper.UIHelper;
import foundation.imageloder.GlideImageLoader;
import foundation.log.LogUtil;
import foundation.util.ArrayUtils;
import foundation.util.JSONUtils;
import foundation.util.StringUtil;
import foundation.widget.editext.ClearableEditText;
import foundation.widget.popview.BottomView;

import java.io.File;
import java.util.ArrayList;

import org.droidparts.annotation.inject.InjectView;

public class AddTeacherInfoFragment extends BaseFragment {
    @InjectView(id = R.id.edt_name)
    private ClearableEditText mEdtName;
    @InjectView(id = R.id.edt_phone)
    private ClearableEditText mEdtPhone;
    @InjectView(id = R.id.edt_invite_code)
    private ClearableEditText mEdtInviteCode;
    @InjectView(id = R.id.bt_submit)
    private Button mBtSbumit;
    @InjectView(click = true, id = R.id.iv_select_card_front)
    private ImageView mIvCardFront;
    @InjectView(click = true, id = R.id.iv_select_card_back)
    private ImageView mIvCardBack;
    @InjectView(click = true, id = R.id.iv_select_teache_card)
    private ImageView mIvTeacherCard;
    /**
     * Slot being filled: 0 is ID front, 1 is ID back, 2 is teacher certificate. onClick sets it
     * before the picker opens, and onActivityResult and uploadImage read it later.
     */
    private int selctType = 0;
    /**
     * Each slot is empty until an image is picked. It then holds the local file path, and the
     * uploaded image URL once the upload succeeds.
     */
    private String card_front,card_back,teacher_card;
    /**
     * Read from the "opearType" argument and left at 0 when there are no arguments; 1 puts the
     * form in edit mode.
     */
    private int opearType;

    public AddTeacherInfoFragment() {
    }

    private String getUserName() {
        return mEdtName.getText().toString().trim();
    }

    private String getUserPhone() {
        return mEdtPhone.getText().toString().trim();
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
        findView(R.id.bt_submit).setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // opearType is read here rather than in onViewCreated, so initInfo below already sees the
        // right mode.
        if (getArguments() != null) {
            opearType = getArguments().getInt("opearType");
        }
        // getUserInfo is asynchronous, so initInfo first fills the fields from the cached user and
        // runs again through saveUserInfo once the server answers.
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
                if (ApiHelper.filterError(baseRestApi)) {
                    saveUserInfo(baseRestApi);
                }
            }
        });
        userModel.getUserInfo();
    }

    /**
     * Parses the response into a UserModel, overwrites the cached user with it and refills the
     * fields from that cache.
     */
    private void saveUserInfo(BaseRestApi userModelApi) {
        UserModel userModel = JSONUtils.getObject(userModelApi.responseData, UserModel.class);
        AppContext.getInstance().getAppPref().saveUserInfo(userModel);
        initInfo();
    }

    /**
     * Missing name, phone or parent id fall back to an empty string, so no field shows stale or
     * null text. userPid is shown as the invite code.
     */
    private void initInfo() {
        UserModel userModel = AppContext.getInstance().getAppPref().getUserInfo();
        String username = "";
        String phone = "";
        String invite = "";
        if (!StringUtil.isEmpty(userModel.userName)) {
            username = userModel.userName;
        }
        if (!StringUtil.isEmpty(userModel.userPhone)) {
            phone = userModel.userPhone;
        }
        if (!StringUtil.isEmpty(userModel.userPid)) {
            invite = userModel.userPid;
        }
        mEdtName.setText(username);
        mEdtPhone.setText(phone);
        mEdtInviteCode.setText(invite);
        // The invite code can be changed only when adding info. In edit mode it is shown but
        // disabled.
        if (opearType == 1) {
            mEdtInviteCode.setEnabled(false);
        }
    }
    /**
     * A new bottom sheet is built on each tap and kept in selectPhoto, so each button's listener
     * can dismiss it before the picker or camera starts.
     */
    private void addPicture() {
        selectPhoto = new BottomView(mContext, R.style.BottomScheme, R.layout.layout_select_photo);
        selectPhoto.setAnimation(R.style.AnimationBottomFade);
        selectPhoto.showBottomView(true);
        selectPhoto.getView().findViewById(R.id.take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拍照
                selectPhoto.dismissBottomView();
                ImagePickerHelper.getInstance().takeCircleImage(AddTeacherInfoFragment.this);
            }
        });
        selectPhoto.getView().findViewById(R.id.take_photo_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //相册
                selectPhoto.dismissBottomView();
                ImagePickerHelper.getInstance().takeCirclePicture(AddTeacherInfoFragment.this, false);
            }
        });
        selectPhoto.getView().findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消
                selectPhoto.dismissBottomView();
            }
        });

    }

    /**
     * Uploading takes two steps: get an upload token from the server, then send the file with it.
     * The loading indicator is hidden when the token arrives and again when the upload ends.
     */
    private void uploadImage(final String path){
        // The slot is fixed when the upload starts, so picking another card meanwhile does not move
        // this result.
        final int type = selctType;
        showLoading();
        UserModel userModel = new UserModel(new ICallback1<BaseRestApi>() {
            @Override
            public void callback(BaseRestApi baseRestApi) {
                hideLoading();
                if (ApiHelper.filterError(baseRestApi)) {
                    // The token is read from the "uptoken" key of the token response.
                    String token = JSONUtils.getString(baseRestApi.responseData, "uptoken");
                    QiniuUploadHelper.getInstance().uploadFile(new File(path), token,
                            new QiniuUploadHelper.UploadListener() {
                                @Override
                                public void onSuccess(File file, String taskId, String imageUrl) {
                                    // Skips the update once the fragment is destroyed, so a late
                                    // upload result does not touch a dead view.
                                    if (!isDestroy) {
                                        hideLoading();
                                        if (type == 0) {
                                            //前景
                                            card_front = imageUrl;
                                        } else if (type == 1) {
                                            //背景
                                            card_back = imageUrl;
                                        } else if (type == 2) {
                                            teacher_card = imageUrl;
                                            //教师证地址
                                        }
                                        //拿到这个地址去添加
                                        LogUtil.d(TAG,"imageurl="+imageUrl);
                                    }

                                }

                                @Override
                                public void updateStatus(double percent) {

                                }

                                // On error the slot keeps its local path, so a later submit
                                // reports the upload failure for that card.
                                @Override
                                public void onError(int code) {
                                    hideLoading();
                                }
                            });
                }
            }

        });
        userModel.getToken();
    }

    /**
     * Checks run in order and only the first failing one shows a toast. For example, with a name
     * and card_front "/sdcard/a.jpg", the toast reports that the front upload failed. Phone and
     * invite code are not checked.
     */
    private boolean checkInput() {
        boolean flag = false;
        if (StringUtil.isEmpty(getUserName())) {
            ToastManager.manager.show("请输入用户名");
            mEdtName.requestFocus();
        } else if (StringUtil.isEmpty(card_front)) {
            ToastManager.manager.show("请选择身份证正面");
        } else if (card_front.startsWith("/")) {
            ToastManager.manager.show("身份证正面上传失败，重新上传");
        }  else if (StringUtil.isEmpty(card_back)) {
            ToastManager.manager.show("请选择身份证反面");
        } else if (card_back.startsWith("/")) {
            ToastManager.manager.show("身份证反面上传失败，重新上传");
        }else if (StringUtil.isEmpty(teacher_card)) {
            ToastManager.manager.show("请选择教师证");
        } else if (teacher_card.startsWith("/")) {
            ToastManager.manager.show("教师证上传失败，重新上传");
        } else {
            flag = true;
        }
        return flag;
    }

    private BottomView selectPhoto;
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_submit:
                if (checkInput()) {
                    updateUserInfo();
                }
                break;
            case R.id.iv_select_card_back:
                // The slot is set before addPicture, because the picker result comes back later
                // and uses selctType to choose where the image goes.
                selctType = 1;
                addPicture();
                break;
            case R.id.iv_select_card_front:
                selctType = 0;
                addPicture();
                break;
            case R.id.iv_select_teache_card:
                selctType = 2;
                addPicture();
                break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful CHOOSE_REQUEST is handled, and only its first media item is used.
        // super is called afterwards in every case.
        if (resultCode == Activity.RESULT_OK) {
            String uploadPath="";
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:

                    // The picker's result list is cloned before it is read.
                    ArrayList<LocalMedia> media = ArrayUtils.getCloneList(
                            PictureSelector.obtainMultipleResult(data));
                    if (media != null && media.size() > 0) {
                        String path = media.get(0).getPath();
                        uploadPath=path;
                        // The local path is stored and previewed at once, so the card shows the
                        // image while uploadImage replaces the path with the URL.
                        if (selctType == 0) {
                            card_front = path;
                            GlideImageLoader.create(mIvCardFront).loadImage(path,R.mipmap.ic_card_front);
                        }else if(selctType==1){
                            card_back = path;
                            GlideImageLoader.create(mIvCardBack).loadImage(path,R.mipmap.ic_card_front);
                        }else if(selctType==2){
                            //教师资格证
                            teacher_card = path;
                            GlideImageLoader.create(mIvTeacherCard).loadImage(path,R.mipmap.ic_card_front);
                        }
                        uploadImage(uploadPath);
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Starts from the cached user and overwrites the type, name, phone, invite code and the three
     * card URLs. The invite code goes into userPidb, not userPid. On success it opens MainActivity
     * and finishes the host activity.
     */
    private void updateUserInfo() {
        UserModel userModel = AppContext.getInstance().getAppPref().getUserInfo();
        userModel.userType = AppContext.getInstance().getAppPref().getUserType();
        userModel.userName = getUserName();
        userModel.userPhone= getUserPhone();
        userModel.userPidb = getInviteCode();
        userModel.idcard = card_front;
        userModel.idback= card_back;
        userModel.teacherCard = teacher_card;
        UserModel userModelApi = new UserModel(new ICallback1<BaseRestApi>() {
            @Override
            public void callback(BaseRestApi baseRestApi) {
                hideLoading();
                if (ApiHelper.filterError(baseRestApi)) {
                    UIHelper.startActivity(mContext, MainActivity.class);
                    ((Activity) mContext).finish();
                }
            }
        });
        showLoading();
        userModelApi.create(userModel);
    }
}
