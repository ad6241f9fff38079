/*
 * Firebase value listener that formats a stored millisecond timestamp as a localised date and time
 * and writes it into the sheet's backup text view.
 */
package callbacks;

import android.widget.TextView;

import com.ellazo.seldavex.R;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.text.DateFormat;
import java.util.Date;

import profile.ProfileBottomSheet;

/**
 * Shows the time of the latest cloud backup (users/<uid>/user_data/timeStamp) on the profile sheet.
 */
public final class TimestampListener implements ValueEventListener {
    public final int kind;
    public final ProfileBottomSheet sheet;
    public final TextView dateText;
    public final boolean flag;

    public TimestampListener(int kind, ProfileBottomSheet sheet, TextView dateText, boolean flag) {
        this.kind = kind;
        this.sheet = sheet;
        this.dateText = dateText;
        this.flag = flag;
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        // A missing or null node gives null, and then the text is left as it was.
        Long timeStamp = snapshot.getValue(Long.class);
        if (timeStamp != null) {
            // Medium date with short time in the default locale, built from the epoch
            // milliseconds.
            String date = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(timeStamp));
            // The format string comes from the sheet's context, and its placeholder takes the
            // formatted date.
            dateText.setText(String.format(ProfileBottomSheet.getSheetContext(sheet).getString(R.string.data_backup_restore_latest_backup), date));
        }
    }

    @Override
    public void onCancelled(DatabaseError error) {
    }
}
