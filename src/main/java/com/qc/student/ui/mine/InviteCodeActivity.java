/*
 * Shows the stored user's invitation code and avatar, and shares an invitation message to one of
 * two share platforms. It also passes screenshot paths to a callback that other code can register.
 * onCreate reads the stored user, fills the views, and creates both the ShareHelper and the
 * screenshot listener manager. onStart starts listening and onDestroy stops it, so the manager has
 * to exist before onStart runs. A click on either share label builds a ShareContent around userPid
 * and hands it to ShareHelper.
 */
package com.qc.student.ui.mine;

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
    @InjectView(id = R.id.layout_code)
    private RelativeLayout mLayoutCode;
    @InjectView(id = R.id.txt_code)
    private TextView mTxtInvitationCode;
    @InjectView(id = R.id.iv_head)
    private CircleImageView mUserHead;

    private ShareHelper shareHelper;
    /**
     * The code shown on screen and put into the share text; it stays null when no user is stored.
     */
    private String userPid;
    /**
     * Created in onCreate, which Android runs before onStart, where startListen is called on it.
     */
    private ScreenShotListenManager manager;

    /**
     * Receives screenshot paths from the listener; other code sets it through setCallBackImage.
     */
    private CallBackShotImageView callBackImage;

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
     * Registers a listener that passes each detected screenshot's file path on to callBackImage.
     */
    private void initScreenShotListener(){
        manager = ScreenShotListenManager.newInstance(this);
        manager.setListener(new ScreenShotListenManager.OnScreenShotListener() {
            @Override
            public void onShot(String imagePath) {
                // callBackImage is only set via setCallBackImage; a screenshot taken before it is
                // set is ignored.
                if (callBackImage != null) {
                    callBackImage.onRefresh(imagePath);
                }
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
        setTitle("我的邀请码");
        showBack();

        findViewById(R.id.txt_share_wechat).setOnClickListener(this);
        findViewById(R.id.txt_share_moments).setOnClickListener(this);

        // Without a stored user, the code label and the avatar keep what the layout gives them.
        UserModel user = AppContext.getInstance().getAppPref().getUserInfo();
        if (user != null) {
            userPid = "";
            // A null or empty pid is shown as an empty code.
            if (!StringUtil.isEmpty(user.pid)) {
                userPid = user.pid;
            }
            mTxtInvitationCode.setText(userPid);
            GlideImageLoader.create(mUserHead).loadCircleImage(user.pic,R.mipmap.ic_head_default);
        }

        shareHelper = new ShareHelper();

        initScreenShotListener();
    }

    @Override
    public void onClick(View v) {
        // The share content is rebuilt on every click, before the view id is checked, so it uses
        // the userPid set in onCreate.
        final ShareContent shareContent = new ShareContent();
        shareContent.title = getString(R.string.app_name);
        shareContent.imageUrl = "http://cdn.example/icon_logo.png";
        shareContent.url = "http://downloads.example/download/app.html?from=singlemessage&isappinstalled=0";
        shareContent.content = "我的专属邀请码" + userPid + "注册的时候填写邀请码，你和他就获得积分或者红包，专属优惠券等等好处";

        // super.onClick runs for every clicked view; only the two share label ids lead to a share,
        // and other ids fall through the switch.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.txt_share_wechat:
                // No share callback is passed, so this screen does not react when a share succeeds
                // or fails.
                shareHelper.share(mContext, Wechat.NAME, shareContent, null);
                break;
            case R.id.txt_share_moments:
                shareHelper.share(mContext, WechatMoments.NAME, shareContent, null);
                break;
        }
    }
}
