/*
 * Handles face detection for the daily-rental form. A positive result stores the returned face
 * image URL in personInfo and then calls submitRental, so submission starts only after detection
 * passes. A negative or missing result toasts the server's failed reason when there is one, or a
 * generic face-detection failure otherwise.
 */
package app.ui.callback;

import android.content.Context;
import android.widget.Toast;

import app.net.client.LoadingSubscriber;
import com.lorlemex.rentalhouse.bean.resp.FaceDetectResp;
import com.lorlemex.rentalhouse.view.activity.AddDalyRentalActivity;

public class FaceDetectCallback extends LoadingSubscriber<FaceDetectResp>
{
    public final AddDalyRentalActivity activity;
    public FaceDetectCallback(AddDalyRentalActivity activity, Context context, boolean showProgress)
    {
        super(context, showProgress);
        this.activity = activity;
    }

    @Override
    public void onSuccess(FaceDetectResp resp)
    {
        if(resp != null && resp.isResult())
        {
            this.activity.personInfo.setFaceUrl(resp.getFaceImgUrl());
            this.activity.submitRental();
        }
        else
        {
            // A null or empty failed reason falls back to the generic message, so the toast never
            // shows an empty string.
            if(resp != null && resp.getFailedReason() != null && !resp.getFailedReason().equals(""))
            {
                Toast.makeText(this.activity, resp.getFailedReason(), Toast.LENGTH_SHORT).show();
            }
            else
            {
                Toast.makeText(this.activity, "人脸检测失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onCancelled()
    {

    }

    @Override
    public void onFailure(int errorCode, String errorMessage, boolean network)
    {
        Toast.makeText(this.activity, "人脸检测失败：" + errorMessage, Toast.LENGTH_SHORT).show();
    }
}
