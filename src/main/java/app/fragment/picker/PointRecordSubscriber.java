/*
 * Reply to the point record sent when a logged-in user opens a home news item that carries
 * points. The points show up in the user centre on its next load, so the reply is not shown.
 */
package app.fragment.picker;

import android.content.Context;

import app.net.client.LoadingSubscriber;

public class PointRecordSubscriber extends LoadingSubscriber<Object> {

    public final HomeFragment fragment;

    public PointRecordSubscriber(HomeFragment fragment, Context context, boolean showDialog) {
        super(context, showDialog);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
    }

    @Override
    public void onFailure(int code, String msg, boolean showMsg) {
    }

    @Override
    public void onCancelled() {
    }
}
