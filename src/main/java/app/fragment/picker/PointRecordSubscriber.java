/*
 * Reply to a record the home screen sends to the server: the point record of a news item that
 * carries points (NewsClickListener) and the scan record of the 租户注册 tile
 * (FunctionClickListener). The points show up in the user centre on its next load, so the reply
 * is not shown.
 */
package app.fragment.picker;

import android.content.Context;

import app.net.client.LoadingSubscriber;

public class PointRecordSubscriber extends LoadingSubscriber<Object> {

    public PointRecordSubscriber(HomeFragment fragment, Context context, boolean showDialog) {
        super(context, showDialog);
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
