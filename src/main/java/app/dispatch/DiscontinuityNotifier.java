/*
 * Carries two objects and an int for one of two jobs, picked by the constructor. Built from
 * storage and an event context, execute asks the storage's upload scheduler to schedule that
 * context at index + 1, passing false. Built from two playback positions, invoke reports a
 * position discontinuity to the listener it is given. The fields are stored as Object and cast
 * back in each job, so calling the job that does not match the constructor used throws
 * ClassCastException.
 */
package app.dispatch;

import player.PlayerListener;
import player.PlaybackPosition;

import media.ProviderHandler;

public final class DiscontinuityNotifier implements guard.GuardedWork, ProviderHandler {
    public final Object first;
    public final Object second;
    public final int index;

    public DiscontinuityNotifier(StorageWrapper first, transport.EventContext second, int i) {
        this.first = first;
        this.second = second;
        this.index = i;
    }

    @Override // guard.GuardedWork
    public Object execute() {
        StorageWrapper storage = (StorageWrapper) this.first;
        transport.EventContext context = (transport.EventContext) this.second;
        ((scheduling.UploadScheduler) storage.workScheduler).schedule(context, index + 1, false);
        return null;
    }

    @Override // media.ProviderHandler
    public void invoke(Object o) {
        PlaybackPosition oldTimeline = (PlaybackPosition) this.first;
        PlaybackPosition newTimeline = (PlaybackPosition) this.second;
        PlayerListener listener = (PlayerListener) o;
        int i = this.index;
        // The listener is told twice, first through the index-only callback and then through the
        // one that also gets the old and new positions.
        listener.onPositionDiscontinuity(i);
        listener.onPositionDiscontinuity(oldTimeline, newTimeline, i);
    }

    public DiscontinuityNotifier(PlaybackPosition first, PlaybackPosition second, int i) {
        this.index = i;
        this.first = first;
        this.second = second;
    }
}
