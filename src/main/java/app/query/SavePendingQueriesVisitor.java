/*
 * Walks tracked-query maps in an ImmutableTree and, through the manager given at construction,
 * saves each query that is not yet complete in the form returned by setComplete; complete ones are
 * skipped and null is returned.
 */
package app.query;

import com.google.firebase.database.core.Path;
import com.google.firebase.database.core.persistence.TrackedQuery;
import com.google.firebase.database.core.persistence.TrackedQueryManager;
import com.google.firebase.database.core.utilities.ImmutableTree;

import java.util.Map;
import java.util.Set;

public final class SavePendingQueriesVisitor implements ImmutableTree.TreeVisitor {
    public final TrackedQueryManager queryManager;

    public SavePendingQueriesVisitor(TrackedQueryManager queryManager) {
        this.queryManager = queryManager;
    }

    @Override
    public final Object onNodeValue(Path relativePath, Object map, Object accumulator) {
        Map queryMap = (Map) map;
        accumulator = (Void) accumulator;
        for (Map.Entry entry : (Set<Map.Entry>) queryMap.entrySet()) {
            TrackedQuery trackedQuery = (TrackedQuery) entry.getValue();
            if (!trackedQuery.complete) {
                // Only the saved copy is marked; the map entry itself is not replaced here.
                this.queryManager.saveTrackedQuery(trackedQuery.setComplete());
            }
        }
        return null;
    }
}
