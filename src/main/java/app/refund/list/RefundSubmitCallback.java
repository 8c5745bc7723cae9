/*
 * Finishes a refund submission started from RefundAccessFragment. Failure shows the server's
 * message in a long toast, and a cancel does nothing. Success shows 提交成功, reloads the page's data
 * with loadData(true) and then opens RefundSuccessActivity. Unlike RefundApplyCallback, it never
 * calls into the spring view.
 */
package app.refund.list;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import app.net.client.LoadingSubscriber;
import com.lorlemex.rentalhouse.view.activity.refund.RefundSuccessActivity;

/**
 * 退款申请提交数据的回调函数
 */
public class RefundSubmitCallback extends LoadingSubscriber<Object> {

    public final RefundAccessFragment page;

    public RefundSubmitCallback(RefundAccessFragment page, Context context,
                                boolean ignoreLoading) {
        super(context, ignoreLoading);
        this.page = page;
    }

    @Override
    public void onCancelled() {
        // EMPTY
    }

    @Override
    public void onFailure(int code, String msg, boolean canceled) {
        Toast.makeText(page.getActivity(), msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess(Object result) {
        Toast.makeText(page.getActivity(), "提交成功", Toast.LENGTH_LONG).show();

        // re-load data
        page.loadData(true);

        // start success page...
        page.getActivity().startActivity(new Intent(page.getActivity(),
                RefundSuccessActivity.class));
    }
}
