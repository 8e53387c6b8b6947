/*
 * Formats the gap between two dates as years, months and days, using unit strings from resources.
 * The arguments may come in either order, because they are swapped when start is later than end.
 */
package braralia.babybreastfeedingrecord.utils;

import android.content.Context;

import braralia.babybreastfeedingrecord.R;

import java.util.Date;

public class DateDiffFormatter {

    private Context context = null;

    public DateDiffFormatter(Context context) {
        this.context = context;
    }

    public String format(Date start, Date end) {
        // Swapping keeps diff non-negative. A null argument throws NullPointerException here.
        if (start.after(end)) {
            Date tmp = end;
            end = start;
            start = tmp;
        }
        // For example, a gap of 400 days is 34560000 seconds: year = 400/365 = 1, remain = 35,
        // month = 1, day = 5. Leftover hours are dropped by integer division.
        long diff = (end.getTime() - start.getTime()) / 1000;
        // 以一年365天、一個月30天近似
        long year = (diff / 60 / 60 / 24 / 365);
        long remain = (diff / 60 / 60 / 24 % 365);
        long month = (remain / 30);
        long day = (remain % 30);//天
        return year + context.getString(R.string.str_diff_year) + month + context.getString(R.string.str_diff_month) + day + context.getString(R.string.str_diff_day);
    }
}
