/*
 * Serves as both the success and failure listener of one task: a failure passes the exception to
 * RemoteConfigManager.a, and a success casts the result to Boolean for b.
 */
package app.perf;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.perf.config.RemoteConfigManager;

public final class ConfigResultListener implements OnSuccessListener, OnFailureListener
{
    public final RemoteConfigManager configManager;

    public ConfigResultListener(RemoteConfigManager manager)
    {
        configManager = manager;
    }

    @Override
    public void onFailure(Exception e) {
        RemoteConfigManager.a(configManager, e);
    }

    @Override
    public void onSuccess(Object o) {
        RemoteConfigManager.b(configManager, (Boolean)o);
    }
}
