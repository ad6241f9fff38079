/*
 * Implements many unrelated callback, factory and listener interfaces in one class: the integer
 * kind chosen at construction decides which behaviour a shared method runs, and target holds the
 * object that behaviour works on. Each constructor picks or builds a target for its kind, and each
 * method casts target to the one type it needs, so calling a method meant for another kind fails
 * with a ClassCastException. The state lives in the mutable target and in the companion's single
 * shared instance. Behaviours cover task callbacks, load-status tracking, action-bar up
 * indicators, web message relaying, bottom-navigation tab switching and loader factories.
 */
package app.dex

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.content.res.AssetManager
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.RemoteException
import android.text.TextUtils
import android.view.MenuItem
import android.webkit.WebView
import android.widget.ImageView

import androidx.appcompat.widget.y3_2
import androidx.fragment.app.Fragment

import adlog.AdLogger

import appbar.ActivityDelegate
import appbar.DrawerToggleDelegate

import boundary.BoundaryCasts

import callbacks.HostCallback

import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.internal.ads.zzbfk
import com.google.android.gms.internal.firebase_auth_api.zzair
import com.google.android.gms.internal.firebase_auth_api.zzaix
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.FirebaseNetworkException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.internal.zzaq
import com.google.firebase.auth.internal.zzb
import com.google.firebase.auth.internal.zzcc
import com.ellazo.seldavex.R
import com.ellazo.seldavex.activities.DexEntryActivity

import dynamic.WrappedObject

import engine.IntRecorder
import engine.JobListener
import engine.LoadJob

import entrytabs.InfoTabFragment
import entrytabs.MenuTabFragment
import entrytabs.MoreTabFragment
import entrytabs.MovesTabFragment

import executor.JobExecutor

import factory.InstanceFactory

import flow.StateHolder

import graphics.ArrowDrawable

import holder.ValueHolder

import inject.InstanceProvider

import jobs.JobFactoryConfig

import java.lang.reflect.InvocationHandler
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch

import kotlin.NoWhenBranchMatchedException

import loader.AssetFetcherSource
import loader.AssetResourceLoader
import loader.DataLoader
import loader.LoaderFactory
import loader.LoaderRegistry

import loadstate.CompleteStatus
import loadstate.FailedStatus
import loadstate.IdleStatus
import loadstate.LoadStatus
import loadstate.ProgressStatus

import localdata.LocalStore

import markers.Markers

import measurement.AnalyticsSession
import measurement.NetworkCallback

import menu.MenuCallback
import menu.MenuContainer

import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface
import org.chromium.support_lib_boundary.WebViewStartUpResultBoundaryInterface
import org.json.JSONException

import pools.ObjectPool

import provider.ValueSupplier

import streamloader.CachedUrlLoader

import styling.StyledAttributes

import webcompat.StartUpResult
import webcompat.WebMessageCallback
import webcompat.WebMessageData

import webfeature.ReplyProxy
import webfeature.StartUpLocation
import webfeature.WebFeature

/**
 * Multi-purpose delegate; [kind] selects which behaviour applies to [target].
 */
class TypedDelegate(@JvmField var target: Any?, @JvmField val kind: Int) :
    ValueSupplier,
    InstanceFactory,
    zzbfk,
    OnFailureListener,
    OnSuccessListener<Any?>,
    Continuation<Any?, Any?>,
    OnCanceledListener,
    LoaderFactory,
    AssetFetcherSource,
    WebMessageListenerBoundaryInterface,
    StartUpResult,
    NetworkCallback,
    MenuCallback,
    DrawerToggleDelegate,
    y3_2 {

    /**
     * Holds the process-wide shared delegate and a helper that rejects non-empty lists.
     */
    companion object {
        @JvmField
        var instance: TypedDelegate? = null

        /**
         * Locks on the class object, so concurrent first calls create only one instance. The
         * singleton keeps only the application context and uses kind 0, which takes the sign-in
         * store branch of the Context constructor.
         */
        @JvmStatic
        fun getInstance(context: Context): TypedDelegate {
            val applicationContext = context.applicationContext
            return synchronized(TypedDelegate::class.java) {
                if (TypedDelegate.instance == null) {
                    TypedDelegate.instance = TypedDelegate(applicationContext, 0)
                }
                TypedDelegate.instance!!
            }
        }

        /**
         * Returns normally for an empty list and throws for the first element found, building the
         * exception from the iterator.
         */
        @JvmStatic
        fun requireEmpty(list: List<*>) {
            val iterator: Iterator<*> = list.iterator()
            if (iterator.hasNext()) {
                throw com.google.android.recaptcha.internal.a_2.e(iterator)
            }
        }
    }

    /**
     * Kind 5 gets a LocalStore. Every other kind gets the shared SignInStore, loads its default
     * account, then looks up stored sign-in options under a key built from that account string.
     */
    constructor(context: Context, kind: Int) : this(null, kind) {
        when (kind) {
            5 -> {
                target = LocalStore(context, 0)
            }

            else -> {
                val preferences = SignInStore.getInstance(context)
                target = preferences
                preferences.loadDefaultAccount()
                val stringValue = preferences.getString("defaultGoogleSignInAccount")
                // A null or empty default account skips the options lookup entirely.
                if (!TextUtils.isEmpty(stringValue)) {
                    val jsonString = preferences.getString(SignInStore.buildKey("googleSignInOptions", stringValue))
                    if (jsonString != null) {
                        // A malformed options string is swallowed, and the delegate still ends up
                        // with the store as its target.
                        try {
                            GoogleSignInOptions.g(jsonString)
                        } catch (e: JSONException) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Kind 9 with the completion source as target; onSuccess later completes that source.
     */
    constructor(auth: zzb, source: TaskCompletionSource<*>) : this(source, 9)

    /**
     * Kind 21 keeps the boundary result as target, which getTotalTimeInUiThreadMillis reads.
     */
    constructor(result: WebViewStartUpResultBoundaryInterface) : this(result, 21) {
        val blockingStartUpLocations: List<Throwable> = result.blockingStartUpLocations
        val locations = ArrayList<StartUpLocation>()
        for (ignored in blockingStartUpLocations) {
            locations.add(StartUpLocation())
        }
    }

    /**
     * Kinds 12, 14, 18 and 19 get a latch of one, a concurrent map, a ValueHolder(17) and an idle
     * StateHolder. Kind 13 leaves target null, and any other kind, including 0, gets an
     * IntRecorder(1).
     */
    constructor(kind: Int) : this(null, kind) {
        when (kind) {
            12 -> target = CountDownLatch(1)
            13 -> {
            }

            14 -> {
                target = ConcurrentHashMap<Any, Any>(16)
            }

            18 -> {
                target = ValueHolder(17)
            }

            19 -> {
                target = StateHolder(IdleStatus.INSTANCE)
            }

            else -> target = IntRecorder(1)
        }
    }

    /**
     * Records the value only when success is true, so a failed result leaves the recorder
     * unchanged. Needs an IntRecorder target.
     */
    fun notifyResult(result: Int, success: Boolean) {
        val recorder = target as IntRecorder
        if (success) {
            recorder.record(result)
            return
        }
    }

    /**
     * Kind 16 wraps the asset manager and passes this delegate as the AssetFetcherSource. Kind 17
     * wraps resources and asks the registry for a Uri-to-AssetFileDescriptor loader. Any other
     * kind needs a ValueHolder target.
     */
    override fun build(registry: LoaderRegistry): DataLoader {
        return when (kind) {
            16 -> AssetResourceLoader(0, target as AssetManager, this)
            17 -> AssetResourceLoader(target as Resources, registry.build(Uri::class.java, AssetFileDescriptor::class.java))
            else -> CachedUrlLoader(target as ValueHolder)
        }
    }

    /**
     * ensureActionBar runs before actionBar is read. The result is false when there is no action
     * bar or when display-option bit 4 is clear.
     */
    override fun isNavigationVisible(): Boolean {
        val delegate = target as ActivityDelegate
        delegate.ensureActionBar()
        val actionBar = delegate.actionBar
        return actionBar != null && (actionBar.getDisplayOptions() and 4) != 0
    }

    /**
     * The holder stores Markers.NULL in place of null, and this maps it back to null for callers.
     */
    fun getState(): LoadStatus? {
        val stateHolder = target as StateHolder
        val value = StateHolder.STATE.get(stateHolder)
        if (value == Markers.NULL) {
            return null
        }
        return value as LoadStatus?
    }

    override fun getActionBarThemedContext(): Context {
        return (target as ActivityDelegate).getActionBarContext()
    }

    /**
     * Builds a new LoadJob for each call from the config's executors, listeners and pool. A config
     * field of the wrong type fails its cast here.
     */
    override fun create(): Any {
        val config = target as JobFactoryConfig
        return LoadJob(
            config.diskExecutor as JobExecutor,
            config.sourceExecutor as JobExecutor,
            config.unlimitedExecutor as JobExecutor,
            config.animationExecutor as JobExecutor,
            config.jobListener as JobListener,
            config.resourceListener as JobListener,
            config.pool as ObjectPool
        )
    }

    /**
     * Returns the package name of the injected Context. A null name raises the
     * dependency-injection style NullPointerException instead of being returned.
     */
    override fun get(): Any {
        return ((target as InstanceProvider).get() as Context).packageName
            ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
    }

    /**
     * Advertises exactly two feature names: the message listener and array-buffer payloads.
     */
    override fun getSupportedFeatures(): Array<String> {
        return arrayOf("WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER")
    }

    override fun getTotalTimeInUiThreadMillis(): Long? {
        return (target as WebViewStartUpResultBoundaryInterface).totalTimeInUiThreadMillis
    }

    /**
     * Maps the four tab item ids to a fresh fragment and its title string. Nothing happens when
     * the navigation view has no listener. The method always returns false, whether or not a tab
     * was shown.
     */
    override fun onMenuItemSelected(menu: MenuContainer, item: MenuItem): Boolean {
        val listener = (target as BottomNavigationView).e
        if (listener != null) {
            val activity = (listener as HostCallback).owner as DexEntryActivity

            var fragmentToShow: Fragment? = null
            var title: String? = null

            if (item.itemId == R.id.activity_dex_entry_menu_info) {
                fragmentToShow = InfoTabFragment()
                title = activity.getString(R.string.dex_entry_tab_info)
            } else if (item.itemId == R.id.activity_dex_entry_menu_moves) {
                fragmentToShow = MovesTabFragment()
                title = activity.getString(R.string.dex_entry_tab_moves)
            } else if (item.itemId == R.id.activity_dex_entry_menu_more) {
                fragmentToShow = MoreTabFragment()
                title = activity.getString(R.string.dex_entry_tab_more)
            } else if (item.itemId == R.id.activity_dex_entry_menu_menu) {
                fragmentToShow = MenuTabFragment()
                title = activity.getString(R.string.general_menu)
            }

            val fragmentManager = activity.tabFragmentManager
            // An unrecognised item id leaves fragmentToShow null, so no transaction is built. A
            // missing tab fragment manager also skips it.
            if (fragmentManager != null && fragmentToShow != null) {
                val fragmentTransaction = androidx.fragment.app.a_2(fragmentManager)
                fragmentTransaction.f = 4097
                fragmentTransaction.f(R.id.activity_dex_entry_fragment_frame, fragmentToShow, title)
                fragmentTransaction.h(false)
            }
        }
        return false
    }

    /**
     * Sets the icon and its content description together, and only when an action bar exists after
     * ensureActionBar.
     */
    override fun setActionBarUpIndicator(indicator: ArrowDrawable, descriptionRes: Int) {
        val delegate = target as ActivityDelegate
        delegate.ensureActionBar()
        val actionBar = delegate.actionBar
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(indicator)
            actionBar.setHomeActionContentDescription(descriptionRes)
        }
    }

    // Completed and idle states are always replaced; progress only by a higher level; failures are kept.
    fun updateState(newState: LoadStatus) {
        val stateHolder = target as StateHolder

        var oldStateValue: Any?
        var newStateObj: Any

        // Optimistic retry loop: read, compute the next state, then compare-and-set, repeating if
        // another thread changed the state in between.
        while (true) {
            oldStateValue = StateHolder.STATE.get(stateHolder)
            if (oldStateValue == Markers.NULL) {
                oldStateValue = null
            }
            // The stored sentinel was turned back into null above, so a holder that still contains
            // the null marker falls through to the throwing branch. Kind 19 starts the holder at
            // IdleStatus to avoid that.
            val oldState = oldStateValue as LoadStatus?
            val stateToUse =
                if (oldState is CompleteStatus || oldState == IdleStatus.INSTANCE) {
                    newState
                } else if (oldState is ProgressStatus) {
                    // Strictly greater wins. For example, with progress level 2 stored, a new
                    // level 2 keeps the old state and a new level 3 replaces it.
                    if (newState.level > oldState.level) {
                        newState
                    } else {
                        oldState
                    }
                } else if (oldState is FailedStatus) {
                    oldState
                } else {
                    throw NoWhenBranchMatchedException()
                }

            // Converts null back to the sentinel so the compare matches what the holder actually
            // stores.
            var safeStoredValue = oldStateValue
            if (oldStateValue == null) {
                safeStoredValue = Markers.NULL
            }

            newStateObj = stateToUse

            // Runs even when the chosen state equals the old one. A failed swap means a concurrent
            // update happened, and the loop recomputes from the fresh value.
            if (stateHolder.compareAndSet(safeStoredValue, newStateObj)) {
                return
            }
        }
    }

    /**
     * Forwards every argument unchanged to the analytics session.
     */
    override fun onNetworkResult(v: String?, t1: Int, t2: Throwable?, h: ByteArray?, z: Map<*, *>?) {
        (target as AnalyticsSession).handleNetworkResult(v, t1, t2, h, z)
    }

    /**
     * Reads homeAsUpIndicator from the action bar's themed context. The attributes are recycled
     * after the drawable is taken out.
     */
    override fun getThemeUpIndicator(): Drawable? {
        val attributes = StyledAttributes.obtain((target as ActivityDelegate).getActionBarContext(), null, intArrayOf(R.attr.homeAsUpIndicator))
        val drawable = attributes.getDrawable(0)
        attributes.recycle()
        return drawable
    }

    /**
     * Builds a fetcher for the given asset path with mode 0. Used by kind 16 loaders, which
     * receive this delegate as their source.
     */
    override fun buildFetcher(assetManager: AssetManager, uri: String): com.bumptech.glide.load.data.d_2 {
        return com.bumptech.glide.load.data.j(assetManager, uri, 0)
    }

    /**
     * Only the content description changes, and nothing happens without an action bar.
     */
    override fun setActionBarDescription(targetResId: Int) {
        val delegate = target as ActivityDelegate
        delegate.ensureActionBar()
        val actionBar = delegate.actionBar
        actionBar?.setHomeActionContentDescription(targetResId)
    }

    /**
     * Mode changes need no handling.
     */
    override fun onMenuModeChange(menu: MenuContainer) {
    }

    /**
     * Releases anyone waiting on the latch, the same as a success or a non-kind-8 failure.
     */
    override fun onCanceled() {
        (target as CountDownLatch).countDown()
    }

    /**
     * Kind 8 reacts only to network exceptions, logging and then calling zzd on the target's b
     * field. Other exceptions are ignored for that kind. All other kinds just count down the
     * latch.
     */
    override fun onFailure(exception: Exception) {
        when (kind) {
            8 -> {
                if (exception is FirebaseNetworkException) {
                    zzaq.zza().e("Failure to refresh token; scheduling refresh after failure")
                    (target as com.google.firebase.auth.internal.a_2).b.zzd()
                }
            }

            else -> {
                (target as CountDownLatch).countDown()
                return
            }
        }
    }

    /**
     * Wraps each native port in its own ValueHolder(19, false), in array order. The message
     * payload is then built either from the typed payload or from the legacy data string.
     */
    override fun onPostMessage(view: WebView, messageListener: InvocationHandler, sourceOrigin: Uri, isMainFrame: Boolean, replyProxy: InvocationHandler) {
        val messageBoundary = BoundaryCasts.castTo(WebMessageBoundaryInterface::class.java, messageListener) as WebMessageBoundaryInterface

        val nativePortArray = messageBoundary.ports
        val portResults = arrayOfNulls<ValueHolder>(nativePortArray.size)

        for (i in nativePortArray.indices) {
            val boundaryInterface = nativePortArray[i]
            val portWrapper = ValueHolder(19, false)
            portWrapper.value = BoundaryCasts.castTo(WebMessagePortBoundaryInterface::class.java, boundaryInterface) as WebMessagePortBoundaryInterface
            portResults[i] = portWrapper
        }

        var message: WebMessageData? = null
        // With array-buffer support, type 0 gives a string message and type 1 a byte message. Any
        // other type leaves message null, and the callback is skipped.
        if (WebFeature.MESSAGE_ARRAY_BUFFER.isSupported()) {
            val payloadHandler = BoundaryCasts.castTo(WebMessagePayloadBoundaryInterface::class.java, messageBoundary.messagePayload) as WebMessagePayloadBoundaryInterface
            val type = payloadHandler.type

            if (type == 0) {
                message = WebMessageData(payloadHandler.asString, portResults)
            } else if (type == 1) {
                message = WebMessageData(payloadHandler.asArrayBuffer, portResults)
            }
        } else {
            message = WebMessageData(messageBoundary.data, portResults)
        }

        // The reply proxy peer is obtained from the boundary object, with a factory supplied for
        // creating it. It is handed to the target callback together with the view, origin and
        // frame flag.
        if (message != null) {
            val replyProxyBoundary: IsomorphicObjectBoundaryInterface =
                BoundaryCasts.castTo(JsReplyProxyBoundaryInterface::class.java, replyProxy) as JsReplyProxyBoundaryInterface
            val peer = replyProxyBoundary.getOrCreatePeer(
                com.google.firebase.crashlytics.internal.common.p_2(replyProxyBoundary, 3)
            ) as ReplyProxy
            (target as WebMessageCallback).onPostMessage(view, message, sourceOrigin, isMainFrame, peer)
        }
    }

    /**
     * Kind 9 stores the string result in a fresh response and completes the task source with the
     * response's zza value. All other kinds count down the latch.
     */
    override fun onSuccess(aux: Any?) {
        when (kind) {
            9 -> {
                val s = aux as String?
                @Suppress("UNCHECKED_CAST")
                val tcs = target as TaskCompletionSource<Any?>
                val response = com.google.firebase.auth.internal.g_2()
                response.a = s
                tcs.setResult(response.zza())
            }

            else -> {
                (target as CountDownLatch).countDown()
                return
            }
        }
    }

    /**
     * Holds both this delegate's monitor and the store's lock while the clear is applied.
     */
    @Synchronized
    fun clearPreferences() {
        val store = target as SignInStore
        val lock = store.lock

        lock.lock()
        try {
            store.preferences.edit().clear().apply()
        } finally {
            lock.unlock()
        }
    }

    /**
     * A failed task becomes a failed Task carrying the same exception. A successful one must hold
     * a zzaix result. Its token, secret and session info each pass a check before a zzcc is built
     * with the target FirebaseAuth.
     */
    override fun then(task: Task<Any?>): Any? {
        if (!task.isSuccessful) {
            val exception = task.exception
            com.google.android.gms.common.internal.j0_2.h(exception)
            return Tasks.forException<Any?>(exception!!)
        }

        val result = task.result as zzair
        if (result is zzaix) {
            val token = result.zzf()
            com.google.android.gms.common.internal.j0_2.e(token)

            val secret = result.zze()
            com.google.android.gms.common.internal.j0_2.e(secret)

            val verificationCodeLength = result.zzc()
            val hashAlgorithm = result.zzb()
            val periodSec = result.zzd()

            val sessionInfo = result.zza()
            com.google.android.gms.common.internal.j0_2.e(sessionInfo)

            return Tasks.forResult(zzcc(token, secret, verificationCodeLength, hashAlgorithm, periodSec, sessionInfo, target as FirebaseAuth))
        }

        // Reached for any successful result that is not a zzaix, with the actual class name in the
        // message.
        throw IllegalArgumentException("Response should be an instance of StartTotpMfaEnrollmentResponse but was ${result.javaClass.name}.")
    }

    /**
     * Forwards the scale type, wrapped, to the ad's internal delegate. A null delegate or null
     * scale type does nothing, and a RemoteException is logged rather than rethrown.
     */
    override fun zza(scaleType: ImageView.ScaleType?) {
        val internalDelegate = (target as com.google.android.gms.ads.nativead.i_2).b

        if (internalDelegate != null && scaleType != null) {
            try {
                internalDelegate.zzdG(WrappedObject(scaleType))
            } catch (e: RemoteException) {
                AdLogger.log("Unable to call setMediaViewImageScaleType on delegate", e)
            }
        }
    }
}
