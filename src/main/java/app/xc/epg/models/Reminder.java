package app.xc.epg.models;

/**
 * A programme reminder; time is in the Methods.formatDate form, status "new", "active" or "notified".
 */
public class Reminder {
    /**
     * The reminders row id, also used as its notification id.
     */
    public int id;
    public String profileId;
    public String channel;
    public String title;
    public String time;
    public String status;
}
