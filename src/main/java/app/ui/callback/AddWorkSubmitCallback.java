/*
 * Result handler for submitting a work entry. Success shows a toast and closes the add-work
 * activity. Failure shows a toast with the server error appended and keeps the screen open for
 * another try, and cancellation does nothing.
 */
package app.ui.callback;

import android.content.Context;

import app.net.client.LoadingSubscriber;
import app.ui.feedback.ToastUtil;
import com.lorlemex.rentalhouse.view.activity.AddWorkActivity;

public class AddWorkSubmitCallback extends LoadingSubscriber<Object> {

    public final AddWorkActivity activity;

    public AddWorkSubmitCallback(AddWorkActivity activity, Context context, boolean showLoading) {
        super(context, showLoading);
        this.activity = activity;
    }

    @Override
    public void onFailure(int code, String error, boolean netError) {
        ToastUtil.showToast(activity, "提交失败："+error, null, 0);
    }

    @Override
    public void onCancelled() {

    }

    @Override
    public void onSuccess(Object result) {
        ToastUtil.showToast(activity, "提交成功", null, 0);
        activity.finish();
    }
}
