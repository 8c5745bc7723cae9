/*
 * Shows one install work order. After the activity is created, it binds the order fields and two
 * buttons, sets up the SpringView refresh container, and requests the order using the activity's
 * orderId. OrderDetailCallback handles the reply by filling the public views and storing
 * orderInfo, so those fields must be bound before loadOrderDetail runs. Pull-to-refresh calls
 * loadOrderDetail again through OrderDetailRefreshListener. The detail button needs orderInfo
 * before it can open the application.
 */
package app.install;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.fragment.picker.ImagePickerFragment;
import app.net.client.LoadingSubscriber;
import app.net.client.ServiceFactory;
import app.ui.feedback.DebouncedClickListener;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.lorlemex.rentalhouse.R;
import com.lorlemex.rentalhouse.bean.resp.ApplyInstallInfoResp;
import com.lorlemex.rentalhouse.view.activity.install.ApplyInstallDetailActivity;
import com.lorlemex.rentalhouse.view.activity.install.InstallOrderDetailActivity;
import com.lorlemex.rentalhouse.view.dialog.CWarningDialog;
import net.ellazo.ApiService;

public class InstallOrderDetailFragment extends ImagePickerFragment {

    /**
     * These views are public so OrderDetailCallback can write order fields straight into them, and
     * they stay null until onActivityCreated runs.
     */
    public TextView workOrderSnView;
    public TextView installTypeView;
    public TextView createTimeView;
    public TextView payTypeView;
    public TextView installPriceView;
    public TextView accessoryPriceView;
    public TextView totalPriceView;
    public TextView payTimeView;

    public TextView clientNameView;
    public TextView installTypeDetailView;
    public TextView addressView;
    public TextView remarkView;

    public TextView detailButton;
    public TextView cancelButton;

    public static final int DEFAULT_STATUS = 0;

    /**
     * orderInfo stays null until a successful reply arrives, and the detail button checks for
     * that.
     */
    public SpringView refreshView;
    public LoadingSubscriber orderRequest;
    public ApplyInstallInfoResp orderInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_install_order_detail, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView returns the layout inflated in onCreateView, so every lookup below relies on ids
        // in fragment_install_order_detail.
        View contentView = getView();

        workOrderSnView = contentView.findViewById(R.id.work_order_sn);
        installTypeView = contentView.findViewById(R.id.install_type);
        createTimeView = contentView.findViewById(R.id.create_time);
        payTypeView = contentView.findViewById(R.id.pay_type);
        installPriceView = contentView.findViewById(R.id.install_price);
        accessoryPriceView = contentView.findViewById(R.id.accessory_total_price);
        totalPriceView = contentView.findViewById(R.id.total_price);
        payTimeView = contentView.findViewById(R.id.pay_time);

        clientNameView = contentView.findViewById(R.id.client_name);
        installTypeDetailView = contentView.findViewById(R.id.install_device);
        addressView = contentView.findViewById(R.id.address);
        remarkView = contentView.findViewById(R.id.remark);

        detailButton = contentView.findViewById(R.id.view_detail);
        cancelButton = contentView.findViewById(R.id.cancel_order);
        // OrderDetailCallback shows this button again for status 1 and 2 once the order loads.
        cancelButton.setVisibility(View.GONE);// will update later
        refreshView = contentView.findViewById(R.id.spring_view);
        refreshView.setHeader(new DefaultHeader(getContext()));
        refreshView.setFooter(new DefaultFooter(getContext()));
        refreshView.setType(SpringView.Type.FOLLOW);
        refreshView.setListener(new OrderDetailRefreshListener(this));
        // With the footer disabled, only the pull-to-refresh path reloads the order.
        refreshView.setEnableFooter(false);
        detailButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);

        // The load runs last, after every view the callback writes to has been bound.
        loadOrderDetail();
    }

    /**
     * Builds the getInstallWorkOrder request for the host's orderId, runs it with an
     * OrderDetailCallback that shows loading, and adds the subscriber to subscriptions. Every
     * call, including each refresh, replaces orderRequest with the newest subscriber. The cast
     * requires the host to be InstallOrderDetailActivity.
     */
    public final void loadOrderDetail() {
        String orderId = ((InstallOrderDetailActivity) getActivity()).orderId;
        rx.Observable<String> api = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).getInstallWorkOrder(orderId);
        OrderDetailCallback subscriber = new OrderDetailCallback(this, getContext(), true);
        ServiceFactory.execute(api, subscriber);
        orderRequest = subscriber;
        subscriptions.add(subscriber);
    }

    /**
     * One shared listener serves both buttons and tells them apart by comparing the clicked view.
     */
    public DebouncedClickListener clickListener =
            new DebouncedClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (v == cancelButton) {
                        CWarningDialog dialog = new CWarningDialog(getActivity());
                        dialog.showTitle("系统提示");
                        dialog.messageView.setText("是否确认取消该订单？请拨打相关电话");
                        dialog.confirmButton.setText("确定");
                        dialog.cancelButton.setText("取消");
                        dialog.listener = new CallServiceDialogListener(InstallOrderDetailFragment.this);
                        dialog.show();
                    } else if (v == detailButton) {
                        // Before the first successful load there is no application id, so the
                        // click only shows a toast.
                        if (orderInfo == null) {
                            Toast.makeText(getActivity(), "参数为空，订单错误", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Activity lifecycleActivity = getActivity();
                        Intent intent = new Intent(lifecycleActivity, ApplyInstallDetailActivity.class);
                        intent.putExtra("applyId", orderInfo.getId());
                        lifecycleActivity.startActivity(intent);
                    }
                }
            };
}
