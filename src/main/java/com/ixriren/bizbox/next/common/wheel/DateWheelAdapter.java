/*
 * Supplies the label for each row of a date or time wheel by turning a row index into a number,
 * either minValue plus the index or the index times the interval. The constructor builds the
 * format string once. It adds a display suffix for the Korean language locale and a " %s" slot for
 * weekday rows. getItemText then fills that string for each row. Month rows outside Korean and all
 * weekday rows change a private calendar clone to render localized names, and setCalendar moves
 * that clone and raises a data change event.
 */
package com.ixriren.bizbox.next.common.wheel;

import android.content.Context;

import com.ixriren.bizbox.next.common.utils.StringUtils;
import com.ixriren.bizbox.next.common.wheel.adapter.AbstractWheelTextAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateWheelAdapter extends AbstractWheelTextAdapter {
    public static final int TYPE_YEAR = 1;
    public static final int TYPE_MONTH = 2;
    public static final int TYPE_DAY = 3;
    public static final int TYPE_WEEKDAY = 4;
    public static final int TYPE_AMPM= 5;
    public static final int TYPE_HOUR = 6;
    public static final int TYPE_HOUROFDAY = 7;
    public static final int TYPE_MINUTE = 8;

    private int minValue;
    private int maxValue;
    private String format;
    private Calendar m_Calendar;
    private int m_nType;
    private Locale m_Locale;
    private int m_nInterval;

    public DateWheelAdapter(Context context, int min, int max, String format, int nInterval, Calendar calendar, int nType, Locale locale, String strDateDisplay) {
        super(context);

        minValue = min;
        maxValue = max;
        this.format = format;
        m_nInterval = nInterval;
        if (null != calendar) {
            // Cloned so that setting fields in getItemText never changes the caller's calendar.
            m_Calendar = (Calendar) calendar.clone();
        }
        m_nType = nType;
        m_Locale = locale;

        // Locale.equals compares country too, so only plain "ko" matches here and "ko_KR"
        // (Locale.KOREA) does not get the suffix.
        if (null != m_Locale && m_Locale.equals(Locale.KOREAN) && StringUtils.isNotNullString(strDateDisplay)) {
            this.format += strDateDisplay;
        }

        if(m_nType == TYPE_WEEKDAY) {
            this.format += " %s";
        }
    }

    public void setCalendar(long timeInMillis) {
        if(null != m_Calendar) {
            m_Calendar.setTimeInMillis(timeInMillis);
            notifyDataChangedEvent();
        }
    }

    @Override
    public CharSequence getItemText(int index) {
        // The interval path ignores minValue, type and bounds, so with interval 5, index 3 shows
        // 15.
        if (m_nInterval > 1) {
            int nShowTime = index * m_nInterval;
            return format != null ? String.format(format, nShowTime) : Integer.toString(nShowTime);
        }

        if (index >= 0 && index < getItemsCount()) {
            int nShowTime = minValue + index;
            switch (m_nType) {
                case TYPE_YEAR:
                    return format != null ? String.format(format, nShowTime) : Integer.toString(nShowTime);
                case TYPE_MONTH:
                    if (null != m_Locale && (m_Locale.equals(Locale.KOREA) || m_Locale.equals(Locale.KOREAN))) {
                        return format != null ? String.format(format, nShowTime) : Integer.toString(nShowTime);
                    } else {

                        if (null != m_Calendar) {
                            // Day is reset to 1 before the month, so on the 31st, choosing a
                            // 30-day month does not roll into the next month.
                            m_Calendar.set(Calendar.DAY_OF_MONTH, 1);
                            m_Calendar.set(Calendar.MONTH, nShowTime - 1);
                        }
                        return format != null && null != m_Calendar ? getStringFormatFromCalendar("MMM", m_Calendar) : Integer.toString(nShowTime);
                    }
                case TYPE_DAY:
                case TYPE_HOUROFDAY:
                case TYPE_MINUTE:
                    return format != null ? String.format(format, nShowTime) : Integer.toString(nShowTime);
                case TYPE_HOUR:
                    return format != null ? String.format(format, nShowTime) : Integer.toString(nShowTime);
                case TYPE_AMPM:
                    // AM/PM rows fall out of the switch and return null.
                    break;
                case TYPE_WEEKDAY:
                    if (null != m_Calendar) {
                        // The day is placed in the calendar's current month, so the weekday name
                        // depends on setCalendar; "%d %s" gives "15" plus the short day name.
                        m_Calendar.set(Calendar.DAY_OF_MONTH, nShowTime);
                    }
                    return format != null && null != m_Calendar ? String.format(format, nShowTime, getStringFormatFromCalendar("E", m_Calendar)) : Integer.toString(nShowTime);
            }
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        if (m_nInterval > 1) {
            // Integer division: min 0, max 59, interval 5 gives 60/5 = 12 rows.
            return ((maxValue - minValue + 1) / m_nInterval);
        } else {
            return maxValue - minValue + 1;
        }
    }

    /**
     * Unlike setCalendar, neither setter raises a data change event.
     */
    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    private String getStringFormatFromCalendar(String strFormat, Calendar calendar) {
        // The default locale is stored in m_Locale, so later month checks see it too.
        if (null == m_Locale) {
            m_Locale = Locale.getDefault();
        }
        return new SimpleDateFormat(strFormat, m_Locale).format(calendar.getTime());
    }
}
