/*
 * Connects the pending-audit list's SpringView to its paging: onRefresh reloads from the start
 * with loadPage(true), and a() calls loadPage(false) instead.
 */
package app.userinfo;

import com.liaoinstan.springview.widget.SpringView;
import com.lorlemex.rentalhouse.view.activity.userinfo.PersonUnAuditListActivity;

// 待审核人员列表-刷新回调
public class PersonUnAuditRefreshListener implements SpringView.OnFreshListener {

    private final PersonUnAuditListActivity activity;

    public PersonUnAuditRefreshListener(PersonUnAuditListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadPage(true);
    }

    @Override
    public void onLoadmore() {
        activity.loadPage(false);
    }
}
