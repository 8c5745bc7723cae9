/*
 * Receives the URL of an uploaded image for the daily-rental form. A non-empty URL is handed to
 * IdCardOcrTask on the activity's UI thread; an empty URL or a failed request shows an
 * upload-failed toast.
 */
package app.ui.callback;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import app.net.client.LoadingSubscriber;
import com.lorlemex.rentalhouse.view.activity.AddDalyRentalActivity;

public class UploadCallback extends LoadingSubscriber<String>
{
    public final AddDalyRentalActivity activity;
    public UploadCallback(AddDalyRentalActivity activity, Context context, boolean progress)
    {
        super(context, progress);
        this.activity = activity;
    }

    @Override
    public void onSuccess(String imageUrl)
    {
        if(!TextUtils.isEmpty(imageUrl))
        {
            // IdCardOcrTask gets this callback and the URL, and runOnUiThread makes it run on the
            // main thread.
            this.activity.runOnUiThread(new IdCardOcrTask(this, imageUrl));
        }
        else
        {
            Toast.makeText(this.activity, "上传失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCancelled()
    {

    }

    @Override
    public void onFailure(int errorCode, String errorMessage, boolean network)
    {
        Toast.makeText(this.activity, "上传失败：" + errorMessage, Toast.LENGTH_SHORT).show();
    }
}
