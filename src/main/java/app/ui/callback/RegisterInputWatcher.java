/*
 * Watches the registration screen's phone field: the send-code button is enabled only while the
 * field holds text.
 */
package app.ui.callback;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import app.util.ViewUtils;
import com.lorlemex.rentalhouse.view.activity.RegisterActivity;

public class RegisterInputWatcher implements TextWatcher {

    public final RegisterActivity activity;

    public RegisterInputWatcher(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Runs on every edit, so the button state follows the field after each keystroke; the other
     * two callbacks do nothing.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field rather than s, and null or zero-length text counts as empty, so deleting
        // the last digit disables the button; any non-empty text enables it, with no format check
        // here.
        if (activity.phoneEdit.getText() != null && !ViewUtils.isEmptyText(activity.phoneEdit)) {
            activity.sendCodeButton.setEnabled(true);
            activity.sendCodeButton.setTextColor(Color.BLACK);
        } else {
            activity.sendCodeButton.setEnabled(false);
            activity.sendCodeButton.setTextColor(Color.GRAY);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
