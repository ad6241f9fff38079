/*
 * Captures one timestamp when constructed. It uses TrueTime when that has a time, otherwise the
 * device clock, and records which source was used.
 */
package app.pokedex.ui;

import com.instacart.truetime.time.TrueTimeImpl;

import java.util.Date;

public class SyncStamp {

    private Date mDate;
    private boolean mIsLocal;

    // Uses the synced time when it is available, else the device clock.
    public SyncStamp() {
        TrueTimeImpl dataWrapper = new TrueTimeImpl();
        if (dataWrapper.hasTheTime()) {
            mDate = dataWrapper.now();
            mIsLocal = false;
        } else {
            mDate = new Date();
            mIsLocal = true;
        }
    }

    /**
     * Replaces the stored time with the current device time and returns this, so it can be chained
     * after the constructor.
     */
    public SyncStamp forceLocal() {
        mDate = new Date();
        mIsLocal = true;
        return this;
    }

    public Date getDate() {
        return mDate;
    }

    public long getTime() {
        return mDate.getTime();
    }

    public boolean isLocal() {
        return mIsLocal;
    }

}
