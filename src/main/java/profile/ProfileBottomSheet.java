/*
 * Builds a profile bottom sheet with one of two modes, fixed when the sheet is constructed: adults
 * get a Firebase account view with cloud backup settings, and everyone else gets local import and
 * export of a compressed JSON profile. buildBottomSheetLayout inflates the layout, shows the
 * matching container, styles it for dark mode, binds the profile header and attaches listeners;
 * those listener classes call back into the public static helpers here. Backup preferences are
 * captured by loadBackupPrefs when the sheet is built, changed through the switch and spinners,
 * and compared again in onStop to decide whether the backup job must be set up anew. Import and
 * export each start a document intent, and handleImportResult and handleExportResult process the
 * Intent that comes back.
 */
package profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.dialogs.bottom_sheets.base.BottomSheetBase;
import com.ellazo.seldavex.misc.classes.team_builder.evolve.EvolveActionListener;
import com.ellazo.seldavex.misc.classes.top_level.AppProcess;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import com.ellazo.seldavex.misc.classes.user.UserDataManager;
import com.ellazo.seldavex.misc.classes.user.UserProfile;
import com.ellazo.seldavex.misc.classes.utilities.AppSettings;
import com.ellazo.seldavex.misc.classes.utilities.GzipUtil;

import app.account.AccountManager;
import app.dex.ui.DeferredAction;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import dialogs.ConfirmDialog;

import callbacks.TimestampListener;

public final class ProfileBottomSheet extends BottomSheetBase {

    /**
     * Account and fragment-manager fields are public so the static helpers and outside listener
     * classes can reach them through a sheet reference.
     */
    public final AccountManager mAccountService;
    public final LinearLayout mSheetLayout;
    public final FragmentManager mFragManager;
    public FirebaseUser mCurrentUser;
    public SharedPreferences mPrefs;
    /**
     * Profile snapshot shared by the two file flows: openExportDocument creates it lazily and
     * handleExportResult writes it, while handleImportResult replaces it with the parsed file, so
     * a later export reuses whatever it then holds.
     */
    public UserProfile mUserBackup;
    public String mBackupEnabledKey, mFrequencyKey, mConnectionTypeKey;
    /**
     * Snapshot of the stored backup settings, taken by loadBackupPrefs; onStop compares the live
     * preferences against these values to detect changes made while the sheet was open.
     */
    public boolean mBackupEnabled;
    public final boolean mIsAdult;
    public int mBackupFrequency, mBackupConnectionType;
    /**
     * Set only when the backup-date view and a signed-in user both exist; onStop detaches the
     * listener from this reference.
     */
    private DatabaseReference mTimestampRef;
    private TimestampListener mTimestampListener;

    public static final int NO_FLAGS = 0;

    /**
     * Both the fragment manager and the adult flag are read once here, so the sheet keeps the mode
     * chosen at construction even if the setting changes while it is open.
     */
    public ProfileBottomSheet(final Context context,
                              final LinearLayout sheetLayout,
                              final AccountManager accountService) {
        super(context, true);
        mAccountService = accountService;
        mSheetLayout = sheetLayout;
        mFragManager = AppProcess.APP_FRAGMENT_MANAGER;
        mIsAdult = AppSettings.isAdult();
    }

    @Override
    public final void buildBottomSheetLayout() {
        // Inflated with a null parent, so the layout gets no root layout params here; every lookup
        // below searches this tree.
        bottomSheetLayout = LayoutInflater
                .from(context)
                .inflate(
                        R.layout.bottom_sheet_profile,
                        null
                );

        final LinearLayout adultContainer = bottomSheetLayout
                .findViewById(R.id.bottom_sheet_profile_adult_container);
        final LinearLayout nonAdultContainer = bottomSheetLayout
                .findViewById(R.id.bottom_sheet_profile_non_adult_container);

        // Only one of the two containers is ever visible, and the rest of the build wires only the
        // buttons inside the visible one.
        if (mIsAdult) {
            adultContainer.setVisibility(View.VISIBLE);
            nonAdultContainer.setVisibility(View.GONE);
        } else {
            adultContainer.setVisibility(View.GONE);
            nonAdultContainer.setVisibility(View.VISIBLE);
        }

        // Dark mode recolours only the outlined buttons of the active container; in light mode the
        // buttons keep their layout colours and only the white background is applied.
        if (AppSettings.isDarkMode()) {
            final int strokeColor = appHelper.getColor(R.color.white_alpha40),
                    textColor = appHelper.getColor(R.color.white_alpha60);
            final ColorStateList strokeColors = ColorStateList
                    .valueOf(strokeColor), iconTints = ColorStateList.valueOf(textColor);

            appHelper.setViewDrawable(
                    bottomSheetLayout,
                    appHelper.getColor(R.color.dark_primary_dark_lighter),
                    7,
                    R.dimen.corner_radius_24,
                    NO_FLAGS
            );

            // The adult branch styles four buttons and the non-adult branch styles two, matching
            // the buttons each container holds.
            if (mIsAdult) {
                final MaterialButton deleteButton = bottomSheetLayout
                        .findViewById(R.id.bottom_sheet_profile_account_delete_button);
                final MaterialButton signOutButton = bottomSheetLayout
                        .findViewById(R.id.bottom_sheet_profile_account_sign_out_button);
                final MaterialButton backupButton = bottomSheetLayout
                        .findViewById(R.id.bottom_sheet_profile_data_backup_button);
                final MaterialButton restoreButton = bottomSheetLayout
                        .findViewById(R.id.bottom_sheet_profile_data_restore_button);

                deleteButton.setStrokeColor(strokeColors);
                deleteButton.setTextColor(textColor);
                signOutButton.setStrokeColor(strokeColors);
                signOutButton.setTextColor(textColor);
                signOutButton.setIconTint(iconTints);
                backupButton.setStrokeColor(strokeColors);
                backupButton.setTextColor(textColor);
                backupButton.setIconTint(iconTints);
                restoreButton.setStrokeColor(strokeColors);
                restoreButton.setTextColor(textColor);
                restoreButton.setIconTint(iconTints);
            } else {
                final MaterialButton importButton = bottomSheetLayout
                        .findViewById(R.id.bottom_sheet_profile_import_button);
                final MaterialButton exportButton = bottomSheetLayout
                        .findViewById(R.id.bottom_sheet_profile_export_button);

                importButton.setStrokeColor(strokeColors);
                importButton.setTextColor(textColor);
                importButton.setIconTint(iconTints);
                exportButton.setStrokeColor(strokeColors);
                exportButton.setTextColor(textColor);
                exportButton.setIconTint(iconTints);
            }
        } else {
            appHelper.setViewDrawable(
                    bottomSheetLayout,
                    appHelper.getColor(R.color.white),
                    7,
                    R.dimen.corner_radius_24,
                    NO_FLAGS
            );
        }

        // Preference keys must be resolved before loadBackupPrefs, setupSpinner and onStop use
        // them, because all three read preferences by these keys.
        if (mIsAdult) {
            // Setup keys
            mBackupEnabledKey = context.getString(R.string.settings_key_user_data_backup_enabled);
            mFrequencyKey = context.getString(R.string.settings_key_user_data_backup_frequency);
            mConnectionTypeKey = context.getString(R.string.settings_key_user_data_backup_connection_type);

            mPrefs = UserDataManager.get().getPref(context);

            // Taken before any listener can write, so the snapshot holds the values as they were
            // when the sheet opened.
            loadBackupPrefs();

            // With no signed-in user, none of the account or backup controls below get listeners
            // and the profile header is not bound, so the adult container shows its layout
            // defaults.
            mCurrentUser = FirebaseAuth.getInstance().getCurrentUser();

            // Firebase services setup
            if (mCurrentUser != null) {
                // Update profile info views
                bindProfileInfo();

                // Add standard account listeners
                final MaterialButton deleteButton = bottomSheetLayout
                        .findViewById(R.id.bottom_sheet_profile_account_delete_button);
                final MaterialButton signOutButton = bottomSheetLayout
                        .findViewById(
                                R.id.bottom_sheet_profile_account_sign_out_button);

                // Each button gets the same listener class with its own integer code, and that
                // class decides the action from the code.
                deleteButton.setOnClickListener(new ProfileClickListener(this, 1));
                signOutButton.setOnClickListener(new ProfileClickListener(this, 2));

                final SwitchCompat backupSwitch = bottomSheetLayout
                        .findViewById(R.id.bottom_sheet_profile_data_backup_switch);
                final Spinner frequencySpinner = bottomSheetLayout
                        .findViewById(R.id.bottom_sheet_profile_data_backup_settings_spinner_frequency);
                final Spinner connectionTypeSpinner = bottomSheetLayout
                        .findViewById(R.id.bottom_sheet_profile_data_backup_settings_spinner_connection);
                final MaterialButton backupButton = bottomSheetLayout
                        .findViewById(R.id.bottom_sheet_profile_data_backup_button);
                final MaterialButton restoreButton = bottomSheetLayout
                        .findViewById(R.id.bottom_sheet_profile_data_restore_button);
                final TextView dateText = bottomSheetLayout
                        .findViewById(R.id.bottom_sheet_profile_data_latest_backup_text);
                final TextView statusText = bottomSheetLayout
                        .findViewById(R.id.bottom_sheet_profile_data_restore_text);

                // Backup controls are wired only when the preference store is available; the else
                // branch instead disables the switch and hides the settings.
                if (mPrefs != null) {
                    // The listener must be attached before the two setChecked calls below,
                    // otherwise it would miss the notification they trigger.
                    backupSwitch.setOnCheckedChangeListener(
                            new BackupSwitchListener(this, backupButton, restoreButton, statusText)
                    );

                    final boolean backupEnabled = mPrefs.getBoolean(mBackupEnabledKey, false);

                    // A switch notifies its listener only when its state actually changes, so
                    // setting the opposite value first ensures the last notification always
                    // carries the stored value. If the stored value is true and the layout starts
                    // unchecked, the first call does nothing and the second fires with true; if
                    // the layout starts checked, the listener fires with false and then with true.
                    backupSwitch.setChecked(!backupEnabled);
                    backupSwitch.setChecked(backupEnabled);

                    // Set up data backup frequency and connection type spinners
                    if (frequencySpinner != null && connectionTypeSpinner != null) {
                        // Both spinners must exist before either is set up, since setupSpinner
                        // reads and writes preferences for each one independently.
                        setupSpinner(frequencySpinner, R.array.data_backup_frequencies, mFrequencyKey);
                        setupSpinner(connectionTypeSpinner, R.array.data_backup_connection_types, mConnectionTypeKey);
                    }

                    if (dateText != null) {
                        // Shows the latest-backup line with the "none" text until the timestamp
                        // listener supplies a value from the database.
                        dateText.setText(
                                String.format(
                                        context.getString(R.string.data_backup_restore_latest_backup),
                                        context.getString(R.string.general_none)
                                )
                        );

                        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();

                        if (currentUser != null) {
                            DatabaseReference ref = FirebaseDatabase.getInstance().getReference();

                            // Listens on users/<uid>/user_data/timeStamp; a value listener stays
                            // attached and receives every later change until onStop removes it.
                            mTimestampRef = ref.child("users")
                                    .child(currentUser.getUid())
                                    .child("user_data")
                                    .child("timeStamp");
                            mTimestampListener = new TimestampListener(
                                    5,
                                    this,
                                    dateText,
                                    false
                            );
                            mTimestampRef.addValueEventListener(mTimestampListener);
                        }
                    }

                    if (backupButton != null) {
                        backupButton.setOnClickListener(
                                new ProfileClickListener(this, 0)
                        );
                    }

                    if (restoreButton != null) {
                        // Restore goes through EvolveActionListener with code 6 instead of
                        // ProfileClickListener, passing the button and status text it needs.
                        restoreButton.setOnClickListener(
                                new EvolveActionListener(
                                        this,
                                        restoreButton,
                                        statusText,
                                        6
                                )
                        );
                    }
                } else {
                    // Fallback when preferences cannot be loaded: the backup title is replaced
                    // with a generic error and the backup settings and buttons are hidden.
                    final String errorMessage = context
                            .getString(R.string.general_something_went_wrong);
                    final TextView titleText = bottomSheetLayout
                            .findViewById(R.id.bottom_sheet_profile_data_backup_text);
                    final LinearLayout settingsContainer = bottomSheetLayout
                            .findViewById(R.id.bottom_sheet_profile_data_backup_settings_container);
                    final LinearLayout buttonContainer = bottomSheetLayout
                            .findViewById(R.id.bottom_sheet_profile_data_backup_button_container);

                    if (settingsContainer != null && buttonContainer != null) {
                        settingsContainer.setVisibility(View.GONE);
                        buttonContainer.setVisibility(View.GONE);
                    }

                    backupSwitch.setChecked(false);
                    backupSwitch.setEnabled(false);

                    if (titleText != null) {
                        titleText.setText(errorMessage);
                    }
                }
            }
        } else {
            // The non-adult path reads no preferences and attaches no database listener;
            // bindProfileInfo shows the local placeholder labels.
            bindProfileInfo();

            final MaterialButton importButton = bottomSheetLayout
                    .findViewById(R.id.bottom_sheet_profile_import_button);
            final MaterialButton exportButton = bottomSheetLayout
                    .findViewById(R.id.bottom_sheet_profile_export_button);

            importButton.setOnClickListener(
                    new ProfileClickListener(this, 3)
            );
            exportButton.setOnClickListener(
                    new ProfileClickListener(this, 4)
            );
        }

        // Called only after the layout is inflated, styled and wired, so the base class works with
        // the finished bottomSheetLayout.
        super.buildBottomSheetLayout();
    }

    /**
     * Fills a spinner from a string-array resource and selects the stored index for the given key.
     * The default index is 3 for the frequency key and 0 for the connection-type key or any other
     * key, so a fresh install shows the fourth frequency entry and the first connection entry.
     * These defaults must stay the same as those in loadBackupPrefs and onStop, or onStop would
     * see a change that never happened and set up the backup job again.
     */
    public final void setupSpinner(final Spinner spinner,
                                   final int arrayId,
                                   final String key) {
        final ArrayAdapter<CharSequence> adapter = ArrayAdapter
                .createFromResource(
                        context,
                        arrayId,
                        R.layout.data_backup_spinner_item
                );

        adapter.setDropDownViewResource(R.layout.data_backup_spinner_item_dropdown);

        spinner.setAdapter(adapter);

        int defaultFrequency = key.equals(mFrequencyKey)
                ? 3 : 0;

        if (key.equals(mConnectionTypeKey)) {
            defaultFrequency = 0;
        }

        // The stored int is used directly as a position, so it has to fall inside the adapter's
        // range for the array resource.
        spinner.setSelection(
                mPrefs.getInt(key, defaultFrequency)
        );
        // The selection listener is set after setSelection so that restoring the stored position
        // goes through the adapter first; changes the user makes later are handled by
        // SpinnerSelectionListener for this key.
        spinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, key));
    }

    /**
     * The sheet is dismissed as soon as deleteAccount returns, without waiting for any result it
     * may report.
     */
    public static void deleteAccountAndDismiss(final ProfileBottomSheet sheet) {
        sheet.mAccountService.deleteAccount(
                sheet.context,
                sheet.mFragManager,
                sheet.mSheetLayout
        );

        sheet.dismiss();
    }

    /**
     * Passes the sheet's layout rather than the bottom-sheet view, so anything signOut shows there
     * stays visible after this sheet is dismissed.
     */
    public static void signOutAndDismiss(final ProfileBottomSheet sheet) {
        sheet.mAccountService.signOut(
                sheet.context,
                sheet.mSheetLayout
        );

        sheet.dismiss();
    }

    /**
     * Asks the system picker for an openable JSON document; CATEGORY_OPENABLE limits the choice to
     * documents that can be opened as a stream. If the context is not an Activity, the cast throws
     * inside the try and the failure is only printed, so nothing visible happens.
     */
    public static void openImportDocument(final ProfileBottomSheet sheet) {
        if (sheet.appHelper.isExternalStorageReadable()) {
            final Intent getIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);

            getIntent.addCategory(Intent.CATEGORY_OPENABLE);
            getIntent.setType("application/json");

            try {
                ((Activity) sheet.context).startActivityForResult(
                        getIntent,
                        1116
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // When storage is unreadable, the error is shown in the shared import/export status
            // line instead of opening the picker.
            final TextView statusText = sheet
                    .bottomSheetLayout
                    .findViewById(R.id.bottom_sheet_profile_import_export_text);

            if (statusText != null) {
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(
                        sheet.context.getString(R.string.profile_import_error_storage_text)
                );
            }
        }
    }

    /**
     * Builds the profile snapshot before creating the document so that its file name can be
     * offered as the suggested title; the same snapshot is then written by handleExportResult.
     */
    public static void openExportDocument(final ProfileBottomSheet sheet) {
        if (sheet.appHelper.isExternalStorageWritable()) {
            if (sheet.mUserBackup == null) {
                sheet.mUserBackup = new UserProfile(sheet.context);
            }

            final Intent saveIntent = new Intent(Intent.ACTION_CREATE_DOCUMENT);

            saveIntent.addCategory(Intent.CATEGORY_OPENABLE);
            saveIntent.setType("application/json");
            saveIntent.putExtra(Intent.EXTRA_TITLE, sheet.mUserBackup.getFileName());

            try {
                ((Activity) sheet.context).startActivityForResult(
                        saveIntent,
                        1115
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            final TextView statusText = sheet
                    .bottomSheetLayout
                    .findViewById(R.id.bottom_sheet_profile_import_export_text);

            if (statusText != null) {
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(
                        sheet.context.getString(R.string.profile_export_error_storage_text)
                );
            }
        }
    }

    /**
     * The import label goes on the positive button, which carries the DeferredAction with code 10,
     * and the cancel label goes on the negative button, which has no callback.
     */
    public static void showImportDialog(final ProfileBottomSheet sheet) {
        final Context context = sheet.context;
        final String title = context.getString(R.string.profile_import_dialog_title);
        final String description = context.getString(R.string.profile_import_dialog_warning_text);
        final DeferredAction listener = new DeferredAction(sheet, 10);
        final String negativeText = context.getString(R.string.profile_import);
        final String positiveText = context.getString(R.string.general_cancel);
        final ConfirmDialog dialog = new ConfirmDialog();

        dialog.viewHelper = PokemonViewHelper.get();
        dialog.title = title;
        dialog.message = description;
        dialog.positiveText = negativeText;
        dialog.negativeText = positiveText;
        dialog.neutralText = null;
        dialog.negativeCallback = null;
        dialog.neutralCallback = null;
        dialog.positiveCallback = listener;
        dialog.cancelable = false;
        dialog.iconRes = 0;
        dialog.buttonCount = 1;
        dialog.hasCheckbox = false;
        dialog.show(sheet.mFragManager, sheet.context.getString(R.string.profile_import_dialog_title));
    }

    /**
     * The restore button is disabled right after the restore starts, so a second restore cannot be
     * started from this sheet while the notice is shown.
     */
    public static void restoreData(final ProfileBottomSheet sheet,
                                   final MaterialButton restoreButton,
                                   final TextView restoreText) {
        PokemonViewHelper.get().dataRestore(sheet.context);
        restoreButton.setEnabled(false);

        if (restoreText != null) {
            restoreText.setText(sheet.context.getString(R.string.data_backup_restore_notice));
            restoreText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Writes the snapshot's compressed bytes to the document the user created. An empty byte array
     * is turned into an IOException so that it shows the same compression error as a failed write.
     * If the URI or the snapshot is missing, nothing is written and no message is shown; a
     * cancelled picker shows the storage error.
     */
    public final void handleExportResult(final int resultCode, final Intent data) {
        final TextView statusText = bottomSheetLayout
                .findViewById(R.id.bottom_sheet_profile_import_export_text);

        if (resultCode == Activity.RESULT_OK && data != null) {
            final Uri uri = data.getData();

            if (uri != null && mUserBackup != null) {
                try {
                    final byte[] compressed = mUserBackup.getCompressed();

                    if (compressed.length == 0) {
                        throw new IOException("Profile compression produced no data");
                    }

                    // try-with-resources closes the stream even when write throws, and that
                    // IOException is reported by the catch below.
                    try (OutputStream exportStream = context.getContentResolver().openOutputStream(uri)) {
                        if (compressed != null) {
                            exportStream.write(compressed);
                        }
                    }

                    if (statusText != null) {
                        statusText.setVisibility(View.VISIBLE);
                        statusText.setText(
                                context.getString(R.string.profile_export_text)
                        );
                    }
                } catch (IOException ioException) {
                    ioException.printStackTrace();

                    if (statusText != null) {
                        statusText.setVisibility(View.VISIBLE);
                        statusText.setText(
                                context.getString(R.string.profile_export_error_compression_text)
                        );
                    }
                }
            }
        } else {
            if (statusText != null) {
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(
                        context.getString(R.string.profile_export_error_storage_text)
                );
            }
        }
    }

    /**
     * Reads the chosen document fully into memory in 4096-byte chunks, decompresses it with
     * GzipUtil, parses the text as a UserProfile and restores it with the flag set to true. Only
     * IOException and JsonSyntaxException are caught and shown as a decompression error; other
     * runtime exceptions propagate to the caller.
     */
    public final void handleImportResult(final int resultCode, final Intent data) {
        final TextView statusText = bottomSheetLayout
                .findViewById(R.id.bottom_sheet_profile_import_export_text);

        if (resultCode == Activity.RESULT_OK && data != null) {
            final Uri uri = data.getData();

            if (uri != null) {
                try (InputStream importStream = context
                            .getContentResolver().openInputStream(uri)) {

                    if (importStream != null) {
                        final ByteArrayOutputStream byteSink = new ByteArrayOutputStream();
                        final byte[] buffer = new byte[4096];
                        int readBytes;

                        // read returns -1 only at end of stream, so every chunk is appended with
                        // its real length, including a short final chunk.
                        while (-1 != (readBytes = importStream.read(buffer))) {
                            byteSink.write(buffer, 0, readBytes);
                        }

                        final String stringJSON = GzipUtil
                                .decompress(byteSink.toByteArray());

                        mUserBackup = new Gson().fromJson(
                                stringJSON, UserProfile.class
                        );

                        // Gson returns null for empty JSON input, so restore runs only when
                        // parsing produced an object.
                        if (mUserBackup != null) {
                            mUserBackup.restore(context, true);
                        }
                    }
                } catch (final IOException | JsonSyntaxException e) {
                    e.printStackTrace();

                    if (statusText != null) {
                        statusText.setVisibility(View.VISIBLE);
                        statusText.setText(
                                context.getString(R.string.profile_import_error_decompression_text)
                        );
                    }
                }
            }
        } else {
            if (statusText != null) {
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(
                        context.getString(R.string.profile_import_error_storage_text)
                );
            }
        }
    }

    /**
     * Removes the database listener first so the date view stops receiving updates after the sheet
     * stops. It then compares the stored backup settings with the snapshot: for example, switching
     * backup on writes true while mBackupEnabled is still false, so the job is set up with false
     * and the snapshot is refreshed, and a later onStop with no further edits does nothing.
     */
    @Override
    public final void onStop() {
        super.onStop();

        if (mTimestampRef != null && mTimestampListener != null) {
            mTimestampRef.removeEventListener(mTimestampListener);
            mTimestampListener = null;
        }

        if (mIsAdult && mPrefs != null) {
            if (mPrefs.getBoolean(mBackupEnabledKey, false) != mBackupEnabled
                    || mPrefs.getInt(mFrequencyKey, 3) != mBackupFrequency
                    || mPrefs.getInt(mConnectionTypeKey, 0) != mBackupConnectionType) {
                PokemonViewHelper.get().dataBackupJobSetup(context, false);

                loadBackupPrefs();
            }
        }
    }

    /**
     * Defaults of false, 3 and 0 match those used by setupSpinner and onStop; when mPrefs is null
     * the fields keep their Java defaults.
     */
    public final void loadBackupPrefs() {
        if (mPrefs != null) {
            mBackupEnabled = mPrefs.getBoolean(mBackupEnabledKey, false);
            mBackupFrequency = mPrefs.getInt(mFrequencyKey, 3);
            mBackupConnectionType = mPrefs.getInt(mConnectionTypeKey, 0);
        }
    }

    /**
     * Unlike onStop, this passes true to the same job setup call.
     */
    public static void scheduleBackupJob(final ProfileBottomSheet sheet) {
        PokemonViewHelper.get().dataBackupJobSetup(
                sheet.context,
                true
        );
    }

    public static Context getSheetContext(final ProfileBottomSheet sheet) {
        return sheet.context;
    }

    /**
     * Writes the switch state immediately with apply(), which updates the in-memory preferences at
     * once and saves to disk in the background, so onStop already sees the new value. Backup and
     * restore buttons are enabled only while the switch is on, and the off state shows an
     * explanatory notice in the status text.
     */
    public static void applyBackupToggle(final ProfileBottomSheet sheet,
                                         final MaterialButton backupButton,
                                         final MaterialButton restoreButton,
                                         final TextView statusText,
                                         final boolean isChecked) {
        sheet.mPrefs.edit().putBoolean(sheet.mBackupEnabledKey, isChecked).apply();

        backupButton.setEnabled(isChecked);
        restoreButton.setEnabled(isChecked);

        if (isChecked) {
            statusText.setVisibility(View.GONE);
        } else {
            statusText.setVisibility(View.VISIBLE);
            statusText.setText(
                    sheet.context.getString(R.string.data_backup_restore_switch_off)
            );
        }
    }

    /**
     * Fills the profile header. For adults with a signed-in user it shows the account photo, name
     * and email; otherwise it shows the local placeholder labels and a tinted default image.
     */
    public final void bindProfileInfo() {
        final ImageView adultImageView = bottomSheetLayout
                .findViewById(R.id.bottom_sheet_profile_image);
        final TextView nameText = bottomSheetLayout
                .findViewById(R.id.bottom_sheet_profile_name);
        final TextView emailText = bottomSheetLayout
                .findViewById(R.id.bottom_sheet_profile_email);
        final FloatingActionButton imageFab = bottomSheetLayout
                .findViewById(R.id.bottom_sheet_profile_image_fab);

        Uri photoUri = null;

        if (mCurrentUser != null) {
            photoUri = mCurrentUser.getPhotoUrl();
        }

        if (adultImageView != null) {
            if (photoUri != null) {
                final String url = photoUri.toString();
                // Only URLs containing the /s96-c/ segment change; any other photo URL is loaded
                // unchanged.
                final String fixedPhotoUrl = url.replace(
                        "/s96-c/",
                        "/s300-c/"
                );

                try {
                    Glide.with(context)
                            .load(fixedPhotoUrl)
                            .apply(RequestOptions.circleCropTransform())
                            .into(adultImageView);

                    // Clears any tint left on the view so the loaded photo shows in its own
                    // colours.
                    adultImageView.setColorFilter(null);
                } catch (final Exception e) {
                    // A failed Glide request is only reported to Crashlytics with the exception
                    // message attached; the view keeps whatever it showed before.
                    FirebaseCrashlytics
                            .getInstance()
                            .recordException(
                                    new Exception(
                                            context.getString(R.string.exception_glide)
                                                    + e.getMessage()
                                    )
                            );
                }
            } else {
                // Without a photo, the placeholder image is tinted with SRC_IN, which keeps its
                // shape and replaces its colour with a faint white or black depending on theme.
                if (AppSettings.isDarkMode()) {
                    adultImageView.setColorFilter(
                            PokemonViewHelper.get().getColor(R.color.white_alpha30),
                            PorterDuff.Mode.SRC_IN
                    );
                } else {
                    adultImageView.setColorFilter(
                            PokemonViewHelper.get().getColor(R.color.black_alpha10),
                            PorterDuff.Mode.SRC_IN
                    );
                }
            }
        }

        if (imageFab != null) {
            // The image button is always hidden here, but it still gets a click listener in case
            // it is shown later.
            imageFab.hide();
            imageFab.setOnClickListener(new FabClickListener());
        }

        final String displayName, emailAddress;

        // A null name or email from the account leaves that text view with its layout default
        // instead of clearing it.
        if (mIsAdult && mCurrentUser != null) {
            displayName = mCurrentUser.getDisplayName();
            emailAddress = mCurrentUser.getEmail();

            if (displayName != null && nameText != null) {
                nameText.setText(
                        displayName
                );
            }

            if (emailAddress != null && emailText != null) {
                emailText.setText(emailAddress);
            }
        } else {
            nameText.setText(
                    context.getString(R.string.profile_young_trainer)
            );
            emailText.setText(
                    context.getString(R.string.profile_local)
            );
        }
    }
}
