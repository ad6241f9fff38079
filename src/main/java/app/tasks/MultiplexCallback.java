package app.tasks;

import app.immutable.BillingQueries;
import app.immutable.ImmutableListBuilder;
import app.immutable.RegularImmutableArray;
import app.ui.SpeedDialMenu;
import app.ui.helpers.ResultHandler;
import app.ui.helpers.SpeedDialActionItem;

import android.util.Log;

import androidx.credentials.playservices.HiddenActivity;
import androidx.media3.common.PlaybackException;

import results.ViewResult;

import media.EventBatch;
import media.MediaMetadataEvent;
import media.MetadataEvent;
import media.ModelConfig;
import media.PlayerListener;

import com.firebase.ui.auth.FirebaseUiException;
import com.firebase.ui.auth.data.model.PendingIntentRequiredException;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker;
import com.google.firebase.database.android.AndroidAppCheckTokenProvider;
import com.google.firebase.database.android.AndroidAuthTokenProvider;
import com.google.firebase.encoders.EncodingException;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.ellazo.seldavex.misc.classes.utilities.DebugLog;
import com.ellazo.seldavex.misc.services.DataBackupJobService;

import text.CueGroup;

import listeners.Listener;
import listeners.ProviderHandler;

import concurrent.CompletionRunnable;

import playback.ActivityHolder;
import playback.ByteCounters;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import callbacks.Callback;

import stats.PlayerState;
import stats.PlayerUpdater;

import auth.AuthStateHolder;

import requests.EvolutionChainBuilder;

import jobs.CompletableJob;
import jobs.Deferred2;

import http.HttpResponse;

import cache.CacheEntry;
import cache.CacheKeys;
import cache.Filter;

import signin.SignInHandler;

import smartlock.SmartLockHandler;

import tracking.BatchContext;
import tracking.EventEntry;
import tracking.Trackable;

import backend.TransportConfig;

import transport.EventPayload;
import transport.TimestampParser;

import analytics.Event2;

import futures.Cancellable;
import futures.ValueHolder;

import logging.Diagnostics;

import functions.Invoker;

/**
 * One callback object serves many interfaces; kind picks the branch in the methods that switch on
 * it, and target must match the type that branch casts to, or a ClassCastException is thrown.
 */
public final class MultiplexCallback implements Continuation, ProviderHandler, ValueHolder, OnFailureListener, OnCompleteListener, Deferred.DeferredHandler, Filter, ResultHandler, Trackable, Listener, OnSuccessListener {
    public final int kind;
    public final Object target;

    public MultiplexCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override 
    public int filter(Object candidate) {
        ModelConfig modelConfig = (ModelConfig) this.target;
        CacheEntry cacheEntry = (CacheEntry) candidate;
        String key = cacheEntry.key;
        // Returns 1 only when the entry key equals the config name or its derived key, and the
        // entry matches the flags and is ready; otherwise 0.
        return (!key.equals(modelConfig.name) && !key.equals(CacheKeys.keyOf(modelConfig)) || !cacheEntry.matchesFlags(modelConfig, false) || !cacheEntry.isReady(modelConfig)) ? 0 : 1;
    }
    @Override 
    public void accept(Object event) {
        ((ImmutableListBuilder) this.target).add((Event2) event);
    }
    @Override 
    public Object attachCompleter(Cancellable cancellable) {
        // The completer runs when the job completes; the returned string is only a label.
        CompletableJob deferred2 = (Deferred2) this.target;
        CompletionRunnable completionRunnable = new CompletionRunnable(2, cancellable, deferred2);
        deferred2.invokeOnCompletion(completionRunnable);
        return "Deferred.asListenableFuture";
    }
    @Override 
    public RegularImmutableArray buildEvents(int type, EventBatch eventBatch, int[] values) {
        BatchContext batchContext = (BatchContext) this.target;
        ImmutableListBuilder newBuilder = BillingQueries.newBuilder();
        // Entry i is paired with values[i], so values needs at least eventBatch.size elements; an
        // empty batch gives an empty list.
        for (int position = 0; position < eventBatch.size; position++) {
            newBuilder.add(new EventEntry(type, eventBatch, position, batchContext, values[position]));
        }
        return newBuilder.build();
    }
    public HttpResponse sendRequest(EvolutionChainBuilder request) throws IOException {
        TransportConfig transportConfig = (TransportConfig) this.target;
        URL url = (URL) request.url;
        String tag = "TRuntime.".concat("CctTransportBackend");
        if (Log.isLoggable(tag, 4)) {
            Log.i(tag, String.format("Making request to: %s", url));
        }
        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        // The connect timeout is 30000 ms, that is 30 s; the read timeout comes from the config.
        httpURLConnection.setConnectTimeout(30000);
        httpURLConnection.setReadTimeout(transportConfig.readTimeout);
        httpURLConnection.setDoOutput(true);
        httpURLConnection.setInstanceFollowRedirects(false);
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setRequestProperty("User-Agent", "datatransport/3.3.0 android/");
        httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
        httpURLConnection.setRequestProperty("Content-Type", "application/json");
        httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
        String apiKey = (String) request.apiKey;
        if (apiKey != null) {
            httpURLConnection.setRequestProperty("X-Goog-Api-Key", apiKey);
        }
        // The payload is written gzip-compressed; failures map to 500 (no connection) or 400 (encoding).
        try (OutputStream outputStream = httpURLConnection.getOutputStream();
             GZIPOutputStream gzipOutputStream = new GZIPOutputStream(outputStream)) {
            transportConfig.encoder.encode((EventPayload) request.payload, new BufferedWriter(new OutputStreamWriter(gzipOutputStream)));
        } catch (ConnectException | UnknownHostException e) {
            Diagnostics.warn(e, "CctTransportBackend", "Couldn't open connection, returning with 500");
            return new HttpResponse(500, null, 0L);
        } catch (EncodingException | IOException e) {
            Diagnostics.warn(e, "CctTransportBackend", "Couldn't encode request, returning with 400");
            return new HttpResponse(400, null, 0L);
        }
        // The try block has already closed the gzip stream, which writes the compressed trailer
        // before the response is read.
        int responseCode = httpURLConnection.getResponseCode();
        String statusTag = "TRuntime.".concat("CctTransportBackend");
        if (Log.isLoggable(statusTag, 4)) {
            Log.i(statusTag, String.format("Status Code: %d", responseCode));
        }
        Diagnostics.debug("CctTransportBackend", "Content-Type: %s", httpURLConnection.getHeaderField("Content-Type"));
        Diagnostics.debug("CctTransportBackend", "Content-Encoding: %s", httpURLConnection.getHeaderField("Content-Encoding"));
        // Redirects are not followed automatically, so 301, 302 and 307 are returned with the
        // Location URL for the caller to retry.
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            String headerField = httpURLConnection.getHeaderField("Location");
            return new HttpResponse(responseCode, new URL(headerField), 0L);
        }
        // Any other non-200 status returns with no redirect URL and a zero value.
        if (responseCode != 200) {
            return new HttpResponse(responseCode, null, 0L);
        }
        // The body is unzipped only when the server reports gzip; otherwise the raw stream is
        // parsed.
        try (InputStream inputStream = httpURLConnection.getInputStream();
             InputStream responseStream = "gzip".equals(httpURLConnection.getHeaderField("Content-Encoding")) ? new GZIPInputStream(inputStream) : inputStream) {
            return new HttpResponse(responseCode, null, TimestampParser.parse(new BufferedReader(new InputStreamReader(responseStream))).value);
        }
    }

    @Override 
    public boolean handleEvent(SpeedDialActionItem actionItem) {
        SpeedDialMenu speedDialMenu = (SpeedDialMenu) target;
        int size = speedDialMenu.callbacks.size();
        for (int index = 0; index < size; index++) {
            int keyAt = speedDialMenu.callbacks.keyAt(index);
            if (actionItem.id == keyAt) {
                Callback callback = (Callback) speedDialMenu.callbacks.valueAt(index);
                if (callback != null) {
                    callback.runCallback();
                }
                return false;
            }
        }
        return true;
    }

    @Override
    public void handle(Provider provider) {
        // Kind 15 routes to the App Check provider; every other kind routes to the auth token
        // provider.
        switch (kind) {
            default:
                AndroidAuthTokenProvider.d((AndroidAuthTokenProvider) target, provider);
                break;
            case 15:
                AndroidAppCheckTokenProvider.b((AndroidAppCheckTokenProvider) target, provider);
                break;
        }
    }

    @Override
    public void invoke(Object listener) {
        int mode = kind;
        Object payload = target;
        switch (mode) {
            case 3:
                MediaMetadataEvent mediaMetadataEvent = (MediaMetadataEvent) payload;
                ((PlayerListener) listener).onMediaMetadataChanged(mediaMetadataEvent);
                return;
            case 4:
                CueGroup cueGroup = (CueGroup) payload;
                ((PlayerListener) listener).onCues(cueGroup);
                return;
            case 5:
                ActivityHolder activityHolder = (ActivityHolder) payload;
                ((PlayerListener) listener).onMediaMetadataChanged(activityHolder.player.mediaMetadata);
                return;
            case 6:
                MetadataEvent metadataEvent = (MetadataEvent) payload;
                ((PlayerListener) listener).onMetadata(metadataEvent);
                return;
            // Kinds without a case do nothing; getClass still throws NullPointerException on a
            // null listener.
            default:
                PlayerState playerState = (PlayerState) listener;
                playerState.getClass();
                return;
            case 9:
                PlaybackException playbackException = (PlaybackException) payload;
                ((PlayerState) listener).playbackException = playbackException;
                return;
            case 10:
                ByteCounters byteCounters = (ByteCounters) payload;
                PlayerState state = (PlayerState) listener;
                // Counts are added to the running totals, not replaced.
                state.totalDownloadBytes += byteCounters.downloadBytes;
                state.totalUploadBytes += byteCounters.uploadBytes;
                return;
        }
    }

    @Override
    public void onComplete(Task task) {
        int mode = kind;
        Object owner = target;
        switch (mode) {
            case 14:
                DataBackupJobService dataBackupJobService = (DataBackupJobService) owner;
                int jobId = DataBackupJobService.jobId;
                dataBackupJobService.getClass();
                // Success finishes the job without rescheduling; failure asks the scheduler to
                // reschedule it.
                if (task.isSuccessful()) {
                    DebugLog.display("DataBackupJobService", "Backup job completed successfully; jobFinished(reschedule=false)");
                    dataBackupJobService.jobFinished(dataBackupJobService.params, false);
                    return;
                } else {
                    // A placeholder exception keeps the log line from throwing when the task has
                    // no exception.
                    DebugLog.display("DataBackupJobService", "Backup job failed; jobFinished(reschedule=true). Details: " + (task.getException() != null ? task.getException() : new Exception("Unknown failure")).getMessage());
                    dataBackupJobService.jobFinished(dataBackupJobService.params, true);
                    return;
                }
            default:
                SmartLockHandler smartLockHandler = (SmartLockHandler) owner;
                smartLockHandler.getClass();
                if (task.isSuccessful()) {
                    // Save was successful.
                    smartLockHandler.postResult(ViewResult.success(smartLockHandler.credential));
                } else if (task.getException() instanceof ResolvableApiException) {
                    ApiException apiException = (ResolvableApiException) task.getException();
                    smartLockHandler.postResult(ViewResult.error(new PendingIntentRequiredException(100, apiException.getStatus().c)));
                } else {
                    // Save failed.
                    Log.w(
                            "SmartLockViewModel", "Non-resolvable exception: " + task.getException());
                    smartLockHandler.postResult(ViewResult.error(new FirebaseUiException(0, task.getException(), "Error when saving credential.")));
                }
                return;
        }
    }

    @Override
    public void onFailure(Exception e) {
        switch (kind) {
            default:
                SignInHandler signInHandler = (SignInHandler) target;
                // A user collision is passed on for resolution with the updated credential instead
                // of being reported as an error.
                if (e instanceof FirebaseAuthUserCollisionException) {
                    signInHandler.resolveCollision(((FirebaseAuthUserCollisionException) e).getUpdatedCredential());
                } else {
                    signInHandler.postResult(ViewResult.error(e));
                }
                break;
            // Kind 13 posts every failure to the auth state holder unchanged.
            case 13:
                ((AuthStateHolder) target).postResult(ViewResult.error(e));
                break;
        }
    }
    @Override
    public void onSuccess(Object result) {
        Invoker invoker = (Invoker) this.target;
        int value = HiddenActivity.c;
        invoker.invoke(result);
    }

    @Override
    public Object then(Task task) {
        switch (kind) {
            default:
                return CrashlyticsWorker.e((SuccessContinuation) target, task);
            case 0:
                AuthCredential authCredential = (AuthCredential) target;
                // On success, the credential is linked to the signed-in user; a failed task is
                // returned as is so the failure propagates.
                return task.isSuccessful() ? ((AuthResult) task.getResult()).getUser().linkWithCredential(authCredential) : task;
            case 1:
                return CrashlyticsWorker.d((Runnable) target, task);
        }
    }

    /**
     * The updater argument is not stored.
     */
    public MultiplexCallback(PlayerUpdater updater, Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * This constructor always sets kind 11 and ignores time; invoke handles kind 11 through its
     * default branch, which does nothing.
     */
    public MultiplexCallback(PlayerUpdater updater, Object target, long time) {
        this.kind = 11;
        this.target = target;
    }
}
