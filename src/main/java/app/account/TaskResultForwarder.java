/*
 * Adapts Play services task callbacks to static AccountManager account-deletion handlers, carrying
 * the owner, context, container and fragment manager fixed at construction; one instance can serve
 * as both a success listener and a completion listener.
 */
package app.account;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public final class TaskResultForwarder implements OnSuccessListener, OnCompleteListener {

    public final AccountManager owner;
    public final Context context;
    public final LinearLayout container;
    public final FragmentManager fragment;

    public TaskResultForwarder(final AccountManager owner,
                               final Context context,
                               final LinearLayout container,
                               final FragmentManager fragment) {
        this.owner = owner;
        this.context = context;
        this.container = container;
        this.fragment = fragment;
    }

    @Override
    public void onComplete(Task task) {
        // Called whether the task succeeded or failed, and the whole task is passed on to the
        // handler.
        AccountManager.onDeleteAccountComplete(owner, context, container, fragment, task);
    }

    @Override
    public void onSuccess(Object result) {
        // The result is cast to Void, so this listener expects a task that has no result value.
        AccountManager.onDeleteAccountConfirmed(owner, context, container, fragment, (Void) result);
    }
}
