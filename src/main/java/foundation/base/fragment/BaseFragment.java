/*
 * Wraps subclass content under a shared title bar and forwards loading dialogs to the host
 * BaseActivity. onAttach keeps the Context, and onCreateView asks onCreateContentView for content,
 * wraps it with BaseActivity.createTitleRootView and runs droidparts injection on the result. The
 * title, back and findView helpers then work on that root. onDestroy marks the fragment destroyed
 * and unregisters it from NotificationCenter when it is a listener.
 */
package foundation.base.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.library.R;

import foundation.base.activity.BaseActivity;
import foundation.notification.NotificationCenter;
import foundation.notification.NotificationListener;

import org.droidparts.Injector;

/**
 * Fragment 基类。
 * onCreateView 返回 标题栏（setTitle / showBack 之前隐藏）+ onCreateContentView() 的内容，随后执行 droidparts 注入。
 * 加载框使用所在 BaseActivity 的加载框。
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected String TAG = getClass().getSimpleName();
    /**
     * Set only in onAttach here, so it is null before attach; the loading, readyGo and inflate
     * helpers all depend on it.
     */
    protected Context mContext;
    /** onDestroy 之后为 true, 同时不再收通知中心的通知 */
    protected boolean isDestroy;

    private View mRootView;
    private View mTitleBar;
    private TextView mTitleText;
    private View mBackView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View contentView = onCreateContentView();
        // Without content no title root is built and mRootView stays null, so findView, setTitle
        // and showBack must not be called on such a fragment.
        if (contentView == null) {
            mRootView = null;
            return null;
        }
        mRootView = createRootView(contentView);
        // Injection runs on the full root, title bar included, after it is assembled, so injected
        // fields can resolve views from either part.
        Injector.inject(mRootView, this);
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isDestroy = true;
        // Only fragments that implement NotificationListener are removed, and removeListener takes
        // them off every key at once.
        if (this instanceof NotificationListener) {
            NotificationCenter.defaultCenter.removeListener((NotificationListener) this);
        }
    }

    /**
     * 界面内容，默认没有
     */
    protected View onCreateContentView() {
        return null;
    }

    /**
     * 加载布局（不添加到父布局，保留根节点的宽高参数）
     */
    protected View inflateContentView(int layoutRes) {
        // The throwaway FrameLayout only lets the inflater build layout params from the root's
        // layout_ attributes; with attachToRoot false the view comes back unattached.
        return LayoutInflater.from(mContext).inflate(layoutRes, new FrameLayout(mContext), false);
    }

    protected View findView(int id) {
        return mRootView.findViewById(id);
    }

    private View createRootView(View contentView) {
        LinearLayout root = BaseActivity.createTitleRootView(mContext, contentView);
        // Relies on createTitleRootView putting the title bar at child 0, with lib_title_text and
        // lib_title_back inside it.
        mTitleBar = root.getChildAt(0);
        mTitleText = mTitleBar.findViewById(R.id.lib_title_text);
        mBackView = mTitleBar.findViewById(R.id.lib_title_back);
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the whole host Activity, not just this fragment.
                getActivity().finish();
            }
        });
        return root;
    }

    /**
     * 重新加载数据的钩子
     */
    public void resetData() {
    }

    @Override
    public void onClick(View v) {
    }

    // ================================================== 标题栏

    public void setTitle(String title) {
        mTitleBar.setVisibility(View.VISIBLE);
        mTitleText.setText(title);
    }

    /**
     * 显示返回按钮，点击结束所在界面
     */
    public void showBack() {
        mTitleBar.setVisibility(View.VISIBLE);
        mBackView.setVisibility(View.VISIBLE);
    }

    // ================================================== 加载框

    public void showLoading() {
        // Defaults to a dialog that can be cancelled.
        showLoading(true);
    }

    public void showLoading(boolean cancelable) {
        // Hosts that are not a BaseActivity get no dialog, and the call does nothing.
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).showLoading(cancelable);
        }
    }

    /**
     * 回调可能在 Fragment 移除之后才到，所以用 onAttach 时记下的 Activity
     */
    public void hideLoading() {
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).hideLoading();
        }
    }

    // ================================================== 其他

    public void readyGo(Class<?> clazz) {
        readyGo(clazz, null);
    }

    /**
     * 打开界面，bundle 的内容直接作为 extras
     */
    public void readyGo(Class<?> clazz, Bundle bundle) {
        // Built from mContext, so the fragment must already have been attached.
        Intent intent = new Intent(mContext, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        mContext.startActivity(intent);
    }

    /**
     * 替换本 Fragment 布局中某个容器里的子 Fragment
     */
    public void replaceFragment(int containerId, Fragment fragment) {
        // commitAllowingStateLoss lets this run after the host has saved its state without
        // throwing, at the cost that such a change may not be restored.
        getChildFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }
}
