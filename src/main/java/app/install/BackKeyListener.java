/*
 * Dialog key listener that turns the back key into a return to the main activity by finishing
 * every other activity on ActivityStack.
 */
package app.install;

import android.content.DialogInterface;
import android.view.KeyEvent;

import app.activity.ActivityStack;
import com.lorlemex.rentalhouse.view.activity.install.ApplyInstallDetailActivity;

public class BackKeyListener implements DialogInterface.OnKeyListener {

    public BackKeyListener(ApplyInstallDetailActivity activity) {

    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the first, non-repeated back event acts, and returning true consumes it; every
        // other key returns false so it gets default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            ActivityStack.Holder.instance.finishAllExceptMain();
            return true;
        }
        return false;
    }
}
