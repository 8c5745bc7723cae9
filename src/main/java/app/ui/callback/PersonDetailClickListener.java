/*
 * Opens DetailActivity for one person row of PersonListActivity. It passes the bound
 * PersonListItemResp and the activity's lease type.
 */
package app.ui.callback;

import android.content.Intent;
import android.view.View;

import app.ui.feedback.DebouncedClickListener;
import com.lorlemex.rentalhouse.bean.resp.PersonListItemResp;
import com.lorlemex.rentalhouse.view.activity.DetailActivity;
import com.lorlemex.rentalhouse.view.activity.PersonListActivity;

/**
 * 人员详情点击监听器
 */
public class PersonDetailClickListener extends DebouncedClickListener {
    public final PersonListActivity.PersonAdapter.PersonViewHolder adapter;
    public final PersonListItemResp person;

    public PersonDetailClickListener(PersonListActivity.PersonAdapter.PersonViewHolder adapter, PersonListItemResp person) {
        this.adapter = adapter;
        this.person = person;
    }

    @Override
    public void onSingleClick(View view) {
        // The activity is reached through the view holder's adapter. leaseType is read at click
        // time, not when the row was bound.
        PersonListActivity activity = adapter.adapter.activity;
        Intent intent = new Intent(activity, DetailActivity.class);
        // The person goes under "info" and the lease type under "leaseType". PersonListItemResp
        // has to be Serializable or Parcelable for this putExtra call to compile.
        intent.putExtra("info", person);
        intent.putExtra("leaseType", activity.leaseType);
        activity.startActivity(intent);
    }
}
