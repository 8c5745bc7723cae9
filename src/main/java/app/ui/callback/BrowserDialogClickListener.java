/*
 * Handles clicks in the browser screen's picker dialog, choosing between a camera capture and the
 * gallery from the clicked item and the activity's page type.
 */
package app.ui.callback;

import android.view.View;

import app.ui.feedback.DebouncedClickListener;
import com.lorlemex.rentalhouse.R;
import com.lorlemex.rentalhouse.view.activity.BrowserActivity;
import com.lorlemex.rentalhouse.view.activity.FaceCameraActivity;
import com.lorlemex.rentalhouse.view.activity.IdCardCameraActivity;

public class BrowserDialogClickListener extends DebouncedClickListener {

    private final BrowserActivity activity;

    public BrowserDialogClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        // The dialog is dismissed and its field cleared before branching, so every click closes
        // it, even one whose page type matches no camera screen.
        activity.pickerDialog.dismiss();
        activity.pickerDialog = null;
        if (v.getId() == R.id.id_btn_camera) {
            // "face" opens the face camera with request code 3029, while "cardperson" and
            // "cardguohui" open the ID card camera with modes 1 and 2, both under 3028.
            if ("face".equals(activity.pageType)) {
                FaceCameraActivity.start(activity, 3029);
            } else if ("cardperson".equals(activity.pageType)) {
                IdCardCameraActivity.start(activity, 1, 3028);
            } else if ("cardguohui".equals(activity.pageType)) {
                IdCardCameraActivity.start(activity, 2, 3028);
            }
        } else if (v.getId() == R.id.id_btn_picture) {
            activity.openGalleryPicker();
        }
    }
}
