/*
 * Handles a tap in the ID-card option dialog of EnrollmentIdCardActivity. It closes the dialog,
 * then either starts IdCardCameraActivity or opens the activity's gallery picker. It also records
 * a value in the activity's pendingImageType.
 */
package app.ui.callback;

import android.view.View;

import app.ui.feedback.DebouncedClickListener;
import com.lorlemex.rentalhouse.R;
import com.lorlemex.rentalhouse.view.activity.EnrollmentIdCardActivity;
import com.lorlemex.rentalhouse.view.activity.IdCardCameraActivity;

/**
 * 身份证选项点击监听器，处理拍照及相册选择
 */
public class IdCardOptionListener extends DebouncedClickListener {
    public final EnrollmentIdCardActivity activity;
    public final int cardType;

    public IdCardOptionListener(EnrollmentIdCardActivity activity, int cardType) {
        this.activity = activity;
        this.cardType = cardType;
    }

    @Override
    public void onSingleClick(View view) {
        // The dialog is dismissed and its reference cleared before the branch, so a tap on any
        // other view id still closes the dialog.
        activity.optionDialog.dismiss();
        activity.optionDialog = null;
        if (view.getId() == R.id.tv_crema) {
            IdCardCameraActivity.start(activity, cardType, 3028);
            // The camera path stores 0, while the album path stores cardType. Any other view id
            // leaves pendingImageType unchanged.
            activity.pendingImageType = 0;
        } else if (view.getId() == R.id.tv_album) {
            activity.openGalleryPicker();
            activity.pendingImageType = cardType;
        }
    }
}
