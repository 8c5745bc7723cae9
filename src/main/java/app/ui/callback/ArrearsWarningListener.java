/*
 * Ties a PersonListActivity and the AWarningDialog it shows to a WarningListener. Because nothing
 * is overridden, the inherited listener behaviour applies unchanged.
 */
package app.ui.callback;

import com.lorlemex.rentalhouse.view.activity.PersonListActivity;
import com.lorlemex.rentalhouse.view.dialog.AWarningDialog;

/**
 * 警告弹窗监听器
 */
public class ArrearsWarningListener extends AWarningDialog.WarningListener {
    public final PersonListActivity activity;
    public final AWarningDialog dialog;

    public ArrearsWarningListener(PersonListActivity activity, AWarningDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

}
