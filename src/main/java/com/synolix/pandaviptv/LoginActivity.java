/*
 * Sends the typed activation code to the panel in a background task: the click sets a pending flag
 * and shows a progress dialog, then ActivationTask makes the request. On success it posts
 * LoginSuccessRunnable to the UI thread; on failure onPostExecute dismisses the dialog, clears the
 * flag and shows the reason.
 */
package com.synolix.pandaviptv;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.synolix.pandaviptv.util.Config;
import com.synolix.pandaviptv.util.Methods;

import java.net.URLEncoder;

import org.json.JSONObject;

import app.listeners.LoginSuccessRunnable;

/**
 * Device activation: sends the typed activation code to the vendor panel.
 */
public class LoginActivity extends Activity {
    public Context context = this;
    public ProgressDialog progressDialog;
    public boolean activationPending;
    public EditText codeInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        codeInput = (EditText) findViewById(R.id.ed_activation_code);
        findViewById(R.id.btn_activate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays true until a failure clears it in onPostExecute; the success path leaves
                // it set.
                activationPending = true;
                progressDialog = ProgressDialog.show(context, "", "Activating…", true);
                // The code is read here on the UI thread and passed as the task's only parameter.
                new ActivationTask(LoginActivity.this).execute(codeInput.getText().toString());
            }
        });
    }

    public void showMessage(String text, Context context) {
        new AlertDialog.Builder(context).setMessage(text).setPositiveButton("OK", null).show();
    }

    public class ActivationTask extends AsyncTask<String, Void, String> {
        public final LoginActivity outer;

        public ActivationTask(LoginActivity outer) {
            this.outer = outer;
        }

        /** Returns why the activation failed, or null once the success runnable is posted. */
        @Override
        protected String doInBackground(String... codes) {
            try {
                // The code is URL-encoded, so spaces or & in it cannot break the query; k is the
                // MD5 hex of Config.apiKey from Methods.sign.
                JSONObject reply = new JSONObject(Methods.readUrl(SplashActivity.papi() + "ApiIPTV.php?tag=activation&code="
                        + URLEncoder.encode(codes[0], "UTF-8") + "&k=" + Methods.sign(Config.apiKey)));
                // user_info is read as a string and parsed again, so a nested object and JSON text
                // inside a string are both accepted; optInt gives 0 when auth is missing, which
                // counts as refused.
                if (new JSONObject(reply.getString("user_info")).optInt("auth") == 1) {
                    outer.runOnUiThread(new LoginSuccessRunnable(this));
                    return null;
                }
                return "Your device activation was refused.";
            } catch (Exception e) {
                // Network, HTTP and JSON errors, a reply without user_info among them, all end
                // here with the exception's message.
                return "Device activation failed: " + e.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String failure) {
            // A null result means success was already posted, so nothing is done here.
            if (failure != null) {
                outer.progressDialog.dismiss();
                outer.activationPending = false;
                outer.showMessage(failure, outer.context);
            }
        }
    }
}
