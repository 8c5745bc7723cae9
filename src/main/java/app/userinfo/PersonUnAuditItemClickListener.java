/*
 * Click handler for one row of StatusOptionAdapter: each row keeps its own option string and
 * passes it to the adapter's listener when clicked.
 */
package app.userinfo;

import android.view.View;

import com.lorlemex.rentalhouse.view.activity.userinfo.PersonUnAuditListActivity;

// 待审核人员列表-点击选项的回调
public class PersonUnAuditItemClickListener implements View.OnClickListener {

    private final PersonUnAuditListActivity.StatusOptionAdapter parent;
    private final String value;

    public PersonUnAuditItemClickListener(PersonUnAuditListActivity.StatusOptionAdapter parent, String value) {
        this.parent = parent;
        this.value = value;
    }

    @Override
    public void onClick(View ignored) {
        // The listener is read at click time, not at construction, and a click while no listener
        // is set does nothing.
        if (parent.listener != null) {
            parent.listener.onOptionSelected(value);
        }
    }
}
