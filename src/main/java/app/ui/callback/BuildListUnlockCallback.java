/*
 * Handles the result of a building-list unlock request. Every outcome first calls springView.onFinishFreshAndLoad()
 * on the activity and then shows a short centered toast. Success reports that the door opened and
 * reloads the buildings. Cancel and failure only show a message, and failure uses the text passed
 * to onFailure.
 */
package app.ui.callback;

import android.content.Context;
import android.widget.Toast;

import app.net.client.LoadingSubscriber;
import app.ui.feedback.ToastUtil;
import com.lorlemex.rentalhouse.view.activity.BuildListActivity;

public class BuildListUnlockCallback extends LoadingSubscriber<Object> {
    public final BuildListActivity activity;

    public BuildListUnlockCallback(BuildListActivity activity, Context context, boolean useProgress) {
        super(context, useProgress);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        String respBody = String.valueOf(result);
        activity.springView.onFinishFreshAndLoad();
        ToastUtil.showToast(activity, "开门成功", null, Toast.LENGTH_SHORT);
        activity.loadBuildings();
    }

    @Override
    public void onCancelled() {
        activity.springView.onFinishFreshAndLoad();
        ToastUtil.showToast(activity, "请求取消", null, Toast.LENGTH_SHORT);
    }

    @Override
    public void onFailure(int code, String msg, boolean isNoNetwork) {
        activity.springView.onFinishFreshAndLoad();
        ToastUtil.showToast(activity, msg, null, Toast.LENGTH_SHORT);
    }
}
