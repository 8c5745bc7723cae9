/*
 * Handles the buttons of the photo dialog on the daily-tenant screen. Every button dismisses the
 * dialog and clears the activity's reference to it; the camera button then opens the face camera
 * (result 3029), the photo button opens the gallery with fromAlbumFlag false so the picked image is
 * cropped first, and the cancel button does nothing more.
 */
package app.ui.callback;

import android.view.View;

import app.ui.feedback.DebouncedClickListener;
import com.lorlemex.rentalhouse.R;
import com.lorlemex.rentalhouse.view.activity.AddDalyRentalActivity;
import com.lorlemex.rentalhouse.view.activity.FaceCameraActivity;

public class AddDalyRentalDialogListener extends DebouncedClickListener {
    public final AddDalyRentalActivity activity;

    public AddDalyRentalDialogListener(AddDalyRentalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        activity.photoDialog2.dismiss();
        activity.photoDialog2 = null;
        if (v.getId() == R.id.camera_button) {
            FaceCameraActivity.start(activity, 3029);
        } else if (v.getId() == R.id.photo_button) {
            activity.fromAlbumFlag = false;
            activity.openGalleryPicker();
        }
    }
}
