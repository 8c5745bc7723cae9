/*
 * Stores the ID-card activity and a list position for a CheckArgumentDialog listener; it declares
 * no behaviour beyond keeping them.
 */
package app.ui.callback;

import com.lorlemex.rentalhouse.view.activity.EnrollmentIdCardActivity;
import com.lorlemex.rentalhouse.view.dialog.CheckArgumentDialog;

public class ArgumentCheckListener implements CheckArgumentDialog.CheckArgumentListener {

    public final EnrollmentIdCardActivity activity;
    public final int position;

    public ArgumentCheckListener(EnrollmentIdCardActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }
}
