package com.ellazo.seldavex.misc.services;

import android.app.job.JobParameters;
import android.app.job.JobService;

import app.dex.ui.DeferredAction;

/**
 * Periodic cloud backup of the signed-in user's profile (scheduled by
 * PokemonViewHelper.dataBackupJobSetup). The upload runs off the main thread and finishes the job
 * through MultiplexCallback 14.
 */
public class DataBackupJobService extends JobService {
    public static final int jobId = 1001;

    public JobParameters params;

    @Override
    public boolean onStartJob(JobParameters params) {
        this.params = params;
        new Thread(() -> new DeferredAction(this, 9).runCallback()).start();
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return true;
    }
}
