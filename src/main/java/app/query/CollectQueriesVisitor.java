/*
 * Collects tracked queries during an ImmutableTree fold: each visited node's map has all its
 * TrackedQuery values appended to the list given at construction. The accumulator is ignored and
 * null returned, so results reach the caller only through that shared list.
 */
package app.query;

import com.google.firebase.database.core.Path;
import com.google.firebase.database.core.persistence.TrackedQuery;
import com.google.firebase.database.core.utilities.ImmutableTree;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public final class CollectQueriesVisitor implements ImmutableTree.TreeVisitor {
    public final ArrayList queries;

    public CollectQueriesVisitor(ArrayList queries) {
        this.queries = queries;
    }

    @Override
    public final Object onNodeValue(Path relativePath, Object map, Object accumulator) {
        Map queryMap = (Map) map;
        accumulator = (Void) accumulator;
        Iterator it = queryMap.values().iterator();
        while (it.hasNext()) {
            this.queries.add((TrackedQuery) it.next());
        }
        return null;
    }
}
