// Stand-in for com.instacart.truetime.time.TrueTimeImpl (TrueTime 4): time on the system clock; a sync
// completes at once and marks the time known for the process.
package com.instacart.truetime.time;

import java.util.Date;

import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

public class TrueTimeImpl {
    private static volatile boolean synced;

    public Job sync() {
        synced = true;
        CompletableJob job = JobKt.Job(null);
        job.complete();
        return job;
    }

    public boolean hasTheTime() {
        return synced;
    }

    public Date now() {
        return new Date();
    }
}
