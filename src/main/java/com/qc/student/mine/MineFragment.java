/*
 * Shows the profile page: name and avatar, plus a student or a teacher panel chosen by userType,
 * with links to profile editing, bookings, invite code, withdrawal and logout. It first renders
 * the cached user from the preferences. It then reloads from the server in lazyLoad, and again
 * whenever the "update_user_info" notification arrives. Tapping the avatar opens a bottom sheet
 * for camera or album, and the picked image's compressed path goes to uploadHeadImage. That method
 * fetches an upload token and uploads the file to Qiniu. updateUserInfo then sends the new picture
 * URL to the server and saves it into the cached user.
 */
package com.qc.student.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.AppManager;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.qc.student.AppContext;
import com.qc.student.R;
import com.qc.student.api.ApiHelper;
import com.qc.student.api.BaseRestApi;
import com.qc.student.api.user.UserModel;
import com.qc.student.auth.AddUserInfoActivity;
import com.qc.student.auth.LoginActivity;
import com.qc.student.helper.upload.QiniuUploadHelper;

import foundation.base.fragment.BaseFragment;
import foundation.callback.ICallback1;
import foundation.helper.ImagePickerHelper;
import foundation.helper.UIHelper;
import foundation.imageloder.GlideImageLoader;
import foundation.log.LogUtil;
import foundation.notification.NotificationCenter;
import foundation.notification.NotificationListener;
import foundation.util.ArrayUtils;
import foundation.util.JSONUtils;
import foundation.util.StringUtil;
import foundation.widget.imageview.CircleImageView;
import foundation.widget.popview.BottomView;

import java.io.File;
import java.util.ArrayList;

import org.droidparts.annotation.inject.InjectView;

public class MineFragment extends BaseFragment implements NotificationListener {


    @InjectView(id = R.id.txt_user_name)
    private TextView mTxtUserName;
    @InjectView(click = true, id = R.id.iv_head)
    private CircleImageView mUserHead;

    @InjectView(id = R.id.layout_student_top)
    private LinearLayout mLayoutStudent;
    @InjectView(id = R.id.layout_teacher_top)
    private LinearLayout mLayoutTeacher;

    @InjectView(id = R.id.txt_year)
    private TextView mTxtYear;
    @InjectView(id = R.id.txt_class)
    private TextView mTxtClass;

    @InjectView(id = R.id.txt_integral)
    private TextView mTxtIntegral;
    @InjectView(id = R.id.txt_commission)
    private TextView mTxtCommission;
    @InjectView(id = R.id.txt_price)
    private TextView mTxtPrice;


    /**
     * Holds the cached user read in onViewCreated. Server refreshes go straight to initUserInfo
     * and do not replace this field.
     */
    private UserModel userModel;

    @Override
    protected View onCreateContentView() {
        return inflateContentView(R.layout.fragment_mine);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findView(R.id.txt_user_info).setOnClickListener(this);
        findView(R.id.txt_subscribe).setOnClickListener(this);
        findView(R.id.txt_invitation_code).setOnClickListener(this);
        findView(R.id.txt_exit).setOnClickListener(this);
        findView(R.id.layout_commission).setOnClickListener(this);
        userModel = AppContext.getInstance().getAppPref().getUserInfo();
        // Uses the same key that onNotification checks before reloading.
        NotificationCenter.defaultCenter.addListener("update_user_info", this);
        initUserInfo(userModel);
    }


    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Each lazy load fetches fresh info from the server and redraws over the cached values
        // shown in onViewCreated.
        getUserInfo();

    }

    private void getUserInfo() {
        // This local UserModel is only the API caller; the parsed response becomes a separate
        // UserModel that is passed to initUserInfo.
        UserModel userModel = new UserModel(new ICallback1<BaseRestApi>() {
            @Override
            public void callback(BaseRestApi param) {
                // When filterError rejects the response, nothing is redrawn and the earlier values
                // stay on screen.
                if (ApiHelper.filterError(param)) {
                    UserModel userModel = JSONUtils.getObject(param.responseData, UserModel.class);
                    initUserInfo(userModel);
                }
            }

        });
        userModel.getUserInfo();

    }

    private void initUserInfo(UserModel userModel) {
        // Any userType other than 1 shows the teacher panel.
        int userType = userModel.userType;
        String userName = "";
        if (!StringUtil.isEmpty(userModel.userName)) {
            userName = userModel.userName;
        }
        mTxtUserName.setText(userName);
        GlideImageLoader.create(mUserHead).loadCircleImage(userModel.userPic, R.mipmap.ic_head_default);
        if (userType == 1) {//学生
            mLayoutStudent.setVisibility(View.VISIBLE);
            mLayoutTeacher.setVisibility(View.GONE);
            initStudentInfo(userModel);
        } else {
            mLayoutStudent.setVisibility(View.GONE);
            mLayoutTeacher.setVisibility(View.VISIBLE);
            initTeacherInfo();
        }
    }


    private void initStudentInfo(UserModel userModel) {
        // Reads the user passed to initUserInfo, so a server refresh shows its values.
        mTxtYear.setText(userModel.userAge + "\u5c81");
        String grade = "";
        if (!StringUtil.isEmpty(userModel.userGrade)) {
            grade = userModel.userGrade;
        }
        mTxtClass.setText(grade);
    }

    private void initTeacherInfo() {
        // Unlike the student panel, this reads the cached user from the preferences rather than
        // the user passed to initUserInfo. After a server refresh, it therefore still shows the
        // cached integral and money values.
        UserModel userModel = AppContext.getInstance().getAppPref().getUserInfo();
        String userGral = "";
        if (!StringUtil.isEmpty(userModel.userGral)) {
            userGral = userModel.userGral;
        }
        mTxtIntegral.setText(userGral);
        String userMoney = "";
        if (!StringUtil.isEmpty(userModel.userMoney)) {
            userMoney = userModel.userMoney;
        }
        // An empty amount still renders the format's prefix with nothing after it. A stored "12.5"
        // fills the %s slot.
        mTxtCommission.setText(String.format("\uffe5%s", userMoney));
        String payMoney = "";
        if (!StringUtil.isEmpty(userModel.userPayMoney)) {
            payMoney = userModel.userPayMoney;
        }
        mTxtPrice.setText(String.format("%s/\u65f6", payMoney));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_head://头像
                selectUserHead();
                break;
            case R.id.txt_user_info://个人信息
                UIHelper.startActivity(getActivity(), AddUserInfoActivity.class, 1);
                break;
            case R.id.txt_subscribe://我的预约
                UIHelper.startActivity(getActivity(), MineSubscribeActivity.class);
                break;
            case R.id.txt_invitation_code://邀请码
                UIHelper.startActivity(getActivity(), InviteCodeActivity.class);
                break;
            case R.id.txt_exit://退出登录
                // The activity stack is finished before the login screen starts, so the new screen
                // is not among those closed.
                AppManager.finishAllActivity();
                UIHelper.startActivity(mContext, LoginActivity.class);
                AppContext.getInstance().logout();
                break;

            case R.id.layout_commission://提现
                readyGo(WithdrawActivity.class);
                break;
        }
    }

    /**
     * Rebuilt on every avatar tap and kept as a field so the sheet's click listeners can dismiss
     * it.
     */
    private BottomView selectPhoto;

    /**
     * 设置头像
     */
    private void selectUserHead() {
        selectPhoto = new BottomView(mContext, R.style.BottomScheme, R.layout.layout_select_photo);
        selectPhoto.setAnimation(R.style.AnimationBottomFade);
        selectPhoto.showBottomView(true);
        selectPhoto.getView().findViewById(R.id.take_photo).setOnClickListener(new View.OnClickListener() {//拍照
            @Override
            public void onClick(View v) {
                selectPhoto.dismissBottomView();
                // The fragment is passed as the picker host; the picked results handled here
                // arrive as PictureConfig.CHOOSE_REQUEST.
                ImagePickerHelper.getInstance().takeCircleImage(MineFragment.this);
            }
        });
        selectPhoto.getView().findViewById(R.id.take_photo_album).setOnClickListener(new View.OnClickListener() {//相册
            @Override
            public void onClick(View v) {
                selectPhoto.dismissBottomView();
                ImagePickerHelper.getInstance().takeCirclePicture(MineFragment.this, true);
            }
        });
        selectPhoto.getView().findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {//取消
            @Override
            public void onClick(View v) {
                selectPhoto.dismissBottomView();
            }
        });

    }

    private void uploadHeadImage(final String path) {
        // The loading indicator covers only the token request. It is hidden as soon as the token
        // callback runs, so the upload itself shows no loader.
        showLoading();
        UserModel userModel = new UserModel(new ICallback1<BaseRestApi>() {
            @Override
            public void callback(BaseRestApi param) {
                hideLoading();
                if (ApiHelper.filterError(param)) {
                    // The Qiniu upload token is read from the "uptoken" key of the response data.
                    final String uptoken = JSONUtils.getString(param.responseData, "uptoken");
                    QiniuUploadHelper.getInstance().uploadFile(new File(path), uptoken, new QiniuUploadHelper.UploadListener() {
                        @Override
                        public void onSuccess(File compressedFile, String key, String imageUrl) {
                            // When isDestroy is set, the uploaded URL is not sent to the server.
                            // On error only hideLoading runs, and the local preview stays.
                            if (!isDestroy) {
                                hideLoading();
                                updateUserInfo(imageUrl);
                                LogUtil.d(TAG, "imageurl=" + imageUrl);
                            }
                        }

                        @Override
                        public void updateStatus(double percent) {
                        }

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

    private void updateUserInfo(final String imageUrl) {
        // The cached user supplies the id. It is updated and saved only after the server accepts
        // the change.
        final UserModel data = AppContext.getInstance().getAppPref().getUserInfo();
        // Only userPic and userId are set on this request object before it is passed to
        // updateUser.
        UserModel request = new UserModel();
        request.userPic = imageUrl;
        request.userId = data.userId;
        UserModel userModelApi = new UserModel(new ICallback1<BaseRestApi>() {
            @Override
            public void callback(BaseRestApi param) {
                if (ApiHelper.filterError(param)) {
                    data.userPic = imageUrl;
                    AppContext.getInstance().getAppPref().saveUserInfo(data);
                }
            }
        });
        userModelApi.updateUser(request);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // CHOOSE_REQUEST is the request code this fragment handles for the picture picker;
                // only the first picked image is used.
                case PictureConfig.CHOOSE_REQUEST://图片选择结果
                    ArrayList<LocalMedia> images = ArrayUtils.getCloneList(PictureSelector.obtainMultipleResult(data));
                    if (images != null && images.size() > 0) {
                        final String uploadPath = images.get(0).getCompressPath();
                        uploadHeadImage(uploadPath);
                        // The local file is shown as the avatar right away, before the upload and
                        // the server update finish.
                        GlideImageLoader.create(mUserHead).loadCircleImage(uploadPath, R.drawable.shape_defaule_circle_bg);
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public boolean onNotification(NotificationListener.Notification notification) {
        // Only this key triggers a reload and returns true; every other key returns false.
        if (notification.key.equals("update_user_info")) {
            getUserInfo();
            return true;
        }
        return false;
    }
}
