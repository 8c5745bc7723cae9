/*
 * Confirm button of the points deduction dialog. It checks the typed amount in order: not empty,
 * no more than the available points in initialText, at least pointLimit, no more than deduction,
 * and a multiple of pointLimit. The first failing check shows a toast and keeps the dialog open.
 * If every check passes, the dialog is dismissed and the listener receives the raw input text.
 */
package app.dialog.action;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lorlemex.rentalhouse.view.dialog.PointDeudctionDialog;
import app.util.ViewUtils;

public class PointDeductionConfirmListener implements View.OnClickListener {
    public final PointDeudctionDialog dialog;
    public final Context context;

    public PointDeductionConfirmListener(PointDeudctionDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Empty input is ignored silently, with no toast.
        if (TextUtils.isEmpty(PointDeudctionDialog.getInputText(dialog))) {
            return;
        }

        int inputtedPoints;
        try {
            inputtedPoints = Integer.parseInt(PointDeudctionDialog.getInputText(dialog));
        } catch (NumberFormatException e) {
            // digits beyond the int range are more than any balance
            Toast.makeText(context, "输入积分不可大于可用积分", Toast.LENGTH_SHORT).show();
            return;
        }

        // initialText holds the available points as text and is parsed on every click.
        if (inputtedPoints > Integer.parseInt(dialog.initialText)) {
            Toast.makeText(context, "输入积分不可大于可用积分", Toast.LENGTH_SHORT).show();
            return;
        }

        if (inputtedPoints < dialog.pointLimit) {
            Toast.makeText(context, ViewUtils.newBuilder("输入积分不可低于").append(dialog.pointLimit).toString(), Toast.LENGTH_SHORT).show();
            return;
        }

        if (dialog.deduction < inputtedPoints) {
            Toast.makeText(context, "输入积分抵扣不能超过应付金额", Toast.LENGTH_SHORT).show();
            return;
        }

        // Worked example: with 500 available, pointLimit 100 and deduction 350, an input of 300
        // passes every check; an input of 250 passes the earlier checks but 250 % 100 = 50, so it
        // stops here.
        if (inputtedPoints < dialog.pointLimit || inputtedPoints % dialog.pointLimit != 0) {
            Toast.makeText(context, ViewUtils.newBuilder("请输入").append(dialog.pointLimit).append("的倍数").toString(), Toast.LENGTH_SHORT).show();
            return;
        }

        dialog.dismiss();

        if (null != dialog.listener) {
            // The listener gets the text again rather than the parsed number.
            dialog.listener.onSubmit(PointDeudctionDialog.getInputText(dialog));
        }
    }
}
