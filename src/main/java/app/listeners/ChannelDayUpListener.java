/*
 * Click handler that moves the channel picker's day forward by one. It keeps the int dayValue, the
 * shown dayText and the string day in step, then passes all five date strings to updateDate.
 */
package app.listeners;

import android.view.View;

import com.synolix.pandaviptv.ChannelPickerActivity;

public class ChannelDayUpListener implements View.OnClickListener {

    public final ChannelPickerActivity activity;

    public ChannelDayUpListener(ChannelPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Increment day up to max 31
        int newDay = activity.dayValue;

        // Day 30 becomes 31; at 31 or above the click does nothing.
        if (newDay < 31) {
            newDay++;
            activity.dayValue = newDay;
            activity.dayText.setText(String.valueOf(newDay));
            activity.day = String.valueOf(activity.dayValue);
            activity.updateDate(activity.year, activity.month, activity.day, activity.hour, activity.minute);
        }
    }
}
