/*
 * Row click in the door selection dialog. It stores the clicked position in the dialog's
 * selectedPosition, which the confirm button later reads.
 */
package app.dialog.action;

import android.view.View;

import app.ui.feedback.DebouncedClickListener;
import com.lorlemex.rentalhouse.view.dialog.SelectOpenDoorDialog;

public class OpenDoorItemClickListener extends DebouncedClickListener {
    public final SelectOpenDoorDialog.DoorAdapter.DoorViewHolder holder;
    public final int position;

    public OpenDoorItemClickListener(SelectOpenDoorDialog.DoorAdapter.DoorViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }


    @Override
    public void onSingleClick(View v) {
        this.holder.adapter.dialog.selectedPosition = position;
        // A full refresh rebinds every row against the new selection, including the row that was
        // selected before.
        holder.adapter.notifyDataSetChanged();
    }
}
