/*
 * Shows a searchable, pull-to-refresh list of refund records in an expandable list. Once the
 * activity exists, it wires the refresh header and footer, the adapter and the search box, then
 * requests the first page. The adapter reads the same refundList that the page callbacks fill, and
 * the listeners get this fragment so they can call loadData and read keyword and refundDialog.
 * loadData picks the request by PushUtils.getBindType: 3 calls getTenantOrderDetails, 1 calls
 * getOwnerOrderDetails, and any other value shows only the empty view.
 */
package app.refund.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import app.fragment.picker.ImagePickerFragment;
import app.net.client.ServiceFactory;
import app.push.util.PushUtils;
import app.util.ViewUtils;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.lorlemex.rentalhouse.R;
import com.lorlemex.rentalhouse.bean.resp.RefundRentalListItemBean;
import com.lorlemex.rentalhouse.view.dialog.RefundChooseDialog;
import com.lorlemex.rentalhouse.widget.MTSearchEditView;
import rx.Observable;
import net.ellazo.ApiService;

import java.util.ArrayList;

public class RefundAccessFragment extends ImagePickerFragment {
    public final static int FIRST_PAGE = 0;


    public SpringView springView;
    public View emptyView;

    public ExpandableListView expandableListView;
    public RefundListAdapter adapter;
    public MTSearchEditView searchView;
    public RefundChooseDialog refundDialog;

    /**
     * This one list instance is handed to the adapter, so the callbacks and the adapter share it;
     * reassigning the field would leave the adapter on the old list.
     */
    public ArrayList<RefundRentalListItemBean> refundList = new ArrayList<RefundRentalListItemBean>();
    /**
     * Starts empty and is sent as the search term on every request; the search listener changes it
     * before it reloads.
     */
    public String keyword = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_refund_list2, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This is non-null here because onCreateView always returns an inflated view.
        View view = getView();

        springView = view.findViewById(R.id.refresh_view);
        emptyView = view.findViewById(R.id.empty_view);

        springView.setHeader(new DefaultHeader(getActivity()));
        springView.setFooter(new DefaultFooter(getActivity()));
        springView.setType(SpringView.Type.FOLLOW);
        springView.setListener(new RefundPageRefreshListener(this));

        expandableListView = view.findViewById(R.id.refund_list_view);
        // The adapter gets the list view too, so its expand and collapse handlers can act on it
        // directly.
        adapter = new RefundListAdapter(getActivity(), expandableListView, refundList);
        expandableListView.setAdapter(adapter);
        adapter.actionListener = new RefundPageListener(this);

        searchView = view.findViewById(R.id.search_view);
        searchView.setEditTextHints("请输入住户姓名");
        searchView.setEventListener(new RefundSearchListener(this));

        // Passes true, so the first request always asks for page 1.
        loadData(true);
    }

    public void loadData(boolean isInitial) {

        if (PushUtils.getBindType(getActivity()) == 3) {
            // Page 1 is used for an initial load; for load-more, ViewUtils.calcPageIndex gets mode
            // 1 when the list size is a multiple of the page size 10, and mode 2 otherwise (size
            // 20 uses mode 1, size 23 uses mode 2).
            int pageIndex = 1;

            if (!isInitial){
                if (refundList.size() % 10 == 0) {
                    pageIndex = ViewUtils.pageIndex(refundList, 10, 1);
                } else {
                    pageIndex = ViewUtils.pageIndex(refundList, 10, 2);
                }
            }

            Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).getTenantOrderDetails(
                    keyword,
                    pageIndex,
                    10);

            RefundPageCallback callback = new RefundPageCallback(this, getActivity(), true, isInitial);
            ServiceFactory.execute(call, callback);
            // Adding the callback to the inherited subscriptions keeps it tracked alongside the
            // fragment's other requests.
            subscriptions.add(callback);

        }else if (PushUtils.getBindType(getActivity()) == 1) {
            int pageIndex = 1;

            if (!isInitial){
                if (refundList.size() % 10 == 0) {
                    pageIndex = ViewUtils.pageIndex(refundList, 10, 1);
                } else {
                    pageIndex = ViewUtils.pageIndex(refundList, 10, 2);
                }
            }

            // The owner request takes an extra 0 between the keyword and the page, and is handled
            // by RefundPageListCallback instead of RefundPageCallback.
            Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).getOwnerOrderDetails(
                    keyword,
                    0,
                    pageIndex,
                    10);

            RefundPageListCallback callback = new RefundPageListCallback(this, getActivity(), true, isInitial);
            ServiceFactory.execute(call, callback);
            subscriptions.add(callback);

        } else {
            // With any other bind type no request is made, so nothing here ends a refresh gesture
            // that started this load.
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
