/*
 * Marks one row of the bind-type role list as chosen by writing its position into the dialog's
 * selectedPosition, which BindTypeConfirmListener reads later.
 */
package app.dialog.action;

import android.view.View;

import app.ui.feedback.DebouncedClickListener;

import com.lorlemex.rentalhouse.view.dialog.SelectBindTypeDialog;

public class BindTypeItemClickListener extends DebouncedClickListener {

    public final SelectBindTypeDialog.RoleAdapter.RoleViewHolder holder;

    public final int position;

    public BindTypeItemClickListener(SelectBindTypeDialog.RoleAdapter.RoleViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onSingleClick(View v) {
        SelectBindTypeDialog.RoleAdapter adapter = holder.adapter;
        adapter.dialog.selectedPosition = position;
        // Rebinding every row lets both the previously chosen row and the newly chosen row
        // refresh.
        adapter.notifyDataSetChanged();
    }
}
