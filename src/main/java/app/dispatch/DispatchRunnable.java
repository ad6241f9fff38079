/*
 * Bundles small deferred UI, billing and playback actions into one Runnable. A caller picks the
 * action by passing an integer kind and the object it acts on, and run later does the work on
 * whichever thread executes it. Six of the eight cases act on UI objects: marking a dex list
 * loaded, scrolling a list, refreshing a menu or adapter, or building a tap-target tutorial. The
 * billing case fires the purchase callback, and the playback case hands a media3 PlayerMessage to
 * its target. Both fields are set once in a constructor, so an instance always repeats the same
 * action.
 */
package app.dispatch;

import androidx.core.view.MenuHost;
import androidx.media3.common.util.Log;
import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.exoplayer.PlayerMessage;

import app.billing.BillingManager;
import app.dex.ui.DexFragment;
import app.dex.ui.MainDexFragment;
import app.dex.ui.GenerationPickerHead;
import app.main.MainInitCallback;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.activities.main.MainActivity;
import com.ellazo.seldavex.misc.classes.utilities.DefaultStyles;

import garrator.LocationAdapter;
import location.dex.LocationEntryPager;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetSequence;
import uk.co.samuelwall.materialtaptargetprompt.extras.focals.RectanglePromptFocal;

/**
 * Runs one of several actions chosen by kind, using target as that action's object. Each case
 * casts target to its own type, so a target of the wrong type for its kind throws
 * ClassCastException when run. Kinds 1 to 4, 9, 23, 27 and 28 have their own cases and every other
 * kind does nothing.
 */
public final class DispatchRunnable implements Runnable
{

    /**
     * Selects the case in run, and a value without a case makes run a no-op.
     */
    public final int kind;

    /**
     * The object the chosen case casts and acts on, so its required type depends on kind; for
     * example, kind 9 needs a BillingManager.
     */
    public final Object target;

    public DispatchRunnable(Object target, int kind)
    {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Fixes kind to 23 so that run delivers message through deliverMessage; host is not stored.
     */
    public DispatchRunnable(Object host, PlayerMessage message)
    {
        this.kind = 23;
        this.target = message;
    }

    /**
     * Delivers a PlayerMessage from outside the playback thread. A canceled message is skipped;
     * otherwise its type and payload go to its target, and the message is then marked processed.
     */
    private final void deliverMessage()
    {
        PlayerMessage message = (PlayerMessage) target;
        try {
            // Acquires the message's monitor before it is delivered
            synchronized (message) {}
            // A message canceled before this point is dropped without being marked processed.
            if (message.isCanceled()) {
                return;
            }
            try {
                message.getTarget().handleMessage(message.getType(), message.getPayload());
            } finally {
                // Sits in finally so the message is marked done whether or not its target threw.
                message.markAsProcessed(true);
            }
        } catch (ExoPlaybackException e) {
            // Logs and then rethrows as unchecked, because run cannot throw the checked
            // ExoPlaybackException.
            Log.e("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public final void run()
    {
        switch (kind)
        {
            case 1: {
                DexFragment d = (DexFragment) target;
                d.dexAdapter.loaded = true;
                break;
            }

            case 2: {
                GenerationPickerHead v = (GenerationPickerHead) target;
                // Scrolls the picker's fragment list back to its first item.
                v.fragment.recyclerView.scrollToPosition(0);
                break;
            }

            case 3: {
                MainDexFragment dex2 = (MainDexFragment) target;
                try {
                    MainActivity activity = (MainActivity) dex2.getActivity();
                    // getActivity returns null once the fragment is detached, and no tutorial is
                    // built then.
                    if (activity == null) {
                        break;
                    }
                    // Create the tutorial sequence
                    dex2.selection = new MaterialTapTargetSequence();
                    dex2.selection.setSequenceCompleteListener(new DispatchTask(dex2, 4));

                    // If pickers are available, show pickers tutorial step
                    if (dex2.pickers != null) {
                        MaterialTapTargetPrompt.Builder pickersOptions = new MaterialTapTargetPrompt.Builder(activity);
                        MaterialTapTargetPrompt.Builder pickersStyled = DefaultStyles.applyDefaults(dex2.getContext(), pickersOptions);
                        pickersStyled.setTarget(dex2.pickers.getPickersContainer());
                        pickersStyled.setPrimaryText(dex2.getString(R.string.general_filters));
                        pickersStyled.setSecondaryText(dex2.getString(R.string.tutorial_dex_fragment_filters_text));
                        pickersStyled.setPromptFocal(new RectanglePromptFocal());
                        dex2.selection.addPrompt(pickersStyled);
                    }

                    // Favorites step
                    MaterialTapTargetSequence selectionRow = dex2.selection;
                    MaterialTapTargetPrompt.Builder opts = new MaterialTapTargetPrompt.Builder(activity);
                    MaterialTapTargetPrompt.Builder styled = DefaultStyles.applyDefaults(dex2.getContext(), opts);
                    // Targets the view by id, unlike the filters step, which passes the container
                    // view itself.
                    styled.setTarget(R.id.action_favorites);
                    styled.setPrimaryText(dex2.getString(R.string.general_favorites));
                    styled.setSecondaryText(dex2.getString(R.string.tutorial_dex_fragment_favorites_text));
                    selectionRow.addPrompt(styled);

                    // Checklist / caught step
                    opts = new MaterialTapTargetPrompt.Builder(activity);
                    styled = DefaultStyles.applyDefaults(dex2.getContext(), opts);
                    styled.setTarget(R.id.action_caught);
                    styled.setPrimaryText(dex2.getString(R.string.general_caught_checklist));
                    styled.setSecondaryText(dex2.getString(R.string.tutorial_dex_fragment_checklist_text));
                    selectionRow.addPrompt(styled);

                    // Search filter FAB step
                    opts = new MaterialTapTargetPrompt.Builder(activity);
                    styled = DefaultStyles.applyDefaults(dex2.getContext(), opts);
                    styled.setTarget(R.id.fragment_dex_fab);
                    styled.setPrimaryText(dex2.getString(R.string.general_search_filter));
                    styled.setSecondaryText(dex2.getString(R.string.tutorial_dex_fragment_search_filter_text));
                    selectionRow.addPrompt(styled);

                    // Start the sequence, or finish it at once when it has no steps
                    selectionRow.show();
                } catch (Exception e) {
                    // Any failure while building the tutorial is printed and reported to
                    // Crashlytics instead of escaping run.
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                break;
            }

            case 4: {
                // The kind 4 target only needs to be a MenuHost, and invalidateMenu asks it to
                // rebuild its menu.
                MenuHost menuHost = (MenuHost) target;
                menuHost.invalidateMenu();
                break;
            }

            case 9: {
                BillingManager billingManager = (BillingManager) target;
                // querying acts as a one-shot guard: once the callback runs it becomes true, so
                // later kind 9 runs do nothing. With a null listener the flag stays false, so a
                // later run can try again.
                if (!billingManager.querying) {
                    MainInitCallback mainInitCallback = billingManager.purchaseListener;
                    if (mainInitCallback != null) {
                        mainInitCallback.runCallback();
                        billingManager.querying = true;
                    }
                }
                break;
            }

            case 23:
                deliverMessage();
                break;

            case 27: {
                LocationEntryPager l = (LocationEntryPager) target;
                // The value stored for currentIndex is unboxed into a scroll position; if that
                // value is 15, the list smooth-scrolls to position 15.
                Integer key = (Integer) l.adapter.filteredItems.get(l.currentIndex);
                l.recycler.smoothScrollToPosition(key);
                break;
            }

            case 28: {
                LocationAdapter adapter = (LocationAdapter) target;
                // Redraws every row of the adapter without item-level change details.
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

}
