/*
 * Runnable run when activation succeeds: it closes the login progress dialog if it is showing,
 * clears activationPending and shows a success message using the activity's context.
 */
package app.listeners;

import com.synolix.pandaviptv.LoginActivity;

public class LoginSuccessRunnable implements Runnable {

    public final LoginActivity.ActivationTask target;

    public LoginSuccessRunnable(LoginActivity.ActivationTask target) {
        this.target = target;
    }

    @Override
    public void run() {
        if (target.outer.progressDialog.isShowing()) {
            target.outer.progressDialog.dismiss();
        }
        target.outer.activationPending = false;
        target.outer.showMessage("Your device activation was successful!", target.outer.context);
    }
}
