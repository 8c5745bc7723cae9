/*
 * Keeps the send-code button in step with the phone input: any text enables it in black, and empty
 * text disables it in white. Only onTextChanged acts; the other two callbacks are empty.
 */
package app.userinfo;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import app.util.ViewUtils;
import com.lorlemex.rentalhouse.view.activity.userinfo.UserEditPhoneNumActivity;

// 用户信息页-修改手机号-手机号的输入变化事件
public class PhoneNumTextWatcher implements TextWatcher {

    private final UserEditPhoneNumActivity activity;

    public PhoneNumTextWatcher(UserEditPhoneNumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The state is read from activity.phoneInput rather than from s, so this watcher is tied
        // to that field; ViewUtils.isEmptyText decides what counts as empty.
        if (activity.phoneInput.getText() != null && !ViewUtils.isEmptyText(activity.phoneInput)) {
            activity.sendCodeButton.setEnabled(true);
            activity.sendCodeButton.setTextColor(Color.BLACK);
        } else {
            activity.sendCodeButton.setEnabled(false);
            activity.sendCodeButton.setTextColor(Color.WHITE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {}
}
