/*
 * Adapts the shared refund list to an ExpandableListView, where each bean is a group and the items
 * of its getChildList are the children. Group and child rows both use RefundViewHolder, cached in
 * the view tag, and bind fills the same fields from either list. A collapsed group with children
 * shows a "其他N张退费订单" action that expands it. The last child shows a "收起" action that collapses it.
 * The refund button opens the owning fragment's single RefundChooseDialog for the tapped bean.
 */
package app.refund.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.push.util.PushUtils;
import app.ui.feedback.DebouncedClickListener;
import app.ui.feedback.DensityUtils;
import app.util.ViewUtils;
import com.lorlemex.rentalhouse.R;
import com.lorlemex.rentalhouse.bean.resp.RefundRentalListItemBean;
import com.lorlemex.rentalhouse.view.dialog.RefundChooseDialog;

import java.util.ArrayList;

public class RefundListAdapter extends BaseExpandableListAdapter {
    public Context context;
    public ExpandableListView listView;
    public RefundActionListener actionListener;
    /**
     * This is the caller's list and is not copied, so after changing it the caller must call
     * notifyDataSetChanged for the view to update.
     */
    public ArrayList<RefundRentalListItemBean> beans;

    public int horizontalPadding;
    public int verticalPadding;

    public RefundListAdapter(Context context, ExpandableListView listView, ArrayList<RefundRentalListItemBean> beans) {
        super();
        this.context = context;
        this.listView = listView;
        this.beans = beans;

        // Converted once from dp to pixels (30dp sides, 2dp top and bottom) and applied only to
        // child rows, which indents them under their group.
        this.horizontalPadding = DensityUtils.dp2px(context, 30.0F);
        this.verticalPadding = DensityUtils.dp2px(context, 2.0F);
    }

    @Override
    public Object getChild(int i, int i1) {
        // getChildList must never be null, because getChildrenCount and getGroupView also call
        // size() on it.
        return beans.get(i).getChildList().get(i1);
    }

    @Override
    public long getChildId(int i, int i1) {
        // Child ids are just their positions within the group.
        return i1;
    }

    @Override
    public View getChildView(int i, int i1, boolean isLastChild, View view, ViewGroup viewGroup) {
        RefundViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_refund_content, null);
            viewHolder = new RefundViewHolder(view);
            // Caching the holder in the tag lets recycled rows skip the findViewById calls.
            view.setTag(viewHolder);
        } else {
            viewHolder = (RefundViewHolder) view.getTag();
        }

        // Padding is set on every bind because a recycled view keeps whatever was set on it
        // before.
        viewHolder.itemView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

        // Passing the child list with the child index lets one bind method serve both groups and
        // children.
        viewHolder.bind(beans.get(i).getChildList(), i1);
        // For a group with 3 children, only child 2 shows "收起"; children 0 and 1 hide the action.
        if (isLastChild) { //子分组中的最后一项，显示收起
            viewHolder.actionLayout.setVisibility(View.VISIBLE);
            viewHolder.actionText.setText("收起");
            viewHolder.actionIcon.setImageResource(R.mipmap.arrow_top);
        } else {
            viewHolder.actionLayout.setVisibility(View.GONE);
        }

        // A new listener is built on every bind so it captures this row's current group index,
        // since a recycled view may have shown another group.
        viewHolder.actionLayout.setOnClickListener(new CollapseGroupClickListener(viewHolder, i));

        return view;
    }

    @Override
    public int getChildrenCount(int i) {
        return beans.get(i).getChildList().size();
    }

    @Override
    public Object getGroup(int i) {
        return beans.get(i);
    }

    @Override
    public int getGroupCount() {
        return beans == null ? 0 : beans.size();
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        RefundViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_refund_group, null);
            viewHolder = new RefundViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (RefundViewHolder) view.getTag();
        }

        viewHolder.bind(beans, i);
        int count = beans.get(i).getChildList().size();
        // The action shows only while the group is collapsed and has children; for example, 2
        // children collapsed read "其他2张退费订单" (2 other refund orders).
        if (count > 0) {
            if (b) {
                viewHolder.actionLayout.setVisibility(View.GONE);
            } else {
                viewHolder.actionLayout.setVisibility(View.VISIBLE);
            }

            viewHolder.actionText.setText("其他" + count + "张退费订单");
            viewHolder.actionIcon.setImageResource(R.mipmap.arrow_bottom);
            viewHolder.actionLayout.setOnClickListener(new ExpandGroupClickListener(viewHolder, i));
        } else {
            viewHolder.actionLayout.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    /**
     * Extends RecyclerView.ViewHolder only to hold itemView and the looked-up views; it is used
     * here in an ExpandableListView.
     */
    public class RefundViewHolder extends RecyclerView.ViewHolder {
        // 供外部点击监听访问所属的适配器
        public final RefundListAdapter adapter = RefundListAdapter.this;

        public TextView estateNameText;
        public TextView tenantNameText;
        public TextView payTimeText;
        public TextView remainingMonthsText;
        public TextView totalPaidText;
        public TextView refundableMonthsText;
        public TextView noRefundReasonText;
        public LinearLayout noRefundLayout;
        public TextView refundButton;
        public TextView expiredText;
        public TextView actionText;
        public ImageView actionIcon;
        public LinearLayout actionLayout;

        public RefundViewHolder(View itemView) {
            super(itemView);

            estateNameText = (TextView) itemView.findViewById(R.id.estate_name_text);
            tenantNameText = (TextView) itemView.findViewById(R.id.tenant_name_text);
            payTimeText = (TextView) itemView.findViewById(R.id.pay_time_text);

            remainingMonthsText = (TextView) itemView.findViewById(R.id.remaining_months_text);
            totalPaidText = (TextView) itemView.findViewById(R.id.total_paid_text);
            refundableMonthsText = (TextView) itemView.findViewById(R.id.refundable_months_text);
            noRefundReasonText = (TextView) itemView.findViewById(R.id.no_refund_reason_text);
            expiredText = (TextView) itemView.findViewById(R.id.expired_text);
            refundButton = (TextView) itemView.findViewById(R.id.refund_button);

            noRefundLayout = (LinearLayout) itemView.findViewById(R.id.no_refund_layout);

            actionText = (TextView) itemView.findViewById(R.id.action_text);
            actionIcon = (ImageView) itemView.findViewById(R.id.arrow_icon);
            actionLayout = (LinearLayout) itemView.findViewById(R.id.action_layout);
        }

        public void bind(ArrayList<RefundRentalListItemBean> beans, int position) {
            final RefundRentalListItemBean bean = beans.get(position);

            estateNameText.setText(bean.getEstateFullName());
            tenantNameText.setText(bean.getName());

            // Without a positive pay time, only the "支付时间：" label is shown.
            if (bean.getPayTime() != null && bean.getPayTime() > 0) {
                payTimeText.setText(ViewUtils.newBuilder("支付时间：").append(PushUtils.formatDateTime(bean.getPayTime())).toString());
            } else {
                payTimeText.setText("支付时间：");
            }

            // Negative month counts are shown as 0; for example, -2 reads "支付月数：0个月".
            remainingMonthsText.setText(ViewUtils.newBuilder("支付月数：").append(bean.getRemainingMonth() > 0 ? bean.getRemainingMonth() : 0).append("个月").toString());
            totalPaidText.setText(ViewUtils.newBuilder("已缴月数：").append(bean.getTotalQuantity()).append("个月").toString());

            refundableMonthsText.setText(ViewUtils.newBuilder("可退月数：").append(bean.getRefundAbleMonth() > 0 ? bean.getRefundAbleMonth() : 0).append("个月").toString());

            // Only an exact 0 shows the no-refund reason. A negative refundable count shows as 0
            // but takes the else branch, where a positive remaining count shows the button and
            // otherwise "已过期" (expired) is shown.
            if (bean.getRefundAbleMonth() == 0) { //没有可退月数
                noRefundLayout.setVisibility(View.VISIBLE);
                expiredText.setVisibility(View.GONE);
                noRefundReasonText.setText(bean.getNoRefundReason());
                refundButton.setVisibility(View.GONE);
            } else {
                noRefundLayout.setVisibility(View.GONE);
                if (bean.getRemainingMonth() > 0) { //可退月数和申请退款
                    expiredText.setVisibility(View.GONE);
                    refundButton.setVisibility(View.VISIBLE);
                    // The button is enabled only when getRefundStatus() is null, so any status
                    // value disables it.
                    refundButton.setEnabled(bean.getRefundStatus() == null);
                } else { //已过期
                    expiredText.setVisibility(View.VISIBLE);
                    expiredText.setText("已过期");
                    refundButton.setVisibility(View.GONE);
                }
            }

            // Setting a handler makes the row clickable, so it consumes taps before the list's own
            // group-click handling; expanding therefore goes through actionLayout.
            itemView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSingleClick(View arg0) {

                }
            });

            refundButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // The listener is cast to RefundPageListener to reach the fragment; any other
                    // implementation would throw ClassCastException.
                    RefundActionListener listener = actionListener;
                    if (listener != null) {
                        RefundAccessFragment fragment = ((RefundPageListener) listener).page;
                        // The dialog is created once per fragment and then reused. Its bean is
                        // reassigned and its data and view are reset before each show, so the
                        // previous row's state does not carry over.
                        if (fragment.refundDialog == null) {
                            fragment.refundDialog = new RefundChooseDialog(fragment.getActivity(), bean);
                            fragment.refundDialog.submitCallback = new RefundSubmitDialogListener(fragment);
                        }
                        RefundChooseDialog dialog = fragment.refundDialog;
                        dialog.refundItem = bean;
                        dialog.bindRefundInfo();
                        fragment.refundDialog.resetSelection();
                        fragment.refundDialog.show();
                    }
                }
            });
        }
    }

    /**
     * Has no methods; the adapter only stores it and reaches the fragment through the cast above.
     */
    public interface RefundActionListener {
    }
}
