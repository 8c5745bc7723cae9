/*
 * Forwards a tap on one option row of PersonListActivity.OptionAdapter to the adapter's onSelect
 * listener, passing that row's name.
 */
package app.ui.callback;

import android.view.View;

import com.lorlemex.rentalhouse.view.activity.PersonListActivity;

/**
 * 人员列表项点击监听器
 */
public class PersonItemClickListener implements View.OnClickListener {
    public final PersonListActivity.OptionAdapter holder;
    public final String personName;

    public PersonItemClickListener(PersonListActivity.OptionAdapter holder, String personName) {
        this.holder = holder;
        this.personName = personName;
    }

    @Override
    public void onClick(View v) {
        // onSelect is read at click time, so a listener set after binding still gets the tap. With
        // none set, the tap is ignored.
        if (holder.onSelect != null) {
            holder.onSelect.onSelected(personName);
        }
    }
}
