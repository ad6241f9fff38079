/*
 * Implements many unrelated callback and provider interfaces in one class, with each method acting
 * on whatever object is stored in target. Each method casts target to the single type it expects,
 * so only the methods that match the constructor's target work on a given instance; the others
 * fail. The kind field matters in only two places: the int constructor, where it picks the target,
 * and provide, where it picks between a direct and a nested ContextHolder. The areas covered
 * include swipe dismissal, billing dialog results, ContentInfo building, cascading menu hover
 * delays, profile installer logging, JSON encoding, zooming, reflective construction and object
 * pooling.
 */
package app.prompt;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.l2_2;
import androidx.profileinstaller.ProfileInstallReceiver;

import com.android.billingclient.api.ProxyBillingActivityV2;
import com.google.android.gms.internal.ads.zzcek;
import com.google.android.gms.internal.ads.zzcgg;
import com.google.android.gms.internal.ads.zzgoa;
import com.google.android.gms.internal.play_billing.zze;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.firebase.encoders.DataEncoder;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;
import com.ellazo.seldavex.activities.main.MainActivity;

import accessibility.ViewCommand;

import adapter.TypefaceAdapter;

import adrequest.AdRequestFactory;

import adview.AdViewHolder;

import billing.BillingFlowOption;

import common.PendingResult;
import common.TypefaceFactory;

import compat.ContentBuilder;
import compat.ContentInfoHelper;
import compat.ContentPayload;
import compat.ViewHelper;

import dismiss.DismissListener;

import holder.ContextHolder;

import inject.InstanceProvider;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import json.JsonEncoderContext;

import loader.Loader;
import loader.LoaderProvider;
import loader.LocalLoader;
import loader.SharedLoader;

import menu.CascadingPopup;
import menu.MenuEntry;
import menu.MenuModel;
import menu.ShowingMenu;

import photo.CubeUtils;

import pool.PooledItem;

import profile.DiagnosticsListener;

import reflect.AppHelper;

import registry.RegistryEntry;

import result.ActivityOutcome;
import result.ResultCallback;

import scale.AbsoluteScale;
import scale.OffsetScale;
import scale.Scale;
import scale.ScaleOrigin;

import settings.SettingsBundle;

import store.ContextStore;

import task.DeferredAction;

import text.EditTextHelper;

import util.Utils;

import wrapper.ContentInfoWrapper;

public final class VariantHandler implements l2_2, DiagnosticsListener, zzcgg, ViewCommand, AppHelper, LoaderProvider, ContentBuilder, InstanceProvider, ResultCallback, zzgoa, DataEncoder {

    public final int kind;
    public Object target;

    public VariantHandler(int variant, boolean flag) {
        kind = variant;
    }

    public static TypefaceAdapter createAdapter(TypefaceFactory factory) {
        new RegistryEntry(29);
        factory.getClass();
        new HashMap();
        throw null;
    }

    @Override
    public boolean swipeDismiss(View v) {
        SwipeDismissBehavior behavior = (SwipeDismissBehavior) target;
        if (behavior.w(v)) {
            // A layout direction of 1 is right-to-left.
            boolean isRtl = v.getLayoutDirection() == 1;
            // When e is 0 under right-to-left or 1 under left-to-right, the view moves left by its
            // width, otherwise right; for example, a 300 px left-to-right view with e of 1 is
            // offset by -300.
            boolean endToStart = behavior.e == 0 && isRtl || behavior.e == 1 && !isRtl;
            int translateX = endToStart ? -v.getWidth() : v.getWidth();
            WeakHashMap weakhashmap = ViewHelper.viewMap;
            // The view is shifted by its width and made fully transparent before the listener, if
            // any, is told; when w returns false nothing changes and false is returned.
            v.offsetLeftAndRight(translateX);
            v.setAlpha(0.0f);
            DismissListener dismissListener = behavior.b;
            if (dismissListener != null) {
                dismissListener.onDismiss(v);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onDialogFinished(Object o) {
        ProxyBillingActivityV2 proxyBillingActivityV2 = (ProxyBillingActivityV2) target;
        ActivityOutcome result = (ActivityOutcome) o;
        proxyBillingActivityV2.getClass();
        Intent intent = result.data;
        int responseCodeFromIntent = zze.zzf(intent, "ProxyBillingActivityV2").a;
        if (proxyBillingActivityV2.d != null) {
            // A null intent sends null extras.
            Bundle extras = intent == null ? null : intent.getExtras();
            proxyBillingActivityV2.d.send(responseCodeFromIntent, extras);
        }
        int i = result.resultCode;
        // -1 is Activity.RESULT_OK; any other result code, or a nonzero response code, is logged,
        // and the activity finishes in every case.
        if (i != -1 || responseCodeFromIntent != 0) {
            zze.zzl("ProxyBillingActivityV2", "External offer dialog finished with resultCode: " + i + " and billing's responseCode: " + responseCodeFromIntent);
        }
        proxyBillingActivityV2.finish();
    }

    @Override
    public ContentPayload build() {
        // Builds the platform ContentInfo and wraps it twice, so callers get a ContentPayload.
        return new ContentPayload(new ContentInfoWrapper(((ContentInfo.Builder) target).build()));
    }

    @Override
    public void setClipUri(Uri uri) {
        // This setter, and the flag and extras setters, delegate to the ContentInfo.Builder
        // created by the ClipData constructor.
        ContentInfoHelper.setUri((ContentInfo.Builder) target, uri);
    }

    @Override
    public void d(MenuModel menuModel, MenuItem menuItem) {
        // Cancels only the hover action that p posted with this menuModel as its token.
        CascadingPopup popup = (CascadingPopup) target;
        popup.hoverHandler.removeCallbacksAndMessages(menuModel);
    }


    @Override
    public void logProfileCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED" );
    }

    @Override
    public void encode(Object object, Writer writer) throws IOException {
        JsonDataEncoderBuilder jsonDataEncoderBuilder = (JsonDataEncoderBuilder) target;
        // The order matters: the object is added, the context is closed, and then its JSON writer
        // is flushed into writer.
        JsonEncoderContext context = new JsonEncoderContext(writer, jsonDataEncoderBuilder.objectEncoders, jsonDataEncoderBuilder.valueEncoders, jsonDataEncoderBuilder.fallbackEncoder, jsonDataEncoderBuilder.ignoreNullValues);
        context.add(object, false);
        context.close();
        context.jsonWriter.flush();
    }

    @Override
    public void reportResultCode(int resultCode, Object object) {

        String string;
        // Codes map to their names; 9 and any unknown code log an empty message.
        switch (resultCode) {
            case 1:
                string = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                string = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                string = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                string = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                string = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                string = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                string = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                string = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                string = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                string = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            default:
                string = "";
                break;
        }
        // Codes 6, 7 and 8 are logged as errors with object as the Throwable, so for them object
        // must be null or a Throwable; all other codes go to the debug log.
        if (resultCode != 6 && resultCode != 7 && resultCode != 8) {
            Log.d("ProfileInstaller", string);
        } else {
            Log.e("ProfileInstaller", string, (Throwable) object);
        }

        // The numeric code, not its name, becomes the broadcast result code.
        ProfileInstallReceiver profileInstallReceiver = (ProfileInstallReceiver) target;
        profileInstallReceiver.setResultCode(resultCode);

    }

    @Override
    public void setClipFlags(int flags) {
        ContentInfoHelper.setFlags((ContentInfo.Builder) target, flags);
    }

    @Override
    public Loader forType(int type) {
        // Type 5 gets the shared singleton; every other type shares one LocalLoader, created on
        // first use, stored in target and reused after that.
        if (type == 5) {
            return SharedLoader.instance;
        }
        if (((LocalLoader) target) == null) {
            target = new LocalLoader();
        }
        return (LocalLoader) target;
    }

    public Scale wrapScale(Scale scale) {
        // Absolute scales pass through unchanged; any other scale is shifted by minus the origin's
        // offset, so an offset of 12 gives OffsetScale(-12, scale).
        if (scale instanceof AbsoluteScale) {
            return scale;
        } else {
            return new OffsetScale(-(((ScaleOrigin) target).offset()), scale);
        }
    }

    public ViewGroup getDecorView2() {

        return (ViewGroup) ((MainActivity) (target)).getWindow().getDecorView();

    }

    public boolean isSet() {
        // True once the AtomicReference holds any value; an instance built by the billing
        // constructor starts out reporting false.
        return ((AtomicReference<?>) target).get() != null;
    }

    public void zoomBy(float factor, float x, float y) {
        CubeUtils p = (CubeUtils) target;
        // Zooming in is ignored at or above maxScale, but zooming out always applies; at maxScale,
        // a factor of 1.2 does nothing while 0.8 scales about (x, y).
        if (p.getScale() < p.maxScale || factor < 1.0f) {
            p.matrix.postScale(factor, factor, x, y);
            p.applyMatrix();
        }
    }

    @Override
    public Object newInstance() {
        Constructor c = (Constructor) target;
        try {
            // The no-argument constructor must be accessible. An exception thrown by the
            // constructor itself is unwrapped and becomes the cause of a RuntimeException, while
            // an access failure becomes an AssertionError.
            return c.newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException("Failed to invoke " + c + " with no args", e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getTargetException();
            throw new RuntimeException("Failed to invoke " + c + " with no args", cause);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    public synchronized void recycleObject(PooledItem item) {
        // References are cleared before the item is pooled; synchronized guards the ArrayDeque
        // that the int constructor creates.
        item.primary = null;
        item.secondary = null;
        ((ArrayDeque) target).offer(item);
    }

    @Override
    public void p(MenuModel menuModel, final MenuEntry menuEntry) {
        CascadingPopup popup = (CascadingPopup) target;
        Handler handler = popup.hoverHandler;
        // A null token removes every pending hover callback, including those posted for other
        // menus.
        handler.removeCallbacksAndMessages(null);
        ArrayList arrayList = popup.showingMenus;
        int size = arrayList.size();
        // Linear search for the showing menu whose model is menuModel; i ends as -1 when none
        // matches, and nothing is posted.
        int i = 0;
        while (true) {
            if (i >= size) {
                i = -1;
                break;
            } else if (menuModel == ((ShowingMenu) arrayList.get(i)).menu) {
                break;
            } else {
                i++;
            }
        }
        if (i == -1) {
            return;
        }
        int i2 = i + 1;
        // next is the entry after the match in showingMenus, or null when the match is the last
        // one.
        ShowingMenu next = i2 < arrayList.size() ? (ShowingMenu) arrayList.get(i2) : null;
        // The action runs 200 ms from now and is tagged with menuModel, which d uses to cancel it.
        handler.postAtTime(new DeferredAction(this, next, menuEntry, menuModel, 13, false), menuModel, SystemClock.uptimeMillis() + 200);
    }

    @Override
    public void setExtras(Bundle extras) {
        ContentInfoHelper.setExtras((ContentInfo.Builder) target, extras);
    }

    @Override
    public PendingResult zza() {
        AdRequestFactory factory = (AdRequestFactory) target;
        // Passes the factory's own source, the string BANNER and an empty Bundle, with every other
        // argument null or 0, and returns the zza result of what create builds.
        return factory.create(factory.source, null, "BANNER", null, null, 0, null, new Bundle(), null).zza();
    }

    /**
     * General constructor: target is whatever object the chosen interface methods expect.
     */
    public VariantHandler(final Object target, final int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    public VariantHandler(final BillingFlowOption option, final SettingsBundle settings) {
        super();
        this.kind = 27;
        // Starts with an empty AtomicReference, which isSet reads.
        this.target = new AtomicReference();
    }

    public VariantHandler(final EditText editText) {
        super();
        this.kind = 10;
        this.target = new EditTextHelper(editText);
    }

    @Override
    public Object provide() {
        switch (this.kind) {
            case 18: {
                // Kind 18 expects a VariantHandler whose own target is the ContextHolder, and
                // returns a new ContextStore on that context on each call; other kinds return the
                // holder's context directly.
                Context context = ((ContextHolder) ((VariantHandler) target).target).context;
                return new ContextStore(context);
            }
            default: {
                return ((ContextHolder) target).context;
            }
        }
    }

    @Override
    public String encode(final Object o) {
        // Encodes into a StringWriter; an IOException is ignored, and whatever text was written so
        // far is returned.
        final StringWriter out = new StringWriter();
        try {
            this.encode(o, out);
        } catch (final IOException ex) {}
        return out.toString();
    }

    public VariantHandler(final int kind) {
        super();
        this.kind = kind;
        // Kind 3 gets a plain Object, 17 an empty CopyOnWriteArrayList, and every other kind an
        // empty ArrayDeque, which is the pool recycleObject offers to.
        switch (this.kind) {
            case 3: {
                this.target = new Object();
                return;
            }
            case 17: {
                this.target = new CopyOnWriteArrayList();
                return;
            }
            default: {
                char[] table = Utils.table;
                this.target = new ArrayDeque(0);
                return;
            }
        }
    }

    @Override
    public void zza(boolean z, int i, String str, String str2) {
        AdViewHolder holder = (AdViewHolder) target;
        zzcek zzcek = holder.webView;
        // Only calls zzI on the holder's webView, and only when one is set.
        if (zzcek != null) {
            zzcek.zzI();
        }
    }

    public VariantHandler(final ClipData clipData, final int n) {
        super();
        this.kind = 16;
        // Kind 16; target is a ContentInfo.Builder made from clipData and n, which build and the
        // setters use.
        this.target = ContentInfoHelper.createBuilder(clipData, n);
    }
}
