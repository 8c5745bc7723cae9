/*
 * Completes the enrollment-detail request and decides what happens next. When the activity's
 * isVisit is 2, or the person's bind type is 2, it posts a RefreshEvent and a CloseEvent (which
 * closes the other screens of the enrolment) on the shared RxBus subject and closes the activity.
 * Otherwise it opens a CWarningDialog asking whether to pay on
 * the person's behalf, listing their details. The dialog's button and key callbacks receive this
 * callback object.
 */
package app.ui.callback;

import android.content.Context;
import android.widget.Toast;

import app.event.CloseEvent;
import app.event.RefreshEvent;
import app.event.RxBus;
import app.net.client.LoadingSubscriber;
import com.lorlemex.rentalhouse.bean.resp.ApplyDetailResp;
import com.lorlemex.rentalhouse.view.activity.EnrollmentDetailActivity;
import com.lorlemex.rentalhouse.view.dialog.CWarningDialog;

public class EnrollmentDetailCallback extends LoadingSubscriber<ApplyDetailResp> {
    public final EnrollmentDetailActivity activity;

    public EnrollmentDetailCallback(EnrollmentDetailActivity activity, Context context, boolean useProgress) {
        super(context, useProgress);
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApplyDetailResp detail) {
        // isVisit is checked first: a value of 2 finishes at once, whatever the bind type is.
        if (activity.isVisit == 2) {
            RxBus rxBus = RxBus.Holder.INSTANCE;
            rxBus.subject.onNext(new RefreshEvent());
            rxBus.subject.onNext(new CloseEvent());
            activity.finish();
        } else {
            if (activity.person.getBindType() != 2) {
                String message = "是否代付";
                CWarningDialog dialog = new CWarningDialog(activity);
                dialog.showTitle(message);
                // The title is set first; message is then reused for the body. The monthly fee
                // line is fixed text, not data from the response.
                message = "姓名：" + activity.person.getName() +
                        "\n服务类型：租房" +
                        "\n地址：" + activity.person.getBuildingName() +
                        "\n房号：" + activity.person.getRoomName() +
                        "\n服务有效期：" + activity.person.getLeaseStartDate() +
                        "~" + activity.person.getLeaseEndDate() +
                        "\n每月服务费：￥5.00";
                dialog.messageView.setText(message);
                dialog.confirmButton.setText("代付");
                dialog.cancelButton.setText("取消");
                // The parsed detail reaches the dialog only through this listener.
                dialog.listener = new PayOrderDialogCallback(this, detail);
                dialog.setOnKeyListener(new PayOrderDialogKeyListener(this));
                dialog.show();
            } else {
                RxBus rxBus = RxBus.Holder.INSTANCE;
                rxBus.subject.onNext(new RefreshEvent());
                rxBus.subject.onNext(new CloseEvent());
                activity.finish();
            }
        }
    }

    /**
     * Cancellation does nothing and leaves the activity open.
     */
    @Override
    public void onCancelled() {

    }

    @Override
    public void onFailure(int code, String msg, boolean isNoNetwork) {
        // The empty-string prefix turns a null msg into the text "null" instead of passing null.
        Toast.makeText(activity, "" + msg, Toast.LENGTH_SHORT).show();
    }
}
