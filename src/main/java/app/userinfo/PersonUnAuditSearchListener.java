/*
 * Feeds the search box into the pending-audit list. Both a search and a clear write
 * activity.keyword first and only then start a reload with loadPage(true).
 */
package app.userinfo;

import com.lorlemex.rentalhouse.view.activity.userinfo.PersonUnAuditListActivity;
import com.lorlemex.rentalhouse.widget.MTSearchEditView;

// 待审核人员列表-搜索框的回调
public class PersonUnAuditSearchListener implements MTSearchEditView.SearchEventListener {

    private final PersonUnAuditListActivity activity;

    public PersonUnAuditSearchListener(PersonUnAuditListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSearch(String key) {
        activity.keyword = key;
        activity.loadPage(true);
    }

    @Override
    public void onClear() {
        // Clearing stores an empty string, not null, as the keyword before reloading.
        activity.keyword = "";
        activity.loadPage(true);
    }
}
