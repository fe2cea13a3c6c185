package app.main.ui;

import android.util.Log;
import android.view.View;

import com.synolix.pandaviptv.OpenVPNActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Disconnects a connected VPN; otherwise imports the location's config (downloading an http(s)
 * one to orvpn.ovpn in the files folder first) and connects.
 */
public final class ConnectClickListener implements View.OnClickListener {
    public final OpenVPNActivity activity;

    public ConnectClickListener(OpenVPNActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The same button toggles: while connected, a press only disconnects.
        if (activity.connected) {
            activity.stopVpn();
            return;
        }
        final String config = activity.configUrlInput.getText().toString();
        // The same test as importVpnConfig, which then reads the downloaded orvpn.ovpn.
        if (!config.contains("http://") && !config.contains("https://")) {
            activity.importVpnConfig();
            return;
        }
        // Android forbids network access on the main thread, so the download runs on its own
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(config).openStream()) {
                    // REPLACE_EXISTING overwrites an earlier download; without it, Files.copy
                    // throws FileAlreadyExistsException.
                    Files.copy(in, new File(activity.getFilesDir(), "orvpn.ovpn").toPath(), StandardCopyOption.REPLACE_EXISTING);
                    // importVpnConfig works with the views, so it is posted back to the UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.importVpnConfig();
                        }
                    });
                } catch (Exception e) {
                    Log.d("XCIPTV_TAG", "OpenVPNActivity config download - " + e);
                }
            }
        }).start();
    }
}
