/*
 * Wraps another option listener so that a pick in the status popup is first forwarded to the
 * wrapped callback and then closes activity.statusPopup.
 */
package app.userinfo;

import com.lorlemex.rentalhouse.view.activity.userinfo.PersonUnAuditListActivity;

// 待审核人员列表-选择选项后转发结果并关闭弹窗
public class PersonUnAuditPickCallback implements PersonUnAuditListActivity.OnOptionSelectedListener {

    private final PersonUnAuditListActivity activity;
    private final PersonUnAuditListActivity.OnOptionSelectedListener callback;

    public PersonUnAuditPickCallback(
            PersonUnAuditListActivity activity, PersonUnAuditListActivity.OnOptionSelectedListener callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onOptionSelected(String option) {
        // Forwarding runs before dismiss, so the wrapped callback runs while the popup is still
        // shown; a null callback would throw here and leave the popup open.
        callback.onOptionSelected(option);
        activity.statusPopup.dismiss();
    }
}
