/*
 * Shows refund records in a pull-to-refresh list that loads pages of 10 from
 * ApiService.getRefundApplies. The view is inflated from layout_refund_list; onActivityCreated
 * then wires the SpringView container, the RecyclerView and the inner RefundAdapter, and calls
 * loadRecords(true) for the first page. loadRecords writes the response into refundList, and
 * RefundAdapter reads that same list by position when binding rows, so refundList is the state
 * both sides share. Tapping a row hands its holder and record to RefundItemClickListener, which
 * opens the detail screen.
 */
package app.refund.list;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import app.fragment.picker.ImagePickerFragment;
import app.net.client.LoadingSubscriber;
import app.net.client.ServiceFactory;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.lorlemex.rentalhouse.R;
import com.lorlemex.rentalhouse.bean.resp.RefundRecordItemBean;
import com.lorlemex.rentalhouse.bean.resp.RefundRecordListBean;
import com.lorlemex.rentalhouse.widget.MTSearchEditView;
import app.util.ViewUtils;
import rx.Observable;
import net.ellazo.ApiService;

import java.util.ArrayList;

/**
 * Fragment that owns the list state and the views; onActivityCreated depends on onCreateView
 * having already inflated the layout, since it calls getView() and looks up children without null
 * checks.
 */
public class RefundApplyListFragment extends ImagePickerFragment {
    public static final int START_INDEX = 0;
    public RecyclerView recyclerView;
    public View emptyView;
    public RefundAdapter adapter;
    /**
     * Backing data for RefundAdapter; every change to it must be followed by
     * adapter.notifyDataSetChanged() so the RecyclerView stays consistent with getItemCount.
     */
    public ArrayList<RefundRecordItemBean> refundList = new ArrayList<>();
    public MTSearchEditView searchView;
    public SpringView springView;
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View rootView = getView();

        View returnButton = rootView.findViewById(R.id.returnButton);
        View inputKeyText = rootView.findViewById(R.id.inputKeyText);
        View oAuthLoginTitleText = rootView.findViewById(R.id.oAuthLoginTitleText);
        emptyView = rootView.findViewById(R.id.emptyTextView);
        springView = rootView.findViewById(R.id.attachment);
        // Header and footer both get the hosting activity as context, and FOLLOW is set after them
        // so it applies to the configured pair.
        springView.setHeader(new DefaultHeader(getActivity()));
        springView.setFooter(new DefaultFooter(getActivity()));
        springView.setType(SpringView.Type.FOLLOW);

        // The refresh listener receives this fragment so that pull gestures can reach back into
        // it.
        springView.setListener(new RefundApplyRefreshListener(this));

        recyclerView = rootView.findViewById(R.id.recyclerView);
        // Vertical layout with 1 as the second argument, set before the adapter is attached.
        ViewUtils.setupLayoutManager(RecyclerView.VERTICAL, 1, recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new RefundAdapter();

        recyclerView.setAdapter(adapter);


        searchView = rootView.findViewById(R.id.searchView);
        // The search box in this shared layout is not used by this screen, so it is hidden.
        searchView.setVisibility(View.GONE);

        // First load is a full reload: page 1, list cleared on success.
        loadRecords(true);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_refund_list, container, false);

    }

    /**
     * Asynchronous page load whose result is applied on success; the flag decides between
     * replacing the list and appending to it.
     */
    public final void loadRecords(final boolean showFooter) {
        // A true argument always asks for page 1, and the success handler then clears refundList,
        // so true means a full reload. With false the rows are appended and the page comes from
        // ViewUtils.calculatePageIndex over refundList with page size 10, passing 1 as the last
        // argument when the size is an exact multiple of 10 (for example 20 rows) and 2 otherwise
        // (for example 15 rows).
        int pageIndex = showFooter == true ? 1 : refundList.size() % 10 == 0 ? ViewUtils.pageIndex(refundList, 10, 1) : ViewUtils.pageIndex(refundList, 10, 2);
        Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).getRefundApplies(pageIndex, 10, 1);
        LoadingSubscriber<RefundRecordListBean> subscriber = new LoadingSubscriber<RefundRecordListBean>(getActivity(), true) {
            @Override
            public void onSuccess(RefundRecordListBean refundRecordListBean) {

                // springView.g() runs first in each of the three outcomes: success, failure and
                // cancel.
                springView.onFinishFreshAndLoad();
                // Clearing happens only once the new page has arrived, so a failed reload keeps
                // the old rows on screen.
                if (showFooter) {
                    refundList.clear();
                }
                // A null response or an empty page adds nothing; after a reload this leaves
                // refundList empty, which switches on the empty view below.
                if (null != refundRecordListBean && refundRecordListBean.getList().size() > 0) {
                    refundList.addAll(refundRecordListBean.getList());
                }
                // show the empty view when there are no records
                if (refundList.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }

                // One full refresh covers both the reload and the append case.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int retCode, String retMsg, boolean authorizeExpired) {
                // On failure or cancel refundList is left unchanged and the adapter is not
                // notified.
                springView.onFinishFreshAndLoad();
            }

            @Override
            public void onCancelled() {
                springView.onFinishFreshAndLoad();
            }
        };
        ServiceFactory.execute(call, subscriber);
        // The subscriber is kept in the inherited subscriptions collection, so the fragment holds
        // a reference to the in-flight request.
        subscriptions.add(subscriber);
    }

    /**
     * Untyped adapter that reads rows directly from the enclosing fragment's refundList; the
     * fragment is reached through getOuter, which RefundViewHolder also exposes to click
     * listeners.
     */
    public class RefundAdapter extends RecyclerView.Adapter {

        public class RefundViewHolder extends RecyclerView.ViewHolder {
            public TextView refundOrderSnText;
            public TextView statusText;
            public TextView descriptionText;
            public TextView priceText;
            public View rootView;
            private final ColorStateList defaultStatusColors;

            public RefundViewHolder(View itemView) {
                super(itemView);
                this.rootView = itemView;
                refundOrderSnText = itemView.findViewById(R.id.refundOrderSnText);
                statusText = itemView.findViewById(R.id.statusText);
                descriptionText = itemView.findViewById(R.id.descriptionText);
                priceText = itemView.findViewById(R.id.priceText);
                defaultStatusColors = statusText.getTextColors();
            }

            public RefundApplyListFragment getFragment() {
                return getOuter();
            }
        }

        /**
         * Gives the nested holder class and the listeners a route back to the fragment and its
         * activity.
         */
        private RefundApplyListFragment getOuter() {
            return RefundApplyListFragment.this;
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public int getItemCount() {
            return getOuter().refundList.size();
        }

        @Override
        public long getItemId(int position) {
            // Ids equal positions, so an id names a slot rather than a particular refund record.
            return position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(parent.getContext(), R.layout.layout_item_refund, null);

            RefundViewHolder viewHolder = new RefundViewHolder(view);

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            RefundViewHolder refundViewHolder = (RefundViewHolder) holder;

            // position must be below refundList.size(), which holds as long as every change to the
            // list is followed by a notify call.
            RefundRecordItemBean item = getOuter().refundList.get(position);

            // A null entry leaves the recycled row showing whatever it was last bound to.
            if (item != null) {

                refundViewHolder.refundOrderSnText.setText(ViewUtils.newBuilder("退款编号：").append(item.getRefundOrderSn()).toString());

                refundViewHolder.descriptionText.setText(item.getRefundDescription());

                refundViewHolder.priceText.setText(item.getRefundPrice() + "元");

                String statusText = "未知";
                // Statuses 1, 2, 4 and 5 each set a label and a color; any other value, 3
                // included, keeps the default label and the layout's default color.
                refundViewHolder.statusText.setTextColor(refundViewHolder.defaultStatusColors);
                switch (item.getStatus()) {
                    case 1:
                        statusText = "待审核";
                        refundViewHolder.statusText.setTextColor(ContextCompat.getColor(getOuter().getActivity(), R.color.pending));
                        break;
                    case 2:
                        statusText = "退款成功";
                        refundViewHolder.statusText.setTextColor(ContextCompat.getColor(getOuter().getActivity(), R.color.bgAgree));
                        break;
                    case 4:
                        statusText = "退款失败";
                        refundViewHolder.statusText.setTextColor(ContextCompat.getColor(getOuter().getActivity(), R.color.bgFailure));
                        break;
                    case 5:
                        statusText = "已取消";
                        refundViewHolder.statusText.setTextColor(ContextCompat.getColor(getOuter().getActivity(), R.color.bgCancel));
                        break;
                }
                refundViewHolder.statusText.setText(statusText);

                // A new listener is created on each bind, so a recycled row always opens the
                // record it currently shows.
                refundViewHolder.rootView.setOnClickListener(new RefundItemClickListener(refundViewHolder, item));
            }
        }
    }
}
