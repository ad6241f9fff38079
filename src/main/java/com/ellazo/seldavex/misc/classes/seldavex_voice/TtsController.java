/*
 * Speaks a Pokémon entry through Android's TextToSpeech and keeps a speaker icon in step with
 * playback. The constructor loads pitch and speech rate, wires the settings icon, and creates an
 * engine only when the engine package in mTTSPackage is installed; otherwise it greys the icon so
 * a click opens an info dialog. Callers then use langSetup to choose the locale and preSpeakSetup
 * to turn the icon into a play/stop toggle. New values from the settings dialog are reloaded by
 * onSettingsChanged, and shutdown releases the engine and drops the held references.
 */
package com.ellazo.seldavex.misc.classes.seldavex_voice;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import com.ellazo.seldavex.misc.classes.top_level.AppProcess;
import com.ellazo.seldavex.misc.classes.user.UserDataManager;
import com.ellazo.seldavex.misc.classes.utilities.AnalyticsLogger;
import com.ellazo.seldavex.misc.classes.utilities.AppSettings;

import java.util.Locale;

import colors.PokemonColors;
import dialogs.ConfirmDialog;
import app.dex.ui.DeferredAction;
import app.pokedex.PokemonDetails;

public class TtsController {
    // Constants
    public static final float DEFAULT_PITCH = 0.75F;
    /**
     * Together with DEFAULT_PITCH, used whenever no stored value exists; the settings dialog uses
     * the same defaults, so its sliders start at 75% and 90%.
     */
    public static final float DEFAULT_SPEECH_RATE = 0.9F;

    // Variables
    private Context mContext;
    private FragmentManager mFragmentManager;
    private PokemonViewHelper mAppHelper;
    private PokemonDetails mPokemon;
    private ImageView mIcon;
    // Private variables
    private final ImageView mSettingsIcon;
    /**
     * isTTSInstalled looks this package up, and init asks TextToSpeech to use it as the engine.
     */
    private final String mTTSPackage;
    private final PokemonColors mPokeThemeColor;

    private final int mThemeColor;
    private final boolean mIsThemeColorDark;
    /**
     * Lightened by a factor of .5 in dark mode and shaded otherwise, and fixed once in the
     * constructor; colorIcon uses it only when the theme colour is dark and dark mode is on.
     */
    private final int mThemeColorVariation;

    private float mPitch;
    /**
     * These are pushed to the engine only in init's success callback, so a changed value takes
     * effect only after a new engine is created.
     */
    private float mSpeechRate;

    // Other
    private TextToSpeech mTextToSpeech;
    /**
     * When set, showInfoDialog puts the no-entries text in front of the no-TTS text.
     */
    public boolean noEntry;

    public TtsController(Context context, FragmentManager fragmentManager, ImageView icon, ImageView settingsIcon, PokemonDetails pokemon, PokemonColors pokeThemeColor) {
        // Initialize variables
        mContext = context;
        mFragmentManager = fragmentManager;
        mAppHelper = PokemonViewHelper.get();
        mPokemon = pokemon;
        mIcon = icon;
        mSettingsIcon = settingsIcon;
        mTTSPackage = "com.google.android.tts";
        mPokeThemeColor = pokeThemeColor;

        mThemeColor = mPokeThemeColor.color;
        mIsThemeColorDark = mAppHelper.isColorDark(mThemeColor);
        if (AppSettings.isDarkMode()) {
            mThemeColorVariation = mAppHelper.getColorLightByFactor(mThemeColor, .5);
        } else {
            mThemeColorVariation = mAppHelper.getColorShade(mThemeColor);
        }

        /////////////////////////////////////////////
        updateSettings();
        settingsSetup();
        // Runs after updateSettings so that mPitch and mSpeechRate already hold their values when
        // the engine's init callback reads them.
        ttsSetup();
        /////////////////////////////////////////////
    }

    /**
     * Shuts down this controller's TTS and clears the references it holds to the context, helper, Pokémon and icon.
     */
    public void shutdown() {
        // stop ends any running utterance before shutdown releases the engine; nulling the field
        // makes speak and the icon poll loop fall back to turnOffIcon.
        if (mTextToSpeech != null) {
            mTextToSpeech.stop();
            mTextToSpeech.shutdown();
            mTextToSpeech = null;
        }
        mContext = null;
        mAppHelper = null;
        mPokemon = null;
        mIcon = null;
    }

    private void speak(String text) {
        AnalyticsLogger.logEvent(mContext, mPokemon, "user_played_entry");
        // QUEUE_FLUSH drops anything still queued, so a new play starts at once instead of after
        // older text.
        if (mTextToSpeech != null) mTextToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
        else turnOffIcon();
    }

    public void turnOffIcon() {
        // Fetched again because shutdown clears mAppHelper.
        if (mAppHelper == null) mAppHelper = PokemonViewHelper.get();
        if (mIcon != null) {
            // Grey tint, 30% white in dark mode and 10% black in light mode, marking the voice as
            // unavailable.
            int color = (AppSettings.isDarkMode() ? mAppHelper.getColor(R.color.white_alpha30) : mAppHelper.getColor(R.color.black_alpha10));
            mIcon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);

            // Mode 1 makes VoiceClickListener call onInfoIconClick, so a click on the greyed icon
            // explains the missing voice instead of playing.
            mIcon.setOnClickListener(new VoiceClickListener(this, 1));
        }
    }

    /**
     * Any installed version counts; only NameNotFoundException is treated as not installed.
     */
    private boolean isTTSInstalled(PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(mTTSPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void ttsSetup() {
        if (isTTSInstalled(mContext.getPackageManager())) {
            init();
        } else {
            turnOffIcon();
        }
    }

    private void init() {
        // Skipped while speaking so the running utterance keeps its engine. Otherwise any old
        // engine is shut down and a new engine is created.
        if (mTextToSpeech == null || !mTextToSpeech.isSpeaking()) {
            if (mTextToSpeech != null) mTextToSpeech.shutdown();
            // Uses the application context so the engine does not hold the caller's context. The
            // listener fires asynchronously; the null check covers shutdown clearing the field
            // before it runs. Settings are applied only on SUCCESS, starting with US English,
            // which langSetup may replace later.
            mTextToSpeech = new TextToSpeech(mContext.getApplicationContext(), (int i) -> {
                if (i == TextToSpeech.SUCCESS) {
                    if (mTextToSpeech != null) {
                        mTextToSpeech.setLanguage(Locale.US);
                        mTextToSpeech.setPitch(mPitch);
                        mTextToSpeech.setSpeechRate(mSpeechRate);
                    }
                }
            }, mTTSPackage);
        }
    }

    /**
     * When no preferences object is available, both values fall back to the defaults.
     */
    private void updateSettings() {
        SharedPreferences sharedPreferences = UserDataManager.get().getPref(mContext);
        if (sharedPreferences != null) {
            mPitch = sharedPreferences.getFloat(mContext.getString(R.string.settings_key_seldavex_voice_pitch), DEFAULT_PITCH);
            mSpeechRate = sharedPreferences.getFloat(mContext.getString(R.string.settings_key_seldavex_voice_speech_rate), DEFAULT_SPEECH_RATE);
        } else {
            mPitch = DEFAULT_PITCH;
            mSpeechRate = DEFAULT_SPEECH_RATE;
        }
    }

    private void settingsSetup() {
        if (mSettingsIcon != null) {
            // React to click requests
            mSettingsIcon.setOnClickListener(new VoiceClickListener(this, 0));
        }
    }

    // Listener Methods
    public static void onSettingsChanged(TtsController controller) {
        // Reloads the stored values, then rebuilds the engine; since init leaves a speaking engine
        // in place, the new values apply only when nothing is being spoken.
        controller.updateSettings();
        controller.ttsSetup();
    }

    public static void onSettingsIconClick(TtsController controller, View v) {
        // Stopping speech here lets a later init replace the engine instead of skipping it.
        if (controller.mTextToSpeech != null && controller.mTextToSpeech.isSpeaking()) controller.mTextToSpeech.stop();
        // onClick(null) builds the layout on first use, sets up the sheet behaviour, skips hiding
        // the keyboard because no view is passed, and shows the dialog.
        new VoiceSettingsDialog(controller.mContext, new DeferredAction(controller, 5)).onClick(null);
    }

    public static void onInfoIconClick(TtsController controller, View v) {
        controller.showInfoDialog();
    }
    // Listener Methods END

    private void showInfoDialog() {
        StringBuilder stringBuilder = new StringBuilder();

        // The blank line separates the no-entries text from the no-TTS text that always follows.
        if (noEntry) stringBuilder.append(mContext.getString(R.string.seldavex_voice_dialog_text_no_entries)).append("\n\n");
        stringBuilder.append(mContext.getString(R.string.seldavex_voice_dialog_text_no_tts));

        // Without a fragment manager no dialog is shown.
        if (mFragmentManager != null) {
            String title = mContext.getString(R.string.seldavex_voice);
            String message = stringBuilder.toString();
            String okayButton = mContext.getString(R.string.general_okay);
            ConfirmDialog dialog = new ConfirmDialog();
            dialog.viewHelper = PokemonViewHelper.get();
            dialog.title = title;
            dialog.message = message;
            dialog.positiveText = okayButton;
            dialog.negativeText = null;
            dialog.positiveCallback = null;
            dialog.negativeCallback = null;
            dialog.colors = mPokeThemeColor;
            dialog.dismissListener = null;
            dialog.hasCheckbox = false;
            dialog.textAlignment = 0;
            // A single OK button with no callbacks, styled with the Pokémon's theme colours.
            dialog.buttonCount = 1;
            dialog.fullWidth = false;
            dialog.show(mFragmentManager, mContext.getString(R.string.seldavex_voice));
        }
    }

    /**
     * Each language code is compared with its string resource, and the first match wins. Example:
     * the Italian code gives Locale.ITALY and ", Il"; if setLanguage then reports
     * LANG_MISSING_DATA, the default locale is used and null is returned. A null result means the
     * requested locale could not be applied.
     */
    public String langSetup(String language) {
        Locale adventDefaultLoc = null;
        String langCode;

        // Pick the TTS locale and the spoken suffix for the given language code
        if (language.equals(mAppHelper.getStringRes(R.string.locale_code_english))) {
            adventDefaultLoc = Locale.US;
            langCode = ", The";
        } else if (language.equals(mAppHelper.getStringRes(R.string.locale_code_italian))) {
            adventDefaultLoc = Locale.ITALY;
            langCode = ", Il";
        } else if (language.equals(mAppHelper.getStringRes(R.string.locale_code_spanish))) {
            adventDefaultLoc = AppProcess.SPANISH;
            langCode = ", El";
        } else if (language.equals(mAppHelper.getStringRes(R.string.locale_code_german))) {
            adventDefaultLoc = Locale.GERMANY;
            langCode = ", Das";
        } else if (language.equals(mAppHelper.getStringRes(R.string.locale_code_french))) {
            adventDefaultLoc = Locale.FRANCE;
            langCode = ", La";
        } else if (language.equals(mAppHelper.getStringRes(R.string.locale_code_japanese))) {
            adventDefaultLoc = Locale.JAPAN;
            langCode = ", インクルード";
        } else if (language.equals(mAppHelper.getStringRes(R.string.locale_code_roomaji))) {
            adventDefaultLoc = Locale.JAPAN;
            langCode = ", インクルード";
        } else if (language.equals(mAppHelper.getStringRes(R.string.locale_code_chinese))) {
            adventDefaultLoc = Locale.CHINESE;
            langCode = ", 该";
        } else {
            // An unmatched code leaves the locale null and returns the bare ", " suffix.
            langCode = ", ";
        }

        // Apply the locale to the TTS, falling back to the default locale if it isn't supported;
        // without a TTS the icon is turned off and the TTS is initialized again
        if (mTextToSpeech != null) {
            int langResult = mTextToSpeech.setLanguage(adventDefaultLoc);
            if (langResult == TextToSpeech.LANG_NOT_SUPPORTED || langResult == TextToSpeech.LANG_MISSING_DATA) {
                mTextToSpeech.setLanguage(Locale.getDefault());
                langCode = null;
            }
        } else {
            // Returning null here tells the caller that no language was applied; the freshly
            // started engine is only available for later calls.
            turnOffIcon();
            init();
            langCode = null;
        }

        // Return value
        return langCode;
    }

    /**
     * An engine must already exist; if not, the icon is greyed and init runs so that a later call
     * can succeed.
     */
    public void preSpeakSetup(String stringToSpeak) {
        if (mTextToSpeech != null) {
            colorIcon();

            // On click logic
            mIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggle: when idle it speaks and shows the stop icon, and while speaking it
                    // stops and restores the voice icon.
                    if (!mTextToSpeech.isSpeaking()) {
                        speak(stringToSpeak);

                        // Turn the button into a stop button
                        mIcon.setImageResource(R.drawable.ic_stop_circle_outline);

                        // The runnable reposts itself every 100 ms while the engine reports
                        // speaking, then restores the voice icon. If the engine has been released
                        // in the meantime, it greys the icon instead and stops polling.
                        final Handler handler = new Handler();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mTextToSpeech != null) {
                                    if (mTextToSpeech.isSpeaking()) {
                                        handler.postDelayed(this, 100);
                                    } else {
                                        if (mIcon != null) mIcon.setImageResource(R.drawable.ic_voice);
                                    }
                                } else {
                                    turnOffIcon();
                                }
                            }
                        });
                    } else {
                        // Stop voice output
                        mTextToSpeech.stop();

                        mIcon.setImageResource(R.drawable.ic_voice);
                    }
                }
            });
        } else {
            turnOffIcon();
            init();
        }
    }

    private void colorIcon() {
        // Example: with a dark theme colour in dark mode, the lightened variation is used so the
        // icon stays visible; in every other case the raw theme colour is used.
        int color = (mIsThemeColorDark && AppSettings.isDarkMode() ? mThemeColorVariation : mThemeColor);
        mIcon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }
}
