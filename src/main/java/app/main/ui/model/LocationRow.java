package app.main.ui.model;

/**
 * A VPN location row of the locations table.
 */
public class LocationRow {
    /**
     * Fields follow the order of DatabaseHelper.COLUMNS; every value is text.
     */
    public String id, lid, userId, vpnAppId, vpnCountry, vpnState, vpnConfig, vpnStatus, authType,
            authEmbedded, username, passwordUpdated, usernameUpdated, password, appProfile, date;
}
