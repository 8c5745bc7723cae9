/*
 * Handles the result of a request made from the person list. Every outcome calls springView.onFinishFreshAndLoad(),
 * and success also reloads the list with true so it shows the change. Failure and cancellation
 * show no message.
 */
package app.ui.callback;

import android.content.Context;

import app.net.client.LoadingSubscriber;

import com.lorlemex.rentalhouse.view.activity.PersonListActivity;

public class PersonChangeCallback extends LoadingSubscriber<Object> {
    private final PersonListActivity activity;

    public PersonChangeCallback(PersonListActivity personListActivity, Context context, boolean showDialog) {
        super(context, showDialog);
        this.activity = personListActivity;
    }

    @Override
    public void onSuccess(Object o) {
        activity.springView.onFinishFreshAndLoad();
        activity.loadPersons(true);
    }

    @Override
    public void onFailure(int errorCode, String message, boolean isNetWorkError) {
        activity.springView.onFinishFreshAndLoad();
    }

    @Override
    public void onCancelled() {
        activity.springView.onFinishFreshAndLoad();
    }
}
