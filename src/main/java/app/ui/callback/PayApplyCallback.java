/*
 * Handles the response to a payment-application submit from DetailActivity. Every success shows a
 * toast. Then, only when mode is 3 and the activity holds an applyDetail whose bind type is
 * neither 2 nor 6, a CWarningDialog is shown asking whether to pay on the user's behalf, with a
 * WarningDialogListener that gets this callback and the response. In every other case the detail
 * screen finishes. Failures only toast the server message.
 */
package app.ui.callback;

import android.content.Context;
import android.widget.Toast;

import app.net.client.LoadingSubscriber;
import com.lorlemex.rentalhouse.bean.resp.ApplyDetailResp;
import com.lorlemex.rentalhouse.view.activity.DetailActivity;
import com.lorlemex.rentalhouse.view.dialog.CWarningDialog;

public class PayApplyCallback extends LoadingSubscriber<ApplyDetailResp>
{
    public final DetailActivity detailActivity;
    public final int mode;
    public PayApplyCallback(DetailActivity detailActivity, Context context, boolean progress, int mode)
    {
        super(context, progress);
        this.detailActivity = detailActivity;
        this.mode = mode;
    }

    @Override
    public void onSuccess(ApplyDetailResp resp)
    {
        Toast.makeText(this.detailActivity, "提交成功", Toast.LENGTH_SHORT).show();
        // Example: mode 3 with bind type 2 finishes the screen, while mode 3 with bind type 1
        // opens the dialog and leaves the screen open for the listener to handle.
        if(this.mode == 3)
        {
            if(this.detailActivity.applyDetail != null)
            {
                if(detailActivity.applyDetail.getBindType() != 2 && detailActivity.applyDetail.getBindType() != 6)
                {
                    CWarningDialog dialog = new CWarningDialog(this.detailActivity);
                    dialog.showTitle("是否代付");
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("姓名 ").append(this.detailActivity.applyDetail.getName()).append("\n");
                    stringBuilder.append("服务类型：").append(" ").append("租房").append("\n");
                    stringBuilder.append("地址：").append(" ").append(this.detailActivity.applyDetail.getBuildingName()).append("\n");
                    // The monthly rate line is fixed text and is not read from applyDetail.
                    stringBuilder.append("每月费率：").append(" ").append("￥5.00");
                    dialog.messageView.setText(stringBuilder.toString());
                    dialog.confirmButton.setText("代付");
                    dialog.cancelButton.setText("取消");
                    dialog.listener = new WarningDialogListener(this, resp);
                    dialog.show();
                }
                else
                {
                    this.detailActivity.finish();
                }
            }
            else
            {
                this.detailActivity.finish();
            }
        }
        else
        {
            this.detailActivity.finish();
        }
    }

    @Override
    public void onCancelled()
    {

    }

    @Override
    public void onFailure(int errorCode, String errorMessage, boolean network)
    {
        // Prefixing an empty string turns a null message into the text "null" instead of passing
        // null to the toast.
        Toast.makeText(this.detailActivity, "" + errorMessage, Toast.LENGTH_SHORT).show();
    }
}
