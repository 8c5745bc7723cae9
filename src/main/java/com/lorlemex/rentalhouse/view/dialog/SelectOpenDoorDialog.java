/*
 * Presents door devices as a single-choice list with confirm and cancel buttons. DoorAdapter reads
 * the dialog's doors list and selectedPosition directly, so a caller fills doors, sets
 * selectedPosition and then refreshes the adapter. Each bound row shows its checked view as
 * selected only at selectedPosition. A tap on a row goes to an OpenDoorItemClickListener built
 * from its holder and position, and the buttons get listeners holding this dialog. The window
 * loses a 50 dp margin on each side, and touches outside it are ignored.
 */
package com.lorlemex.rentalhouse.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ViewUtils;
import app.ui.feedback.DensityUtils;
import app.dialog.action.OpenDoorItemClickListener;
import app.dialog.action.SelectOpenDoorCancelListener;
import app.dialog.action.SelectOpenDoorConfirmListener;

import com.lorlemex.rentalhouse.R;
import com.lorlemex.rentalhouse.bean.resp.BuildListItemDoorDeviceResp;

import java.util.ArrayList;

public class SelectOpenDoorDialog extends Dialog {

    public OpenDoorListener

            listener = null;

    public TextView confirmButton;
    public TextView cancelButton;

    public RecyclerView recyclerView;

    public DoorAdapter adapter;

    public ArrayList<BuildListItemDoorDeviceResp> doors = new ArrayList<>();

    /**
     * Stays -1 until a door is picked; no adapter position equals -1, so at first no row shows as
     * selected.
     */
    public int selectedPosition = -1;

    public SelectOpenDoorDialog(Context context) {
        super(context, R.style.CustomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_open_door, null);
        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Screen width minus a margin on each side
        int width = DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 50.0F) * 2;
        // With the 50 dp margin converted by dp2px, for example to 150 px, the window ends up 300
        // px narrower than the base value.
        params.width = width;
        // This local variable shadows the recyclerView field and is stored into it right after the
        // adapter is created.
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        ViewUtils.setupLayoutManager(1, 1, recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new DoorAdapter();
        this.recyclerView = recyclerView;
        recyclerView.setAdapter(adapter);
        confirmButton = view.findViewById(R.id.dialog_confirm);
        View view1 = view.findViewById(R.id.dialog_content);
        setCanceledOnTouchOutside(false);
        confirmButton.setOnClickListener(new SelectOpenDoorConfirmListener(this));
        cancelButton = view.findViewById(R.id.dialog_cancel);
        cancelButton.setOnClickListener(new SelectOpenDoorCancelListener(this));
    }

    public void setOnClickDialogListeners(OpenDoorListener listener) {
        this.listener = listener;
    }

    /**
     * A non-static inner class, so it reaches doors and selectedPosition on the enclosing dialog.
     */
    public class DoorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public final SelectOpenDoorDialog dialog = SelectOpenDoorDialog.this;

        public DoorAdapter() {
        }

        @Override
        public int getItemViewType(int i) {
            return super.getItemViewType(i);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = View.inflate(parent.getContext(), R.layout.item_select_name, null);
            return new DoorViewHolder(inflate);
        }

        @Override
        public int getItemCount() {
            return doors.size();
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the item id, so an id is not tied to a particular device.
            return (long) i;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            DoorViewHolder holder = (DoorViewHolder) viewHolder;
            BuildListItemDoorDeviceResp item = (BuildListItemDoorDeviceResp) doors.get(position);
            holder.rootView.setOnClickListener(new OpenDoorItemClickListener(holder,position));
            // Appending to an empty string prints "null" for a missing device name instead of
            // throwing.
            holder.nameText.setText((new StringBuilder()).append("").append(item.getDeviceName()).toString());
            holder.checkedView.setSelected(position == selectedPosition);
        }

        public class DoorViewHolder extends RecyclerView.ViewHolder {
            public final DoorAdapter adapter = DoorAdapter.this;
            public View checkedView;
            public TextView nameText;
            public View rootView;

            public DoorViewHolder(View inflate) {
                super(inflate);
                rootView = inflate;
                nameText = inflate.findViewById(R.id.name_text);
                checkedView = inflate.findViewById(R.id.checked);
            }
        }
    }

    public interface OpenDoorListener{
        void onItemClick(String deviceId);

        void onCancelDialog();
    }

}
