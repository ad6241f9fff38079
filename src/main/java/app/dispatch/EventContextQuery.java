/*
 * Runs one of two reads on the event store for a transport context as guarded work, picked by
 * kind. Kind 0 returns a Boolean telling whether at least one event row belongs to the context.
 * Any other kind hands the store's inTransaction an ArtClickListener of kind 5 and returns its
 * result as an Iterable.
 */
package app.dispatch;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class EventContextQuery implements guard.GuardedWork {
    public final int kind;
    public final StorageWrapper store;
    public final transport.EventContext context;

    public EventContextQuery(StorageWrapper storageWrapper, transport.EventContext eventContext, int i) {
        this.kind = i;
        this.store = storageWrapper;
        this.context = eventContext;
    }

    @Override // guard.GuardedWork
    public final Object execute() {
        int i = this.kind;
        StorageWrapper storageWrapper = this.store;
        transport.EventContext eventContext = this.context;
        switch (i) {
            case 0:
                persistence.EventStorage eventStorage = (persistence.EventStorage) ((persistence.EventStorageSource) storageWrapper.eventStore);
                SQLiteDatabase db = eventStorage.getDatabase();
                db.beginTransaction();
                Boolean hasEvents;
                try {
                    // A context with no stored ID yields FALSE without querying the events table.
                    Long contextId = persistence.EventStorage.getContextId(db, eventContext);
                    if (contextId == null) {
                        hasEvents = Boolean.FALSE;
                    } else {
                        // LIMIT 1 with moveToNext only tests for a matching row, so the cost does
                        // not grow with the number of events.
                        Cursor cursor = eventStorage.getDatabase().rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1", new String[]{contextId.toString()});
                        try {
                            hasEvents = Boolean.valueOf(cursor.moveToNext());
                        } finally {
                            cursor.close();
                        }
                    }
                    // Marked successful only if the lookup did not throw; otherwise endTransaction
                    // in the finally block rolls it back.
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                return hasEvents;
            default:
                persistence.EventStorage eventStorage2 = (persistence.EventStorage) ((persistence.EventStorageSource) storageWrapper.eventStore);
                // getClass() throws NullPointerException here if the store is null, before any
                // transaction starts.
                eventStorage2.getClass();
                return (Iterable) eventStorage2.inTransaction(new ArtClickListener(5, eventStorage2, eventContext));
        }
    }
}
