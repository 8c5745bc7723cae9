/*
 * Key listener for a launcher dialog. A back-key event with no repeats finishes the launcher and
 * is consumed. Repeats and other keys return false, so the dialog handles them as usual.
 */
package app.ui.callback;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.lorlemex.rentalhouse.view.activity.LauncherActivity;

public class LauncherKeyListener implements DialogInterface.OnKeyListener
{
    public final LauncherActivity activity;
    public LauncherKeyListener(LauncherActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            this.activity.finish();
            return true;
        }
        return false;
    }
}
