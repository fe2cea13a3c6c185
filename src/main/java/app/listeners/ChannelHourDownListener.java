/*
 * Click handler that moves the picker's hour back by one. It updates hourValue, hourText and the
 * string hour together, then passes all five date strings to updateDate.
 */
package app.listeners;

import android.view.View;

import com.synolix.pandaviptv.ChannelPickerActivity;

public class ChannelHourDownListener implements View.OnClickListener {

    public final ChannelPickerActivity activity;

    public ChannelHourDownListener(ChannelPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Decrement hour down to min 0
        int newHour = activity.hourValue;

        // Hour 23 becomes 22; at 0, or at any value of 24 or more, the click does nothing.
        if (newHour > 0 && newHour < 24) {
            newHour--;
            activity.hourValue = newHour;
            activity.hourText.setText(String.valueOf(newHour));
            activity.hour = String.valueOf(activity.hourValue);
            activity.updateDate(activity.year, activity.month, activity.day, activity.hour, activity.minute);
        }
    }
}
