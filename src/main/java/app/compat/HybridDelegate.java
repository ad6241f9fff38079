/*
 * Wraps two untyped slots, primary and secondary, whose meaning depends on the constructor or
 * static factory that filled them. Each interface method casts the slots to the types its own role
 * expects. One role relays MediaCodec calls with optional loudness tracking, and another tracks
 * request managers by lifecycle through a fragment tree. Others forward action mode callbacks,
 * route FirebaseUI email sign-in results, relay WebSocket events to an executor, chain Crashlytics
 * settings and messaging tasks, and build terms-of-service links. Any method called on an object
 * built for a different role fails with a ClassCastException or NullPointerException.
 */
package app.compat;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.Rect;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.LoudnessCodecController;
import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.Trace;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Choreographer;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.f1;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

import app.sprite.DrawableResource;
import app.sprite.SyncRunnable;

import com.firebase.ui.auth.FirebaseUiException;
import com.firebase.ui.auth.data.model.IntentRequiredException;
import com.firebase.ui.auth.ui.email.WelcomeBackEmailLinkPrompt;
import com.firebase.ui.auth.ui.email.WelcomeBackPasswordPrompt;
import com.firebase.ui.auth.ui.idp.WelcomeBackIdpPrompt;
import com.google.android.gms.common.api.internal.s0_2;
import com.google.android.gms.internal.oss_licenses.zze;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorkers;
import com.google.firebase.crashlytics.internal.settings.Settings;
import com.google.firebase.crashlytics.internal.settings.SettingsController;
import com.google.firebase.database.logging.LogWrapper;
import com.google.firebase.database.tubesock.WebSocketEventHandler;
import com.google.firebase.database.tubesock.WebSocketException;
import com.google.firebase.database.tubesock.WebSocketMessage;
import com.ellazo.seldavex.R;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

import viewcompat.InsetsHelper;
import viewcompat.ViewAnimator;
import viewcompat.ViewHelper;

public final class HybridDelegate implements AppHelper, imaging.ImageEncoder, bitmaps.DecodeCallbacks, actionmode.ActionModeCallback, work.WorkOperation, OnSuccessListener, Continuation, SuccessContinuation, requests.RequestTreeNode, emoji.EmojiHandler, codec.CodecAdapter, codec.CodecAdapterFactory, WebSocketEventHandler {
    /**
     * Shared object built lazily by getInstance; later calls return it whatever context they pass.
     */
    public static HybridDelegate instance;
    /**
     * Holds the main object of the current role, such as the MediaCodec, the wrapped action mode
     * callback, the lifecycle map or the licenses client.
     */
    public Object primary;
    /**
     * Holds the helper object of the current role, such as the loudness helper, the compat
     * delegate, the WebSocket connection or the auth state holder.
     */
    public Object secondary;
    public HybridDelegate() {
    }

    /**
     * The arguments come in the reverse order of the fields, so new HybridDelegate(this,
     * fragmentManager) stores the fragment manager in primary and this object in secondary.
     */
    public HybridDelegate(Object secondary, Object primary) {
        this.secondary = secondary;
        this.primary = primary;
    }

    /**
     * Same assignment as the two-argument constructor but in field order; the boolean only selects
     * this overload.
     */
    public HybridDelegate(Object primary, Object secondary, boolean marker) {
        this.primary = primary;
        this.secondary = secondary;
    }

    public HybridDelegate(Context context, int kind) {
        // Kind 10 keeps the context and a codec selector for createRenderers, and kind 15 keeps
        // only the application context, or null when the context is null. Any other kind stores
        // the application context in secondary and needs a non-null context.
        switch (kind) {
            case 10:
                this.primary = context;
                this.secondary = new selector.CodecSelector(context, 3);
                break;
            case 15:
                this.primary = context == null ? null : context.getApplicationContext();
                break;
            default:
                this.secondary = context.getApplicationContext();
                break;
        }
    }

    /**
     * The kind decides what the pair holds: 8 a lifecycle object with its result future, 22 the
     * frame Choreographer with the calling thread's Looper, 25 two fresh Rects, and any other
     * value a byte buffer with a data writer.
     */
    public HybridDelegate(int kind, boolean flag) {
        if (kind != 8) {
            if (kind != 22) {
                if (kind != 25) {
                    // The DataOutputStream in secondary writes into the buffer in primary, so
                    // bytes written through secondary build up in primary, whose capacity starts
                    // at 512 bytes and grows.
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(512);
                    this.primary = byteArrayOutputStream;
                    this.secondary = new DataOutputStream(byteArrayOutputStream);
                } else {
                    this.primary = new Rect();
                    this.secondary = new Rect();
                }
            } else {
                // Choreographer.getInstance throws on a thread without a Looper, so this kind must
                // be built on a Looper thread.
                this.primary = Choreographer.getInstance();
                this.secondary = Looper.myLooper();
            }
        } else {
            this.primary = new androidx.lifecycle.d0_2();
            this.secondary = new futures.SettableResult();
            // Publishes the in-progress state right away, so the lifecycle object shows in
            // progress before any success or failure arrives.
            addLifecycleListener(work.WorkOperation.IN_PROGRESS);
        }
    }

    public HybridDelegate(MediaCodec mediaCodec, messaging.LoudnessHelper loudnessHelper) {
        this.primary = mediaCodec;
        this.secondary = loudnessHelper;
        // Loudness tracking applies only on API 35 and above, and only when a helper is given.
        if (Build.VERSION.SDK_INT >= 35 && loudnessHelper != null) {
            LoudnessCodecController loudnessCodecController = (LoudnessCodecController) loudnessHelper.controller;
            // With no controller the codec is recorded directly; with one it is recorded only when
            // the controller accepts it. checkState fails if the same codec is already in the
            // helper's set.
            if (loudnessCodecController == null || loudnessCodecController.addMediaCodec(mediaCodec)) {
                util.Preconditions.checkState(((HashSet) loudnessHelper.codecs).add(mediaCodec));
            }
        }
    }

    /**
     * Sets exactly one slot according to the binder's interface descriptor: a platform Messenger
     * in primary, or a compat messenger in secondary.
     */
    public HybridDelegate(IBinder iBinder) throws RemoteException {
        String interfaceDescriptor = iBinder.getInterfaceDescriptor();
        if (Objects.equals(interfaceDescriptor, "android.os.IMessenger")) {
            this.primary = new Messenger(iBinder);
            this.secondary = null;
        } else if (Objects.equals(interfaceDescriptor, "com.google.android.gms.iid.IMessengerCompat")) {
            this.secondary = new messaging.MessengerCompat(iBinder);
            this.primary = null;
        } else {
            Log.w("MessengerIpcClient", "Invalid interface descriptor: ".concat(String.valueOf(interfaceDescriptor)));
            // Any other descriptor is logged and then rejected with a RemoteException, so no
            // object is built for it.
            throw new RemoteException();
        }
    }

    /**
     * Decodes through ImageDecoder with a header listener built from the target size and options.
     * Only an AnimatedImageDrawable is accepted; any other drawable type raises an IOException.
     */
    public static bitmaps.ByteArrayResource decodeAnimatedImage(ImageDecoder.Source source, int width, int height, imaging.Options options) throws IOException {
        Drawable drawable = ImageDecoder.decodeDrawable(source, new decoding.HeaderListener(width, height, options));
        if (drawable instanceof AnimatedImageDrawable) {
            return new bitmaps.ByteArrayResource((AnimatedImageDrawable) drawable, 2);
        }
        throw new IOException("Received unexpected drawable type for animated image, failing: " + drawable);
    }

    /**
     * Fills the TextView with the consent message, replacing the placeholder tokens with the
     * button label and with link spans for the two URLs.
     */
    public static void setTermsText(Context context, authmodel.FlowParameters flowParameters, int buttonTextRes, int messageRes, TextView textView) {
        HybridDelegate hybridDelegate = new HybridDelegate();
        hybridDelegate.primary = context;
        // A buttonTextRes of -1 means there is no button, so the message is formatted without the
        // %BTN% argument.
        boolean hasButton = buttonTextRes != -1;
        String termsUrl = flowParameters.termsOfServiceUrl;
        String privacyUrl = flowParameters.privacyPolicyUrl;
        boolean termsEmpty = TextUtils.isEmpty(termsUrl);
        boolean privacyEmpty = TextUtils.isEmpty(privacyUrl);
        // Both URLs must be non-empty; if either is empty, secondary stays null and the TextView
        // receives that null text.
        String message = (termsEmpty || privacyEmpty) ? null : hasButton ? context.getString(messageRes, "%BTN%", "%TOS%", "%PP%") : context.getString(messageRes, "%TOS%", "%PP%");
        if (message != null) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(message);
            hybridDelegate.secondary = spannableStringBuilder;
            // For example, in "Tap %BTN% to agree" the token sits at index 4, so the range 4 to 9
            // is replaced by the button label, since the token is five characters long.
            int buttonIndex = message.indexOf("%BTN%");
            if (buttonIndex != -1) {
                String buttonText = context.getString(buttonTextRes);
                ((SpannableStringBuilder) hybridDelegate.secondary).replace(buttonIndex, 5 + buttonIndex, buttonText);
            }
            // Each link is placed after the button text has been inserted, because
            // replacePlaceholderWithLink searches the current builder text for its token.
            hybridDelegate.replacePlaceholderWithLink(R.string.fui_terms_of_service, "%TOS%", flowParameters.termsOfServiceUrl);
            hybridDelegate.replacePlaceholderWithLink(R.string.fui_privacy_policy, "%PP%", privacyUrl);
        }
        // LinkMovementMethod is needed for the link spans to react to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText((SpannableStringBuilder) hybridDelegate.secondary);
    }

    /**
     * Passes kind 3 so the default constructor branch stores the application context in secondary.
     * That context is then used to build the licenses client held in primary.
     */
    public static HybridDelegate getInstance(Context context) {
        if (instance == null) {
            HybridDelegate hybridDelegate = new HybridDelegate(context, 3);
            instance = hybridDelegate;
            Context appContext = (Context) hybridDelegate.secondary;
            com.google.android.gms.common.api.k_2 settings = com.google.android.gms.common.api.k_2.c;
            com.google.android.gms.common.api.i_2 api = licenses.LicensesClient.API;
            hybridDelegate.primary = new licenses.LicensesClient(appContext, null, api, null, settings);
        }
        return instance;
    }

    /**
     * Returns the named package's resources, paired with its name. If the package is not found, it
     * falls back to the calling context's own resources and package name.
     */
    public static com.google.android.gms.common.internal.w_2 getPackageResources(Context context, String packageName) {
        try {
            return new com.google.android.gms.common.internal.w_2(context.getPackageManager().getResourcesForApplication(packageName), packageName);
        } catch (PackageManager.NameNotFoundException unused) {
            // The extra 52 characters of capacity match the combined length of the two fixed
            // message parts.
            StringBuilder sb = new StringBuilder(String.valueOf(packageName).length() + 52);
            sb.append("Unable to get resources for ");
            sb.append(packageName);
            Log.w("OssLicenses", sb.append(", using local resources.").toString());
            return new com.google.android.gms.common.internal.w_2(context.getResources(), context.getPackageName());
        }
    }

    @Override // codec.CodecAdapter
    public void setOnFrameRenderedListener2(video.FrameListener frameListener, Handler handler) {
        ((MediaCodec) this.primary).setOnFrameRenderedListener(new codec.FrameRenderedRelay(this, frameListener, 1), handler);
    }

    @Override // actionmode.ActionModeCallback
    public boolean onActionItemClicked(actionmode.ActionMode actionMode, MenuItem menuItem) {
        // Action mode calls are forwarded to the wrapped callback in primary; some of them also
        // update the compat delegate in secondary.
        return ((actionmode.ActionModeCallback) this.primary).onActionItemClicked(actionMode, menuItem);
    }

    @Override // requests.RequestTreeNode
    public Set getActiveRequests() {
        HashSet hashSet = new HashSet();
        collectRequests((f1) this.primary, hashSet);
        return hashSet;
    }

    /**
     * Drops both references; any later call on this object will fail until the slots are filled
     * again.
     */
    public void clearReferences() {
        this.primary = null;
        this.secondary = null;
    }

    @Override // codec.CodecAdapterFactory
    public codec.AsyncCodecAdapter createCodec(androidx.appcompat.widget.x_2 configuration) throws IOException {
        String codecName = ((codec.CacheEntry) configuration.a).name;
        codec.AsyncCodecAdapter adapter = null;
        MediaCodec mediaCodec = null;
        try {
            Trace.beginSection("createCodec:" + codecName);
            mediaCodec = MediaCodec.createByCodecName(codecName);
            codec.BufferEnqueuer enqueuer = new codec.BufferEnqueuer(mediaCodec, (HandlerThread) ((codec.HandlerThreadSupplier) this.secondary).get());
            adapter = new codec.AsyncCodecAdapter(mediaCodec, (HandlerThread) ((codec.HandlerThreadSupplier) this.primary).get(), enqueuer, (messaging.LoudnessHelper) configuration.f);
            Trace.endSection();
            Surface surface = (Surface) configuration.d;
            // Flag 8 configures the codec for a detached output surface
            codec.AsyncCodecAdapter.configure(adapter, (MediaFormat) configuration.b, surface, (MediaCrypto) configuration.e, (surface == null && ((codec.CacheEntry) configuration.a).detachedSurfaceSupported && Build.VERSION.SDK_INT >= 35) ? 8 : 0);
            return adapter;
        } catch (Exception e) {
            // On failure, whichever object exists is released: the adapter if it was built, since
            // it owns the codec, otherwise the bare codec. The original exception is then
            // rethrown.
            if (adapter == null) {
                if (mediaCodec != null) {
                    mediaCodec.release();
                }
            } else {
                adapter.release();
            }
            throw e;
        }
    }

    /**
     * Builds the renderer array in a fixed order: video, audio, subtitles, metadata, motion and
     * image. The slot order in the result follows the order of the add calls.
     */
    public media.EntryData[] createRenderers(Handler handler, media.ActivityHolder controllerListener, media.ActivityHolder controllerListener2, media.ActivityHolder controllerListener3, media.ActivityHolder controllerListener4) {
        ArrayList list = new ArrayList();
        Context context = (Context) this.primary;
        video.VideoRendererBuilder videoBuilder = new video.VideoRendererBuilder(context);
        selector.CodecSelector codecSelector = (selector.CodecSelector) this.secondary;
        videoBuilder.codecSelector = codecSelector;
        // The video builder joins for up to 5000 ms and reports dropped frames in batches of 50.
        videoBuilder.allowedJoiningTimeMs = 5000L;
        videoBuilder.eventHandler = handler;
        videoBuilder.eventListener = controllerListener;
        videoBuilder.maxDroppedFramesToNotify = 50;
        // Each builder can be built only once; the built flag is checked before it is set.
        util.Preconditions.checkState(!videoBuilder.built);
        Handler eventHandler = videoBuilder.eventHandler;
        // The event handler and the event listener must be given together or both left out.
        util.Preconditions.checkState((eventHandler == null && videoBuilder.eventListener == null) || (eventHandler != null && (videoBuilder.eventListener != null)));
        videoBuilder.built = true;
        list.add(new video.VideoRenderer(videoBuilder));
        audio.AudioSinkBuilder sinkBuilder = new audio.AudioSinkBuilder(context);
        util.Preconditions.checkState(!sinkBuilder.built);
        sinkBuilder.built = true;
        // Missing audio processors are filled with an empty chain, and a missing offload provider
        // with a kind-15 delegate holding the application context.
        if (sinkBuilder.processorChain == null) {
            sinkBuilder.processorChain = new support.ProcessorChain(new audioproc.AudioStage[0]);
        }
        if (sinkBuilder.offloadProvider == null) {
            sinkBuilder.offloadProvider = new HybridDelegate(context, 15);
        }
        audio.DefaultSink audioSink = new audio.DefaultSink(sinkBuilder);
        list.add(new audio.AudioRenderer((Context) this.primary, codecSelector, handler, controllerListener2, audioSink));
        // The subtitle and metadata renderers deliver output on the handler's Looper, so the
        // handler must not be null.
        list.add(new captions.SubtitleRenderer(controllerListener3, handler.getLooper()));
        list.add(new metadata.MetadataRenderer(controllerListener4, handler.getLooper()));
        list.add(new metadata.MetadataRenderer(controllerListener4, handler.getLooper()));
        list.add(new motion.MotionRenderer());
        list.add(new image.ImageOutputRenderer(new imagecodec.ImageDecoderFactory(context, 4)));
        return (media.EntryData[]) list.toArray(new media.EntryData[0]);
    }

    /**
     * Goes depth first: it handles a fragment's child fragments before looking up the fragment's
     * own lifecycle.
     */
    public void collectRequests(f1 fragmentManager, HashSet hashSet) {
        List fragments = fragmentManager.c.f();
        int size = fragments.size();
        for (int i = 0; i < size; i++) {
            androidx.fragment.app.f0_2 fragment = (androidx.fragment.app.f0_2) fragments.get(i);
            collectRequests(fragment.getChildFragmentManager(), hashSet);
            // Secondary is the retriever whose primary map was filled by getRequestManager, which
            // is how the two methods share state.
            HybridDelegate retriever = (HybridDelegate) this.secondary;
            androidx.lifecycle.o_2 lifecycle = fragment.getLifecycle();
            // The map is read only on the main thread, the same thread that writes it.
            glideutil.ThreadChecks.assertMainThread();
            com.bumptech.glide.r_2 requestManager = (com.bumptech.glide.r_2) ((HashMap) retriever.primary).get(lifecycle);
            if (requestManager != null) {
                hashSet.add(requestManager);
            }
        }
    }

    /**
     * Returns the cached request manager for the lifecycle, or builds and caches a new one. The
     * new one is given a delegate holding this retriever and the fragment manager, so
     * getActiveRequests can walk the tree.
     */
    public com.bumptech.glide.r_2 getRequestManager(Context context, com.bumptech.glide.b_2 glide, androidx.lifecycle.o_2 lifecycle, f1 fragmentManager, boolean start) {
        glideutil.ThreadChecks.assertMainThread();
        glideutil.ThreadChecks.assertMainThread();
        HashMap map = (HashMap) this.primary;
        com.bumptech.glide.r_2 requestManager = (com.bumptech.glide.r_2) map.get(lifecycle);
        if (requestManager == null) {
            requests.LifecycleWrapper lifecycleWrapper = new requests.LifecycleWrapper(lifecycle);
            requestManager = ((requests.ManagerFactory) this.secondary).build(glide, lifecycleWrapper, new HybridDelegate(this, fragmentManager), context);
            map.put(lifecycle, requestManager);
            // Registers a listener on the wrapped lifecycle that is built from this retriever and
            // the lifecycle key.
            lifecycleWrapper.addListener(new requests.LifecycleRemover(this, lifecycle));
            // Only a newly built manager is started here; a cached one is returned as it is.
            if (start) {
                requestManager.onStart();
            }
        }
        return requestManager;
    }

    /**
     * Replaces only the first occurrence of the placeholder with the localized text. The link span
     * then covers the inserted text, for example index 10 to 10 + text.length().
     */
    public void replacePlaceholderWithLink(int stringRes, String placeholder, String url) {
        Context context = (Context) this.primary;
        int index = ((SpannableStringBuilder) this.secondary).toString().indexOf(placeholder);
        if (index != -1) {
            String text = context.getString(stringRes);
            ((SpannableStringBuilder) this.secondary).replace(index, placeholder.length() + index, text);
            ((SpannableStringBuilder) this.secondary).setSpan(new authspans.LinkSpan(context, url), index, text.length() + index, 0);
        }
    }

    /**
     * Publishes the state to the lifecycle object first, then completes the future on success or
     * failure; any other state only updates the lifecycle object.
     */
    public void addLifecycleListener(com.bumptech.glide.d_2 state) {
        futures.SettableResult settableResult = (futures.SettableResult) this.secondary;
        ((androidx.lifecycle.d0_2) this.primary).i(state);
        if (state instanceof work.SuccessState) {
            settableResult.set((work.SuccessState) state);
        } else if (state instanceof work.FailureState) {
            settableResult.setException(((work.FailureState) state).throwable);
        }
    }

    /**
     * Asks the licenses client for the package name and waits at most 2 seconds. On interruption,
     * failure or timeout it logs the problem and returns the given name unchanged.
     */
    public String resolvePackageName(String packageName) {
        try {
            licenses.LicensesClient client = (licenses.LicensesClient) this.primary;
            return (String) zze.zza(client.doRead(new s0_2(client, packageName)), null).get(2L, TimeUnit.SECONDS);
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            Log.w("OssLicenses", "Failed to get package name from OssLicensesClient", e);
            return packageName;
        }
    }

    @Override // codec.CodecAdapter
    public void releaseCodec() {
        messaging.LoudnessHelper loudnessHelper = (messaging.LoudnessHelper) this.secondary;
        MediaCodec mediaCodec = (MediaCodec) this.primary;
        try {
            int sdk = Build.VERSION.SDK_INT;
            if (sdk >= 30 && sdk < 33) {
                mediaCodec.stop();
            }
        } finally {
            if (Build.VERSION.SDK_INT >= 35 && loudnessHelper != null) {
                loudnessHelper.removeCodec(mediaCodec);
            }
            mediaCodec.release();
        }
    }

    @Override // codec.CodecAdapter
    public void queueSecureInputBuffer2(int index, crypto.CryptoData cryptoData, long presentationTimeUs, int flags) {
        ((MediaCodec) this.primary).queueSecureInputBuffer(index, 0, cryptoData.frameworkInfo, presentationTimeUs, flags);
    }

    @Override // codec.CodecAdapter
    public void setCodecParameters(Bundle bundle) {
        ((MediaCodec) this.primary).setParameters(bundle);
    }

    @Override // codec.CodecAdapter
    public void queueInputBuffer2(int index, int size, long presentationTimeUs, int flags) {
        ((MediaCodec) this.primary).queueInputBuffer(index, 0, size, presentationTimeUs, flags);
    }

    @Override // codec.CodecAdapter
    public void releaseOutputBuffer2(int index) {
        ((MediaCodec) this.primary).releaseOutputBuffer(index, false);
    }

    @Override // actionmode.ActionModeCallback
    public void onActionModeFinished(actionmode.ActionMode actionMode) {
        ((actionmode.ActionModeCallback) this.primary).onActionModeFinished(actionMode);
        compatui.CompatDelegate delegate = (compatui.CompatDelegate) this.secondary;
        if (delegate.actionModePopup != null) {
            delegate.window.getDecorView().removeCallbacks(delegate.showActionModePopup);
        }
        if (delegate.actionModeView != null) {
            ViewAnimator previousAnimator = delegate.fadeAnimator;
            if (previousAnimator != null) {
                previousAnimator.cancel();
            }
            ViewAnimator fadeOut = ViewHelper.animate(delegate.actionModeView);
            fadeOut.alpha(0.0f);
            delegate.fadeAnimator = fadeOut;
            fadeOut.setListener(new compatui.AnimatorListener(this, 2));
        }
        ((compatui.CompatCallback) delegate.appCompatCallback).onSupportActionModeFinished(delegate.actionMode);
        delegate.actionMode = null;
        ViewGroup viewGroup = delegate.subDecor;
        WeakHashMap animators = ViewHelper.animatorMap;
        InsetsHelper.requestApplyInsets(viewGroup);
        delegate.updateBackCallback();
    }

    @Override // codec.CodecAdapter
    public void flush() {
        ((MediaCodec) this.primary).flush();
    }

    @Override // codec.CodecAdapter
    public MediaFormat getOutputFormat2() {
        return ((MediaCodec) this.primary).getOutputFormat();
    }

    @Override // codec.CodecAdapter
    public void detachOutputSurface2() {
        ((MediaCodec) this.primary).detachOutputSurface();
    }

    @Override // actionmode.ActionModeCallback
    public boolean onActionModePrepared(actionmode.ActionMode actionMode, Menu menu) {
        // Requests an insets pass on the sub-decor before forwarding, so the layout can adjust to
        // the action mode.
        ViewGroup viewGroup = ((compatui.CompatDelegate) this.secondary).subDecor;
        WeakHashMap animators = ViewHelper.animatorMap;
        InsetsHelper.requestApplyInsets(viewGroup);
        return ((actionmode.ActionModeCallback) this.primary).onActionModePrepared(actionMode, menu);
    }

    @Override // codec.CodecAdapter
    public void releaseOutputBufferAt(int index, long renderTimeNs) {
        ((MediaCodec) this.primary).releaseOutputBuffer(index, renderTimeNs);
    }

    @Override // codec.CodecAdapter
    public int dequeueInputBufferIndex() {
        // A timeout of 0 makes this non-blocking; it returns -1 when no input buffer is free.
        return ((MediaCodec) this.primary).dequeueInputBuffer(0L);
    }

    @Override // bitmaps.DecodeCallbacks
    public void resetBufferCounter() {
        bitmaps.MarkableStream stream = (bitmaps.MarkableStream) this.primary;
        synchronized (stream) {
            stream.markLimit = stream.buf.length;
        }
    }

    @Override // codec.CodecAdapter
    public int dequeueOutputBufferIndex(MediaCodec.BufferInfo bufferInfo) {
        int outputIndex;
        // -3 is INFO_OUTPUT_BUFFERS_CHANGED, which is skipped
        do {
            outputIndex = ((MediaCodec) this.primary).dequeueOutputBuffer(bufferInfo, 0L);
        } while (outputIndex == -3);
        return outputIndex;
    }

    @Override // emoji.EmojiHandler
    public Object getMenuItemHolder() {
        return (emoji.EmojiSpannable) this.primary;
    }

    @Override // com.google.firebase.database.tubesock.WebSocketEventHandler
    public void onClose() {
        ((websocket.WebSocketConnection) this.secondary).executor.execute(new websocket.ConnectionEvent(this, 1));
    }

    @Override // com.google.firebase.database.tubesock.WebSocketEventHandler
    public void onError(WebSocketException webSocketException) {
        ((websocket.WebSocketConnection) this.secondary).executor.execute(new requests.DeferredCall(6, this, webSocketException));
    }

    @Override // com.google.firebase.database.tubesock.WebSocketEventHandler
    public void onLogMessage(String message) {
        websocket.WebSocketConnection connection = (websocket.WebSocketConnection) this.secondary;
        LogWrapper logWrapper = connection.logger;
        if (logWrapper.logsDebug()) {
            logWrapper.debug(support.FormatUtils.concat("Tubesock: ", message));
        }
    }

    @Override // com.google.firebase.database.tubesock.WebSocketEventHandler
    public void onMessage(WebSocketMessage webSocketMessage) {
        String text = webSocketMessage.getText();
        websocket.WebSocketConnection connection = (websocket.WebSocketConnection) this.secondary;
        LogWrapper logWrapper = connection.logger;
        if (logWrapper.logsDebug()) {
            logWrapper.debug(support.FormatUtils.concat("ws message: ", text));
        }
        connection.executor.execute(new requests.DeferredCall(5, this, text));
    }

    @Override // com.google.firebase.database.tubesock.WebSocketEventHandler
    public void onOpen() {
        ((websocket.WebSocketConnection) this.secondary).executor.execute(new websocket.ConnectionEvent(this, 0));
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public void onSuccess(Object obj) {
        String provider = (String) obj;
        authviewmodel.AuthStateHolder authStateHolder = (authviewmodel.AuthStateHolder) this.secondary;
        String email = (String) this.primary;
        if (provider == null) {
            Log.w("EmailProviderResponseHa", "No providers known for user (" + email + ") this email address may be reserved.");
            authStateHolder.setResult(authmodel.ViewResult.forFailure(new FirebaseUiException(0)));
            return;
        }
        // Provider names are compared without regard to case, so "Password" also takes the
        // password branch, with request code 104.
        if ("password".equalsIgnoreCase(provider)) {
            Application application = authStateHolder.getApp();
            authmodel.FlowParameters flowParameters = (authmodel.FlowParameters) authStateHolder.arguments;
            authmodel.UserInfo userInfo = new authmodel.UserInfo("password", email, null, null, null);
            authresponse.IdpResult response = new builders.ResponseBuilder(userInfo).build();
            int passwordPromptMarker = WelcomeBackPasswordPrompt.z;
            Intent intent = authutil.IntentHelper.createBaseIntent(application, WelcomeBackPasswordPrompt.class, flowParameters).putExtra("extra_idp_response", response);
            authStateHolder.setResult(authmodel.ViewResult.forFailure(new IntentRequiredException(104, intent)));
            return;
        }
        // An email-link account opens the email-link prompt with request code 112.
        if ("emailLink".equalsIgnoreCase(provider)) {
            Application application = authStateHolder.getApp();
            authmodel.FlowParameters flowParameters = (authmodel.FlowParameters) authStateHolder.arguments;
            authmodel.UserInfo userInfo = new authmodel.UserInfo("emailLink", email, null, null, null);
            authresponse.IdpResult response = new builders.ResponseBuilder(userInfo).build();
            int emailLinkPromptMarker = WelcomeBackEmailLinkPrompt.e;
            Intent intent = authutil.IntentHelper.createBaseIntent(application, WelcomeBackEmailLinkPrompt.class, flowParameters).putExtra("extra_idp_response", response);
            authStateHolder.setResult(authmodel.ViewResult.forFailure(new IntentRequiredException(112, intent)));
            return;
        }
        // Any other provider goes to the identity-provider prompt with request code 103, carrying
        // the provider name.
        Application application = authStateHolder.getApp();
        authmodel.FlowParameters flowParameters = (authmodel.FlowParameters) authStateHolder.arguments;
        Intent intent = WelcomeBackIdpPrompt.m(application, flowParameters, new authmodel.UserInfo(provider, email, null, null, null), null);
        authStateHolder.setResult(authmodel.ViewResult.forFailure(new IntentRequiredException(103, intent)));
    }

    @Override // com.google.android.gms.tasks.SuccessContinuation
    public Task then(Object obj) throws InterruptedException, ExecutionException, JSONException {
        SettingsController settingsController = (SettingsController) this.secondary;
        JSONObject settingsJson = (JSONObject) ((CrashlyticsWorkers) this.primary).network.getExecutor()
                .submit(new com.google.firebase.crashlytics.internal.common.p_2(this, 4)).get();
        if (settingsJson != null) {
            Settings settings = settingsController.settingsJsonParser.parseSettingsJson(settingsJson);
            settingsController.cachedSettingsIo.writeCachedSettings(settings.expiresAtMillis, settingsJson);
            settingsController.logSettings(settingsJson, "Loaded settings: ");
            settingsController.setStoredBuildInstanceIdentifier(settingsController.settingsRequest.f);
            settingsController.settings.set(settings);
            ((TaskCompletionSource) settingsController.settingsTask.get()).trySetResult(settings);
        }
        // Returns a finished null task in every case, so a null JSON leaves the settings as they
        // were without failing the chain.
        return Tasks.forResult(null);
    }

    @Override // com.google.android.gms.tasks.Continuation
    public Object then(Task task) {
        BaseBundle data;
        messaging.RpcClient rpcClient = (messaging.RpcClient) this.primary;
        Bundle bundle = (Bundle) this.secondary;
        if (!task.isSuccessful() || (data = (Bundle) task.getResult()) == null || !data.containsKey("google.messenger")) {
            return task;
        }
        Task sendTask = rpcClient.send(bundle);
        return sendTask.onSuccessTask(messaging.DirectExecutor.INSTANCE, messaging.SendContinuation.INSTANCE);
    }

    @Override // bitmaps.DecodeCallbacks
    public void writeBitmapOrThrow(Bitmap bitmap, pool.BitmapPool bitmapPool) {
        try {
            IOException exception = ((glideutil.ExceptionCatchingStream) this.secondary).exception;
            if (exception != null) {
                if (bitmap != null) {
                    bitmapPool.put(bitmap);
                }
                throw exception;
            }
        } catch (Throwable th) {
            // Passing the IOException through rethrow lets it leave this method even though the
            // method declares no checked exception.
            throw rethrow(th);
        }
    }

    @Override // actionmode.ActionModeCallback
    public boolean onCreateActionMode(actionmode.ActionMode actionMode, Menu menu) {
        return ((actionmode.ActionModeCallback) this.primary).onCreateActionMode(actionMode, menu);
    }

    @Override // emoji.EmojiHandler
    public boolean attachSpan(CharSequence charSequence, int start, int end, emoji.EmojiMetadata emojiInfo) {
        // When flag bit 4 is set, the emoji is skipped and no span is added.
        if ((emojiInfo.flags & 4) > 0) {
            return true;
        }
        // The spannable is created on the first call and reused afterwards; a Spannable input is
        // wrapped as it is, and any other text is copied into a SpannableString.
        if (((emoji.EmojiSpannable) this.primary) == null) {
            this.primary = new emoji.EmojiSpannable(charSequence instanceof Spannable ? (Spannable) charSequence : new SpannableString(charSequence));
        }
        emoji.EmojiSpan emojiSpan = new emoji.EmojiSpan(emojiInfo);
        ((emoji.EmojiSpannable) this.primary).setSpan(emojiSpan, start, end, 33);
        return true;
    }

    @Override // imaging.ImageEncoder
    public int getDecodeStrategy(imaging.Options options) {
        return 2;
    }

    @Override // imaging.ImageEncoder
    public boolean encodeBitmapToFile(Object obj, File file, imaging.Options options) {
        DrawableResource resource = (DrawableResource) obj;
        return ((bitmaps.BitmapEncoder) this.primary).encodeBitmapToFile(new bitmaps.BitmapResource(((BitmapDrawable) resource.get()).getBitmap(), (pool.BitmapPool) this.secondary), file, options);
    }

    @Override // codec.CodecAdapter
    public ByteBuffer getInputBuffer2(int index) {
        return ((MediaCodec) this.primary).getInputBuffer(index);
    }

    @Override // codec.CodecAdapter
    public void setOutputSurface2(Surface surface) {
        ((MediaCodec) this.primary).setOutputSurface(surface);
    }

    @Override // codec.CodecAdapter
    public ByteBuffer getOutputBuffer2(int index) {
        return ((MediaCodec) this.primary).getOutputBuffer(index);
    }

    @Override // codec.CodecAdapter
    public void setVideoScalingMode2(int mode) {
        ((MediaCodec) this.primary).setVideoScalingMode(mode);
    }

    @Override // AppHelper
    public void scheduleDeferredUpdate(Preference preference) {
        ((PreferenceGroup) this.primary).j0_3 = Integer.MAX_VALUE;
        PreferenceListAdapter adapter = (PreferenceListAdapter) this.secondary;
        Handler handler = adapter.handler;
        SyncRunnable syncRunnable = adapter.syncRunnable;
        handler.removeCallbacks(syncRunnable);
        handler.post(syncRunnable);
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        // The cast to T is unchecked, so the original throwable passes out unchanged. The
        // RuntimeException return type lets callers write throw rethrow(th).
        throw (T) th;
    }
}
