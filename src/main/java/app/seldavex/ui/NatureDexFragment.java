/*
 * Nature list screen. onActivityCreated chooses the nature repository and logs the visit, and
 * backgroundSetup loads it into a NatureDexAdapter. Turning filter mode off hands the adapter the
 * full sorted list again before the base class finishes.
 */
package app.seldavex.ui;

import android.os.Bundle;

import app.dex.data.DexRepository;
import app.dex.list.NatureDexAdapter;

import com.ellazo.seldavex.misc.classes.top_level.DexListAdapter;
import com.ellazo.seldavex.misc.classes.top_level.DexListFragment;
import com.ellazo.seldavex.misc.classes.utilities.AnalyticsLogger;

public class NatureDexFragment extends DexListFragment {
    public DexRepository database;

    @Override
    public final void backgroundSetup() {
        super.backgroundSetup();
        // database is only set in onActivityCreated, so this method depends on that having run;
        // entries are read after ensureLoaded.
        this.database.ensureLoaded();
        this.listDexAdapter = new NatureDexAdapter(this.mContext, this, this.database.sortedEntries);
        DexListAdapter dexListAdapter = this.listDexAdapter;
        dexListAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        this.database = DexRepository.getNatureRepository();
        this.mDatabase = this.database;
        AnalyticsLogger.logEvent(getContext(), "user_opened_nature_dex");
    }

    @Override
    public final void turnFilterModeOff() {
        this.database.ensureLoaded();
        // Requires backgroundSetup to have created listDexAdapter; the existing adapter gets the
        // full sorted list back and is not rebuilt.
        this.listDexAdapter.swapDataSet(this.database.sortedEntries);
        super.turnFilterModeOff();
    }
}
