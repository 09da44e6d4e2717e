/*
 * Drives six numeric wheels, year to second, found by id under a given view, and hides those whose
 * type flag is false. setPicker fills each wheel's range and initial position from a start, end
 * and initial Calendar. getTime combines the wheels' committed items with the initial date, taking
 * hidden fields unchanged from that date. setPicker must run before getTime.
 */
package foundation.pickerview.view;

import android.view.View;

import com.common.library.R;

import foundation.pickerview.adapter.NumericWheelAdapter;
import foundation.pickerview.lib.WheelView;

import java.util.Calendar;
import java.util.Date;

/**
 * 时间滚轮组：在 timepicker 容器里找 year、month、day、hour、min、second 六个 WheelView，
 * 按 type 显示其中几个。返回的时间是初始时间替换掉显示的各项。
 */
public class WheelTime {

    /**
     * Positions 0 to 5 hold year, month, day, hour, minute and second; getValue and the type flags
     * use the same order.
     */
    private WheelView[] mWheels = new WheelView[6];
    private boolean[] mType;
    private Calendar mDate;
    private int mStartYear;

    public WheelTime(View view, boolean[] type) {
        mType = type;
        mWheels[0] = view.findViewById(R.id.year);
        mWheels[1] = view.findViewById(R.id.month);
        mWheels[2] = view.findViewById(R.id.day);
        mWheels[3] = view.findViewById(R.id.hour);
        mWheels[4] = view.findViewById(R.id.min);
        mWheels[5] = view.findViewById(R.id.second);
        for (int i = 0; i < mWheels.length; i++) {
            // All six views must exist in the layout, and type must have at least six entries.
            mWheels[i].setVisibility(type[i] ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * @param date      初始时间
     * @param startDate 可选范围的开始（限定年份）
     * @param endDate   可选范围的结束（限定年份）
     */
    public void setPicker(Calendar date, Calendar startDate, Calendar endDate) {
        // Kept as a copy, so later changes to the caller's Calendar do not reach getTime.
        mDate = (Calendar) date.clone();
        mStartYear = startDate.get(Calendar.YEAR);
        setWheel(0, mStartYear, endDate.get(Calendar.YEAR), mDate.get(Calendar.YEAR));
        // Calendar months start at 0, so the wheel shows 1 to 12 and its item index equals the
        // Calendar month.
        setWheel(1, 1, 12, mDate.get(Calendar.MONTH) + 1);
        // The day range is computed once here, from the initial date's month.
        setWheel(2, 1, mDate.getActualMaximum(Calendar.DAY_OF_MONTH), mDate.get(Calendar.DAY_OF_MONTH));
        setWheel(3, 0, 23, mDate.get(Calendar.HOUR_OF_DAY));
        setWheel(4, 0, 59, mDate.get(Calendar.MINUTE));
        setWheel(5, 0, 59, mDate.get(Calendar.SECOND));
    }

    private void setWheel(int index, int min, int max, int value) {
        mWheels[index].setAdapter(new NumericWheelAdapter(min, max));
        // The item index is the value's offset from min, e.g. hour 14 on the 0..23 wheel is item
        // 14, and day 5 is item 4.
        mWheels[index].setCurrentItem(value - min);
    }

    /**
     * 某一项的值：显示的滚轮取滚轮值，否则取初始时间
     */
    private int getValue(int index, int field) {
        if (!mType[index]) {
            return mDate.get(field);
        }
        int item = mWheels[index].getCurrentItem();
        switch (index) {
            case 0:
                // Reverses setWheel by adding min back; month needs no change because its item is
                // already the 0-based Calendar month, and hour, minute and second start at 0.
                return mStartYear + item;
            case 2:
                return item + 1;
            default:
                return item;
        }
    }

    public void setLabels(String year, String month, String day, String hours, String mins, String seconds) {
        String[] labels = {year, month, day, hours, mins, seconds};
        for (int i = 0; i < mWheels.length; i++) {
            mWheels[i].setLabel(labels[i]);
        }
    }

    public void isCenterLabel(boolean centerLabel) {
        for (WheelView wheel : mWheels) {
            wheel.isCenterLabel(centerLabel);
        }
    }

    public void setDividerColor(int dividerColor) {
        for (WheelView wheel : mWheels) {
            wheel.setDividerColor(dividerColor);
        }
    }

    public Date getTime() {
        Calendar calendar = (Calendar) mDate.clone();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, getValue(0, Calendar.YEAR));
        // A hidden month wheel yields Calendar.MONTH from the initial date, matching the 0-based
        // value a shown wheel yields.
        calendar.set(Calendar.MONTH, getValue(1, Calendar.MONTH));
        calendar.set(Calendar.DAY_OF_MONTH, getValue(2, Calendar.DAY_OF_MONTH));
        calendar.set(Calendar.HOUR_OF_DAY, getValue(3, Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, getValue(4, Calendar.MINUTE));
        calendar.set(Calendar.SECOND, getValue(5, Calendar.SECOND));
        return calendar.getTime();
    }
}
