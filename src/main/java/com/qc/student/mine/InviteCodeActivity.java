/*
 * Shows the current user's invite code and avatar from the cached user info. It shares a text with
 * the code embedded to WeChat friends or Moments through ShareHelper. A ScreenShotListenManager is
 * created in onCreate, starts listening in onStart and stops in onDestroy. Each screenshot path it
 * reports is handed to the CallBackShotImageView set through setCallBackImage.
 * initScreenShotListener must run in onCreate before onStart, because onStart uses the manager.
 */
package com.qc.student.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.qc.student.AppContext;
import com.qc.student.R;
import com.qc.student.api.user.UserModel;
import com.qc.student.helper.ShareHelper;

import foundation.base.activity.BaseActivity;
import foundation.imageloder.GlideImageLoader;
import foundation.model.ShareContent;
import foundation.util.StringUtil;
import foundation.util.shot.CallBackShotImageView;
import foundation.util.shot.ScreenShotListenManager;
import foundation.widget.imageview.CircleImageView;

import org.droidparts.annotation.inject.InjectView;

public class InviteCodeActivity extends BaseActivity {

    @InjectView(id = R.id.iv_head)
    private CircleImageView mUserHead;
    @InjectView(id = R.id.txt_code)
    private TextView mTxtInvitationCode;

    @InjectView(id = R.id.layout_code)
    private RelativeLayout mLayoutCode;

    private ShareHelper shareHelper;
    /**
     * Filled once in onCreate and reused in onClick to build the share text; it is an empty string
     * when the cached user has no code.
     */
    private String userPid;
    private ScreenShotListenManager manager;

    /**
     * Receives screenshot paths. It must be set through setCallBackImage before a screenshot
     * arrives, since onShot calls it directly.
     */
    private CallBackShotImageView callBackImage;

    @Override
    protected View onCreateContentView() {
        return inflateContentView(R.layout.activity_invite_code);
    }

    @Override
    protected void onStart() {
        super.onStart();
        manager.startListen();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        manager.stopListen();

    }

    /**
     * 初始化截屏监听回調
     */
    private void initScreenShotListener() {
        manager = ScreenShotListenManager.newInstance(this);
        manager.setListener(new ScreenShotListenManager.OnScreenShotListener() {
            @Override
            public void onShot(String imagePath) {
                callBackImage.onRefresh(imagePath);
            }
        });
    }

    public CallBackShotImageView getCallBackImage() {
        return callBackImage;
    }

    public void setCallBackImage(CallBackShotImageView callBackImage) {
        this.callBackImage = callBackImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("\u6211\u7684\u9080\u8bf7\u7801");
        showBack();
        findViewById(R.id.txt_share_wechat).setOnClickListener(this);
        findViewById(R.id.txt_share_moments).setOnClickListener(this);
        UserModel userModel = AppContext.getInstance().getAppPref().getUserInfo();
        if (userModel != null) {
            // An empty userPid becomes an empty string, so both the label and the share text show
            // no code.
            userPid = "";
            if (!StringUtil.isEmpty(userModel.userPid)) {
                userPid = userModel.userPid;
            }
            mTxtInvitationCode.setText(userPid);
            GlideImageLoader.create(mUserHead).loadCircleImage(userModel.userPic, R.mipmap.ic_head_default);
        }

        shareHelper = new ShareHelper();
        initScreenShotListener();

    }

    @Override
    public void onClick(View v) {
        // The share content is rebuilt on every click, before the view id is checked.
        ShareContent shareContent = new ShareContent();//分享内容
        shareContent.title = getString(R.string.app_name);
        shareContent.content = "\u6211\u7684\u4e13\u5c5e\u9080\u8bf7\u7801" + userPid + "\u6ce8\u518c\u7684\u65f6\u5019\u586b\u5199\u9080\u8bf7\u7801\uff0c\u4f60\u548c\u4ed6\u5c31\u83b7\u5f97\u79ef\u5206\u6216\u8005\u7ea2\u5305\uff0c\u4e13\u5c5e\u4f18\u60e0\u5238\u7b49\u7b49\u597d\u5904";
        super.onClick(v);
        // The platform is chosen by view id: Moments for txt_share_moments and friends for
        // txt_share_wechat. Any other id shares nothing.
        switch (v.getId()) {
            case R.id.txt_share_moments:
                shareHelper.share(mContext, WechatMoments.NAME, shareContent, null);
                break;
            case R.id.txt_share_wechat:
                shareHelper.share(mContext, Wechat.NAME, shareContent, null);
                break;
        }
    }


}
