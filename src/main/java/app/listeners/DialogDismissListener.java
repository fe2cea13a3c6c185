package app.listeners;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.synolix.pandaviptv.BackupActivity;

/**
 * Click handler that only closes the given dialog.
 */
public final class DialogDismissListener implements View.OnClickListener {

    public final AlertDialog dialog;

    public DialogDismissListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The input field is read but not used, so nothing typed is kept.
        EditText inputField = BackupActivity.inputField;
        dialog.dismiss();
    }
}
