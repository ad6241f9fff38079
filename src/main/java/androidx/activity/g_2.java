package androidx.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.work.impl.foreground.SystemForegroundService;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.ellazo.seldavex.misc.classes.team_builder.Team;
import com.ellazo.seldavex.misc.classes.team_builder.TeamManager;

import java.util.ArrayList;

import activityresult.CallbackEntry;
import activityresult.ResultCallback;
import activityresult.ResultRegistry;
import app.dex.ui.ClickActionListener;
import dex.VersionTypePickerSheet;
import intents.IntentDispatcher;
import resultcontract.ImmediateResult;
import tabs.TabsCallback;
import tabs.TabsCallbackHolder;
import app.renverel.TeamsListFragment;
import app.seldavex.ui.TypeDexFragment;

/**
 * Runnable chosen by kind a, with target c, int parameter b and extra d. The constructors take
 * their arguments in different orders, so match each call to its constructor.
 */
public final class g_2 implements Runnable {
    public final int a;
    public final Object c;
    public final int b;
    public final Object d;

    public g_2(Object target, int param, Object extra, int kind) {
        this.a = kind;
        this.c = target;
        this.b = param;
        this.d = extra;
    }

    @Override
    public final void run() {
        switch (a) {
            case 0: {
                ResultRegistry reg = (ResultRegistry) c;
                Object result = ((ImmediateResult) d).value;
                // Kind 0 delivers an immediate result for request code b; an unknown request code
                // is ignored.
                String id = (String) reg.requestCodeToKey.get(b);
                if (id != null) {
                    CallbackEntry bind = (CallbackEntry) reg.keyToCallback.get(id);
                    // If no callback is registered yet, the result is parked in pendingResults and
                    // any parsed copy is dropped, for later delivery.
                    if (bind == null || bind.callback == null) {
                        reg.parsedPendingResults.remove(id);
                        reg.pendingResults.put(id, result);
                        return;
                    }
                    ResultCallback cb = bind.callback;
                    // Delivered only if the key was still in launchedKeys; removing it makes
                    // delivery happen at most once.
                    if (reg.launchedKeys.remove(id)) {
                        cb.onResult(result);
                    }
                }
                return;
            }
            case 1: {
                ResultRegistry reg = (ResultRegistry) c;
                // Kind 1 reports the send failure for request code b as result code 0
                // (RESULT_CANCELED), with the exception as an extra.
                Intent i = new Intent();
                i.setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST");
                Intent i2 = i.putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", (IntentSender.SendIntentException) d);
                reg.dispatchResult(b, 0, i2);
                return;
            }
            case 2:
                ((TextView) d).setTypeface((Typeface) c, b);
                return;
            case 3: {
                TeamsListFragment listFragment = (TeamsListFragment) ((VersionTypePickerSheet) c).teamsList;
                // Kind 3 reposts itself every b ms until the list fragment is added. There is no
                // retry limit.
                if (!listFragment.isAdded()) {
                    Handler handler = (Handler) d;
                    int delay = b;
                    handler.postDelayed(this, (long) delay);
                    return;
                }
                listFragment.teamsRecyclerView.setAdapter(listFragment.teamsStore);
                listFragment.teamsRecyclerView.setLayoutManager(new LinearLayoutManager());
                View button = listFragment.addTeamButton;
                if (button != null) {
                    View.OnClickListener clickListener = new ClickActionListener(this, 4);
                    button.setOnClickListener(clickListener);
                    listFragment.addTeamButton.f(null, true);
                }
                listFragment.progressBar.setVisibility(View.GONE);
                listFragment.teamsRecyclerView.setVisibility(View.VISIBLE);
                TeamManager mgr = TeamManager.getInstance();
                ArrayList<Team> teamList = mgr.getUserTeams();
                // A null or empty team list shows the empty view in place of the list.
                if (teamList == null || teamList.isEmpty()) {
                    listFragment.teamsRecyclerView.setVisibility(View.GONE);
                    listFragment.emptyTeamsView.setVisibility(View.VISIBLE);
                }
                return;
            }
            case 4: {
                BottomSheetBehavior behavior = (BottomSheetBehavior) c;
                View sheetView = (View) d;
                int state = b;
                behavior.L(sheetView, false, state);
                return;
            }
            case 5: {
                IntentDispatcher callback = (IntentDispatcher) d;
                Intent intent = (Intent) c;
                int slot = b;
                callback.dispatch(slot, intent);
                return;
            }
            case 6: {
                // Kind 6 uses b as the notification id.
                NotificationManager nm = ((SystemForegroundService) c).e;
                Notification notif = (Notification) d;
                nm.notify(b, notif);
                return;
            }
            case 7: {
                TabsCallback listener = ((TabsCallbackHolder) c).callback;
                Bundle metricsExtras = (Bundle) d;
                int metricsCode = b;
                listener.onNavigationEvent(metricsCode, metricsExtras);
                return;
            }
        }
        // Any kind not matched above, including negative ones, lands here and retries every b ms
        // until the fragment is added.
        TypeDexFragment dexFragment = (TypeDexFragment) c;
        if (!dexFragment.isAdded()) {
            Handler handler = (Handler) d;
            int delay = b;
            handler.postDelayed(this, (long) delay);
            return;
        } else {
            // The primary picker is selected before the secondary one.
            int primary = dexFragment.primaryType;
            dexFragment.primaryPicker.select(primary);
            int secondary = dexFragment.secondaryType;
            dexFragment.secondaryPicker.select(secondary);
        }
        return;
    }

    public g_2(Object extra, Object target, int param, int kind) {
        this.a = kind;
        this.d = extra;
        this.c = target;
        this.b = param;
    }

    public g_2(Object target, Object extraParam, int paramType, int kind, boolean flag) {
        this.a = kind;
        this.c = target;
        this.d = extraParam;
        this.b = paramType;
    }
}
