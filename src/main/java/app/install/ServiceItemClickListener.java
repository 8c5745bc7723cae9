/*
 * Click handler for a service type row. It stores the row's position as the adapter's
 * selectedPosition, copies the matching typeList entry into the activity's selectedType, and
 * redraws the list.
 */
package app.install;

import android.view.View;

import app.ui.feedback.DebouncedClickListener;
import com.lorlemex.rentalhouse.view.activity.install.ApplyInstallServiceActivity;

public class ServiceItemClickListener extends DebouncedClickListener {

    private final ApplyInstallServiceActivity.TypeAdapter.TypeViewHolder holder;
    /**
     * Fixed when the listener is made, so it must still match the row's index in typeList when the
     * click happens.
     */
    private final int position;

    public ServiceItemClickListener(ApplyInstallServiceActivity.TypeAdapter.TypeViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onSingleClick(View view) {
        holder.adapter.selectedPosition = position;
        holder.adapter.activity.selectedType = holder.adapter.activity.typeList.get(holder.adapter.selectedPosition);
        holder.adapter.notifyDataSetChanged();
    }
}
