package com.drarovio.capable.mycapable.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.drarovio.capable.mycapable.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A dialog of wheels (year, month, day, hour, minute) bounded by a start and an end time, both
 * "yyyy-MM-dd HH:mm". The confirm button hands the chosen time to the ResultHandler in the same
 * pattern; wheels that are hidden count as their first value (day 01, 00:00).
 */
public class CustomDatePicker {

    public interface ResultHandler {
        void handle(String time);
    }

    private static final String PATTERN = "yyyy-MM-dd HH:mm";

    private final Context context;
    private final ResultHandler handler;
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    private final int theme;
    private boolean showTime = true;
    private boolean loop = true;
    private String visibleType = "day";
    private Dialog dialog;
    private NumberPicker npYear, npMonth, npDay, npHour, npMinute;

    /** theme: a dialog theme resource, or -1 for the default one. */
    public CustomDatePicker(Context context, ResultHandler handler, String startDate, String endDate, int theme) {
        this.context = context;
        this.handler = handler;
        this.theme = theme;
        start.setTime(parse(startDate, new Date(0)));
        end.setTime(parse(endDate, new Date()));
    }

    /** Whether the hour and minute wheels show. */
    public void showSpecificTime(boolean show) {
        showTime = show;
    }

    /** Whether the wheels wrap around at their ends. */
    public void setIsLoop(boolean isLoop) {
        loop = isLoop;
    }

    /** "month" shows year and month only; "day" also the day. */
    public void setVisibleType(String type) {
        visibleType = type;
    }

    /** Opens the dialog at the given time (kept within start and end). */
    public void show(String time) {
        Calendar at = Calendar.getInstance();
        at.setTime(parse(time, end.getTime()));
        if (at.before(start)) {
            at.setTime(start.getTime());
        }
        if (at.after(end)) {
            at.setTime(end.getTime());
        }
        if (dialog == null) {
            build();
        }
        npYear.setMinValue(start.get(Calendar.YEAR));
        npYear.setMaxValue(end.get(Calendar.YEAR));
        npYear.setValue(at.get(Calendar.YEAR));
        limitMonths();
        npMonth.setValue(at.get(Calendar.MONTH) + 1);
        limitDays();
        npDay.setValue(at.get(Calendar.DAY_OF_MONTH));
        npHour.setValue(at.get(Calendar.HOUR_OF_DAY));
        npMinute.setValue(at.get(Calendar.MINUTE));
        npDay.setVisibility("month".equals(visibleType) ? View.GONE : View.VISIBLE);
        npHour.setVisibility(showTime ? View.VISIBLE : View.GONE);
        npMinute.setVisibility(showTime ? View.VISIBLE : View.GONE);
        for (NumberPicker picker : new NumberPicker[]{npYear, npMonth, npDay, npHour, npMinute}) {
            picker.setWrapSelectorWheel(loop);
        }
        dialog.show();
    }

    private void build() {
        dialog = theme == -1 ? new Dialog(context) : new Dialog(context, theme);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_custom_date_picker, null);
        dialog.setContentView(view);
        npYear = view.findViewById(R.id.np_year);
        npMonth = view.findViewById(R.id.np_month);
        npDay = view.findViewById(R.id.np_day);
        npHour = view.findViewById(R.id.np_hour);
        npMinute = view.findViewById(R.id.np_minute);
        npHour.setMinValue(0);
        npHour.setMaxValue(23);
        npMinute.setMinValue(0);
        npMinute.setMaxValue(59);
        npYear.setOnValueChangedListener((picker, oldVal, newVal) -> {
            limitMonths();
            limitDays();
        });
        npMonth.setOnValueChangedListener((picker, oldVal, newVal) -> limitDays());
        view.findViewById(R.id.tv_date_cancel).setOnClickListener(v -> dialog.dismiss());
        view.findViewById(R.id.tv_date_ok).setOnClickListener(v -> {
            dialog.dismiss();
            boolean dayShown = !"month".equals(visibleType);
            handler.handle(String.format(Locale.ENGLISH, "%04d-%02d-%02d %02d:%02d", npYear.getValue(),
                    npMonth.getValue(), dayShown ? npDay.getValue() : 1,
                    showTime ? npHour.getValue() : 0, showTime ? npMinute.getValue() : 0));
        });
    }

    /** Months of the chosen year that lie between start and end. */
    private void limitMonths() {
        int year = npYear.getValue();
        npMonth.setMinValue(year == start.get(Calendar.YEAR) ? start.get(Calendar.MONTH) + 1 : 1);
        npMonth.setMaxValue(year == end.get(Calendar.YEAR) ? end.get(Calendar.MONTH) + 1 : 12);
    }

    /** Days of the chosen month that lie between start and end. */
    private void limitDays() {
        int year = npYear.getValue();
        int month = npMonth.getValue();
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(year, month - 1, 1);
        boolean startMonth = year == start.get(Calendar.YEAR) && month == start.get(Calendar.MONTH) + 1;
        boolean endMonth = year == end.get(Calendar.YEAR) && month == end.get(Calendar.MONTH) + 1;
        npDay.setMinValue(startMonth ? start.get(Calendar.DAY_OF_MONTH) : 1);
        npDay.setMaxValue(endMonth ? end.get(Calendar.DAY_OF_MONTH) : first.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private static Date parse(String time, Date fallback) {
        try {
            return new SimpleDateFormat(PATTERN, Locale.ENGLISH).parse(time);
        } catch (ParseException | NullPointerException e) {
            return fallback;
        }
    }
}
