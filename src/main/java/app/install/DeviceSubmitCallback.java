/*
 * Handles the reply to submitting the chosen install devices and, on success, opens
 * ApplyInstallDetailActivity for the application id the server returns, passed as the applyId
 * extra. Every outcome, including failure and cancellation, calls onFinishFreshAndLoad on the activity's
 * refreshLayout before anything else. Failure also shows the message as a toast.
 */
package app.install;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import app.net.client.LoadingSubscriber;
import com.lorlemex.rentalhouse.bean.resp.ApplyInstallInfoResp;
import com.lorlemex.rentalhouse.view.activity.install.ApplyInstallDetailActivity;
import com.lorlemex.rentalhouse.view.activity.install.ApplyInstallDeviceActivity;

public class DeviceSubmitCallback extends LoadingSubscriber<ApplyInstallInfoResp> {
    private final ApplyInstallDeviceActivity activity;

    public DeviceSubmitCallback(ApplyInstallDeviceActivity activity,
                                Context context, boolean showLoading) {
        super(context, showLoading);
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApplyInstallInfoResp object) {
        ApplyInstallInfoResp resp = object;
        activity.refreshLayout.onFinishFreshAndLoad();// 关闭刷新动画
        Toast.makeText(activity, "提交成功", Toast.LENGTH_SHORT).show();
        // An empty id leaves nothing to open, so only a second toast is shown and the user stays
        // on the device screen.
        if (resp.getId() == null || resp.getId().equals("")) {
            Toast.makeText(activity, "参数缺失", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(activity, ApplyInstallDetailActivity.class);
            intent.putExtra("applyId", resp.getId());
            activity.startActivity(intent);
        }
    }

    @Override
    public void onFailure(int code, String msg, boolean isServerMessage) {
        activity.refreshLayout.onFinishFreshAndLoad();// 关闭刷新动画
        Toast.makeText(activity, "" + msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancelled() {
        activity.refreshLayout.onFinishFreshAndLoad();// 关闭刷新动画
    }

}
