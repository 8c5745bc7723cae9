/*
 * Handles the result of a refund submission from the detail screen. On success it shows "提交成功"
 * (submitted), posts a RefreshEvent on the shared RxBus subject so subscribers can reload, then
 * finishes the activity. Failure and cancellation add nothing to what LoadingSubscriber does.
 */
package app.refund.list;

import android.content.Context;
import android.widget.Toast;

import app.event.RefreshEvent;
import app.event.RxBus;
import app.net.client.LoadingSubscriber;
import com.lorlemex.rentalhouse.view.activity.refund.RefundDetailActivity;

public class RefundDetailSubmitCallback extends LoadingSubscriber<Object> {
    public final RefundDetailActivity activity;

    public RefundDetailSubmitCallback(RefundDetailActivity activity, Context context, boolean showLoading) {
        super(context, showLoading);
        this.activity = activity;
    }

    @Override
    public void onFailure(int errorCode, String errorMessage, boolean isNeedShowErrorMessage) {
    }

    @Override
    public void onSuccess(Object o) {
        Toast.makeText(activity, "提交成功", Toast.LENGTH_SHORT).show();
        RxBus bus = RxBus.Holder.INSTANCE;
        RefreshEvent event = new RefreshEvent();
        // The event is posted before finish(), while the activity is still alive.
        bus.subject.onNext(event);
        activity.finish();
    }

    @Override
    public void onCancelled() {
    }
}
