// Stand-in for com.google.android.gms.oss.licenses.OssLicensesMenuActivity (Play services OSS
// licenses): an empty screen under the given title; no licence data is bundled here.
package com.google.android.gms.oss.licenses;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class OssLicensesMenuActivity extends AppCompatActivity {
    private static String activityTitle;

    public static void setActivityTitle(String title) {
        activityTitle = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (activityTitle != null) {
            setTitle(activityTitle);
        }
    }
}
