/*
 * Click handler that moves the picker's hour forward by one. It updates hourValue, hourText and
 * the string hour together, then passes all five date strings to updateDate.
 */
package app.listeners;

import android.view.View;

import com.synolix.pandaviptv.ChannelPickerActivity;

public class ChannelHourUpListener implements View.OnClickListener {

    public final ChannelPickerActivity activity;

    public ChannelHourUpListener(ChannelPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Increment hour up to max 23
        int newHour = activity.hourValue;

        // Hour 22 becomes 23; at 23 or above the click does nothing, so the hour never passes 23
        // here.
        if (newHour < 23) {
            newHour++;
            activity.hourValue = newHour;
            activity.hourText.setText(String.valueOf(newHour));
            activity.hour = String.valueOf(activity.hourValue);
            activity.updateDate(activity.year, activity.month, activity.day, activity.hour, activity.minute);
        }
    }
}
