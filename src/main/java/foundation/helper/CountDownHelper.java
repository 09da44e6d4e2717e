/*
 * Drives a TextView countdown with CountDownTimer. start disables the view, each tick writes the
 * prefix, the remaining seconds and 秒, and finishing re-enables the view, restores the default
 * text and notifies the optional listener. The timer is built once in the constructor, so max and
 * interval are fixed for each helper.
 */
package foundation.helper;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 倒计时按钮：开始后按钮不可点，显示“前缀 + 剩余秒数 + 秒”，结束后恢复默认文字并可点
 */
public class CountDownHelper {

    private TextView mView;
    private String mDefaultText;
    private String mTickPrefix;
    private CountDownTimer mTimer;
    private OnFinishListener mOnFinishListener;

    /**
     * @param view        显示倒计时的控件
     * @param defaultText 结束后显示的文字
     * @param tickPrefix  倒计时前缀，如“剩余”
     * @param max         总秒数
     * @param interval    间隔秒数
     */
    public CountDownHelper(TextView view, String defaultText, String tickPrefix, int max, int interval) {
        mView = view;
        mDefaultText = defaultText;
        mTickPrefix = tickPrefix;
        // Seconds are turned into milliseconds as long values, so large counts do not overflow
        // int.
        mTimer = new CountDownTimer(max * 1000L, interval * 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Adding 999 rounds up: 59,400 ms left shows 60, and 1 ms left shows 1.
                mView.setText(mTickPrefix + ((millisUntilFinished + 999) / 1000) + "秒");
            }

            @Override
            public void onFinish() {
                mView.setEnabled(true);
                mView.setText(mDefaultText);
                if (mOnFinishListener != null) {
                    mOnFinishListener.finish();
                }
            }
        };
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        mOnFinishListener = onFinishListener;
    }

    public void start() {
        mView.setEnabled(false);
        mTimer.start();
    }

    public void cancel() {
        // Stops the timer without running onFinish, so the view stays disabled and keeps its last
        // tick text.
        mTimer.cancel();
    }

    public interface OnFinishListener {
        void finish();
    }
}
