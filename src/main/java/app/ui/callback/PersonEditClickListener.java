/*
 * Handles a debounced tap on a person row by calling getUserApply for that row's id and handing
 * the result to a new PersonApplyCallback.
 */
package app.ui.callback;

import android.view.View;

import net.ellazo.ApiService;
import app.net.client.ServiceFactory;
import app.ui.feedback.DebouncedClickListener;
import com.lorlemex.rentalhouse.bean.resp.PersonListItemResp;
import com.lorlemex.rentalhouse.view.activity.PersonListActivity;

public class PersonEditClickListener extends DebouncedClickListener {
    private final PersonListItemResp resp;
    private final PersonListActivity.PersonAdapter.PersonViewHolder activityAdapterItem;

    public PersonEditClickListener(PersonListActivity.PersonAdapter.PersonViewHolder activityAdapterItem, final PersonListItemResp resp) {
        this.activityAdapterItem = activityAdapterItem;
        this.resp = resp;
    }

    @Override
    public void onSingleClick(final View v) {
        // The activity is reached through the view holder's adapter, so the holder must be bound
        // to an adapter with an activity before it is tapped.
        final PersonListActivity activity = activityAdapterItem.adapter.activity;
        final String id = resp.getId();
        rx.Observable<String> observable = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).getApply(id, Boolean.FALSE);
        PersonDetailCallback callback = new PersonDetailCallback(activity, activity, true, id);
        ServiceFactory.execute(observable, callback);
        // The callback is kept on the activity as applyCallback and appended to its subscribers
        // list, so a later tap replaces the stored reference while earlier callbacks stay in the
        // list.
        activity.applyCallback = callback;
        activity.eventSubscriptions.add(callback);
    }
}
