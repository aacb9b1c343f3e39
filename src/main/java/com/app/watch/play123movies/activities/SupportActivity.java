/*
 * Contact form screen. The name, e-mail and message fields are prefilled from the session and
 * checked on submit, then sent as a support request whose reply SupportSubmitObserver handles. A
 * second button passes a prefilled text to HelperClass.sendHelpRequest instead. onCreate must
 * assign sessionManager and the three input fields before any click handler runs, since both
 * submit and prefill read them. The e-mail field and sessionManager are package-visible so the
 * observer can save the typed e-mail after a successful send.
 */
package com.app.watch.play123movies.activities;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.play.hd.movies.app.R;

import com.app.watch.play123movies.helper.HelperClass;
import com.app.watch.play123movies.models.UserModel;

import java.util.HashMap;
import java.util.Objects;

import session.SessionManager;
import decoder.StringDecoder;

public class SupportActivity extends BaseActivity {
    private EditText nameInput;
    EditText emailInput;
    private EditText messageInput;

    SessionManager sessionManager;

    /**
     * Handles support submit button click.
     */
    private void onSupportClicked(View view) {
        // Checks run in order: all three fields non-empty, then e-mail format, then network. The
        // first failure toasts and returns before any progress dialog is shown.
        if (nameInput.getText().toString().isEmpty() ||
                emailInput.getText().toString().isEmpty() ||
                messageInput.getText().toString().isEmpty()) {
            Toast.makeText(this, getString(R.string.fill_all_fields), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!HelperClass.isValidEmail(emailInput.getText().toString())) {
            Toast.makeText(this, getString(R.string.invalid_email), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!HelperClass.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.general_error), Toast.LENGTH_SHORT).show();
            return;
        }
        // Any exception from building or subscribing the request is printed, closes the progress
        // dialog and shows the error toast, so the click never crashes or blocks the screen.
        try {
            submitSupportRequest();
        } catch (Exception e) {
            e.printStackTrace();
            hideProgressDialog();
            Toast.makeText(this, getString(R.string.error), Toast.LENGTH_LONG).show();
        }
    }

    private void hideProgress() {
        setProgressVisible(false);
    }

    /**
     * Sends a help request with a prefilled message.
     */
    private void onNeedHelpClicked(View view) {
        // Starts from one fixed decoded text. A non-empty name replaces it with a text built
        // around the name, so the starting text is dropped. A non-empty message is then appended
        // to whichever text is in place.
        String message = StringDecoder.decode(-1394484390738254003L);
        if (!nameInput.getText().toString().isEmpty()) {
            message = StringDecoder.decode(-1394484395033221299L) + nameInput.getText().toString() + StringDecoder.decode(-1394484459457730739L);
        }
        if (!messageInput.getText().toString().isEmpty()) {
            message = message + messageInput.getText().toString();
        }
        HelperClass.sendHelpRequest(this, message);
    }

    /**
     * Submits support request.
     */
    private void submitSupportRequest() {
        // The dialog opened here is closed by SupportSubmitObserver on completion or error, or by
        // the catch in onSupportClicked if building the request throws.
        showProgressDialog(getString(R.string.plz_wait));

        String message = messageInput.getText().toString();
        // Appends the account e-mail when it differs from the one typed in
        if (sessionManager.isLoggedIn() && sessionManager.getUserMODEL().email != null) {
            if (!sessionManager.getUserMODEL().email.equalsIgnoreCase(emailInput.getText().toString())) {
                message += StringDecoder.decode(-1394483956946557107L) + sessionManager.getUserMODEL().email;
            }
        }

        // Request body: app name, package name, typed name, the fixed integer 6, typed e-mail, the
        // possibly extended message and the premium flag, each under a key from StringDecoder.
        HashMap<String, Object> map = new HashMap<>();
        map.put(StringDecoder.decode(-1394484055730804915L), getString(R.string.app_name));
        map.put(StringDecoder.decode(-1394484094385510579L), getPackageName());
        map.put(StringDecoder.decode(-1394484145925118131L), nameInput.getText().toString());
        map.put(StringDecoder.decode(-1394484167399954611L), 6);
        map.put(StringDecoder.decode(-1394484201759692979L), emailInput.getText().toString());
        map.put(StringDecoder.decode(-1394484227529496755L), message);
        map.put(StringDecoder.decode(-1394484261889235123L), sessionManager.isPremium());

        // The endpoint also comes from StringDecoder, and the call is subscribed through the base
        // class with an observer bound to this activity.
        String endpoint = StringDecoder.decode(-1394484309133875379L);
        subscribe(getAppApiInterface().sendSupportRequest(endpoint, map), new SupportSubmitObserver(this));
    }

    /**
     * Fills user fields from session.
     */
    private void fillUserFields() {
        // A logged-in user gets both e-mail and name from the stored UserModel, each only when
        // non-null. A guest gets only the e-mail saved in the session, which SupportSubmitObserver
        // stores after a successful send.
        if (sessionManager.isLoggedIn()) {
            if (sessionManager.getUserMODEL() != null) {
                UserModel userModel = sessionManager.getUserMODEL();
                if (userModel.email != null) {
                    emailInput.setText(sessionManager.getUserMODEL().email);
                }
                if (userModel.name != null) {
                    nameInput.setText(sessionManager.getUserMODEL().name);
                }
            }
        } else {
            if (sessionManager.getEmail() != null) {
                emailInput.setText(sessionManager.getEmail());
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.setTheme(R.style.DarkThemeNew);
        super.onCreate(savedInstanceState);
        sessionManager = new SessionManager(this);

        // Portrait is requested only on API 27 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_support);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(this.getResources().getString(R.string.talk_to_us));
        setSupportActionBar(toolbar);
        // requireNonNull makes a missing action bar fail here rather than at a later call.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        nameInput = findViewById(R.id.name);
        emailInput = findViewById(R.id.email);
        messageInput = findViewById(R.id.message);
        fillUserFields();

        Button supportButton = findViewById(R.id.support_button);
        supportButton.setOnClickListener(this::onSupportClicked);
        runOnUiThread(this::hideProgress);
        findViewById(R.id.needhelp).setOnClickListener(this::onNeedHelpClicked);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The toolbar up arrow behaves like the back key.
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
