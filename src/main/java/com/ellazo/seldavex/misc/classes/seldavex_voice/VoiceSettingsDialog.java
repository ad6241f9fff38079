/*
 * Bottom sheet where the user sets voice pitch and speech rate with two sliders. The constructor
 * reads the stored values, falling back to the TtsController defaults. Moving a slider only
 * changes its label and the selected field, and nothing is saved until Apply. Apply writes both
 * values, dismisses the sheet and runs the caller's callback. The sheet opens through
 * BottomSheetBase.onClick, which builds the layout on first show.
 */
package com.ellazo.seldavex.misc.classes.seldavex_voice;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.dialogs.bottom_sheets.base.BottomSheetBase;
import com.ellazo.seldavex.misc.classes.user.UserDataManager;
import com.ellazo.seldavex.misc.classes.utilities.AppSettings;

import callbacks.Callback;
import app.dex.ui.ClickActionListener;

public class VoiceSettingsDialog extends BottomSheetBase {
    private final SharedPreferences mUserSettingsSP;
    private final String mPitchKey;
    private final String mSpeechRateKey;

    private final Callback mCallback;

    private float mSelectedPitch;
    private float mSelectedSpeechRate;

    public VoiceSettingsDialog(Context context, Callback callback) {
        // The false flag means the sheet is not shown expanded.
        super(context, false);
        mCallback = callback;
        mUserSettingsSP = UserDataManager.get().getPref(context);
        mPitchKey = context.getString(R.string.settings_key_seldavex_voice_pitch);
        mSpeechRateKey = context.getString(R.string.settings_key_seldavex_voice_speech_rate);
        // Values are stored as fractions; 1.0 corresponds to 100% on the sliders.
        mSelectedPitch = mUserSettingsSP.getFloat(mPitchKey, TtsController.DEFAULT_PITCH);
        mSelectedSpeechRate = mUserSettingsSP.getFloat(mSpeechRateKey, TtsController.DEFAULT_SPEECH_RATE);
    }

    /**
     * commit writes synchronously, so a callback that rereads preferences sees the new values.
     * Without preferences nothing is saved, but the dialog is still dismissed and the callback
     * still runs.
     */
    public static void onApplyButtonClick(VoiceSettingsDialog controller, View view) {
        if (controller.mUserSettingsSP != null) {
            controller.mUserSettingsSP.edit()
                    .putFloat(controller.mPitchKey, controller.mSelectedPitch)
                    .putFloat(controller.mSpeechRateKey, controller.mSelectedSpeechRate)
                    .commit();
        }
        controller.dismiss();
        if (controller.mCallback != null) controller.mCallback.runCallback();
    }

    @Override
    public void buildBottomSheetLayout() {
        // Assigned to the inherited field: super.buildBottomSheetLayout uses it as the content
        // view, and BottomSheetBase.onClick skips rebuilding once it is set.
        bottomSheetLayout = LayoutInflater.from(context).inflate(R.layout.bottom_sheet_seldavex_voice_settings, null);
        LinearLayout bottomSheetContainer = bottomSheetLayout.findViewById(R.id.bottom_sheet_seldavex_voice_settings_container);
        TextView title = bottomSheetLayout.findViewById(R.id.bottom_sheet_seldavex_voice_settings_title);
        TextView pitch = bottomSheetLayout.findViewById(R.id.bottom_sheet_seldavex_voice_settings_pitch);
        TextView speechRate = bottomSheetLayout.findViewById(R.id.bottom_sheet_seldavex_voice_settings_speech_rate);
        SeekBar pitchSeekBar = bottomSheetLayout.findViewById(R.id.bottom_sheet_seldavex_voice_settings_pitch_seekBar);
        SeekBar speechRateSeekBar = bottomSheetLayout.findViewById(R.id.bottom_sheet_seldavex_voice_settings_speech_rate_seekBar);
        MaterialButton applyButton = bottomSheetLayout.findViewById(R.id.bottom_sheet_seldavex_voice_settings_apply_button);

        // Style the layout depending on the dark mode setting
        if (AppSettings.isDarkMode()) {
            title.setTextColor(appHelper.getColor(R.color.white_alpha80));
            appHelper.setViewDrawable(bottomSheetContainer, appHelper.getColor(R.color.dark_primary_dark_lighter), 7, R.dimen.corner_radius_24, 0);
        } else {
            appHelper.setViewDrawable(bottomSheetContainer, appHelper.getColor(R.color.white), 7, R.dimen.corner_radius_24, 0);
        }

        // Customize views
        int currentPitchPercentage = (int) (mSelectedPitch * 100);
        // Stored fractions become truncated percentages, such as pitch 0.75 to 75 and rate 0.9 to
        // 90, used both as the label text and as the slider progress.
        int currentSpeechRatePercentage = (int) (mSelectedSpeechRate * 100);
        pitch.setText(getPercentageString(currentPitchPercentage));
        speechRate.setText(getPercentageString(currentSpeechRatePercentage));
        pitchSeekBar.setProgress(currentPitchPercentage);
        speechRateSeekBar.setProgress(currentSpeechRatePercentage);

        // Setup controls
        pitchSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 is ignored, so the label and value keep their last non-zero setting;
                // progress 150 gives a pitch of 1.5.
                if (progress > 0) {
                    pitch.setText(getPercentageString(progress));
                    mSelectedPitch = (float) progress / 100;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        speechRateSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same rule as pitch: 0 is ignored, and progress 80 gives a rate of 0.8.
                if (progress > 0) {
                    speechRate.setText(getPercentageString(progress));
                    mSelectedSpeechRate = (float) progress / 100;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Setup listeners
        applyButton.setOnClickListener(new ClickActionListener(this, 7));

        // Show the layout
        super.buildBottomSheetLayout();
    }

    private String getPercentageString(int percentage) {
        return percentage + "%";
    }
}
