/*
 * Holds the data for one row of the What's New list, built either from changelog JSON (type 0 for
 * a version header, type 1 for a single change) or from a notification's string map. The adapter
 * reads the three flags to pick the row's view type, and each constructor sets at most one of
 * them.
 */
package com.ellazo.seldavex.misc.classes.whatsnew;

import android.content.Context;

import com.ellazo.seldavex.R;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WhatsNewItem {
    public String text;
    public String title;
    public String date;
    public boolean isChangelogItem;
    public boolean isChangelogHeader;
    public boolean isNotificationItem;

    public WhatsNewItem(final Context context, final JSONObject object, final int type) throws JSONException {
        // All flags start false, so a null object or a type other than 0 or 1 leaves the item
        // without a flag, and the adapter draws it as a header.
        this.isChangelogHeader = false;
        this.isChangelogItem = false;
        this.isNotificationItem = false;

        if (type == 0) {
            if (object == null) return;
            this.isChangelogHeader = true;
            // getString throws JSONException if the key is missing, and showChangelog catches it.
            this.date = object.getString("release_date");
            this.title = object.getString("version");
        }

        if (type == 1) {
            if (object == null) return;
            this.isChangelogItem = true;
            // A type_id outside 1 to 4 leaves title null, and appending null to the StringBuilder
            // yields "null: ". For type_id 3 the title becomes the "fixed" string followed by ":
            // ".
            switch (object.getInt("type_id")) {

                case 1:
                    this.title = context.getString(R.string.changelog_added);
                    break;
                case 2:
                    this.title = context.getString(R.string.changelog_improved);
                    break;
                case 3:
                    this.title = context.getString(R.string.changelog_fixed);
                    break;
                case 4:
                    this.title = context.getString(R.string.changelog_misc);
                    break;
            }
            StringBuilder sb = new StringBuilder();
            sb.append(this.title);
            sb.append(": ");
            this.title = sb.toString();
            this.text = object.getString("text");
        }
    }

    /**
     * Always marked as a notification, even for null params, in which case all fields stay null; a
     * key missing from the map also gives null.
     */
    public WhatsNewItem(final Map<String, String> params) {
        this.isNotificationItem = true;
        if (params == null) return;
        this.title = params.get("title");
        this.text = params.get("body");
        this.date = params.get("date");
    }
}
