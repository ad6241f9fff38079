package cache;

import java.util.ArrayList;

/**
 * A searchable data source that loads its entries on demand.
 */
public interface Cacheable {
    /** Loads the entries if they are not loaded yet. */
    void ensureLoaded();

    /** Resets the search state of the entries marked by the last query. */
    void clearQueries();

    /** Returns the entries of the list that match the query. */
    ArrayList filterEntries(String query, ArrayList entries);
}
