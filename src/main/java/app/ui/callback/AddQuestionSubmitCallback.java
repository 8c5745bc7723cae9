/*
 * Handles the result of submitting a question. Success shows a toast and closes the screen.
 * Failure shows the server message and keeps the screen open so the user can retry. Cancellation
 * does nothing.
 */
package app.ui.callback;

import android.content.Context;
import android.widget.Toast;

import app.net.client.LoadingSubscriber;

import com.lorlemex.rentalhouse.view.activity.AddQuestionActivity;

public class AddQuestionSubmitCallback extends LoadingSubscriber<Object> {
    private final AddQuestionActivity activity;

    public AddQuestionSubmitCallback(AddQuestionActivity addQuestionActivity, Context context, boolean showDialog) {
        super(context, showDialog);
        this.activity = addQuestionActivity;
    }

    @Override
    public void onSuccess(Object o) {
        Toast.makeText(activity, "提交成功", Toast.LENGTH_SHORT).show();
        activity.finish();
    }

    @Override
    public void onFailure(int errorCode, String message, boolean isNetWorkError) {
        // The message is concatenated, so a null message is shown as "null".
        Toast.makeText(activity, "提交失败：" + message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancelled() {
    }
}
