/*
 * Builds a Bundle on request, with the behaviour chosen by a kind code. Kind 0 hands the work to
 * o_2.c. Every other kind snapshots a DataTransport in three steps. First, each flow's current
 * value is pushed through data.set. Next, each nested provider is asked for its own Bundle. Last,
 * the values map is turned into KeyValue pairs for the final call.
 */
package androidx.activity;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import collections.MapUtils;
import flow.MutableState;
import flow.StateHolder;
import results.KeyValue;
import saving.BundleProvider;
import sentinel.NullMarker;
import state.DataTransport;

public final class e_2 implements BundleProvider {
    public final int a;
    public final Object b;

    public e_2(Object source, int kind) {
        this.a = kind;
        this.b = source;
    }

    @Override
    public final Bundle saveState() {
        switch (a) {
            case 0:
                o_2 act = (o_2) b;
                return o_2.c(act);
            default:
                DataTransport data = (DataTransport) b;
                // Flows are pushed through data.set before the values map is read at the end, so
                // that read comes after every set call made here.
                for (Map.Entry entry : (Set<Map.Entry>) MapUtils.copyOf((LinkedHashMap) data.flows).entrySet()) {
                    Object value0 = entry.getKey();
                    MutableState ref = (MutableState) entry.getValue();
                    String key = (String) value0;
                    StateHolder holder = (StateHolder) ref;
                    Object current = StateHolder.STATE_UPDATER.get(holder);
                    // NullMarker.NULL marks a held null, and it is turned back into a real null
                    // before it is stored.
                    if (current == NullMarker.NULL) {
                        current = null;
                    }
                    data.set(current, key);
                }
                // Each nested provider is called only now, so its saveState runs after all flows
                // have been pushed. Its result is stored under the provider's key.
                for (Map.Entry entry : (Set<Map.Entry>) MapUtils.copyOf((LinkedHashMap) data.providers).entrySet()) {
                    String key = (String) entry.getKey();
                    BundleProvider saver2 = (BundleProvider) entry.getValue();
                    data.set(saver2.saveState(), key);
                }
                LinkedHashMap map = (LinkedHashMap) (data.values);
                KeyValue[] arr;
                // An empty map gives a zero-length array instead of skipping the call, so the
                // final call always gets an array. A LinkedHashMap iterates in insertion order:
                // for example, "a"->1 then "b"->x become [KeyValue("a",1), KeyValue("b",x)].
                if (map.isEmpty()) {
                    arr = new KeyValue[0];
                } else {
                    ArrayList list = new ArrayList(map.size());
                    for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                        String key = (String) entry.getKey();
                        Object value = entry.getValue();
                        list.add(new KeyValue(key, value));
                    }
                    arr = (KeyValue[]) list.toArray(new KeyValue[0]);
                }
                return com.bumptech.glide.f_2.b((KeyValue[]) (Arrays.copyOf(arr, arr.length)));
        }
    }
}
