/*
 * Links a SelectBindTypeDialog to the PersonListCallback that created it and keeps both as final
 * fields. PersonListCallback attaches one of these to each dialog it opens.
 */
package app.ui.callback;

import com.lorlemex.rentalhouse.view.dialog.SelectBindTypeDialog;

public class BindTypeDialogListener implements SelectBindTypeDialog.BindTypeListener
{
    public final PersonListCallback presenter;
    public final SelectBindTypeDialog dialog;
    public BindTypeDialogListener(PersonListCallback presenter, SelectBindTypeDialog dialog)
    {
        this.presenter = presenter;
        this.dialog = dialog;
    }
}
