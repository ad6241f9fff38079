/*
 * Plays a Pokémon cry streamed from a URL, started and stopped by clicks on a speaker icon. The
 * constructor picks the id to request and the URL template. exoPlayerSetup then checks the
 * connection once a second until it can build an ExoPlayer, load the cry and prepare it. The
 * listener colors the icon when the player is ready, starts playback once if auto-play was asked,
 * and resets on end or error. play and stop swap the icon and take or abandon audio focus,
 * onAudioFocusChange pauses, ducks or stops the cry, and shutdown releases the player and cancels
 * pending retries.
 */
package com.ellazo.seldavex.misc.classes.utilities;

import android.content.Context;
import android.graphics.PorterDuff;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.top_level.AppProcess;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;

import app.pokedex.PokemonDatabase;
import app.pokedex.PokemonDetails;


/**
 * A class responsible for playing a Pokémon cry.
 * <p>
 * Clicking the given icon plays or stops the cry. The class also handles
 * audio focus and the setup and release of the underlying ExoPlayer.
 * </p>
 */
public class CryAudioPlayer implements View.OnClickListener, AudioManager.OnAudioFocusChangeListener {

    /**
     * Used only for the analytics event in play; cleared by shutdown.
     */
    private PokemonDetails mPokemon;
    private final int mThemeColor;
    private final int mThemeColorVariation;
    private final boolean mIsThemeColorDark;
    /**
     * Cleared the first time the player becomes ready, so later ready transitions don't start
     * playback again.
     */
    private boolean mAutoPlay;
    private ImageView mIcon;
    /**
     * The constructor sets at most one of the two URLs; setup checks the WAV one first.
     */
    private String mWavUrl;
    private String mMp3Url;
    /**
     * Replaced by each requestAudioFocus call, so abandonAudioFocus gives up only the most recent
     * request.
     */
    private AudioFocusRequest mFocusRequest;
    /**
     * Stays null until setup finds a connection, and again after release; its users check for
     * null.
     */
    private ExoPlayer mExoPlayer;
    private Handler mHandler;
    private final Context mContext;
    private final AudioManager mAudioManager;
    private final SnackbarHelper mSnackbarUtil;

    public CryAudioPlayer(Context context,
                          SnackbarHelper snackbarUtil,
                          boolean startPlaying,
                          ImageView speaker,
                          PokemonDetails pokemon,
                          int themeColor) {
        // The application context is kept, so the player, the database lookup and the system
        // service don't hold on to the caller's context.
        mContext = context.getApplicationContext();
        PokemonViewHelper viewHelper = PokemonViewHelper.get();
        mPokemon = pokemon;
        mThemeColor = themeColor;
        mSnackbarUtil = snackbarUtil;
        mAutoPlay = startPlaying;
        mIsThemeColorDark = viewHelper.isColorDark(themeColor);
        if (AppSettings.isDarkMode()) {
            mThemeColorVariation = viewHelper.getColorLightByFactor(themeColor, 0.5d);
        } else {
            mThemeColorVariation = viewHelper.getColorShade(themeColor);
        }
        int dexId = pokemon.speciesId;
        int dexIdVariant;
        // An id with a hosted cry uses its own number. Otherwise the id falls back to a related
        // form's id from the database, or to 0 when the lookup returns null or none of the listed
        // flags hold. For example, dexId 25 lies within 1 to 1025 and keeps 25.
        if (isCryAvailable(dexId)) {
            dexIdVariant = dexId;
        } else {
            PokemonDetails variant = PokemonDatabase.getInstance(mContext)
                    .getPokemon(dexId);
            if (variant != null && (variant.isMegaForm ||
                    variant.isAltForm ||
                    variant.isRegional ||
                    variant.isDefaultForm ||
                    pokemon.isLegendary ||
                    pokemon.hasAltForms ||
                    variant.isFemaleOnly)) {
                // Fall back to the cry of the related form.
                dexIdVariant = variant.formId;
            } else {
                // The URL is then built with 0 in place of an id.
                dexIdVariant = 0;
            }
        }

        // These ids use MP3 cries; all others use WAV, with a separate source for generation 9.
        if (viewHelper.isBetween(dexId, 810, 905) ||
                viewHelper.isBetween(dexId, 20010802, 20010803)) {
            // The format is chosen by the original dexId but filled in with dexIdVariant, so a
            // fallback form is fetched in the format picked for the requested id.
            mMp3Url = String.format(mContext.getString(R.string.url_cries_mp3), dexIdVariant);
        } else if (pokemon.generation == 9) {
            // The generation 9 template applies only when the id falls outside the MP3 ranges
            // above.
            mWavUrl = String.format(mContext.getString(R.string.url_cries_wav_sv), dexIdVariant);
        } else {
            mWavUrl = String.format(mContext.getString(R.string.url_cries_wav), dexIdVariant);
        }

        mIcon = speaker;
        // The listener is registered before the player exists, so clicks in the meantime reach
        // onClick with a null player.
        mIcon.setOnClickListener(this);
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // Setup is posted to a handler, so the constructor returns before any player exists.
        exoPlayerSetup();
    }

    private void abandonAudioFocus() {
        // Abandon audio focus if it was requested
        if (mFocusRequest != null) {
            // Does nothing before the first focus request; the stored request isn't cleared, so
            // later calls abandon that same request again.
            mAudioManager.abandonAudioFocusRequest(mFocusRequest);
        }
    }

    private void colorIcon() {
        // Holds the theme color, or its variation when the theme color is dark and dark mode is
        // on.
        int musicNoteREsId = mThemeColor;
        if (mIsThemeColorDark && AppSettings.isDarkMode()) {
            musicNoteREsId = mThemeColorVariation;
        }
        mIcon.setColorFilter(musicNoteREsId, android.graphics.PorterDuff.Mode.MULTIPLY);
    }

    private void exoPlayerSetup() {
        // The no-argument Handler binds to the calling thread's looper, so setup attempts and the
        // player they build run on that thread.
        mHandler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                PokemonViewHelper helper = PokemonViewHelper.get();
                // While offline, mExoPlayer stays null and the runnable reposts itself without
                // building anything.
                if (helper.isConnected()) {
                    mExoPlayer = new ExoPlayer.Builder(mContext).build();
                    MediaItem cry = null;
                    // When neither URL is set, no media item is added and the player is never
                    // prepared.
                    if (mWavUrl != null) {
                        cry = MediaItem.fromUri(mWavUrl);
                    } else if (mMp3Url != null) {
                        cry = MediaItem.fromUri(mMp3Url);
                    }

                    if (cry != null) {
                        // Set the cry as the player's only media item.
                        mExoPlayer.setMediaItem(cry);

                        Player.Listener listener = new Player.Listener() {
                            @Override
                            public void onPlaybackStateChanged(int state) {
                                // 3: ready, 4: ended
                                if (state == Player.STATE_READY) {
                                    if (mIcon != null) {
                                        colorIcon();
                                    }
                                    // The flag is cleared before play, so a later ready state
                                    // can't restart the cry.
                                    if (mAutoPlay) {
                                        mAutoPlay = false;
                                        play();
                                    }
                                } else if (state == Player.STATE_ENDED) {
                                    // When the cry finishes, stop rewinds and pauses it, so the
                                    // next click replays it from the start and the icon returns to
                                    // the note.
                                    stop();
                                }
                            }

                            @Override
                            public void onPlayerError(PlaybackException error) {
                                // Errors are reported and playback is reset. The player is kept,
                                // so a later click calls play(), which prepares it again.
                                DebugLog.display(error.getMessage(), error);
                                stop();
                                if (mSnackbarUtil != null) {
                                    mSnackbarUtil.display(AppProcess.get().getString(R.string.user_system_error_player));
                                }
                            }
                        };
                        mExoPlayer.addListener(listener);

                        // Prepare the player.
                        mExoPlayer.prepare();
                    }
                } else {
                    // Not connected: check again in a second.
                    mHandler.postDelayed(this, DateUtils.SECOND_IN_MILLIS);
                }

            }
        };
        // The first attempt is posted rather than run inline, so it happens after the constructor
        // returns.
        mHandler.post(runnable);
    }

    /**
     * Returns whether a cry is hosted for the given dex id.
     */
    private boolean isCryAvailable(int dexId) {
        PokemonViewHelper viewHelper = PokemonViewHelper.get();
        // True when the id lies in one of the listed ranges or equals one of the single ids; for
        // example 10020 passes through the 10019 to 10023 range.
        return viewHelper.isBetween(dexId, 1, 1025) ||
                dexId == 10006 ||
                dexId == 10029 ||
                dexId == 20028 ||
                dexId == 20030 ||
                dexId == 20203 ||
                dexId == 20205 ||
                viewHelper.isBetween(dexId, 10019, 10023) ||
                viewHelper.isBetween(dexId, 10032, 10079) ||
                viewHelper.isBetween(dexId, 10086, 10090) ||
                viewHelper.isBetween(dexId, 20021, 20023) ||
                viewHelper.isBetween(dexId, 20010802, 20010803);
    }

    private void play() {
        // A null player means setup hasn't finished or the player was released; the else branch
        // restarts setup and reports a player error.
        if (null != mExoPlayer) {
            // When focus isn't granted, including a delayed grant, nothing starts here. A delayed
            // grant later reaches onAudioFocusChange, which starts playback.
            if (requestAudioFocus()) {
                if (mIcon != null) {
                    mIcon.setImageResource(R.drawable.ic_stop_circle_outline);
                }
                // An idle player, for example after a playback error, has to be prepared again
                // before it can play.
                if (mExoPlayer.getPlaybackState() == Player.STATE_IDLE) {
                    mExoPlayer.prepare();
                }
                mExoPlayer.setPlayWhenReady(true);
                // Logged on every play that gets focus, before the audio actually starts.
                AnalyticsLogger.logEvent(mContext, mPokemon, "user_played_cry");
            }
        } else {
            release();
            // After the release, setup checks the connection again and builds a fresh player.
            exoPlayerSetup();
            if (mSnackbarUtil != null) {
                mSnackbarUtil.display(AppProcess.get().getString(R.string.user_system_error_player));
            }
        }
    }

    private void release() {
        if (null != mExoPlayer) {
            mExoPlayer.release();
            // Nulling the field makes onClick and the focus callbacks treat the player as gone.
            mExoPlayer = null;
        }
        abandonAudioFocus();
    }

    /**
     * Requests audio focus from the system.
     * <p>
     * Returns true if the request is granted, false otherwise.
     * </p>
     */
    private boolean requestAudioFocus() {
        AudioAttributes playbackAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();

        // Asks for full focus and accepts a delayed grant, so the system may answer with a delayed
        // result, which this method reports as false.
        mFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setAudioAttributes(playbackAttributes)
                .setAcceptsDelayedFocusGain(true)
                .setOnAudioFocusChangeListener(this)
                .build();

        int result = mAudioManager.requestAudioFocus(mFocusRequest);
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    private void stop() {
        if (null != mExoPlayer) {
            // Seek back to the start of the current item.
            mExoPlayer.seekTo(0);
            // Pausing keeps the media loaded, so the next play needn't prepare it again.
            mExoPlayer.setPlayWhenReady(false);

            // Release audio focus when stopped.
            abandonAudioFocus();

            // Reset icon to music note.
            if (mIcon != null) {
                mIcon.setImageResource(R.drawable.ic_music_note);
            }
        }
    }

    // React to changes in system audio focus.
    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            // Full volume undoes any earlier ducking; starting playback here also completes a
            // delayed focus grant from play.
            case AudioManager.AUDIOFOCUS_GAIN:
                // Resume playback.
                if (mExoPlayer != null) {
                    mExoPlayer.setVolume(1f);
                    if (!mExoPlayer.isPlaying()) {
                        mExoPlayer.setPlayWhenReady(true);
                    }
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                // Stop playback.
                if (mExoPlayer != null) {
                    if (mExoPlayer.isPlaying()) {
                        // Permanent loss goes through stop, which also abandons focus.
                        stop();
                    }
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // Pause playback until focus gained again.
                if (mExoPlayer != null) {
                    if (mExoPlayer.isPlaying()) {
                        // Focus is kept here, so the later gain can resume the cry.
                        mExoPlayer.setPlayWhenReady(false);
                    }
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Reduce volume.
                if (mExoPlayer != null) {
                    if (mExoPlayer.isPlaying()) {
                        // Ducked to a tenth of full volume; the gain case restores it to 1.
                        mExoPlayer.setVolume(0.1f);
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Null means setup is still waiting for a connection, or the player was released.
        if (mExoPlayer != null) {
            if (mExoPlayer.isPlaying()) {
                stop();
                return;
            }
            play();
        } else {
            // When the device is connected but there is no player yet, the click is ignored.
            if (!PokemonViewHelper.get().isConnected()) {
                if (mSnackbarUtil != null) {
                    mSnackbarUtil.display(AppProcess.get().getString(R.string.user_system_error_network));
                }
            }
        }
    }

    /**
     * Releases the player and audio focus, stops pending setup attempts
     * and clears the held references.
     */
    public void shutdown() {
        release();
        if (mHandler != null) {
            // Passing null removes every pending callback and message, which cancels a connection
            // retry that is still waiting.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        mWavUrl = null;
        mMp3Url = null;
        // The icon keeps this object as its click listener after the reference is dropped.
        mIcon = null;
        mPokemon = null;
    }

}
