/*
 * Opens PersonAuditDetailActivity for one pending-audit row. It reaches the host activity through
 * holder.adapter.activity and passes the row's item as the "item" extra. Because it extends
 * DebouncedClickListener, the work lives in onSingleClick.
 */
package app.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.ui.feedback.DebouncedClickListener;
import com.lorlemex.rentalhouse.bean.resp.PersonUnAuditApplyListItemResp;
import com.lorlemex.rentalhouse.view.activity.userinfo.PersonAuditDetailActivity;
import com.lorlemex.rentalhouse.view.activity.userinfo.PersonUnAuditListActivity;

// 待审核人员列表-打开审核详情的点击事件
public class AuditDetailOpenListener extends DebouncedClickListener {

    private final PersonUnAuditListActivity.AuditListAdapter.AuditHolder holder;
    private final PersonUnAuditApplyListItemResp item;

    public AuditDetailOpenListener(PersonUnAuditListActivity.AuditListAdapter.AuditHolder holder, PersonUnAuditApplyListItemResp item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onSingleClick(View v) {
        Activity activity = holder.adapter.activity;
        Intent intent = new Intent(activity, PersonAuditDetailActivity.class);
        // The "item" key must match the key the detail screen reads, and the response class must
        // fit one of putExtra's overloads, such as Serializable or Parcelable.
        intent.putExtra("item", item);
        activity.startActivity(intent);
    }
}
