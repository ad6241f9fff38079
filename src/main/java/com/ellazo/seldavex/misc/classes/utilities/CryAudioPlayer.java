package com.ellazo.seldavex.misc.classes.utilities;

import android.content.Context;
import android.graphics.PorterDuff;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;

import androidx.media3.common.IllegalSeekPositionException;
import androidx.media3.common.PlaybackException;

import app.immutable.h0_2;
import app.immutable.w0_2;

import c2.d0_2;
import c2.f0_2;
import c2.g0_2;
import c2.i0_2;
import c2.j0_2;
import c2.k0_2;
import c2.o0_2;
import c2.s0_2;
import c2.u0_2;
import c2.y_2;
import c2.z_2;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.top_level.AppProcess;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;

import e4.x_2;

import f2.v_2;
import f2.w_2;

import j2.a0_2;
import j2.b0_2;
import j2.d1_2;
import j2.e0_2;
import j2.y0_2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import app.pokedex.PokemonDatabase;
import app.pokedex.PokemonDetails;

import q2.z0_2;

/**
 * A class responsible for playing a Pokémon cry.
 * <p>
 * Clicking the given icon plays or stops the cry. The class also handles
 * audio focus and the setup and release of the underlying ExoPlayer.
 * </p>
 */
public class CryAudioPlayer implements View.OnClickListener, AudioManager.OnAudioFocusChangeListener {

    private PokemonDetails mPokemon;
    private final int mThemeColor;
    private final int mThemeColorVariation;
    private final boolean mIsThemeColorDark;
    private boolean mAutoPlay;
    private ImageView mIcon;
    private String mWavUrl;
    private String mMp3Url;
    private AudioFocusRequest mFocusRequest;
    private j2.n_2 mExoPlayer;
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
        // The application context is kept, so references held here do not keep an Activity alive.
        mContext = context.getApplicationContext();
        PokemonViewHelper viewHelper = PokemonViewHelper.get();
        mPokemon = pokemon;
        mThemeColor = themeColor;
        mSnackbarUtil = snackbarUtil;
        mAutoPlay = startPlaying;
        mIsThemeColorDark = viewHelper.isColorDark(themeColor);
        // The variation is used only by colorIcon(), and only for a dark theme color in dark mode.
        if (ThemeUtils.isDarkMode()) {
            mThemeColorVariation = viewHelper.getColorLightByFactor(themeColor, 0.5d);
        } else {
            mThemeColorVariation = viewHelper.getColorShade(themeColor);
        }
        int dexId = pokemon.speciesId;
        int dexIdVariant;
        // Ids with no hosted cry look up a related form and use its formId. If none qualifies, 0
        // is formatted into the URL instead.
        if (isCryAvailable(dexId)) {
            dexIdVariant = dexId;
        } else {
            PokemonDetails variant = PokemonDatabase.getInstance(mContext)
                    .getPokemon(dexId);
            if (variant != null && (variant.isFormVariant ||
                    variant.isMegaForm ||
                    variant.isRegional ||
                    variant.isDefaultForm ||
                    pokemon.isLegendary ||
                    pokemon.hasAltForms ||
                    variant.isFemaleOnly)) {
                // Fall back to the cry of the related form.
                dexIdVariant = variant.formId;
            } else {
                dexIdVariant = 0;
            }
        }

        // These ids use MP3 cries; all others use WAV, with a separate source for generation 9.
        if (viewHelper.isBetween(dexId, 810, 905) ||
                viewHelper.isBetween(dexId, 20010802, 20010803)) {
            mMp3Url = String.format(mContext.getString(R.string.url_cries_mp3), dexIdVariant);
        } else if (pokemon.generation == 9) {
            mWavUrl = String.format(mContext.getString(R.string.url_cries_wav_sv), dexIdVariant);
        } else {
            mWavUrl = String.format(mContext.getString(R.string.url_cries_wav), dexIdVariant);
        }

        mIcon = speaker;
        // The listener is attached before the player exists, so onClick must handle a null player.
        mIcon.setOnClickListener(this);
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // Setup is posted rather than run inline, so mExoPlayer is still null when the constructor
        // returns. A click before then takes the null-player path in onClick.
        exoPlayerSetup();
    }

    private void abandonAudioFocus() {
        // Abandon audio focus if it was requested
        if (mFocusRequest != null) {
            mAudioManager.abandonAudioFocusRequest(mFocusRequest);
        }
    }

    private void colorIcon() {
        int musicNoteREsId = mThemeColor;
        // A dark theme color in dark mode is replaced by the lighter variation so the tinted icon
        // stays visible.
        if (mIsThemeColorDark && ThemeUtils.isDarkMode()) {
            musicNoteREsId = mThemeColorVariation;
        }
        mIcon.setColorFilter(musicNoteREsId, android.graphics.PorterDuff.Mode.MULTIPLY);
    }

    private void exoPlayerSetup() {
        // new Handler() binds to the calling thread's Looper, so the constructor and play() must
        // run on a thread that has one.
        mHandler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                PokemonViewHelper helper = PokemonViewHelper.get();
                // Setup waits for connectivity and polls once a second with no limit. The polling
                // ends only when connected or when shutdown() clears the handler's callbacks.
                if (helper.isConnected()) {
                    j2.l_2 playerBuilder = new j2.l_2(mContext);
                    f2.a_2.h(!playerBuilder.r);
                    playerBuilder.r = true;
                    mExoPlayer = new b0_2(playerBuilder);
                    y_2 cry = null;
                    // The constructor sets only one of the two URLs. After shutdown() both are
                    // null, so a setup run then builds a player with no media item.
                    if (mWavUrl != null) {
                        cry = y_2.a(mWavUrl);
                    } else if (mMp3Url != null) {
                        cry = y_2.a(mMp3Url);
                    }

                    // With no cry, the player exists but gets no media item, listener or prepare
                    // step.
                    if (cry != null) {
                        // Set the cry as the player's only media item.
                        b0_2 player = (b0_2) mExoPlayer;
                        w0_2 mediaItems = h0_2.r(cry);
                        player.K();
                        ArrayList mediaSources = new ArrayList<>();
                        for (int i = 0; i < mediaItems.d; i++) {
                            mediaSources.add(player.J.c((y_2) mediaItems.get(i)));
                        }
                        player.K();
                        player.z(player.p0);
                        player.K();
                        f2.b0_2.L(player.x(player.p0));
                        player.V++;
                        ArrayList holders = player.H;
                        if (!holders.isEmpty()) {
                            int size = holders.size();
                            // Removing from the end keeps the lower indices valid while the loop
                            // runs; every holder is removed, not just some.
                            for (int i = size - 1; i >= 0; i--) {
                                holders.remove(i);
                            }
                            // Drop the removed entries from the shuffle order.
                            z0_2 oldShuffleOrder = player.a0;
                            // Entries below size pointed at the removed holders and are dropped;
                            // larger entries shift down by size and negative ones are kept. For
                            // example, [3, 0, 2, 1] with size 2 becomes [1, 0]. The new order
                            // reuses a seed drawn from the old order's Random.
                            int[] shuffled = oldShuffleOrder.b;
                            int[] newShuffled = new int[shuffled.length - size];
                            int removedCount = 0;
                            for (int i = 0; i < shuffled.length; i++) {
                                int index = shuffled[i];
                                if (index >= 0 && index < size) {
                                    removedCount++;
                                } else {
                                    int target = i - removedCount;
                                    if (index >= 0) {
                                        index -= size;
                                    }
                                    newShuffled[target] = index;
                                }
                            }
                            player.a0 = new z0_2(newShuffled, new Random(oldShuffleOrder.a.nextLong()));
                        }
                        ArrayList newHolders = new ArrayList<>();
                        for (int i = 0; i < mediaSources.size(); i++) {
                            j2.w0_2 holder = new j2.w0_2((q2.a_2) mediaSources.get(i), player.I);
                            newHolders.add(holder);
                            // Holders are inserted at i, so their order matches newHolders and the
                            // media items.
                            holders.add(i, new a0_2(holder.b, holder.a));
                        }
                        player.a0 = player.a0.a(newHolders.size());
                        d1_2 timeline = new d1_2(holders, player.a0);
                        boolean isEmpty = timeline.p();
                        int windowCount = timeline.d;
                        if (!isEmpty && -1 >= windowCount) {
                            throw new IllegalSeekPositionException();
                        }
                        int firstWindowIndex = timeline.a(false);
                        y0_2 maskedInfo = player.D(player.p0, timeline,
                                player.E(timeline, firstWindowIndex, -9223372036854775807L));
                        int playbackState = maskedInfo.e;
                        // With a first window and a state other than 1, the state becomes 2 if
                        // that window lies inside a non-empty timeline and 4 otherwise; state 1 is
                        // kept as is.
                        if (firstWindowIndex != -1 && playbackState != 1) {
                            if (!timeline.p() && firstWindowIndex < windowCount) {
                                playbackState = 2;
                            } else {
                                playbackState = 4;
                            }
                        }
                        y0_2 newInfo = b0_2.C(maskedInfo, playbackState);
                        j2.h0_2 internalPlayer = player.D;
                        long startPositionUs = f2.b0_2.D(-9223372036854775807L);
                        z0_2 shuffleOrder = player.a0;
                        internalPlayer.z.a(17, new e0_2(newHolders, shuffleOrder, firstWindowIndex, startPositionUs)).b();
                        player.I(newInfo, 0, !player.p0.b.a.equals(newInfo.b.a) && !player.p0.a.p(), 4,
                                player.x(newInfo), -1);

                        i0_2 listener = new i0_2() {
                            public void onAudioAttributesChanged(c2.d_2 audioAttributes) {}

                            @Override
                            public void onAudioSessionIdChanged(int audioSessionId) {}

                            @Override
                            public void onAvailableCommandsChanged(g0_2 availableCommands) {}

                            @Override
                            public void onCues(e2.c_2 cueGroup) {}

                            public void onDeviceInfoChanged(c2.i_2 deviceInfo) {}

                            public void onDeviceVolumeChanged(int volume, boolean muted) {}

                            @Override
                            public void onEvents(k0_2 player, c2.h0_2 events) {}

                            @Override
                            public void onIsLoadingChanged(boolean isLoading) {}

                            @Override
                            public void onIsPlayingChanged(boolean isPlaying) {}

                            @Override
                            @Deprecated
                            public void onLoadingChanged(boolean isLoading) {}

                            public void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {}

                            @Override
                            public void onMediaItemTransition(y_2 mediaItem, int reason) {}

                            @Override
                            public void onMediaMetadataChanged(c2.b0_2 mediaMetadata) {}

                            @Override
                            public void onMetadata(d0_2 metadata) {}

                            @Override
                            public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {}

                            @Override
                            public void onPlaybackParametersChanged(f0_2 playbackParameters) {}

                            @Override
                            public void onPlaybackStateChanged(int state) {
                                // 3: ready, 4: ended
                                if (state == 3) {
                                    // mIcon is null after shutdown(), and callbacks may still
                                    // arrive after that.
                                    if (mIcon != null) {
                                        colorIcon();
                                    }
                                    // The flag is cleared before play() so autoplay happens once.
                                    // stop() seeks back to the start, and a later ready state must
                                    // not start the cry again.
                                    if (mAutoPlay) {
                                        mAutoPlay = false;
                                        play();
                                    }
                                } else if (state == 4) {
                                    // Ending goes through stop(), which seeks to the start,
                                    // abandons focus and restores the note icon, so the next click
                                    // plays from the beginning.
                                    stop();
                                }
                            }

                            @Override
                            public void onPlaybackSuppressionReasonChanged(int reason) {}

                            @Override
                            public void onPlayerError(PlaybackException error) {
                                // Errors are only reported. The player is kept, so a later click
                                // calls play() on it again.
                                ArtClickListener.display(error.getMessage(), error);
                            }

                            @Override
                            public void onPlayerErrorChanged(PlaybackException error) {}

                            @Override
                            @Deprecated
                            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {}

                            public void onPlaylistMetadataChanged(c2.b0_2 playlistMetadata) {}

                            @Override
                            @Deprecated
                            public void onPositionDiscontinuity(int reason) {}

                            @Override
                            public void onRenderedFirstFrame() {}

                            public void onRepeatModeChanged(int repeatMode) {}

                            public void onSeekBackIncrementChanged(long seekBackIncrementMs) {}

                            public void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {}

                            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {}

                            @Override
                            public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {}

                            @Override
                            public void onSurfaceSizeChanged(int width, int height) {}

                            @Override
                            public void onTimelineChanged(o0_2 timeline, int reason) {}

                            public void onTrackSelectionParametersChanged(s0_2 parameters) {}

                            @Override
                            public void onTracksChanged(u0_2 tracks) {}

                            @Override
                            public void onVideoSizeChanged(c2.y0_2 videoSize) {}

                            @Override
                            public void onVolumeChanged(float volume) {}

                            @Override
                            @Deprecated
                            public void onCues(List cues) {}

                            @Override
                            public void onPositionDiscontinuity(j0_2 oldPosition, j0_2 newPosition, int reason) {}
                        };
                        ((b0_2) mExoPlayer).E.a(listener);

                        // Prepare the player.
                        b0_2 preparedPlayer = (b0_2) mExoPlayer;
                        preparedPlayer.K();
                        y0_2 playbackInfo = preparedPlayer.p0;
                        // Prepare only runs from state 1; a player in any other state is left as
                        // it is.
                        if (playbackInfo.e == 1) {
                            y0_2 clearedInfo = playbackInfo.f(null);
                            y0_2 preparingInfo = b0_2.C(clearedInfo, clearedInfo.a.p() ? 4 : 2);
                            preparedPlayer.V++;
                            w_2 internalHandler = preparedPlayer.D.z;
                            v_2 message = w_2.b();
                            message.a = internalHandler.a.obtainMessage(29);
                            message.b();
                            preparedPlayer.I(preparingInfo, 1, false, 5, -9223372036854775807L, -1);
                        }
                    }
                } else {
                    // Not connected: check again in a second.
                    mHandler.postDelayed(this, DateUtils.SECOND_IN_MILLIS);
                }

            }
        };
        mHandler.post(runnable);
    }

    /**
     * Returns whether a cry is hosted for the given dex id.
     */
    private boolean isCryAvailable(int dexId) {
        PokemonViewHelper viewHelper = PokemonViewHelper.get();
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
        if (null != mExoPlayer) {
            // A delayed grant also returns false here, so nothing plays now and the icon is
            // unchanged. A later grant arrives through onAudioFocusChange.
            if (requestAudioFocus()) {
                if (mIcon != null) {
                    mIcon.setImageResource(R.drawable.ic_stop_circle_outline);
                }
                b0_2 player = (b0_2) mExoPlayer;
                player.K();
                player.H(1, true);
                // Logged only when focus was granted.
                AnalyticsLogger.logEvent(mContext, mPokemon, "user_played_cry");
            }
        } else {
            // With no player, release() only abandons focus. Setup is then restarted, including
            // its connectivity polling.
            release();
            exoPlayerSetup();
            if (mSnackbarUtil != null) {
                mSnackbarUtil.display(AppProcess.get().getString(R.string.user_system_error_player));
            }
        }
    }

    private void release() {
        if (null != mExoPlayer) {
            b0_2 player = (b0_2) mExoPlayer;
            StringBuilder builder = new StringBuilder("Release ")
                    .append(Integer.toHexString(System.identityHashCode(player))).append(" [AndroidXMedia3/1.8.0] [")
                    .append(f2.b0_2.a).append("] [");
            HashSet registeredModules = z_2.a;
            String modules;
            synchronized (z_2.class) {
                modules = z_2.b;
            }
            f2.a_2.q("ExoPlayerImpl", builder.append(modules).append("]").toString());
            player.K();
            player.Q.c();
            player.R.a(false);
            player.S.a(false);
            j2.h0_2 internalPlayer = player.D;
            boolean released;
            if (!internalPlayer.Z && internalPlayer.B.getThread().isAlive()) {
                internalPlayer.Z = true;
                f2.e_2 releasedCondition = new f2.e_2(internalPlayer.H);
                internalPlayer.z.a(7, releasedCondition).b();
                released = releasedCondition.b(internalPlayer.M);
            } else {
                released = true;
            }
            if (!released) {
                player.E.e(10, new j2.q(0));
            }
            player.E.d();
            player.B.a.removeCallbacksAndMessages(null);
            t2.d_2 bandwidthMeter = player.M;
            k2.d_2 analyticsCollector = player.K;
            CopyOnWriteArrayList eventListeners = (CopyOnWriteArrayList) ((t2.g_2) bandwidthMeter).c.b;
            // The iterator walks a snapshot of the CopyOnWriteArrayList, so removing entries
            // inside the loop does not throw ConcurrentModificationException.
            for (t2.c_2 eventListener : (CopyOnWriteArrayList<t2.c_2>) eventListeners) {
                if (eventListener.b == analyticsCollector) {
                    eventListener.c = true;
                    eventListeners.remove(eventListener);
                }
            }
            y0_2 playbackInfo = player.p0;
            if (playbackInfo.p) {
                player.p0 = playbackInfo.a();
            }
            y0_2 idleInfo = b0_2.C(player.p0, 1);
            player.p0 = idleInfo;
            y0_2 resetInfo = idleInfo.c(idleInfo.b);
            player.p0 = resetInfo;
            resetInfo.q = resetInfo.s;
            player.p0.r = 0L;
            k2.d_2 collector = player.K;
            w_2 collectorHandler = collector.h;
            f2.a_2.j(collectorHandler);
            collectorHandler.c(new a8.n_2(collector, 24));
            Surface surface = player.f0;
            // The surface is released once and the field cleared, so a second release() skips it.
            if (surface != null) {
                surface.release();
                player.f0 = null;
            }
            bc.q emptyCues = e2.c_2.b;
            // After this, onClick takes the null-player branch until a new setup finishes.
            mExoPlayer = null;
        }
        // Focus is abandoned even when there was no player to release.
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

        // Each call replaces mFocusRequest, and abandonAudioFocus() abandons only the latest
        // request.
        mFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setAudioAttributes(playbackAttributes)
                .setAcceptsDelayedFocusGain(true)
                .setOnAudioFocusChangeListener(this)
                .build();

        int result = mAudioManager.requestAudioFocus(mFocusRequest);
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    private void stop() {
        // With no player, stop() does nothing at all, including the icon reset.
        if (null != mExoPlayer) {
            // Seek back to the start of the current item.
            b0_2 player = (b0_2) mExoPlayer;
            int windowIndex = player.w();
            player.K();
            // With no current window (-1) the seek is skipped, but the code below still runs and
            // focus is still abandoned.
            if (windowIndex != -1) {
                f2.a_2.b(windowIndex >= 0);
                o0_2 timeline = player.p0.a;
                if (timeline.p() || windowIndex < timeline.o()) {
                    k2.d_2 analyticsCollector = player.K;
                    if (!analyticsCollector.i) {
                        k2.a_2 eventTime = analyticsCollector.f();
                        analyticsCollector.i = true;
                        analyticsCollector.k(eventTime, -1, new j2.q(16));
                    }
                    player.V++;
                    if (player.B()) {
                        f2.a_2.w("ExoPlayerImpl", "seekTo ignored because an ad is playing");
                        x_2 playbackInfoUpdate = new x_2(player.p0);
                        playbackInfoUpdate.c(1);
                        b0_2 updatePlayer = player.C.a;
                        updatePlayer.B.c(new a8.d_2(27, updatePlayer, playbackInfoUpdate));
                    } else {
                        y0_2 playbackInfo = player.p0;
                        int state = playbackInfo.e;
                        // && binds tighter than ||, so this reads as state 3, or state 4 with a
                        // non-empty timeline; only those states are copied with state 2 before the
                        // seek.
                        y0_2 seekingInfo = state == 3 || state == 4 && !timeline.p() ? player.p0.g(2) : playbackInfo;
                        int oldWindowIndex = player.w();
                        y0_2 newInfo = player.D(seekingInfo, timeline, player.E(timeline, windowIndex, 0L));
                        j2.h0_2 internalPlayer = player.D;
                        // The seek target is position 0, the start of the item.
                        long positionUs = f2.b0_2.D(0L);
                        internalPlayer.z.a(3, new j2.g0_2(timeline, windowIndex, positionUs)).b();
                        player.I(newInfo, 0, true, 1, player.x(newInfo), oldWindowIndex);
                    }
                }
            }
            b0_2 stoppedPlayer = (b0_2) mExoPlayer;
            stoppedPlayer.K();
            stoppedPlayer.H(1, false);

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
            case AudioManager.AUDIOFOCUS_GAIN:
                // Resume playback.
                if (mExoPlayer != null) {
                    if (!((b6.a_2) mExoPlayer).l()) {
                        b0_2 player = (b0_2) mExoPlayer;
                        player.K();
                        player.H(1, true);
                    }
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                // Stop playback.
                if (mExoPlayer != null) {
                    if (((b6.a_2) mExoPlayer).l()) {
                        // stop() also abandons focus, so playback does not resume on its own after
                        // a permanent loss.
                        stop();
                    }
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // Pause playback until focus gained again.
                if (mExoPlayer != null) {
                    if (((b6.a_2) mExoPlayer).l()) {
                        b0_2 player = (b0_2) mExoPlayer;
                        player.K();
                        player.H(1, false);
                    }
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Reduce volume.
                if (mExoPlayer != null) {
                    if (((b6.a_2) mExoPlayer).l()) {
                        b0_2 player = (b0_2) mExoPlayer;
                        player.K();
                        float volume = f2.b0_2.f(0.1f,
                                0.0f, 1.0f);

                        // The new volume is sent only when it differs from the stored one, so
                        // repeated duck events post nothing.
                        if (player.j0 != volume) {
                            player.j0 = volume;
                            player.D.z.a(32, Float.valueOf(volume)).b();
                            player.E.e(22, new j2.p_2(volume));
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (mExoPlayer != null) {
            if (((b6.a_2) mExoPlayer).l()) {
                stop();
                return;
            }
            play();
        } else {
            // When the player is null and the device is connected, a click does nothing while
            // setup is still pending.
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
            // This is the only place that removes pending setup polls. Without it the runnable
            // could build a new player after release().
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        mWavUrl = null;
        mMp3Url = null;
        // Listener callbacks check mIcon for null, so clearing it stops them from touching the
        // view.
        mIcon = null;
        mPokemon = null;
    }

}
