/*
 * Warning-dialog callback for the news list. Its constructor ignores the activity passed in, and
 * its confirm and cancel handlers do nothing.
 */
package app.ui.callback;

import com.lorlemex.rentalhouse.view.activity.NewsListActivity;
import com.lorlemex.rentalhouse.view.dialog.CWarningDialog;

public class NewsDialogListener extends CWarningDialog.WarningCallback
{
    public NewsDialogListener(NewsListActivity newsListActivity)
    {

    }

    @Override
    public void onConfirm()
    {

    }

    @Override
    public void onCancel()
    {

    }
}
