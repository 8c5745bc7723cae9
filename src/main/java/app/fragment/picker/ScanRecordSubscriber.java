/*
 * Reply to the scan-record upload sent when the home tile 租户注册 opens the scanner. The record
 * is only bookkeeping on the server, so the reply is not shown.
 */
package app.fragment.picker;

import android.content.Context;

import app.net.client.LoadingSubscriber;

public class ScanRecordSubscriber extends LoadingSubscriber<Object> {

    public final HomeFragment fragment;

    public ScanRecordSubscriber(HomeFragment fragment, Context context, boolean showDialog) {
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
