/*
 * Inflates a layout once and shows it in a new Dialog each time showBottomView is called. The
 * dialog window sits at the bottom, spans the full width, wraps the content height and uses the
 * chosen animation style.
 */
package foundation.widget.popview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 底部弹出框：用指定主题的 Dialog 显示一个布局，贴底、全屏宽
 */
public class BottomView {

    private Context mContext;
    private int mTheme;
    private View mConvertView;
    private int mAnimationStyle;
    private Dialog mDialog;

    public BottomView(Context context, int theme, int layoutRes) {
        mContext = context;
        mTheme = theme;
        // Inflated without a parent, so the layout params of the layout's root are not applied at
        // inflation.
        mConvertView = LayoutInflater.from(context).inflate(layoutRes, null);
    }

    /**
     * 窗口动画样式（windowEnterAnimation / windowExitAnimation）
     */
    public void setAnimation(int animationStyle) {
        mAnimationStyle = animationStyle;
    }

    /**
     * 显示在屏幕底部
     *
     * @param canceledOnTouchOutside 点击外部是否关闭
     */
    public void showBottomView(boolean canceledOnTouchOutside) {
        // A new Dialog is built for each show; dismissBottomView closes the most recent one.
        mDialog = new Dialog(mContext, mTheme);
        mDialog.setContentView(mConvertView);
        mDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Spans the screen width and wraps the content height.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(mAnimationStyle);
        mDialog.show();
    }

    public View getView() {
        return mConvertView;
    }

    public void dismissBottomView() {
        mDialog.dismiss();
    }
}
