/*
 * Shows the signed-in user's profile page: a header with name and avatar, an identity-specific
 * block (age and class for students; commission, hourly price and points for teachers) and a menu
 * grid whose entries open other screens. The cached user from preferences is drawn at once in
 * onViewCreated. getUserInfo then fetches fresh data, saves it and redraws, and the same refetch
 * runs on an "update_user_info" notification or on resetData. Avatar changes go from
 * selectUserHead through the picker result in onActivityResult to uploadHeadImage, which gets an
 * upload token and uploads the file. It then calls updateUserHead to record the new URL on the
 * server and in preferences.
 */
package com.qc.student.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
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
import com.qc.student.api.bank.BankCardModel;
import com.qc.student.api.user.UserModel;
import com.qc.student.enums.MessageType;
import com.qc.student.enums.SubscribeState;
import com.qc.student.enums.UserIdentify;
import com.qc.student.enums.WithdrawType;
import com.qc.student.helper.upload.QiniuUploadHelper;
import com.qc.student.ui.auth.AddUserInfoActivity;
import com.qc.student.ui.auth.LoginActivity;
import com.qc.student.ui.evaluate.EvaluateActivity;
import com.qc.student.ui.identity.SelectIdentifyActivity;
import com.qc.student.ui.message.MessageTeacherActivity;
import com.qc.student.ui.mine.bankcard.AddBankCardActivity;
import com.qc.student.ui.mine.bankcard.BankCardActivity;
import com.qc.student.ui.mine.gridview.Function;
import com.qc.student.ui.mine.gridview.MainGridViewAdapter;
import com.qc.student.ui.mine.withdraw.CommisonWithdeawActivity;
import com.qc.student.ui.mine.withdraw.TeacherSubscribuActivity;
import com.qc.student.ui.mine.withdraw.WithdrawalRecordActivity;

import foundation.base.fragment.BaseFragment;
import foundation.callback.ICallback1;
import foundation.helper.ImagePickerHelper;
import foundation.helper.UIHelper;
import foundation.imageloder.GlideImageLoader;
import foundation.log.LogUtil;
import foundation.notification.NotificationCenter;
import foundation.notification.NotificationListener;
import foundation.util.ArrayUtils;
import foundation.util.DimensUtils;
import foundation.util.JSONUtils;
import foundation.util.StringUtil;
import foundation.widget.imageview.CircleImageView;
import foundation.widget.popview.BottomView;
import foundation.widget.recyclerView.adapter.BaseRecyclerViewAdapter;
import foundation.widget.recyclerView.decoration.GridSpaceItemDecoration;
import foundation.widget.recyclerView.viewholder.RecycleviewViewHolder;
import foundation.widget.scrollview.SchoolScrollView;

import java.io.File;
import java.util.ArrayList;

import org.droidparts.annotation.inject.InjectResource;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.intent.IntentFactory;

/**
 * 我的
 */
public class MineFragment extends BaseFragment implements NotificationListener {

    /**
     * Menu titles for students, paired by index with mStudent_img; it needs at least as many
     * entries as that array, or initView reads past its end.
     */
    @InjectResource(R.array.main_griditem_student)
    private String[] mStudent_tv;
    /**
     * Menu titles for teachers, paired by index with mTeacher_img under the same length rule.
     */
    @InjectResource(R.array.main_griditem_teacher)
    private String[] mTeacher_tv;

    /**
     * Teacher menu icons; their order fixes the positions the teacher branch of the item click
     * switch handles, from 0 for profile through 8 for logout, so reordering here means changing
     * that switch too.
     */
    private int[] mTeacher_img = {R.mipmap.ic_info, R.mipmap.ic_order, R.mipmap.ic_evaluation,
                                  R.mipmap.ic_card, R.mipmap.ic_notify, R.mipmap.ic_withdraw_record,
                                  R.mipmap.ic_code_invite,
                                  R.mipmap.ic_switch, R.mipmap.ic_logout};

    /**
     * Student menu icons in the order the student branch of the click switch expects, from 0 for
     * profile through 5 for logout.
     */
    private int[] mStudent_img = {R.mipmap.ic_info, R.mipmap.ic_evaluation, R.mipmap.ic_card,
                                  R.mipmap.ic_code_invite,
                                  R.mipmap.ic_switch, R.mipmap.ic_logout};

    /**
     * Cached user read in onViewCreated; the network callbacks work on their own local models and
     * do not update this field.
     */
    private UserModel userModel;
    @InjectView(click = true, id = R.id.iv_head)
    private CircleImageView mUserHead;
    @InjectView(id = R.id.txt_user_name)
    private TextView mTxtUserName;
    @InjectView(id = R.id.txt_year)
    private TextView mTxtYear;
    @InjectView(id = R.id.txt_class)
    private TextView mTxtClass;
    @InjectView(id = R.id.layout_teacher_top)
    private LinearLayout mLayoutTeacher;
    @InjectView(id = R.id.layout_student_top)
    private LinearLayout mLayoutStudent;
    @InjectView(id = R.id.txt_commission)
    private TextView mTxtCommission;
    @InjectView(id = R.id.txt_price)
    private TextView mTxtPrice;
    @InjectView(id = R.id.txt_integral)
    private TextView mTxtIntegral;
    private BaseRecyclerViewAdapter baseRecyclerViewAdapter;
    @InjectView(id = R.id.scrollView)
    private SchoolScrollView myScrollView;
    @InjectView(id = R.id.recycleview)
    private RecyclerView mRecycleView;

    //头像选择框
    private BottomView selectPhoto;
    /**
     * Identity code from preferences; the item click listener compares it with the teacher code to
     * pick which position map applies.
     */
    private int userType;
    @InjectView(id = R.id.main_fragment_grid)
    private GridView main_fragment_grid;
    private MainGridViewAdapter mainGridViewAdapter;

    @Override
    protected View onCreateContentView() {
        return inflateContentView(R.layout.fragment_mine);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        findView(R.id.txt_exit).setOnClickListener(this);
        findView(R.id.txt_tel).setOnClickListener(this);
        // Three items per row, so the nine teacher entries fill three rows and the six student
        // entries fill two.
        mRecycleView.setLayoutManager(new GridLayoutManager(mContext, 3));
        mRecycleView.addItemDecoration(new GridSpaceItemDecoration(3, DimensUtils.dip2px(mContext, 10), true));
        findView(R.id.layout_commission).setOnClickListener(this);
        // Registered so onNotification can refetch the profile when this key is posted.
        NotificationCenter.defaultCenter.addListener("update_user_info", this);
        userModel = AppContext.getInstance().getAppPref().getUserInfo();
        userType = AppContext.getInstance().getAppPref().getUserType();
        // The fetch is asynchronous, so initUserInfo draws the cached profile now and the callback
        // redraws when the server answers.
        getUserInfo();
        initUserInfo(userModel);
        initView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Keeps the scroll offset while the fragment is hidden and puts it back when it is shown
        // again.
        if (hidden) {
            myScrollView.saveScrollPosition();
        } else {
            myScrollView.restoreScrollPosition();
        }
    }

    private void initView() {
        ArrayList<Function> functions = new ArrayList<>();
        // Re-read here so the menu, and the listener below that uses this field, match the
        // identity stored when the menu is built.
        userType = AppContext.getInstance().getAppPref().getUserType();
        if (userType == UserIdentify.STUDENT.getCode()) {
            for (int i = 0; i < mStudent_img.length; i++) {
                Function function = new Function(mStudent_tv[i], mStudent_img[i]);
                functions.add(function);
            }
        } else {
            for (int i = 0; i < mTeacher_img.length; i++) {
                Function function = new Function(mTeacher_tv[i], mTeacher_img[i]);
                functions.add(function);
            }
        }
        // Each cell binds a Function's title and its local icon, with the default head image as
        // placeholder.
        baseRecyclerViewAdapter = new BaseRecyclerViewAdapter(mContext, functions) {

            @Override
            public void setUpData(RecyclerView.ViewHolder holder, int position, int viewType, Object data) {
                RecycleviewViewHolder recycleviewViewHolder = (RecycleviewViewHolder) holder;
                ImageView mIvImage = (ImageView) recycleviewViewHolder.findViewById(R.id.main_gridItem_img);
                TextView mTxtName = (TextView) recycleviewViewHolder.findViewById(R.id.main_gridItem_tv);
                Function function = (Function) data;
                mTxtName.setText(function.title);
                GlideImageLoader.create(mIvImage).loadLocalImage(function.image, R.mipmap.ic_head_default);
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecycleviewViewHolder(MineFragment.this.inflateContentView(R.layout.mainfragment_gridview_item));
            }
        };
        mRecycleView.setAdapter(baseRecyclerViewAdapter);
        baseRecyclerViewAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View covertView, int position, Object data) {
                // Positions follow the order of mTeacher_img or mStudent_img, and the userType
                // field decides which map is used.
                if (userType == UserIdentify.TEACHER.getCode()) {
                    switch (position) {
                        case 0: {
                            // Re-reads the stored type instead of using the field, and shadows it
                            // within this block.
                            int userType = AppContext.getInstance().getAppPref().getUserType();
                            // The teacher code opens the teacher form; any other code opens the
                            // student form.
                            AddUserInfoActivity.showAddUserInfoActivity(getActivity(), userType == UserIdentify.TEACHER.getCode() ? UserIdentify.TEACHER : UserIdentify.STUDENT, 1);
                        }
                        break;
                        case 1:
                            UIHelper.startActivity(getActivity(), TeacherSubscribuActivity.class, SubscribeState.DETAIL);
                            break;
                        case 2:
                            UIHelper.startActivity(getActivity(), EvaluateActivity.class);
                            break;
                        case 3:
                            readyGo(BankCardActivity.class);
                            break;
                        case 4:
                            UIHelper.startActivity(mContext, MessageTeacherActivity.class, MessageType.系统通知);
                            break;
                        case 5:
                            UIHelper.startActivity(getActivity(), WithdrawalRecordActivity.class);
                            break;
                        case 6:
                            UIHelper.startActivity(getActivity(), InviteCodeActivity.class);
                            break;
                        case 7:
                            SelectIdentifyActivity.showSelectIdentifyActivity(getActivity(), UserIdentify.TOGGLE);
                            break;
                        case 8:
                            // The same three steps as userloginOut: close the tracked screens,
                            // open login, then clear the session.
                            AppManager.finishAllActivity();
                            UIHelper.startActivity(mContext, LoginActivity.class);
                            AppContext.getInstance().logout();
                            break;
                    }
                } else {
                    switch (position) {
                        case 0: {
                            int userType = AppContext.getInstance().getAppPref().getUserType();
                            AddUserInfoActivity.showAddUserInfoActivity(getActivity(), userType == UserIdentify.TEACHER.getCode() ? UserIdentify.TEACHER : UserIdentify.STUDENT, 1);
                        }
                        break;
                        case 1:
                            UIHelper.startActivity(getActivity(), EvaluateActivity.class);
                            break;
                        case 2:
                            readyGo(BankCardActivity.class);
                            break;
                        case 3:
                            UIHelper.startActivity(getActivity(), InviteCodeActivity.class);
                            break;
                        case 4:
                            SelectIdentifyActivity.showSelectIdentifyActivity(getActivity(), UserIdentify.TOGGLE);
                            break;
                        case 5:
                            userloginOut();
                            break;
                    }
                }
            }
        });
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // The callback's own UserModel shadows the outer one; only a response that passes
        // ApiHelper.filterError is saved and drawn, so a failed request leaves the cached data on
        // screen.
        UserModel userModel = new UserModel(new ICallback1<BaseRestApi>() {
            @Override
            public void callback(BaseRestApi baseRestApi) {
                if (ApiHelper.filterError(baseRestApi)) {
                    UserModel userModel = JSONUtils.getObject(baseRestApi.responseData, UserModel.class);
                    //设置用户信息
                    AppContext.getInstance().getAppPref().saveUserInfo(userModel);
                    initUserInfo(userModel);
                }
            }
        });
        userModel.getUserInfo();
    }

    private void userloginOut() {
        // Tracked activities are closed before the login screen starts, and the session is cleared
        // last.
        AppManager.finishAllActivity();
        UIHelper.startActivity(mContext, LoginActivity.class);
        AppContext.getInstance().logout();
    }


    private void initUserInfo(UserModel userModel) {
        // The layout chosen follows the stored type, not any field of the model passed in.
        int userType = AppContext.getInstance().getAppPref().getUserType();
        //姓名
        String userName = !StringUtil.isEmpty(userModel.name) ? userModel.name : "";
        mTxtUserName.setText(userName);
        //头像

        GlideImageLoader.create(mUserHead).loadCircleImage(userModel.pic, R.mipmap.ic_head_default);
        //按身份显示信息
        if (userType == UserIdentify.STUDENT.getCode()) {
            mLayoutStudent.setVisibility(View.VISIBLE);
            mLayoutTeacher.setVisibility(View.GONE);

            // The GridView adapter is rebuilt on every call, so each profile refresh replaces it
            // with one for the current identity.
            mainGridViewAdapter = new MainGridViewAdapter(mStudent_img, mStudent_tv, getContext());
            main_fragment_grid.setAdapter(mainGridViewAdapter);//初始化
            //学生信息
            initStudentInfo(userModel);
        } else {
            mLayoutStudent.setVisibility(View.GONE);
            mLayoutTeacher.setVisibility(View.VISIBLE);
            //老师：其它的gridview
            mainGridViewAdapter = new MainGridViewAdapter(mTeacher_img, mTeacher_tv, getContext());
            main_fragment_grid.setAdapter(mainGridViewAdapter);//初始化
            initTeacherInfo(userModel);
        }
    }

    private void initStudentInfo(UserModel userModel) {
        // Age gets the 岁 suffix, so age 12 shows as "12岁".
        mTxtYear.setText(userModel.age + "岁");
        //班级
        String grade = !StringUtil.isEmpty(userModel.grade) ? userModel.grade : "";
        mTxtClass.setText(grade);

    }

    private void initTeacherInfo(UserModel userModel) {
        //提成
        Float money = Float.parseFloat(!StringUtil.isEmpty(userModel.money) ? userModel.money : "0");
        Float frozenMoney = Float.parseFloat(!StringUtil.isEmpty(userModel.frozenMoney) ? userModel.frozenMoney : "0");
        Float totalMoney = money + frozenMoney;
        // The total shown is available plus frozen money: money "12.5" and frozenMoney "7.5" give
        // 20.0, displayed as "￥20.0" through Float's string form.
        mTxtCommission.setText(String.format("￥%s", (totalMoney)));
        //价格
        String payMoney = !StringUtil.isEmpty(userModel.payMoney) ? userModel.payMoney : "";
        // An empty price still shows the suffix: "150" gives "150/时", and an empty value gives
        // "/时".
        mTxtPrice.setText(String.format("%s/时", payMoney));
        //积分
        String gral = !StringUtil.isEmpty(userModel.gral) ? userModel.gral : "0";
        mTxtIntegral.setText(gral);
    }

    @Override
    public void onClick(View v) {
        // Base handling runs first; the head image gets clicks through its InjectView click flag,
        // and the other views through listeners set in onViewCreated.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_head://选择头像
                selectUserHead();
                break;
            case R.id.txt_tel:
                // Starts the dial intent built for the fixed service number.
                startActivity(IntentFactory.getDialIntent("400-000-0000"));
                break;
            case R.id.layout_commission:
                isBindingCard();
                break;
        }
    }

    /**
     * 判断是否绑定银行卡
     */
    public void isBindingCard() {
        // The callback hides the loading indicator before it checks for errors, so it is cleared
        // whether or not the request succeeded.
        showLoading();
        BankCardModel bankCardModel = new BankCardModel(new ICallback1<BaseRestApi>() {
            @Override
            public void callback(BaseRestApi baseRestApi) {
                hideLoading();
                if (ApiHelper.filterError(baseRestApi)) {
                    // The response's "data" field says whether a card is bound, and a missing
                    // field counts as not bound.
                    boolean isBound = JSONUtils.getBoolean(baseRestApi.responseData, "data", false);
                    if (isBound) {
                        UIHelper.startActivity(mContext, CommisonWithdeawActivity.class, WithdrawType.WITHDRAW);
                    } else {
                        Bundle bundle = new Bundle();
                        // Tags the add-card screen as opened from this page.
                        bundle.putString("from", "fromMain");
                        readyGo(AddBankCardActivity.class, bundle);
                    }
                }
            }
        });

        bankCardModel.getUserBankCardState();
    }

    /**
     * 选择头像
     */
    private void selectUserHead() {
        // A new sheet is built on every head tap, and each of its buttons dismisses it before
        // acting.
        selectPhoto = new BottomView(mContext, R.style.BottomScheme, R.layout.layout_select_photo);
        selectPhoto.setAnimation(R.style.AnimationBottomFade);
        selectPhoto.showBottomView(true);
        selectPhoto.getView().findViewById(R.id.take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPhoto.dismissBottomView();
                // Takes a new photo with the camera; the album button below picks an existing
                // image instead.
                ImagePickerHelper.getInstance().takeCircleImage(MineFragment.this);
            }
        });

        selectPhoto.getView().findViewById(R.id.take_photo_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPhoto.dismissBottomView();
                ImagePickerHelper.getInstance().takeCirclePicture(MineFragment.this, true);
            }
        });
        selectPhoto.getView().findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPhoto.dismissBottomView();
            }
        });
    }

    /**
     * 上传用户头像
     *
     * @param path 图片路径
     */
    private void uploadHeadImage(final String path) {
        // Two chained requests: an upload token from the server first, then the file upload that
        // uses it.
        showLoading();
        UserModel userModel = new UserModel(new ICallback1<BaseRestApi>() {
            @Override
            public void callback(BaseRestApi baseRestApi) {
                if (ApiHelper.filterError(baseRestApi)) {
                    String uptoken = JSONUtils.getString(baseRestApi.responseData, "uptoken");
                    QiniuUploadHelper.getInstance().uploadFile(new File(path), uptoken, new QiniuUploadHelper.UploadListener() {
                        @Override
                        public void onSuccess(File compressedFile, String key, String imageUrl) {
                            // The upload can finish after the fragment is gone, so isDestroy stops
                            // view and loading updates in that case.
                            if (!isDestroy) {
                                hideLoading();
                                //修改头像
                                updateUserHead(imageUrl);
                                LogUtil.d(TAG, "imageurl=" + imageUrl);
                            }
                        }

                        @Override
                        public void updateStatus(double percent) {

                        }

                        @Override
                        public void onError(int code) {
                            // On upload failure only the loading indicator is cleared, and the
                            // local preview set in onActivityResult stays.
                            hideLoading();
                        }
                    });
                } else {
                    // The token request failed, so no upload is attempted.
                    hideLoading();
                }
            }
        });
        userModel.getToken();
    }

    /**
     * 更新用户头像
     *
     * @param imageUrl 服务器图片地址
     */
    private void updateUserHead(final String imageUrl) {
        UserModel userModelApi = new UserModel(new ICallback1<BaseRestApi>() {
            @Override
            public void callback(BaseRestApi baseRestApi) {
                if (ApiHelper.filterError(baseRestApi)) {
                    //保持用户信息
                    UserModel userModel = AppContext.getInstance().getAppPref().getUserInfo();
                    userModel.pic = imageUrl;
                    AppContext.getInstance().getAppPref().saveUserInfo(userModel);
                }
            }
        });
        userModelApi.updateUserHead(imageUrl);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks skip this branch and only reach the base handler.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    ArrayList<LocalMedia> images = ArrayUtils.getCloneList(PictureSelector.obtainMultipleResult(data));
                    if (images != null && images.size() > 0) {
                        //上传头像
                        String uploadPath = images.get(0).getCompressPath();
                        uploadHeadImage(uploadPath);
                        // Shows the picked image at once, before the upload finishes.
                        GlideImageLoader.create(mUserHead).loadLocalCircleImage(uploadPath, R.drawable.shape_defaule_circle_bg);
                    }
            }
        }
        // The base class still receives every result, whether handled here or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onNotification(Notification notification) {
        if (notification.key.equals("update_user_info")) {//重新获取用户信息
            getUserInfo();
            // True marks the notification as handled; any other key returns false.
            return true;
        }
        return false;
    }

    @Override
    public void resetData() {
        // Refetches the profile from the server.
        getUserInfo();
    }

}
