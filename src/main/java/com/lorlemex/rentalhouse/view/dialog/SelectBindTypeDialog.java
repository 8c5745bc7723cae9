/*
 * Shows a single-choice list of roles in a dialog with confirm and cancel buttons. The inner
 * RoleAdapter reads the dialog's roles list and selectedPosition directly, so callers fill roles,
 * set selectedPosition and then refresh the adapter. Each bind marks a row's checked view as
 * selected only when its position equals selectedPosition. Row taps go to a
 * BindTypeItemClickListener built from the holder and position, and the buttons go to listeners
 * holding this dialog. The window is narrowed by 50 dp on each side and ignores touches outside
 * it.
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
import app.dialog.action.BindTypeCancelListener;
import app.dialog.action.BindTypeConfirmListener;
import app.dialog.action.BindTypeItemClickListener;

import com.lorlemex.rentalhouse.R;
import com.lorlemex.rentalhouse.bean.resp.RolesItemResp;

import java.util.ArrayList;

public class SelectBindTypeDialog extends Dialog {

    public BindTypeListener

            listener = null;

    public TextView confirmButton;
    public TextView cancelButton;

    public RecyclerView recyclerView;

    public RoleAdapter adapter;

    public ArrayList<RolesItemResp> roles = new ArrayList<>();

    /**
     * -1 matches no row, so every checked view starts unselected until a position is chosen.
     */
    public int selectedPosition = -1;

    public SelectBindTypeDialog(Context context) {
        super(context, R.style.CustomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_bind_type, null);
        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Screen width minus a margin on each side
        int width = DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 50.0F) * 2;
        params.width = width;
        // This local variable shadows the field of the same name; it is copied into the field once
        // the adapter has been created.
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        ViewUtils.setupLayoutManager(1, 1, recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new RoleAdapter();
        this.recyclerView = recyclerView;
        recyclerView.setAdapter(adapter);
        confirmButton = view.findViewById(R.id.dialog_confirm);
        View view1 = view.findViewById(R.id.dialog_content);
        setCanceledOnTouchOutside(false);
        confirmButton.setOnClickListener(new BindTypeConfirmListener(this));
        cancelButton = view.findViewById(R.id.dialog_cancel);
        cancelButton.setOnClickListener(new BindTypeCancelListener(this));
    }

    public void setOnClickDialogListeners(BindTypeListener listener) {
        this.listener = listener;
    }

    /**
     * A non-static inner class, so it can read roles and selectedPosition from the enclosing
     * dialog without holding copies.
     */
    public class RoleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public final SelectBindTypeDialog dialog = SelectBindTypeDialog.this;

        public RoleAdapter() {
        }

        @Override
        public int getItemViewType(int i) {
            return super.getItemViewType(i);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent means the row's root layout attributes are not applied
            // against the RecyclerView.
            View inflate = View.inflate(parent.getContext(), R.layout.item_select_name, null);
            return new RoleViewHolder(inflate);
        }

        @Override
        public int getItemCount() {
            return roles.size();
        }

        @Override
        public long getItemId(int i) {
            // Uses the position as the item id, so ids move along with rows when roles are
            // inserted or removed.
            return (long) i;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            RoleViewHolder holder = (RoleViewHolder) viewHolder;
            RolesItemResp item = (RolesItemResp) roles.get(position);
            holder.rootView.setOnClickListener(new BindTypeItemClickListener(holder,position));
            // Appending to an empty string shows a null role name as the text "null" instead of
            // throwing.
            holder.nameText.setText((new StringBuilder()).append("").append(item.getRoleName()).toString());
            holder.checkedView.setSelected(position == selectedPosition);
        }

        public class RoleViewHolder extends RecyclerView.ViewHolder {
            public final RoleAdapter adapter = RoleAdapter.this;
            public View checkedView;
            public TextView nameText;
            public View rootView;

            public RoleViewHolder(View inflate) {
                super(inflate);
                rootView = inflate;
                nameText = inflate.findViewById(R.id.name_text);
                checkedView = inflate.findViewById(R.id.checked);
            }
        }
    }

    public interface BindTypeListener{
    }

}
