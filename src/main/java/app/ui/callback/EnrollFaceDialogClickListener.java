/*
 * Handles the buttons of the options dialog on the enrollment face screen. It dismisses the dialog
 * and clears the activity's reference to it. The cancel button then starts FaceCameraActivity with
 * 3029, and the confirm button opens the gallery picker.
 */
package app.ui.callback;

import android.view.View;

import app.ui.feedback.DebouncedClickListener;
import com.lorlemex.rentalhouse.R;
import com.lorlemex.rentalhouse.view.activity.EnrollmentFaceActivity;
import com.lorlemex.rentalhouse.view.activity.FaceCameraActivity;

public class EnrollFaceDialogClickListener extends DebouncedClickListener
{
    public final EnrollmentFaceActivity activity;
    public EnrollFaceDialogClickListener(EnrollmentFaceActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v)
    {
        this.activity.optionsDialog.dismiss();
        EnrollmentFaceActivity activity = this.activity;
        // optionsDialog is cleared before the branch, so a click on any other view just closes the
        // dialog.
        activity.optionsDialog = null;
        if(v.getId() == R.id.take_photo_button)
        {
            // 拍照
            FaceCameraActivity.start(this.activity, 3029);
        }
        else if(v.getId() == R.id.choose_photo_button)
        {
            // 选择相册图片
            this.activity.openGalleryPicker();
        }
    }
}
