/*
 * Checks the verification code as it is typed. At exactly six characters it shows the select
 * drawable at the end of the field and hides the keyboard; at any other length it removes the
 * drawable.
 */
package app.userinfo;

import android.text.Editable;
import android.text.TextWatcher;

import app.push.util.PushUtils;
import app.util.ViewUtils;
import com.lorlemex.rentalhouse.R;
import com.lorlemex.rentalhouse.view.activity.userinfo.UserEditPhoneNumActivity;

// 用户信息页-修改手机号-验证码输入框的实时校验
public class VerifyCodeTextWatcher implements TextWatcher {

    private final UserEditPhoneNumActivity activity;

    public VerifyCodeTextWatcher(UserEditPhoneNumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The length check is exact, so 5 or 7 characters both clear the icon; nothing checks that
        // the characters are digits.
        if (activity.codeInput.getText() != null
                && !ViewUtils.isEmptyText(activity.codeInput)
                && activity.codeInput.getText().toString().length() == 6) {
            // Zero for the other three sides leaves them without drawables; the keyboard is hidden
            // again each time an edit brings the length back to six.
            activity.codeInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.select, 0);
            PushUtils.hideKeyboard(activity);
        } else {
            activity.codeInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {}
}
