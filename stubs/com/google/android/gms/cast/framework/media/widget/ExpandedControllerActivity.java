// Stand-in for play-services-cast-framework's ExpandedControllerActivity (not served).
package com.google.android.gms.cast.framework.media.widget;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.play.hd.movies.app.R;

/**
 * Shows the app's layout cast_expanded_controller_activity and binds nothing to a receiver. Its
 * Toolbar becomes the action bar when the theme has none (else it is hidden), so the options
 * menu has a place.
 */
public class ExpandedControllerActivity extends AppCompatActivity {
    private SeekBar seekBar;
    private TextView statusTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cast_expanded_controller_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (getSupportActionBar() == null) {
            setSupportActionBar(toolbar);
        } else {
            toolbar.setVisibility(View.GONE);
        }
        seekBar = findViewById(R.id.seek_bar);
        statusTextView = findViewById(R.id.status_text);
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }

    public TextView getStatusTextView() {
        return statusTextView;
    }
}
