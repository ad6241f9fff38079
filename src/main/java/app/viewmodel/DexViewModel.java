package app.viewmodel;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

/**
 * State of a list dex screen (abilities, moves, items, natures, locations) that outlives a
 * configuration change.
 */
public class DexViewModel extends ViewModel {
    public int dexId;
    public String searchHint;
    public String noResultsText;

    public Bundle savedPickersState;
    public int savedListPosition;
    public int savedFilterPosition;
    public boolean filterModeActive;

    public String searchQuery;
    public String restoredQuery;
    public String pendingQuery;
    public int pendingQueryCount;

    public int selectedGeneration;
    /** 99 means any type. */
    public int selectedType = 99;
    public int selectedCategory;
    public int selectedRegion;

    public int versionGroupId;
    public int versionId;
}
