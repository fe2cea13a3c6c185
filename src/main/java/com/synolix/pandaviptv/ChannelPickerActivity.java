/*
 * Starts from the current day and hour, shows them in their own fields and as one date-time line,
 * and gives the day and hour buttons listeners that are built with this activity.
 */
package com.synolix.pandaviptv;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.util.Calendar;

import app.listeners.ChannelDayUpListener;
import app.listeners.ChannelHourDownListener;
import app.listeners.ChannelHourUpListener;

/**
 * Picks a day and hour of a channel's programme, starting from now.
 */
public class ChannelPickerActivity extends Activity {
    /**
     * Unpadded decimal strings, such as minute "5" rather than "05"; updateDate adds the padding.
     */
    public String year, month, day, hour, minute;
    /**
     * Numeric copies of the starting day of month and hour of day.
     */
    public int dayValue, hourValue;
    public TextView dayText, hourText, dateText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_picker);
        dayText = (TextView) findViewById(R.id.txt_day);
        hourText = (TextView) findViewById(R.id.txt_hour);
        dateText = (TextView) findViewById(R.id.txt_date);
        Calendar now = Calendar.getInstance();
        dayValue = now.get(Calendar.DAY_OF_MONTH);
        hourValue = now.get(Calendar.HOUR_OF_DAY);
        year = String.valueOf(now.get(Calendar.YEAR));
        // Calendar.MONTH counts from 0, so adding 1 gives the usual 1 to 12.
        month = String.valueOf(now.get(Calendar.MONTH) + 1);
        day = String.valueOf(dayValue);
        hour = String.valueOf(hourValue);
        minute = String.valueOf(now.get(Calendar.MINUTE));
        dayText.setText(day);
        hourText.setText(hour);
        updateDate(year, month, day, hour, minute);
        findViewById(R.id.btn_day_up).setOnClickListener(new ChannelDayUpListener(this));
        findViewById(R.id.btn_hour_up).setOnClickListener(new ChannelHourUpListener(this));
        findViewById(R.id.btn_hour_down).setOnClickListener(new ChannelHourDownListener(this));
    }

    public void updateDate(String year, String month, String day, String hour, String minute) {
        // Each part is parsed back to int for the %02d padding: day "5", month "3", hour "7" and
        // minute "5" give "05/03/", the year, then " 07:05"; a part that is not a number throws
        // NumberFormatException.
        dateText.setText(String.format("%02d/%02d/%s %02d:%02d", Integer.parseInt(day), Integer.parseInt(month), year,
                Integer.parseInt(hour), Integer.parseInt(minute)));
    }
}
