/*
 * Default load-more footer: a RelativeLayout that inflates a layout holding a loading indicator
 * and a message, and whose ILoadMoreView methods switch between loading, failed, no-more and
 * hidden states by toggling the indicator, the message text and the footer's own visibility. Every
 * constructor ends in init, so each footer starts hidden.
 */
package foundation.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.library.R;

import foundation.widget.load.AVLoadingIndicatorView;

public class DefaultLoadMoreView extends RelativeLayout implements ILoadMoreView {
    private AVLoadingIndicatorView mPbLoading;
    private TextView mTvMessage;
    /**
     * When false, showNoMore hides the whole footer with GONE instead of showing the no-more text.
     */
    private boolean isShowNoMore = true;

    public DefaultLoadMoreView(Context context) {
        super(context);
        init(context);
    }

    public DefaultLoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DefaultLoadMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context ctx) {
        inflate(ctx, R.layout.footer_layout, this);
        mPbLoading = (AVLoadingIndicatorView) findViewById(R.id.indicator);
        mTvMessage = (TextView) findViewById(R.id.loadMoreText);
        // showNormal delegates to onComplete, so a new footer begins INVISIBLE while still taking
        // up layout space.
        showNormal();
    }

    @Override
    public void showNormal() {
        onComplete();
    }

    @Override
    public void showNoMore() {
        mPbLoading.setVisibility(GONE);
        mPbLoading.hide();
        mTvMessage.setText(R.string.loading_view_no_more);
        setVisibility(isShowNoMore ? VISIBLE : GONE);
    }

    public void setTextColor(int color) {
        mTvMessage.setTextColor(color);
    }

    public void setTextSize(float textSize) {
        mTvMessage.setTextSize(textSize);
    }

    @Override
    public void showLoading() {
        setVisibility(VISIBLE);
        mPbLoading.setVisibility(VISIBLE);
        mPbLoading.show();
        mTvMessage.setText(R.string.loading_view_loading);
    }

    @Override
    public void showFail() {
        mPbLoading.setVisibility(GONE);
        mPbLoading.hide();
        // The footer's own visibility is left alone, so the error text shows only if the footer
        // was already visible, as after showLoading.
        mTvMessage.setText(R.string.loading_view_net_error);
    }

    @Override
    public void onComplete() {
        mPbLoading.setVisibility(GONE);
        mPbLoading.hide();
        // INVISIBLE rather than GONE keeps the footer's space, and the message text is left as it
        // was.
        setVisibility(INVISIBLE);
    }

    @Override
    public void setIsShowNoMore(boolean isShow) {
        this.isShowNoMore = isShow;
    }

    @Override
    public View getFooterView() {
        return this;
    }
}
