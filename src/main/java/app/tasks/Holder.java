/*
 * Holder is a multi-purpose adapter: the int kind fixed at construction and the Object target
 * together decide which of its many interface methods are meaningful. Each method casts target to
 * the type it needs, so a method called on a Holder built for another purpose would fail at the
 * cast. The method groups cover WebView provider delegation, MP4 WebVTT cue parsing, analytics
 * logging and session timing, Firebase auth task chaining, writing a stream to a file, and
 * navigation inset handling. Some methods switch on kind to pick between two target types; the
 * others assume a single one.
 */
package app.tasks;

import app.sprite.ConfigInstance;
import app.sprite.ConfigPair;
import app.sprite.StartUpConfig;

import app.dex.ui.DexFragment;

import android.content.res.Resources;
import android.graphics.Rect;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import androidx.activity.t_2;
import androidx.appcompat.widget.e3;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.internal.measurement.zzr;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.ActionCodeSettings;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.auth.internal.zzaf;
import com.google.firebase.auth.internal.zzal;
import com.google.firebase.auth.internal.zzb;
import com.google.firebase.auth.internal.zzx;
import com.google.firebase.auth.internal.zzz;

import app.seldavex.MultiTypeHolder;
import app.dispatch.DispatchTask;
import app.dralevo.PickerData;
import app.pokedex.PokemonDatabase;
import app.pokedex.PokemonDetails;
import app.pokedex.ui.SearchState;

import db.InsetHelper;

import loader.MultiLoaderFactory;
import loader.LoaderTable;
import loader.Resource;
import loader.Loader;
import loader.LoaderFactory;

import media.ByteBuf;
import media.Listener;
import media.LogTags;
import media.Preconditions;

import cache.DiskCacheStrategy;

import cube.CubeUtils;

import analytics.AnalyticsSession;
import analytics.ConsentSettings;
import analytics.LongPref;
import analytics.SessionPrefs;
import analytics.TrackingComponent;
import analytics.WorkerState;
import analytics.AnalyticsEngine;
import analytics.LogChannel;
import analytics.EventInteraction;
import analytics.LogState;
import analytics.ConsentState;
import analytics.Flags;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.regex.Pattern;

import evolution.EvolutionChainBuilder;

import billing.ProductDetailsParamsBuilder;

import org.chromium.support_lib_boundary.ProfileStoreBoundaryInterface;
import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewStartUpConfigBoundaryInterface;

import contest.ContestTypeColors;

import art.ArtClickListener;

import viewcompat.WindowInsetsWrapper;
import viewcompat.ViewHelper;
import viewcompat.NamedEntry;

import accessibility.ViewCommand;

import subtitle.AnalyticsLogger;
import subtitle.Event2;
import subtitle.SampleParser;

import encoding.EncodeOptions;
import encoding.NameLookup;

public final class Holder implements webcompat.WebProviderFactory, e3, com.google.android.gms.common.internal.e_2, Continuation,
        OnSuccessListener, SampleParser, NamedEntry, ViewCommand, LoaderFactory, encoding.DataEncoder, flows.FlowSource, inject.ObjectSource, CubeUtils, WebViewStartUpConfigBoundaryInterface, zzr,
        NameLookup {
    /**
     * Shared lazily created object, set only by getInstance.
     */
    public static Holder instance;
    /**
     * Selects the behaviour in the methods that switch on it, such as createFactory, logEvent and
     * then; other methods ignore it.
     */
    public final int kind;
    /**
     * Per-purpose payload that every method casts to its own expected type; getAuth replaces it
     * when it is still null.
     */
    public Object target;

    /**
     * Sets only the kind and leaves target null; the boolean does not affect the result.
     */
    public Holder(int kind, boolean unused) {
        this.kind = kind;
    }

    /**
     * Kind 7 keeps only the completion source, which onSuccess later completes. The owner is
     * checked for null, so a null owner throws NullPointerException, but the owner is not stored.
     */
    public Holder(zzb owner, TaskCompletionSource taskSource) {
        this.kind = 7;
        this.target = taskSource;
        Objects.requireNonNull(owner);
    }

    public Holder(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Builds an AudioAttributes value as target with kind 3; the config argument is not read.
     */
    public Holder(audio.AudioConfig config) {
        kind = 3;
        AudioAttributes.Builder builder = new AudioAttributes.Builder()
                .setContentType(0)
                .setFlags(0)
                .setUsage(1);
        int sdkVersion = Build.VERSION.SDK_INT;
        // The extra builder step is applied only on API level 29 and above.
        if (sdkVersion >= 29) {
            t_2.j(builder);
        }
        // The spatialization settings are applied only on API level 32 and above, on top of the
        // level-29 step.
        if (sdkVersion >= 32) {
            audio.AudioCompat.applySpatializationBehavior(builder);
            audio.AudioCompat.applyContentSpatialized(builder);
        }
        target = builder.build();
    }

    /**
     * Kind 14 gets a LoaderTable, which createFactory wraps in a MappedLoader. Kind 26 gets an
     * 8-byte buffer, exactly one long, which updateDigest reuses. Every other kind gets a ByteBuf
     * of the type that parseCues reads boxes from.
     */
    public Holder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 14: {
                target = new LoaderTable(7);
                break;
            }
            case 26: {
                target = ByteBuffer.allocate(8);
                break;
            }
            default: {
                target = new ByteBuf();
                break;
            }
        }
    }

    /**
     * Returns true only when the config allows anonymous upgrade and a signed-in user exists who
     * is anonymous; a null current user gives false before isAnonymous is reached.
     */
    public static boolean isGuestUser(FirebaseAuth auth, authflow.FlowConfig config) {
        return config.anonymousUpgrade
                && auth.getCurrentUser() != null
                && auth.getCurrentUser().isAnonymous();
    }

    /**
     * Synchronized so concurrent first calls create only one kind-0 instance; later calls return
     * that same object.
     */
    public static synchronized Holder getInstance() {
        if (instance == null) {
            instance = new Holder(0, false);
        }
        return instance;
    }

    /**
     * Only a string of exactly one character is mapped through ConsentSettings.fromChar. Null,
     * empty or longer input keeps UNINITIALIZED, so "ab" gives UNINITIALIZED, and the result is
     * wrapped with kind 21.
     */
    public static Holder fromString(String value) {
        ConsentState consentCode = ConsentState.UNINITIALIZED;
        if (!TextUtils.isEmpty(value) && value.length() <= 1) {
            consentCode = ConsentSettings.fromChar(value.charAt(0));
        }
        return new Holder(consentCode, 21);
    }

    @Override
    public boolean scrollToPreviousPage(View view) {
        // Target must be a MultiTypeHolder whose fourth field holds the registered ViewPager2. The
        // move happens only when that pager's J flag is set, yet the method returns true either
        // way. On item 0 the computed position is -1 and is passed on as it is.
        ViewPager2 pager = (ViewPager2) view;
        MultiTypeHolder adapter = (MultiTypeHolder) this.target;
        int targetPosition = pager.getCurrentItem() - 1;
        ViewPager2 registeredPager = (ViewPager2) adapter.fourth;
        if (registeredPager.J) {
            registeredPager.b(targetPosition);
        }
        return true;
    }

    @Override
    public void updateDigest(byte[] key, Object value, MessageDigest digest) {
        // Writes the key bytes, then the value as 8 big-endian bytes taken from the shared 8-byte
        // buffer of a kind-26 Holder.
        Long number = (Long) value;
        digest.update(key);
        // The buffer is shared by every caller of this instance, so the reset, the write and the
        // read of its array are locked together to keep one call's long from being mixed with
        // another's.
        synchronized (this.target) {
            ((ByteBuffer) this.target).position(0);
            digest.update(((ByteBuffer) this.target).putLong(number.longValue()).array());
        }
    }

    @Override
    public Loader createFactory(MultiLoaderFactory multiFactory) {
        // Kind 14 loads through the stored LoaderTable; any other kind must hold a Resources
        // target.
        switch (this.kind) {
            case 14: {
                return new loader.MappedLoader(((LoaderTable) this.target), 1);
            }
            default: {
                return new loader.ResourceIdLoader((Resources) this.target, Resource.DEFAULT);
            }
        }
    }

    @Override
    public Object collect(flows.FlowSink flow, async.SuspendCallback continuation) {
        // The builder's flow is collected through a DiskCacheStrategy wrapper around the sink.
        Object collectResult = ((ProductDetailsParamsBuilder) this.target)
                .collect(new DiskCacheStrategy(flow, 0), continuation);
        // A suspended result is passed up unchanged so the caller suspends too; any other outcome
        // is reported as the fixed INSTANCE value.
        return collectResult == suspend.SuspendState.COROUTINE_SUSPENDED ? collectResult : ArtClickListener.INSTANCE;
    }

    @Override
    public WebViewProviderBoundaryInterface createWebView(WebView webView) {
        // Target must be the boundary provider factory; the returned object is adapted to the
        // provider interface by BoundaryCasts.castTo.
        return (WebViewProviderBoundaryInterface) boundary.BoundaryCasts.castTo(
                WebViewProviderBoundaryInterface.class,
                ((WebViewProviderFactoryBoundaryInterface) this.target).createWebView(webView));
    }

    @Override
    public String[] getSupportedFeatures() {
        return ((WebViewProviderFactoryBoundaryInterface) this.target).getSupportedFeatures();
    }

    @Override
    public void initWebView(StartUpConfig app, DispatchTask task) {
        // Both the config and the callback are wrapped in DelegatingHandler before being handed to
        // the factory. The config is wrapped as a kind-20 Holder, so the factory's
        // getBackgroundExecutor and shouldRunUiThreadStartUpTasks calls are answered from it.
        WebViewProviderFactoryBoundaryInterface factory = (WebViewProviderFactoryBoundaryInterface) this.target;
        Holder startUpConfig = new Holder(app, 20);
        boundary.DelegatingHandler adapter = new boundary.DelegatingHandler(startUpConfig);
        ContestTypeColors callback = new ContestTypeColors(task, 20);
        factory.startUpWebView(adapter, new boundary.DelegatingHandler(callback));
    }

    @Override
    public Object createConfig() {
        // Target must be a ConfigPair whose primary and secondary fields are cast to the two
        // constructor argument types.
        ConfigPair consent = (ConfigPair) this.target;
        return new ConfigInstance((lineage.LineageSource) consent.primary,
                (EvolutionChainBuilder) consent.secondary);
    }

    @Override
    public Executor getBackgroundExecutor() {
        // Read by the start-up path through the kind-20 Holder built in initWebView.
        return (Executor) ((StartUpConfig) this.target).backgroundExecutor;
    }

    @Override
    public ProfileStoreBoundaryInterface getProfileStore() {
        // Like createWebView, the raw result is adapted to the expected interface before it is
        // returned.
        return (ProfileStoreBoundaryInterface) boundary.BoundaryCasts.castTo(
                ProfileStoreBoundaryInterface.class,
                ((WebViewProviderFactoryBoundaryInterface) this.target).getProfileStore());
    }

    @Override
    public StaticsBoundaryInterface getStatics() {
        return (StaticsBoundaryInterface) boundary.BoundaryCasts.castTo(
                StaticsBoundaryInterface.class,
                ((WebViewProviderFactoryBoundaryInterface) this.target).getStatics());
    }

    @Override
    public void parseCues(byte[] data, int offset, int length, AnalyticsLogger logger, Listener outputListener) {
        // Reuses the ByteBuf from the int constructor, limiting reads to offset plus length and
        // starting at offset.
        ByteBuf boxBuffer = (ByteBuf) this.target;
        boxBuffer.reset(offset + length, data);
        boxBuffer.setPosition(offset);

        ArrayList cues = new ArrayList();
        // Each top-level box starts with an 8-byte header, a 4-byte size that includes the header
        // and a 4-byte type, so fewer than 8 remaining bytes fail the precondition.
        while (boxBuffer.bytesLeft() > 0) {
            Preconditions.checkArgument(boxBuffer.bytesLeft() >= 8, "Incomplete Mp4Webvtt Top Level box header found.");
            int boxSize = boxBuffer.readInt();
            // 'vttc' box
            boolean isVttc = boxBuffer.readInt() == 1987343459;
            if (isVttc) {
                text.CaptionBuilder unparsedSettings = null;
                CharSequence payload = null;

                // Child boxes are read until the parent's body, its size minus the 8 header bytes,
                // is used up. For example, a 40-byte parent with one 32-byte child leaves 32, then
                // 24 after the child header, then 0 after its 24 payload bytes.
                int remaining = boxSize - 8;
                while (remaining > 0) {
                    Preconditions.checkArgument(remaining >= 8, "Incomplete vtt cue box header found.");
                    int childSize = boxBuffer.readInt();
                    int childType = boxBuffer.readInt();
                    remaining -= 8;
                    int payloadSize = childSize - 8;

                    byte[] rawBytes = boxBuffer.data;
                    int readPos = boxBuffer.position;
                    String charset = LogTags.DEFAULT;
                    // Every child payload is decoded as UTF-8 and skipped, whatever its type, so
                    // unknown children are passed over safely.
                    String payloadText = new String(rawBytes, readPos, payloadSize, StandardCharsets.UTF_8);
                    boxBuffer.skipBytes(payloadSize);
                    remaining -= payloadSize;

                    // 'sttg' (settings) and 'payl' (payload) child boxes
                    if (childType == 1937011815) {
                        webvtt.CueInfoBuilder builder = new webvtt.CueInfoBuilder();
                        webvtt.CueTextParser.parseSettings(payloadText, builder);
                        unparsedSettings = builder.toCueBuilder();
                    } else if (childType == 1885436268) {
                        payload = webvtt.CueTextParser.parseText(null, payloadText.trim(), Collections.EMPTY_LIST);
                    }
                }

                // A cue box with no payload child still yields a cue, with empty text.
                if (payload == null) {
                    payload = "";
                }

                // With a settings child the cue keeps the parsed settings; without one a default
                // builder is used, and only the text is set.
                if (unparsedSettings != null) {
                    unparsedSettings.text = payload;
                    unparsedSettings.bitmap = null;
                    cues.add(unparsedSettings.build());
                } else {
                    Pattern stripPattern = webvtt.CueTextParser.STRIP_PATTERN;
                    webvtt.CueInfoBuilder builder = new webvtt.CueInfoBuilder();
                    builder.text = payload;
                    cues.add(builder.toCueBuilder().build());
                }
            } else {
                // Boxes of any other type are skipped whole by their body length.
                boxBuffer.skipBytes(boxSize - 8);
            }
        }
        // All cues from the sample are delivered in one event, with the same constant passed for
        // both time arguments.
        outputListener.accept(new Event2(cues, -9223372036854775807L, -9223372036854775807L));
    }

    @Override
    public boolean isReady() {
        // Always reports not ready.
        return false;
    }

    @Override
    public WindowInsetsWrapper applyWindowInsets(View target, WindowInsetsWrapper windowInsets) {
        // Target must be the NavigationView. Its rect field b is created on first use and then
        // overwritten with the current four insets on every call.
        NavigationView navigationView = (NavigationView) this.target;
        if (navigationView.b == null) {
            navigationView.b = new Rect();
        }
        navigationView.b.set(windowInsets.getLeft(), windowInsets.getTop(), windowInsets.getRight(), windowInsets.getBottom());
        InsetHelper inputProcessor = navigationView.A;
        inputProcessor.getClass();
        int totalInsetTop = windowInsets.getTop();
        // Top padding is recomputed only when the top inset has changed. It becomes 0 when the
        // header has children or applyTopInset is off, and the inset value otherwise.
        if (inputProcessor.insetTop != totalInsetTop) {
            inputProcessor.insetTop = totalInsetTop;
            boolean consumeTop = inputProcessor.headerLayout.getChildCount() > 0 || !inputProcessor.applyTopInset;
            int paddingTop = consumeTop ? 0 : inputProcessor.insetTop;
            View topView = inputProcessor.menuView;
            topView.setPadding(0, paddingTop, 0, topView.getPaddingBottom());
        }
        View topView = inputProcessor.menuView;
        // Bottom padding follows the bottom inset on every call, keeping the current top padding.
        topView.setPadding(0, topView.getPaddingTop(), 0, windowInsets.getBottom());
        ViewHelper.dispatchInsets(inputProcessor.headerLayout, windowInsets);
        // Drawing is skipped when the system insets equal NONE or field a is null; the view is
        // then redrawn on the next animation frame.
        navigationView.setWillNotDraw(
                windowInsets.impl.getSystemInsets().equals(graphics.InsetValues.NONE) || navigationView.a == null);
        navigationView.postInvalidateOnAnimation();
        // The insets are consumed, so nothing past this listener receives them.
        return windowInsets.impl.consume();
    }

    public void appendQueryParam(String key, String value) {
        // Target must be a non-empty StringBuilder, since its last character is read. A null or
        // empty value adds nothing.
        StringBuilder builder = (StringBuilder) this.target;
        if (TextUtils.isEmpty(value)) {
            return;
        }
        // No separator follows a trailing '?'. For example, "url?" plus k=v gives "url?k=v", and a
        // second call then adds "&k2=v2".
        String separator = builder.charAt(builder.length() - 1) == '?' ? "" : "&";
        builder.append(separator + key + "=" + value);
    }

    public FirebaseAuth getAuth(authflow.FlowConfig config) {
        // The FirebaseAuth is created once and cached in target.
        if ((FirebaseAuth) this.target == null) {
            String appName = config.appName;
            Set scopes = authui.AuthClient.PROVIDERS;
            FirebaseApp app = authui.AuthClient.getInstance(FirebaseApp.getInstance(appName)).app;
            // An existing app with the scratch name is reused. When none exists, getInstance
            // throws IllegalStateException and the scratch app is created with the context and
            // options of the app named in the config.
            try {
                app = FirebaseApp.getInstance("FUIScratchApp");
            } catch (IllegalStateException ignore) {
                app = FirebaseApp.initializeApp(app.getApplicationContext(), app.getOptions(), "FUIScratchApp");
            }
            this.target = FirebaseAuth.getInstance(app);
        }
        return (FirebaseAuth) this.target;
    }

    @Override
    public void onSuccess(Object result) {
        // Target must be the TaskCompletionSource stored by the kind-7 constructor. The token is
        // stored as field c of a new response, and the completion source is given response.zza().
        String newToken = (String) result;
        com.google.firebase.auth.internal.g_2 response =
                new com.google.firebase.auth.internal.g_2();
        response.c = newToken;
        TaskCompletionSource pendingResult = (TaskCompletionSource) this.target;
        pendingResult.setResult(response.zza());
    }

    public void logEvent(String origin, String name, Bundle params) {
        // Kind 23 logs through an EventInteraction target; every other kind expects an
        // AnalyticsSession target.
        switch (this.kind) {
            case 23: {
                EventInteraction interactionApi = (EventInteraction) this.target;
                // In the kind-23 path a non-empty origin is rejected with an exception. Otherwise
                // the params are logged as an "_err" event from "auto", stamped with the current
                // time.
                if (!TextUtils.isEmpty(origin)) {
                    interactionApi.getClass();
                    throw new IllegalStateException("Unexpected call on client side");
                }
                ((AnalyticsEngine) interactionApi.engine).clock.getClass();
                interactionApi.logEventInternal("auto", "_err", params, true, true, System.currentTimeMillis());
                break;
            }
            default: {
                AnalyticsSession sourceSession = (AnalyticsSession) this.target;
                // Without an origin the event is not posted; the name is only reported on the
                // error channel, and only when the session has an engine.
                if (TextUtils.isEmpty(origin)) {
                    AnalyticsEngine externalEngine = sourceSession.engine;
                    if (externalEngine != null) {
                        LogState loggerState = externalEngine.log;
                        AnalyticsEngine.requireInitialized(loggerState);
                        loggerState.error.logWithArg("AppId not known when logging event", name);
                    }
                } else {
                    // With an origin, logging is handed to the session worker as a LogEventTask
                    // that refers back to this Holder.
                    sourceSession.getWorker().post(new events.LogEventTask(this, origin, name, params));
                }
                break;
            }
        }
    }

    public void trackEvent(Bundle params, String screenName) {
        // Must run on the engine's worker thread, as checked below; nothing is recorded while the
        // engine is paused.
        AnalyticsEngine engine = (AnalyticsEngine) this.target;
        WorkerState screenTracker = engine.worker;
        SessionPrefs sessionState = engine.prefs;
        AnalyticsEngine.requireInitialized(screenTracker);
        screenTracker.ensureWorkerThread();
        if (engine.isPaused()) {
            return;
        }

        String screenNameValue = null;
        // The params become a URI whose path is the screen name, or "auto" when it is empty, with
        // one query parameter per key. For example, screen "" with {a: "1"} gives "auto?a=1".
        // Empty params leave the value null, so nothing is stored.
        if (!params.isEmpty()) {
            String finalScreenName = true == screenName.isEmpty() ? "auto" : screenName;
            Uri.Builder uriBuilder = new Uri.Builder();
            uriBuilder.path(finalScreenName);

            for (String bundleKey : params.keySet()) {
                uriBuilder.appendQueryParameter(bundleKey, params.getString(bundleKey));
            }
            screenNameValue = uriBuilder.build().toString();
        }

        if (!TextUtils.isEmpty(screenNameValue)) {
            AnalyticsEngine.requireLoaded(sessionState);
            // The screen value and the current time are saved together, and that saved time is the
            // one hasLastEvent and isSessionExpired read.
            sessionState.lastScreen.set(screenNameValue);
            LongPref globalVars = sessionState.lastEventTime;
            engine.clock.getClass();
            globalVars.set(System.currentTimeMillis());
        }
    }

    public boolean isSessionExpired() {
        // With no recorded event the session never counts as expired.
        if (hasLastEvent()) {
            AnalyticsEngine engine = (AnalyticsEngine) this.target;
            engine.clock.getClass();
            long timeNow = System.currentTimeMillis();
            SessionPrefs sessionState = engine.prefs;
            AnalyticsEngine.requireLoaded(sessionState);
            long lastEventTime = sessionState.lastEventTime.get();
            long sessionTimeout = engine.config.getLong(null, Flags.SESSION_TIMEOUT);
            // Expiry needs strictly more than the configured timeout. With a timeout of 1800000, a
            // last event at 1000 and now at 1802001, the gap is 1801001, so the result is true.
            if (timeNow - lastEventTime > sessionTimeout) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean shouldRunUiThreadStartUpTasks() {
        // Read by the start-up path through the kind-20 Holder built in initWebView.
        return ((StartUpConfig) this.target).runUiThreadTasks;
    }

    @Override
    public Object then(Task task) {
        switch (this.kind) {
            // Kind 6 changes the task only when zzal.zza(repo) is non-null; otherwise the incoming
            // task is returned unchanged.
            case 6: {
                zzal repo = (zzal) this.target;
                if (zzal.zza(repo) != null) {
                    // A success is rebuilt as a completed task of zzz from the user, the
                    // additional info and that value.
                    if (task.isSuccessful()) {
                        AuthResult failure = (AuthResult) task.getResult();
                        task = Tasks.forResult(
                                new zzz((zzaf) failure.getUser(),
                                        (zzx) failure.getAdditionalUserInfo(),
                                        zzal.zza(repo)
                                )
                        );
                    } else {
                        Exception e = task.getException();
                        // A collision failure has the value attached through zza before being
                        // rethrown in a new failed task; other failures pass through as they are.
                        if (e instanceof FirebaseAuthUserCollisionException) {
                            FirebaseAuthUserCollisionException collisionEx = (FirebaseAuthUserCollisionException) e;
                            collisionEx.zza(zzal.zza(repo));
                        }
                        task = Tasks.forException(e);
                    }
                }
                return task;
            }
            default: {
                // Other kinds expect a FirebaseUser target. getResult throws when the token task
                // failed, so a failure stops the chain here.
                GetTokenResult tokenResult = (GetTokenResult) task.getResult();
                FirebaseAuth instance = FirebaseAuth.getInstance(((FirebaseUser) this.target).zza());
                ActionCodeSettings noSettings = null;
                String token = tokenResult.getToken();
                com.google.android.gms.common.internal.j0_2.h(token);
                // The token is checked by j0_2.h, then passed to the auth instance of the user's
                // app with null action code settings.
                return instance.zza(noSettings, token);
            }
        }
    }

    public boolean hasLastEvent() {
        // True only once a positive last-event time has been saved, as trackEvent does.
        SessionPrefs sessionState = ((AnalyticsEngine) this.target).prefs;
        AnalyticsEngine.requireLoaded(sessionState);
        long lastTimestamp = sessionState.lastEventTime.get();
        return lastTimestamp > 0L;
    }

    @Override
    public boolean writeStream(Object item, File target, EncodeOptions options) {
        InputStream input = (InputStream) item;
        pool.ArrayCache byteCache = (pool.ArrayCache) this.target;
        // Copies in 64 KiB chunks through a buffer borrowed from the cache, which the finally
        // block always returns.
        byte[] buffer = (byte[]) byteCache.get(65536, byte[].class);
        boolean success = false;
        OutputStream fileOutput = null;
        try {
            try {
                fileOutput = new FileOutputStream(target);
                int readCount;
                // The input is read until end of stream; it is not closed here.
                while ((readCount = input.read(buffer)) != -1) {
                    fileOutput.write(buffer, 0, readCount);
                }
                fileOutput.close();
                // Success is set only after every byte is written and the file is closed, so any
                // IOException leaves false.
                success = true;
            } catch (IOException ex) {
                if (Log.isLoggable("StreamEncoder", 3)) {
                    Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", ex);
                }
            }
        } finally {
            // Closes the file again on every path, covering an exception thrown before the first
            // close; errors on that second close are ignored.
            if (fileOutput != null) {
                try {
                    fileOutput.close();
                } catch (IOException ignore) {
                }
            }
            byteCache.put(buffer);
        }
        return success;
    }

    @Override
    public void zza(int eventType, String name, List params, boolean includesAder, boolean includesGcs) {
        pool.BaseComponent service = (TrackingComponent) this.target;
        LogChannel logger;
        // The event type is shifted to start at 0. 1 gives verbose and 4 gives debug. 2 and 5 pick
        // among three channels by the two flags, with includesAder checked first. 3 and any value
        // outside 1 to 5 fall to info.
        switch (eventType - 1) {
            case 0: {
                LogState loggerState = ((AnalyticsEngine) service.owner).log;
                AnalyticsEngine.requireInitialized(loggerState);
                logger = loggerState.verbose;
                break;
            }
            case 1:
                if (includesAder) {
                    LogState loggerState = ((AnalyticsEngine) service.owner).log;
                    AnalyticsEngine.requireInitialized(loggerState);
                    logger = loggerState.serviceError;
                } else if (!includesGcs) {
                    LogState loggerState = ((AnalyticsEngine) service.owner).log;
                    AnalyticsEngine.requireInitialized(loggerState);
                    logger = loggerState.internalError;
                } else {
                    LogState loggerState = ((AnalyticsEngine) service.owner).log;
                    AnalyticsEngine.requireInitialized(loggerState);
                    logger = loggerState.error;
                }
                break;
            case 2:
            default: {
                LogState loggerState = ((AnalyticsEngine) service.owner).log;
                AnalyticsEngine.requireInitialized(loggerState);
                logger = loggerState.info;
                break;
            }
            case 3: {
                LogState loggerState = ((AnalyticsEngine) service.owner).log;
                AnalyticsEngine.requireInitialized(loggerState);
                logger = loggerState.debug;
                break;
            }
            case 4: {
                if (includesAder) {
                    LogState loggerState = ((AnalyticsEngine) service.owner).log;
                    AnalyticsEngine.requireInitialized(loggerState);
                    logger = loggerState.serviceWarning;
                } else if (!includesGcs) {
                    LogState loggerState = ((AnalyticsEngine) service.owner).log;
                    AnalyticsEngine.requireInitialized(loggerState);
                    logger = loggerState.internalWarning;
                } else {
                    LogState loggerState = ((AnalyticsEngine) service.owner).log;
                    AnalyticsEngine.requireInitialized(loggerState);
                    logger = loggerState.warning;
                }
                break;
            }
        }

        // The argument count picks the call. One argument gives (name, arg). Two give (first arg,
        // name, second arg), in that order. Three give (name, all three). Zero or more than three
        // log only the name, and any arguments are dropped.
        int size = params.size();
        if (size != 1) {
            if (size != 2) {
                if (size != 3) {
                    logger.log(name);
                } else {
                    logger.logWithThreeArgs(name, params.get(0), params.get(1), params.get(2));
                }
            } else {
                logger.logWithArgs(params.get(0), name, params.get(1));
            }
        } else {
            logger.logWithArg(name, params.get(0));
        }
    }
}
