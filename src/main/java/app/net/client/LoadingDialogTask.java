/*
 * Builds and shows the progress dialog for a LoadingSubscriber when the delayed task runs. It
 * stores the dialog in the owner's dialog field so that the owner's dismissDialog can close it
 * later. Cancelling the dialog reports onCancelled to the owner, and any dismissal, including the
 * owner's own, unsubscribes the owner.
 */
package app.net.client;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.ui.feedback.DensityUtils;

import com.lorlemex.rentalhouse.R;

//延时显示加载 Dialog 的任务
public class LoadingDialogTask implements Runnable{

    public final LoadingSubscriber owner;

    public LoadingDialogTask(LoadingSubscriber owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        //初始化 dialog 配置
        owner.dialog = new Dialog(owner.context, R.style.dialog);
        View contentView = LayoutInflater.from(owner.context).inflate(R.layout.dialog_progress, null);
        owner.dialog.setContentView(contentView);
        Window dialogWindow = owner.dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Both sides are 135 dp, converted to pixels for the current screen density by
        // DensityUtils.
        lp.width = DensityUtils.dp2px(owner.context, 135.0F);
        lp.height = DensityUtils.dp2px(owner.context, 135.0F);
        // A stray touch outside the box cannot cancel the request.
        owner.dialog.setCanceledOnTouchOutside(false);
        owner.dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                owner.onCancelled();
            }
        });
        owner.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // dismissDialog in the owner also dismisses this dialog, so this listener fires on
                // a normal result too, not only when the user cancels.
                owner.unsubscribe();
            }
        });
        owner.dialog.show();
    }
}
