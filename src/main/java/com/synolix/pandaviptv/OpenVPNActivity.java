/*
 * Runs a VPN connection screen that keeps its locations in a local SQLite table, marks one as
 * active, imports that location's config into the OpenVPN profile store under the fixed name ORVPN
 * and launches it. onCreate binds views and click handlers, and onStart registers for VPN state
 * and byte-count callbacks and binds to OpenVPNService. onResume either requests the config list
 * from the server or reads stored locations through loadLocations. State callbacks redraw the
 * status and connect button, refetch the public IP and call updateViewState, which picks the
 * credential fields to show from the active location's auth type.
 */
package com.synolix.pandaviptv;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import app.common.vpn.tools.AppUtils;
import app.main.ui.AddConfigClickListener;
import app.main.ui.CancelClickListener;
import app.main.ui.CloseClickListener;
import app.main.ui.ConfigErrorListener;
import app.main.ui.ConfigResponseListener;
import app.main.ui.ConnectClickListener;
import app.main.ui.LocationAdapter;
import app.main.ui.LocationClickListener;
import app.main.ui.PublicIpErrorListener;
import app.main.ui.PublicIpResponseListener;
import app.main.ui.SwitchCheckedListener;
import app.main.ui.data.DatabaseHelper;
import app.main.ui.model.LocationRow;
import app.prefs.SharedPreferencesStore;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

import com.synolix.pandaviptv.encryption.Encrypt;
import com.synolix.pandaviptv.util.Config;
import com.synolix.pandaviptv.util.Methods;

import de.blinkt.openvpn.LaunchVPN;
import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.IOpenVPNServiceInternal;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.ProfileManager;
import de.blinkt.openvpn.core.VpnStatus;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * Implements both VpnStatus listener interfaces so that onStart can register the activity itself
 * and onStop can remove it; both callbacks pass their view changes through runOnUiThread.
 */
public class OpenVPNActivity extends Activity implements VpnStatus.ByteCountListener, VpnStatus.StateListener {

    /**
     * Holds the activity itself, set both here and again in onCreate, and used wherever a Context
     * is needed, including inside anonymous listeners.
     */
    public Context context = this;
    public Switch onOffSwitch;
    public LinearLayout usernameLayout, passwordLayout, configUrlLayout;
    /**
     * Set in onCreate and read for the keys ovpn_url, ovpn_auto, customerid and appid, so onResume
     * and updateViewState depend on onCreate having reached that point.
     */
    public SharedPreferences preferences;
    public EditText usernameInput, configUrlInput, passwordInput;
    public Button connectButton, locationButton, addConfigButton, cancelButton;
    public TextView statusText, currentIpText, uploadText, downloadText;
    public ImageView flagImage;
    public ImageButton closeButton;

    public DatabaseHelper dbHelper;
    /**
     * locations is replaced on each loadLocations call with the rows from queryLocations with the
     * false flag; configRows is refreshed by updateViewState with the true flag, and only its
     * first row is ever read.
     */
    public ArrayList<LocationRow> locations = new ArrayList<>();
    public ArrayList<LocationRow> configRows = new ArrayList<>();
    public LocationAdapter adapter;
    public ListView locationListView;
    /**
     * Built in the same order as locations, so a list position indexes both; the adapter and the
     * item click handler read rows from here by position.
     */
    public ArrayList<HashMap<String, String>> locationMaps;
    public FrameLayout listViewHolder;

    public static final int DEFAULT_INDEX = 0;
    /**
     * Index into locations of the row whose app_profile is active, reset to 0 on each load; if
     * several rows are active, the last one in the list wins.
     */
    public int selectedIndex = DEFAULT_INDEX;

    public ProfileManager profileManager;
    /**
     * Filled by serviceConnection when the bind from onStart completes and cleared when the
     * service drops; stopVpn calls through it.
     */
    public IOpenVPNServiceInternal vpnService;
    /**
     * Wraps the raw binder with the AIDL stub so the service's stopVPN can be called from this
     * activity.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            vpnService = IOpenVPNServiceInternal.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            vpnService = null;
        }
    };

    /**
     * Fetches the ORVPN profile that importVpnConfig has just stored, copies the password field
     * into its key password and starts LaunchVPN with the profile's UUID as the extra key.
     */
    public void connectKeyPassword() {
        profileManager = ProfileManager.getInstance(this);
        VpnProfile profile = profileManager.getProfileByName("ORVPN");
        profile.mKeyPassword = passwordInput.getText().toString();
        Intent intent = new Intent(getApplicationContext(), LaunchVPN.class);
        intent.putExtra(LaunchVPN.EXTRA_KEY, profile.getUUID().toString());
        intent.setAction(Intent.ACTION_MAIN);
        startActivity(intent);
    }

    /**
     * Same launch path as connectKeyPassword, but the username and password fields are copied into
     * the profile's login credentials instead.
     */
    public void connectWithCredentials() {
        profileManager = ProfileManager.getInstance(this);
        VpnProfile profile = profileManager.getProfileByName("ORVPN");

        profile.mUsername = usernameInput.getText().toString();
        profile.mPassword = passwordInput.getText().toString();

        Intent intent = new Intent(getApplicationContext(), LaunchVPN.class);
        intent.putExtra(LaunchVPN.EXTRA_KEY, profile.getUUID().toString());
        intent.setAction(Intent.ACTION_MAIN);
        startActivity(intent);
    }

    /**
     * Launches the ORVPN profile without copying any field into it, used for locations whose auth
     * type is noup.
     */
    public void connectWithoutAuth() {
        profileManager = ProfileManager.getInstance(this);
        VpnProfile profile = profileManager.getProfileByName("ORVPN");

        Intent intent = new Intent(getApplicationContext(), LaunchVPN.class);
        intent.putExtra(LaunchVPN.EXTRA_KEY, profile.getUUID().toString());
        intent.setAction(Intent.ACTION_MAIN);
        startActivity(intent);
    }

    /**
     * Chooses the config file, replaces any earlier ORVPN profile with a fresh import, then starts
     * the connect method that matches the auth type of the first active location row.
     */
    public final void importVpnConfig() {

        String filePath = "";

        if (configUrlInput.getText().toString().contains("http://") || configUrlInput.getText().toString().contains("https://")) {
            filePath = context.getFilesDir().getAbsolutePath() + "/orvpn.ovpn";
        } else {
            filePath = configUrlInput.getText().toString();
        }

        Log.d("XCIPTV_TAG", "------------filepath----" + filePath);
        try {
            profileManager = ProfileManager.getInstance(context);

            Collection<VpnProfile> allConfigs = profileManager.getProfiles();
            // Removes the existing ORVPN profile before the import stores a new one under the same
            // name, so the connect methods' lookup by name meets the new import.
            if ((allConfigs != null || allConfigs.size() != 0) && profileManager.getProfileByName("ORVPN") != null) {
                profileManager.removeProfile(context, profileManager.getProfileByName("ORVPN"));
            }
            profileManager = ProfileManager.getInstance(context);

            FileInputStream fs = new FileInputStream(filePath);
            // The import is stored under the name ORVPN, which the connect methods rely on. Any
            // failure in this block, including a missing file, is only logged and no connection
            // starts.
            AppUtils.importConfig(fs, context,
                    "ORVPN");

            // Dispatches on authType: up sends username and password, noup sends nothing, kp sends
            // a key password; any other value starts no connection, and an empty result throws and
            // lands in the catch below.
            ArrayList<LocationRow> locations = dbHelper.queryLocations("0", true);
            if (locations.get(0).authType.equals("up")) {
                connectWithCredentials();
            } else if (locations.get(0).authType.equals("noup")) {
                connectWithoutAuth();
            } else if (locations.get(0).authType.equals("kp")) {
                connectKeyPassword();
            }

        } catch (Exception e) {
            Log.e("XCIPTV_TAG", "importVpnConfig: ", e);
        }


    }

    /**
     * Takes a View so it fits a click handler's signature; the view itself is ignored.
     */
    public void disconnect(View v) {
        stopVpn();
    }

    /**
     * Reloads the locations from the database, rebuilds the string maps the list adapter shows,
     * finds the active row and shows its flag and name on the location button.
     */
    public final void loadLocations() {
        locations.clear();
        locations = dbHelper.queryLocations("0", false);
        selectedIndex = DEFAULT_INDEX;
        locationMaps = new ArrayList<>();
        for (int j = 0; j < locations.size(); j++) {
            HashMap<String, String> locationMap = new HashMap<>();
            locationMap.put("id", locations.get(j).id);
            locationMap.put("lid", locations.get(j).lid);
            locationMap.put("userid", locations.get(j).userId);
            locationMap.put("vpn_appid", locations.get(j).vpnAppId);
            locationMap.put("vpn_country", locations.get(j).vpnCountry);
            locationMap.put("vpn_state", locations.get(j).vpnState);
            locationMap.put("vpn_config", locations.get(j).vpnConfig);
            locationMap.put("vpn_status", locations.get(j).vpnStatus);
            locationMap.put("auth_type", locations.get(j).authType);
            locationMap.put("auth_embedded", locations.get(j).authEmbedded);
            locationMap.put("username", locations.get(j).username);
            locationMap.put("password_updated", locations.get(j).passwordUpdated);
            locationMap.put("username_updated", locations.get(j).usernameUpdated);
            locationMap.put("password", locations.get(j).password);
            locationMap.put("app_profile", locations.get(j).appProfile);
            locationMap.put("date", locations.get(j).date);
            locationMaps.add(locationMap);
            // Compares after the map is added, so index j matches the row just read; a row without
            // app_profile would throw here because get returns null.
            if (locationMaps.get(j).get("app_profile").equals("active")) {
                selectedIndex = j;
            }
        }

        // Example: with three rows where only the second is active, selectedIndex is 1 and the
        // button shows that row's country name with its state in brackets; with none active it
        // shows row 0 and marks it active.
        if (locations.size() > 0) {
            showSelectedLocation(locations.get(selectedIndex).vpnCountry, AppUtils.countryName(locations.get(selectedIndex).vpnCountry) + " (" + locations.get(selectedIndex).vpnState + ")");
            if (!dbHelper.hasActiveLocation("0", true)) {
                setActiveLocation(locations.get(selectedIndex).lid);
            }
        } else {
            // With no rows returned, every row of the locations table is deleted, whatever its
            // other columns hold.
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            database.delete("locations", null, null);
            database.close();
        }

        // Runs before the adapter is set, so the input fields follow the active row even if the
        // list is never opened.
        updateViewState();
        adapter = new LocationAdapter(context, locationMaps);
        locationListView.setAdapter(adapter);
        // Picking a row hides the list, shows that row's flag and name and stores it as active; it
        // does not start a connection.
        locationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listViewHolder.setVisibility(View.GONE);
                showSelectedLocation(locationMaps.get(position).get("vpn_country"), AppUtils.countryName(locationMaps.get(position).get("vpn_country")) + " (" + locationMaps.get(position).get("vpn_state") + ")");
                setActiveLocation(locationMaps.get(position).get("lid"));
                updateViewState();
            }
        });

    }

    /**
     * If the service is not bound, vpnService is null and the resulting exception is only logged,
     * so the call then does nothing.
     */
    public final void stopVpn() {
        try {
            vpnService.stopVPN(false);
        } catch (Exception e) {
            Log.e("XCIPTV_TAG", "stopVpn: ", e);
        }
    }

    // clears the active flag on every location, then marks the chosen one
    public final void setActiveLocation(String lid) {
        // First pass sets app_profile to 0 on every row; this order matters, because clearing
        // after marking would undo the new mark. If lid matches no row, no location is left
        // active.
        SQLiteDatabase database = this.dbHelper.getWritableDatabase();
        Cursor c = null;

        try {
            String query = "UPDATE locations SET app_profile=?";
            c = database.rawQuery(query, new String[]{"0"});
        } finally {
            if (c.getCount() > 0) {

                c.close();
            } else {
                c.close();
            }
        }

        // Second pass marks only the rows whose lid equals the given one as active.
        database = this.dbHelper.getWritableDatabase();
        c = null;
        try {
            String query = "UPDATE locations SET app_profile=? WHERE lid=?";
            c = database.rawQuery(query, new String[]{"active", lid});
        } finally {
            if (c.getCount() > 0) {

                c.close();
            } else {
                c.close();
            }
        }

        // Refreshes the fields so they follow the newly active row's auth type.
        updateViewState();
    }

    /**
     * Builds a drawable name from the country code, for example "US" gives flag_us, and looks it
     * up in the resources of the Config.BUNDLE_ID package; an unknown name yields id 0 and Glide
     * shows the error drawable.
     */
    public final void showSelectedLocation(String vpnCountry, String location) {
        String flagName = "flag_" + vpnCountry.toLowerCase();
        int flagId = context.getResources().getIdentifier(flagName, "drawable", Config.BUNDLE_ID);
        Glide.with(context)
                .load(flagId)
                .centerCrop()
                .error(android.R.drawable.arrow_up_float)
                .into(flagImage);
        // The location text is passed in already formatted, as country name plus state in
        // brackets.
        locationButton.setText(location);
    }

    public RequestQueue requestQueue;

    /**
     * Requests this device's public IP from the ipify service with Volley, unless the stored
     * setting hides it, in which case the IP text is cleared.
     */
    public final void fetchPublicIp() {
        SharedPreferencesStore settings = AppUtils.settings();
        // The setting defaults to showip, so the request is made unless the key holds some other
        // value.
        String publicIpStatus = settings.getString("ORT_SHOW_HIDE_OPENVPN_PUBLIC_IP", "showip");
        if (publicIpStatus.equals("showip")) {
            try {
                String getServerUrl = "https://api.ipify.org/?format=json";
                // The response listener gets this activity so it can write the result into the
                // view; errors go to a shared error listener.
                StringRequest stringRequest = new StringRequest(Request.Method.GET,
                        getServerUrl,
                        new PublicIpResponseListener(OpenVPNActivity.this),
                        PublicIpErrorListener.INSTANCE);

                requestQueue.add(stringRequest);

            } catch (Exception e) {
                Log.d("XCIPTV_TAG", "Public IP " + String.valueOf(e));
            }
        } else {
            currentIpText.setText("");
        }
    }

    /**
     * Sets which inputs and buttons are visible and fills the config URL, username and password
     * fields from the first active row, which importVpnConfig and the connect methods later read
     * back.
     */
    public final void updateViewState() {

        configRows = dbHelper.queryLocations("0", true);

        // While a tunnel is up, every input is hidden, and so is the add-config button; only
        // cancel stays visible.
        if (VpnStatus.isVPNActive()) {
            configUrlLayout.setVisibility(View.GONE);
            usernameLayout.setVisibility(View.GONE);
            passwordLayout.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);
            addConfigButton.setVisibility(View.GONE);

        } else {
            // The cancel button is made visible in both branches.
            cancelButton.setVisibility(View.VISIBLE);
            // When the stored ovpn_url flag decrypts to no, the add-config button is shown and the
            // inputs stay hidden but are still filled from the active row.
            if (Encrypt.decrypt(preferences.getString("ovpn_url", null)).equals("no")) {
                addConfigButton.setVisibility(View.VISIBLE);
                configUrlLayout.setVisibility(View.GONE);
                usernameLayout.setVisibility(View.GONE);
                passwordLayout.setVisibility(View.GONE);
                if (configRows.size() > 0) {
                    configUrlInput.setText(configRows.get(0).vpnConfig);
                    usernameInput.setText(configRows.get(0).username);
                    passwordInput.setText(configRows.get(0).password);
                }
            } else {
                addConfigButton.setVisibility(View.GONE);

                if (configRows.size() > 0) {
                    // For up, the login fields appear only when the stored username is empty;
                    // otherwise the stored values are filled in and the fields stay hidden.
                    if (configRows.get(0).authType.equals("up")) {

                        if (configRows.get(0).username == null || configRows.get(0).username.equals("")) {
                            if (configRows.get(0).passwordUpdated == null || configRows.get(0).passwordUpdated.equals("")) {
                                configUrlInput.setText(configRows.get(0).vpnConfig);
                                usernameInput.setText("");
                                passwordInput.setText("");
                            } else {
                                configUrlInput.setText(configRows.get(0).vpnConfig);
                                usernameInput.setText(configRows.get(0).passwordUpdated);
                                passwordInput.setText(configRows.get(0).usernameUpdated);
                            }
                            configUrlLayout.setVisibility(View.GONE);
                            usernameLayout.setVisibility(View.VISIBLE);
                            passwordLayout.setVisibility(View.VISIBLE);
                        } else {
                            configUrlInput.setText(configRows.get(0).vpnConfig);
                            usernameInput.setText(configRows.get(0).username);
                            passwordInput.setText(configRows.get(0).password);
                            configUrlLayout.setVisibility(View.GONE);
                            usernameLayout.setVisibility(View.GONE);
                            passwordLayout.setVisibility(View.GONE);
                        }
                    } else if (configRows.get(0).authType.equals("noup")) {
                        configUrlInput.setText(configRows.get(0).vpnConfig);
                        usernameInput.setText(configRows.get(0).username);
                        passwordInput.setText(configRows.get(0).password);
                        configUrlLayout.setVisibility(View.GONE);
                        usernameLayout.setVisibility(View.GONE);
                        passwordLayout.setVisibility(View.GONE);
                    } else if (configRows.get(0).authType.equals("kp")) {
                        if (configRows.get(0).password == null || configRows.get(0).password.equals("")) {
                            if (configRows.get(0).usernameUpdated == null || configRows.get(0).usernameUpdated.equals("")) {
                                configUrlInput.setText(configRows.get(0).vpnConfig);
                                passwordInput.setText("");
                            } else {
                                configUrlInput.setText(configRows.get(0).vpnConfig);
                                passwordInput.setText(configRows.get(0).usernameUpdated);
                            }
                            configUrlLayout.setVisibility(View.GONE);
                            usernameLayout.setVisibility(View.GONE);
                            passwordLayout.setVisibility(View.VISIBLE);
                        } else {
                            configUrlInput.setText(configRows.get(0).vpnConfig);
                            passwordInput.setText(configRows.get(0).password);
                            configUrlLayout.setVisibility(View.GONE);
                            usernameLayout.setVisibility(View.GONE);
                            passwordLayout.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // With no active row, all inputs are hidden and the fields keep their earlier
                    // text.
                    configUrlLayout.setVisibility(View.GONE);
                    usernameLayout.setVisibility(View.GONE);
                    passwordLayout.setVisibility(View.GONE);
                }
            }

        }


    }

    /**
     * Binds the layout, sets the ovpn_auto switch and button handlers, creates the request queue
     * and database helper, then asks for the public IP.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_openvpn);

        profileManager = ProfileManager.getInstance(this);
        context = this;
        // Any exception in view setup is only logged, and the method still goes on to
        // fetchPublicIp.
        try {
            // From Android P on, the window is laid out into the display cutout on the short
            // edges.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(lp);
            }
            // for tv / mobile
            // shadow

            ImageView background = findViewById(R.id.img_bg);
            // TV devices get the shadow background, other devices get bg2.
            if(Methods.isTv(context)) {
                background.setBackgroundResource(R.drawable.corner_shadow);
            }
            else {
                background.setBackgroundResource(R.drawable.bg2);
            }

            connectButton = findViewById(R.id.btn_connect);
            locationButton = findViewById(R.id.btn_location);
            addConfigButton = findViewById(R.id.btn_add_config);
            cancelButton = findViewById(R.id.btn_cancel);
            closeButton = findViewById(R.id.btn_close);
            currentIpText = findViewById(R.id.txt_current_ip);
            uploadText = findViewById(R.id.txt_upload);
            downloadText = findViewById(R.id.txt_download);
            locationListView = findViewById(R.id.listView);
            statusText = findViewById(R.id.status);
            listViewHolder = findViewById(R.id.layout_listview_holder);
            // The location list and all three input layouts start hidden; later, locationButton
            // and updateViewState decide what shows.
            listViewHolder.setVisibility(View.GONE);
            flagImage = findViewById(R.id.img_flag);

            configUrlInput = findViewById(R.id.ed_config_url);
            usernameInput = findViewById(R.id.ed_username);
            passwordInput = findViewById(R.id.ed_password);
            usernameLayout = findViewById(R.id.layout_username);
            usernameLayout.setVisibility(View.GONE);
            passwordLayout = findViewById(R.id.layout_password);
            passwordLayout.setVisibility(View.GONE);
            configUrlLayout = findViewById(R.id.layout_config_url);
            configUrlLayout.setVisibility(View.GONE);

            onOffSwitch = findViewById(R.id.on_off_switch);

            preferences = getSharedPreferences(Config.BUNDLE_ID, MODE_PRIVATE);
            profileManager = ProfileManager.getInstance(this);
            // The queue must exist before fetchPublicIp below and the request in onResume, as both
            // add to it.
            requestQueue = Volley.newRequestQueue(this);
            dbHelper = new DatabaseHelper(context);
            onOffSwitch.setOnCheckedChangeListener(new SwitchCheckedListener(this));

            // The switch is set only when ovpn_auto exists; on means checked, any other value
            // unchecked, and a missing key leaves the layout's default.
            if (preferences.contains("ovpn_auto")) {
                if (preferences.getString("ovpn_auto", null).equals("on")) {
                    onOffSwitch.setChecked(true);
                } else {
                    onOffSwitch.setChecked(false);
                }
            }
            locationButton.setOnClickListener(new LocationClickListener(this));

            connectButton.setOnClickListener(new ConnectClickListener(this));

            closeButton.setOnClickListener(new CloseClickListener(this));

            addConfigButton.setOnClickListener(new AddConfigClickListener(this));

            cancelButton.setOnClickListener(new CancelClickListener(this));
        } catch (Exception e) {
            Log.e("XCIPTV_TAG", "loadView: ", e);
        }



        fetchPublicIp();

    }

    /**
     * Implemented in the native-lib library loaded below; its result is the base of the config
     * request URL in onResume.
     */
    public static native String papi();

    static {
        // Loaded when the class initializes, before papi can be called.
        System.loadLibrary("native-lib");
    }

    /**
     * Runs on every return to the screen: if the ovpn_url flag is not no, the config list is
     * fetched from the server and handed to ConfigResponseListener, otherwise the stored locations
     * are reloaded.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!Encrypt.decrypt(preferences.getString("ovpn_url", null)).equals("no")) {
            // The query carries the tag vpnconfigV2, the stored customer and app ids, and a value
            // that Methods.sign computes from Config.apiKey.
            String json_url = papi() + "ApiIPTV.php?tag=vpnconfigV2" + "&cid=" + preferences.getString("customerid", null) + "&aid=" + preferences.getString("appid", null) + "&k=" + Methods.sign(Config.apiKey);
            StringRequest stringRequest = new StringRequest(Request.Method.GET, json_url,
                    new ConfigResponseListener(OpenVPNActivity.this),
                    ConfigErrorListener.INSTANCE);
            requestQueue.add(stringRequest);
        } else {
            loadLocations();
        }
    }

    /**
     * Registers for state and byte-count updates and binds to OpenVPNService, auto-creating it, so
     * vpnService is available while the screen is visible.
     */
    @Override
    public void onStart() {
        super.onStart();

        VpnStatus.addStateListener(this);
        VpnStatus.addByteCountListener(this);

        Intent intent = new Intent(this, OpenVPNService.class);
        intent.setAction(OpenVPNService.START_SERVICE);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Undoes onStart step for step, so the listeners and the binding live only between start and
     * stop.
     */
    @Override
    public void onStop() {
        super.onStop();
        VpnStatus.removeStateListener(this);
        VpnStatus.removeByteCountListener(this);
        unbindService(serviceConnection);
    }

    /**
     * Shows running totals: in is written as download and out as upload, each formatted by the
     * service's byte-count helper; the per-interval differences are not used.
     */
    @Override
    public void updateByteCount(long in, long out, long diffIn, long diffOut) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String downloadString = OpenVPNService.humanReadableByteCount(in, false, getResources());
                downloadText.setText(downloadString);

                String uploadString = OpenVPNService.humanReadableByteCount(out, false, getResources());
                uploadText.setText(uploadString);
            }
        });
    }

    /**
     * Set only by updateState: true after CONNECTED, false for any other state.
     */
    public boolean connected;

    /**
     * Logs each state change, then updates the status on the UI thread.
     */
    @Override
    public void updateState(String state, String logMessage, int localizedResId, ConnectionStatus level, Intent intent) {
        Log.d("XCIPTV_TAG", "updateState: " + "state" + " : " + state);
        Log.d("XCIPTV_TAG", "updateState: " + "logmessge" + " : " + logMessage);
        Log.d("XCIPTV_TAG", "updateState: " + "connectionStatus" + " : " + level);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // NOPROCESS resets the screen to disconnected and refetches the IP, which now
                // shows the address without the tunnel.
                if (state.equals("NOPROCESS")) {
                    connected = false;
                    statusText.setText("DISCONNECTED");
                    statusText.setTextColor(Color.parseColor("#EB3007"));
                    connectButton.setText("CONNECT");
                    connectButton.setBackgroundResource(R.drawable.btn);
                    fetchPublicIp();
                    updateViewState();
                } else if (state.equals("CONNECTED")) {
                    connected = true;
                    statusText.setText("CONNECTED");
                    statusText.setTextColor(Color.parseColor("#09A549"));
                    connectButton.setText("DISCONNECT");
                    connectButton.setBackgroundResource(R.drawable.btn_green);
                    fetchPublicIp();
                    updateViewState();
                } else {
                    connected = false;
                    statusText.setText(state);
                }
            }
        });
    }

    /**
     * Required by the listener interface; the connected profile's UUID is ignored.
     */
    @Override
    public void setConnectedVPN(String uuid) {

    }


}
