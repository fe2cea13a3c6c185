package com.synolix.pandaviptv;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import app.listeners.BackupCancelListener;
import app.listeners.DialogDismissListener;

/**
 * Backup screen: asks for the backup's name on open; Cancel stops a running backup and closes.
 */
public class BackupActivity extends Activity {
    /** The running backup, null while none runs. */
    public AsyncTask<?, ?, ?> backupTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup);
        findViewById(R.id.btn_cancel).setOnClickListener(new BackupCancelListener(this));

        // Inflated with no parent, so layout attributes on the dialog layout's root are ignored.
        View layout = getLayoutInflater().inflate(R.layout.dialog_backup_name, null);
        AlertDialog nameDialog = new AlertDialog.Builder(this).setView(layout).create();
        layout.findViewById(R.id.btn_dialog_cancel).setOnClickListener(new DialogDismissListener(nameDialog));
        // The name dialog is shown on every onCreate, including when a configuration change
        // recreates the screen.
        nameDialog.show();
    }
}
