/*
 * Keeps the send-code button in step with the phone field: on every text change it enables the
 * button with black text when the field has content, and disables it with white text otherwise.
 * Only onTextChanged acts; the other two callbacks are empty.
 */
package app.ui.callback;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import app.util.ViewUtils;
import com.lorlemex.rentalhouse.view.activity.EnrollmentActivity;

public class EnrollmentFieldWatcher implements TextWatcher {

    public final EnrollmentActivity activity;

    public EnrollmentFieldWatcher(EnrollmentActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A null Editable and an empty field both end in the same disabled, white-text state.
        if (activity.phoneEdit.getText() != null) {
            if (!ViewUtils.isEmptyText(activity.phoneEdit)) {
                activity.getCodeView.setEnabled(true);
                activity.getCodeView.setTextColor(Color.parseColor("#000000"));
            } else {
                activity.getCodeView.setEnabled(false);
                activity.getCodeView.setTextColor(Color.parseColor("#FFFFFF"));
            }
        } else {
            activity.getCodeView.setEnabled(false);
            activity.getCodeView.setTextColor(Color.parseColor("#FFFFFF"));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
