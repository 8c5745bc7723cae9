/*
 * Runs after the face URL of an enrollment has been submitted and moves the user to the next
 * screen, passing along the activity's personInfo and leaseType. Visit mode goes to
 * EnrollmentDetailActivity and also passes visitType; otherwise it goes to
 * EnrollmentContractActivity. The face screen is not finished here, and failures only show the
 * server message.
 */
package app.ui.callback;

import android.content.Context;
import android.widget.Toast;

import app.net.client.LoadingSubscriber;
import com.lorlemex.rentalhouse.view.activity.EnrollmentContractActivity;
import com.lorlemex.rentalhouse.view.activity.EnrollmentDetailActivity;
import com.lorlemex.rentalhouse.view.activity.EnrollmentFaceActivity;

public class EnrollFaceSubmitCallback extends LoadingSubscriber<Object>
{
    public final EnrollmentFaceActivity activity;
    public EnrollFaceSubmitCallback(EnrollmentFaceActivity activity, Context context, boolean progress)
    {
        super(context, progress);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object response)
    {
        // EnrollFaceDetectCallback creates this callback in both branches: visit mode goes on to
        // the summary, enrolment to the contract step.
        if(EnrollmentFaceActivity.isVisitMode(this.activity))
        {
            EnrollmentDetailActivity.start(this.activity, this.activity.personInfo, this.activity.visitType, this.activity.leaseType);
        }
        else
        {
            EnrollmentContractActivity.start(this.activity, this.activity.personInfo, this.activity.leaseType);
        }
    }

    @Override
    public void onFailure(int errorCode, String errorMessage, boolean network)
    {
        Toast.makeText(this.activity, "" + errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancelled()
    {

    }
}
