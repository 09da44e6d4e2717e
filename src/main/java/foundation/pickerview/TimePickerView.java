/*
 * Builds a time picker from a caller-supplied layout and shows it in a plain dialog. The Builder
 * collects settings, and build passes them to the private constructor. The constructor inflates
 * the layout, hands it to the CustomListener, then configures a WheelTime over the wheels inside
 * that layout. show creates the dialog on first use and reuses it afterwards. returnData passes
 * the wheels' committed selection and the content view to the OnTimeSelectListener, and dismiss
 * closes the dialog, so dismiss may only follow a show.
 */
package foundation.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.common.library.R;

import foundation.pickerview.listener.CustomListener;
import foundation.pickerview.view.WheelTime;

import java.util.Calendar;
import java.util.Date;

/**
 * 时间选择器：自定义布局（含 id 为 timepicker 的滚轮容器）放在 Dialog 里显示，
 * returnData 把滚轮上的时间回调给 OnTimeSelectListener。
 */
public class TimePickerView {

    private Builder mBuilder;
    private View mContentView;
    private WheelTime mWheelTime;
    private Dialog mDialog;

    private TimePickerView(Builder builder) {
        mBuilder = builder;
        // Inflated without a parent, so layout_ attributes on the root element of the layout are
        // ignored.
        mContentView = LayoutInflater.from(builder.context).inflate(builder.layoutRes, null);
        // The hook runs before the wheels are configured, so a listener can wire its own buttons,
        // for example one that calls returnData, on the raw layout; setLayoutRes must have been
        // called on the Builder for this listener to exist.
        builder.customListener.customLayout(mContentView);
        mWheelTime = new WheelTime(mContentView.findViewById(R.id.timepicker), builder.type);
        mWheelTime.setLabels(builder.labelYear, builder.labelMonth, builder.labelDay,
                builder.labelHours, builder.labelMins, builder.labelSeconds);
        mWheelTime.isCenterLabel(builder.isCenterLabel);
        mWheelTime.setDividerColor(builder.dividerColor);
        // Must come last: it installs every wheel's adapter and selection, and it needs date,
        // startDate and endDate all set on the Builder.
        mWheelTime.setPicker(builder.date, builder.startDate, builder.endDate);
    }

    /**
     * 显示选择器（只支持弹窗样式，不带动画）
     *
     * @param gravity 弹窗在屏幕中的位置
     */
    public void show(int gravity) {
        // Created once and kept, so later show calls reuse the same dialog and content view.
        if (mDialog == null) {
            mDialog = new Dialog(mBuilder.context);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(mContentView);
        }
        // Gravity is reapplied on every call, so each show can place the same dialog differently.
        mDialog.getWindow().setGravity(gravity);
        mDialog.show();
    }

    /**
     * 把滚轮当前的时间回调给监听
     */
    public void returnData() {
        // Reads each wheel's committed item, which changes only after a scroll has settled exactly
        // on an item.
        mBuilder.timeSelectListener.onTimeSelect(mWheelTime.getTime(), mContentView);
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private Context context;
        private OnTimeSelectListener timeSelectListener;
        private Calendar date;
        private Calendar startDate;
        private Calendar endDate;
        private int layoutRes;
        private CustomListener customListener;
        private String labelYear, labelMonth, labelDay, labelHours, labelMins, labelSeconds;
        /**
         * Six flags in year, month, day, hour, minute, second order; WheelTime reads all six
         * entries.
         */
        private boolean[] type;
        private boolean isCenterLabel;
        /**
         * Stays 0 unless setDividerColor is called; as an ARGB int, 0 has zero alpha, so the
         * divider lines are then invisible.
         */
        private int dividerColor;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.timeSelectListener = listener;
        }

        /**
         * 默认选中时间
         */
        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        /**
         * 可选范围
         */
        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        /**
         * 自定义布局，需含 id 为 timepicker 的滚轮容器
         */
        public Builder setLayoutRes(int layoutRes, CustomListener customListener) {
            this.layoutRes = layoutRes;
            this.customListener = customListener;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            labelYear = year;
            labelMonth = month;
            labelDay = day;
            labelHours = hours;
            labelMins = mins;
            labelSeconds = seconds;
            return this;
        }

        /**
         * 年、月、日、时、分、秒 哪些滚轮显示
         */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder isCenterLabel(boolean isCenterLabel) {
            this.isCenterLabel = isCenterLabel;
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        /**
         * 是否弹窗样式；本实现总是以弹窗显示
         */
        public Builder isDialog(boolean isDialog) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
