/*
 * Handles the face-detection result on the enrollment face screen and decides where the detected
 * face goes next. A positive result stores the face URL in personInfo. In user-edit mode the URL
 * is returned to the caller as an activity result. Otherwise a step-2 EnrollEditApplyReq is sent:
 * to updateInviteeInvitation with EnrollFaceSubmitCallback in visit mode, or to updateEnrollApply
 * with EnrollmentFaceCallback outside it. A negative result or a failed request shows a toast and
 * leaves the screen open.
 */
package app.ui.callback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import net.ellazo.ApiService;
import app.net.client.LoadingSubscriber;
import app.net.client.ServiceFactory;
import com.lorlemex.rentalhouse.bean.req.EnrollEditApplyReq;
import com.lorlemex.rentalhouse.bean.resp.FaceDetectResp;
import com.lorlemex.rentalhouse.view.activity.EnrollmentFaceActivity;

public class EnrollFaceDetectCallback extends LoadingSubscriber<FaceDetectResp>
{
    public final EnrollmentFaceActivity activity;
    public EnrollFaceDetectCallback(EnrollmentFaceActivity activity, Context context, boolean progress)
    {
        super(context, progress);
        this.activity = activity;
    }

    @Override
    public void onSuccess(FaceDetectResp resp)
    {
        if(resp != null && resp.isResult())
        {
            this.activity.personInfo.setFaceUrl(resp.getFaceImgUrl());
            // In edit mode nothing is sent to the server here. The caller receives the URL under
            // the face_url key with RESULT_OK, and the screen closes.
            if(this.activity.isUserEdit)
            {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("face_url", this.activity.personInfo.getFaceUrl());
                intent.putExtras(bundle);
                this.activity.setResult(Activity.RESULT_OK, intent);
                this.activity.finish();
            }
            else
            {
                if(EnrollmentFaceActivity.isVisitMode(this.activity))
                {
                    // The URL was just set from the response, so this prompt appears only when a
                    // positive result carries an empty face image URL.
                    if(TextUtils.isEmpty(this.activity.personInfo.getFaceUrl()))
                    {
                        Toast.makeText(this.activity, "请录入人脸", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        EnrollEditApplyReq req = new EnrollEditApplyReq();
                        // Each request carries step 2, the personInfo id and the new face URL; no
                        // other fields are set here.
                        req.setStep(2);
                        req.setId(this.activity.personInfo.getId());
                        req.setFaceUrl(this.activity.personInfo.getFaceUrl());
                        EnrollFaceSubmitCallback callback = new EnrollFaceSubmitCallback(this.activity, this.activity, true);
                        // The next request starts from inside this success handler. Its callback
                        // is stored as loadTask and added to eventSubscriptions, the same way
                        // other requests on these screens are tracked.
                        ServiceFactory.execute(ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).updateInviteeInvitation(req), callback);
                        this.activity.loadTask = callback;
                        this.activity.eventSubscriptions.add(callback);
                    }
                }
                else
                {
                    if(TextUtils.isEmpty(this.activity.personInfo.getFaceUrl()))
                    {
                        Toast.makeText(this.activity, "请录入人脸", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        EnrollEditApplyReq req = new EnrollEditApplyReq();
                        req.setStep(2);
                        req.setId(this.activity.personInfo.getId());
                        req.setFaceUrl(this.activity.personInfo.getFaceUrl());
                        // Outside visit mode, the enrollment application itself is updated and
                        // EnrollFaceSubmitCallback handles the reply.
                        EnrollFaceSubmitCallback callback = new EnrollFaceSubmitCallback(this.activity, this.activity, true);
                        ServiceFactory.execute(ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).updateEnrollApply(req), callback);
                        this.activity.loadTask = callback;
                        this.activity.eventSubscriptions.add(callback);
                    }
                }
            }
        }
        else
        {
            // A null or empty failed reason falls back to the generic face-detection message.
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
    public void onFailure(int errorCode, String errorMessage, boolean network)
    {
        Toast.makeText(this.activity, "人脸检测失败：" + errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancelled()
    {

    }
}
