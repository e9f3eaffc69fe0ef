/*
 * Edits a date and time through five NumberPickers backed by one Calendar. Every picker change and
 * every confirm run readPickers, which copies the visible columns into mCalendar. showCalendar
 * then writes the calendar back into all pickers, fitting the day column to the month and
 * reapplying wrap mode. setRange, setTime and setCyclic also end in showCalendar, keeping pickers
 * and calendar in step. Type only decides which columns are added to the row; the hidden pickers
 * still exist and are updated.
 */
package com.melmerio.core.support;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * 时间选择器：年 / 月 / 日 / 时 / 分 各一列，按 Type 显示其中几列
 * 点击确定只回调 OnTimeSelectListener，不关闭；由调用方决定是否 dismiss（可拒绝所选时间）
 */
public class TimePickerView extends BasePickerView {

    public enum Type {
        ALL, YEAR_MONTH_DAY, HOURS_MINS
    }

    /**
     * Indexes into mPickers.
     */
    private static final int YEAR = 0, MONTH = 1, DAY = 2, HOUR = 3, MINUTE = 4;
    private final NumberPicker[] mPickers = new NumberPicker[5];
    private final Type mType;
    /**
     * Created in the default time zone and locale.
     */
    private final Calendar mCalendar = Calendar.getInstance();
    private boolean mCyclic;
    private OnTimeSelectListener mListener;

    public TimePickerView(Context context, Type type) {
        super(context);
        mType = type;
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                readPickers();
            }
        };
        for (int i = 0; i < mPickers.length; i++) {
            mPickers[i] = new NumberPicker(context);
            mPickers[i].setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            mPickers[i].setOnValueChangedListener(onChange);
            boolean isDate = i <= DAY;
            // ALL adds all five columns, YEAR_MONTH_DAY adds the three date columns, and
            // HOURS_MINS adds hour and minute.
            if (type == Type.ALL || isDate == (type == Type.YEAR_MONTH_DAY)) row.addView(mPickers[i]);
        }
        contentContainer.addView(row);
        // Months are shown as 1..12, while Calendar keeps them as 0..11, hence the -1 and +1 in
        // the conversions.
        mPickers[MONTH].setMinValue(1);
        mPickers[MONTH].setMaxValue(12);
        mPickers[DAY].setMinValue(1);
        // Hour and minute keep NumberPicker's minimum of 0. The day's maximum is set by
        // showCalendar.
        mPickers[HOUR].setMaxValue(23);
        mPickers[MINUTE].setMaxValue(59);
        // NumberPicker clamps values to its range, so the year range is set before a time is
        // shown.
        setRange(1900, 2100);
        setTime(new Date());
    }

    /**
     * 可选的年份范围（含两端）
     */
    public void setRange(int startYear, int endYear) {
        // If the calendar's year lies outside the new range, the picker shows the nearest end. The
        // calendar takes that year at the next readPickers.
        mPickers[YEAR].setMinValue(startYear);
        mPickers[YEAR].setMaxValue(endYear);
        showCalendar();
    }

    public void setTime(Date date) {
        // Seconds and milliseconds from date stay in mCalendar until the next readPickers sets
        // them to 0.
        mCalendar.setTime(date);
        showCalendar();
    }

    /**
     * 各列是否循环滚动
     */
    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        showCalendar();
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        mListener = listener;
    }

    /**
     * 所选列写入日历；不显示的时、分为 0（YEAR_MONTH_DAY 得到当天零点），秒和毫秒为 0
     */
    private void readPickers() {
        // HOURS_MINS leaves the calendar's date untouched.
        if (mType != Type.HOURS_MINS) {
            // The day is read first and the calendar set to day 1 before year and month change, so
            // a long day cannot roll into the next month. Example: Jan 31 moved to month 2 would
            // otherwise become early March.
            int day = mPickers[DAY].getValue();
            mCalendar.set(Calendar.DAY_OF_MONTH, 1);
            mCalendar.set(Calendar.YEAR, mPickers[YEAR].getValue());
            mCalendar.set(Calendar.MONTH, mPickers[MONTH].getValue() - 1);
            // The day is clamped to the new month, for example day 31 in February 2023 becomes 28.
            mCalendar.set(Calendar.DAY_OF_MONTH, Math.min(day, mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        boolean hasTime = mType != Type.YEAR_MONTH_DAY;
        mCalendar.set(Calendar.HOUR_OF_DAY, hasTime ? mPickers[HOUR].getValue() : 0);
        mCalendar.set(Calendar.MINUTE, hasTime ? mPickers[MINUTE].getValue() : 0);
        mCalendar.set(Calendar.SECOND, 0);
        mCalendar.set(Calendar.MILLISECOND, 0);
        // Writing back lets the day column's maximum follow the new month, such as 31 down to 28.
        showCalendar();
    }

    private void showCalendar() {
        // The maximum is set before the value, so a day of 31 is not clamped by an earlier,
        // shorter month.
        mPickers[DAY].setMaxValue(mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        mPickers[YEAR].setValue(mCalendar.get(Calendar.YEAR));
        mPickers[MONTH].setValue(mCalendar.get(Calendar.MONTH) + 1);
        mPickers[DAY].setValue(mCalendar.get(Calendar.DAY_OF_MONTH));
        mPickers[HOUR].setValue(mCalendar.get(Calendar.HOUR_OF_DAY));
        mPickers[MINUTE].setValue(mCalendar.get(Calendar.MINUTE));
        for (NumberPicker picker : mPickers) {
            picker.setWrapSelectorWheel(mCyclic);
        }
    }

    @Override
    protected void onSubmit() {
        // Reading first gives the reported Date zero seconds. getTime returns a new Date, so later
        // picker moves do not change what the listener holds.
        readPickers();
        if (mListener != null) {
            mListener.onTimeSelect(mCalendar.getTime());
        }
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }
}
