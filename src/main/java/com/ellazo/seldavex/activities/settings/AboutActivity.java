/*
 * Shows the about screen, with its toolbar installed as the support action bar.
 */
package com.ellazo.seldavex.activities.settings;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.ellazo.seldavex.R;

public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        Toolbar toolbar = (Toolbar)findViewById(R.id.activity_about_toolbar);

        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can return null, so both action bar calls are skipped when it does.
        if (actionBar != null) {
            actionBar.a(getString(R.string.general_about));
            actionBar.a(true);
        }
    }
}
