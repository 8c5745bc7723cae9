/*
 * Watches the enrollment screen's SMS code field and marks it complete once it holds exactly six
 * characters: a trailing icon is shown and the soft keyboard is hidden. Any other length, or a
 * null Editable, clears all compound drawables.
 */
package app.ui.callback;

import android.text.Editable;
import android.text.TextWatcher;

import app.push.util.PushUtils;
import app.util.ViewUtils;
import com.lorlemex.rentalhouse.R;
import com.lorlemex.rentalhouse.view.activity.EnrollmentActivity;

/**
 * 验证码监控
 */
public class EnrollmentCodeWatcher implements TextWatcher {

    public final EnrollmentActivity activity;

    public EnrollmentCodeWatcher(EnrollmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (activity.codeEdit.getText() != null) {
            // The check reruns on every edit, so deleting one character from a complete code
            // removes the icon again, and the keyboard is hidden again each time the length
            // returns to six.
            if (!ViewUtils.isEmptyText(activity.codeEdit) && activity.codeEdit.getText().toString().length() == 6) {
                activity.codeEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.mine_pwd_visible, 0);
                PushUtils.hideKeyboard(activity);
            } else {
                activity.codeEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        } else {
            activity.codeEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
