// Stand-in for com.firebase.ui.auth.KickoffActivity (FirebaseUI auth): the sign-in flow's entry;
// no sign-in service is reachable here, so it finishes at once with RESULT_CANCELED and no data.
package com.firebase.ui.auth;

import android.app.Activity;
import android.os.Bundle;

public class KickoffActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
