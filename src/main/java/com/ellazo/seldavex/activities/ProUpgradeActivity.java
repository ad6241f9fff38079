/*
 * Runs the upgrade screen. onCreate reads whether the upgrade is required, clears the shared
 * BillingManager's pending flag, and defers further setup to a DeferredAction that the manager
 * runs once connected. showPendingRestart turns the screen into a pending-purchase state whose
 * button restarts through ProUpgradeClickListener. finishOrRestart either returns RESULT_OK to the
 * caller or restarts the whole app, and back press goes through it when restartOnBack is set.
 * onDestroy clears the billing manager's reference to the activity.
 */
package com.ellazo.seldavex.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.dex.ui.DeferredAction;
import app.billing.BillingHolder;
import app.billing.BillingManager;
import app.ui.callbacks.ProUpgradeClickListener;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.top_level.AppActivity;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import com.android.billingclient.api.ProductDetails;

public class ProUpgradeActivity extends AppActivity {
    public static final int DEFAULT_CODE = 0;

    // Member fields for easy access
    public TextView priceText;
    public ProductDetails billing;
    public Button upgradeButton;
    /**
     * When true, back press goes through finishOrRestart instead of the default back handling.
     */
    public boolean restartOnBack;
    /**
     * Read from the intent in onCreate; it stays false when the intent or the extra is missing.
     */
    public boolean upgradeRequired;
    public ProUpgradeActivity activity;

    public final void finishOrRestart() {
        // A required upgrade hands RESULT_OK back to the caller; any other case restarts the app
        // through the helper.
        if (upgradeRequired) {
            setResult(RESULT_OK);
            finish();
        } else {
            PokemonViewHelper.get().restartApp(this);
        }
    }

    // Convenience method to show pending purchase messages
    public final void showPendingRestart() {

        // Update description text
        final TextView why = findViewById(R.id.activity_pro_upgrade_text_why_upgrade);
        // Both views are looked up or may be null, so each is changed only if present, while
        // upgradeButton is used without a check.
        if (why != null) {
            why.setText(R.string.pro_text_pending);
        }

        // Hide price text
        if (priceText != null) {
            priceText.setVisibility(View.GONE);
        }

        // Update button text
        upgradeButton.setText(R.string.pro_button_restart);

        // Change click listener for restart
        upgradeButton.setOnClickListener(new ProUpgradeClickListener(this, 1));
    }

    @Override
    public final void onBackPressed() {
        // Check if restarting is required
        if (restartOnBack) {
            finishOrRestart();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_upgrade);

        // Initialize member(s)
        activity = this;

        // Create class instances
        final PokemonViewHelper manager = PokemonViewHelper.get();
        manager.setWrappedContext(this);

        // Retrieve upgrade requested status
        final Intent intent = getIntent();
        // With no intent, upgradeRequired keeps its default of false.
        if (intent != null) {
            upgradeRequired = intent.getBooleanExtra(getString(R.string.pro_upgrade_required_key),
                    false);
        }

        upgradeButton = findViewById(R.id.activity_pro_upgrade_button_upgrade);
        priceText = findViewById(R.id.activity_pro_upgrade_text_price);

        // Set up billing
        BillingManager manager1 = BillingHolder.manager;
        // The shared manager's pending flag is reset on each open, so an earlier pending state
        // does not carry into this screen.
        manager1.purchasePending = false;

        // Setup that needs the billing connection is deferred to the DeferredAction bound to this
        // activity, and the manager runs it once connected.
        manager1.runWhenConnected(0,
                new DeferredAction(this, 1));
    }

    @Override
    public final void onDestroy() {
        // Release the activity reference held by billing
        final BillingManager manager = BillingHolder.manager;
        // The billing manager is reached through a static holder and outlives this activity, so
        // its activity reference is cleared before the activity is destroyed.
        manager.activity = null;

        super.onDestroy();
    }
}
