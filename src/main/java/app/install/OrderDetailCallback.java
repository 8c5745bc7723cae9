/*
 * Turns the install work order reply into the detail fragment's screen. It stores the response as
 * orderInfo, writes each field to the fragment's views, and then sets button visibility and the
 * host's title from the order status. Success calls onFinishFreshAndLoad on refreshView first, and failure and
 * cancellation do only that.
 */
package app.install;

import android.content.Context;
import android.view.View;

import app.net.client.LoadingSubscriber;
import app.push.util.PushUtils;
import com.lorlemex.rentalhouse.bean.resp.ApplyInstallInfoResp;
import com.lorlemex.rentalhouse.view.activity.install.InstallOrderDetailActivity;

public class OrderDetailCallback extends LoadingSubscriber<ApplyInstallInfoResp> {

    private final InstallOrderDetailFragment fragment;

    public OrderDetailCallback(InstallOrderDetailFragment fragment,
                               Context context, boolean showLoading) {
        super(context, showLoading);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ApplyInstallInfoResp object) {
        ApplyInstallInfoResp infoResp = object;
        fragment.refreshView.onFinishFreshAndLoad();// 关闭刷新动画
        // A null reply changes nothing after that call, so any earlier orderInfo and texts stay on
        // screen.
        if (null != infoResp) {
            fragment.orderInfo = infoResp;
            fragment.workOrderSnView.setText(infoResp.getWorkOrderSn());
            fragment.installTypeView.setText(infoResp.getInstallTypeStr());
            // If getCreateTime is null, unboxing it throws. The catch turns that, or any exception
            // from PushUtils.formatDateTime, into an empty date.
            try {
                String dataStr = PushUtils.formatDateTime(infoResp.getCreateTime().longValue());
                fragment.createTimeView.setText(dataStr);
            } catch (Exception e) {
                fragment.createTimeView.setText("");
            }
            // A null payType shows nothing, "1" shows Alipay, and any other value shows WeChat
            // Pay.
            if (infoResp.getPayType() == null) {
                fragment.payTypeView.setText("");
            } else {
                String type = infoResp.getPayType().equals("1") ? "支付宝支付" : "微信支付";
                fragment.payTypeView.setText(type);
            }
            // Each missing price is shown as ￥0 instead of the text null. For example, an install
            // price of 120 shows ￥120.
            if (infoResp.getInstallPrice() == null) {
                fragment.installPriceView.setText("￥0");
            } else {
                fragment.installPriceView.setText("￥" + infoResp.getInstallPrice());
            }
            if (infoResp.getAccessoryPrice() == null) {
                fragment.accessoryPriceView.setText("￥0");
            } else {
                fragment.accessoryPriceView.setText("￥" + infoResp.getAccessoryPrice());
            }
            if (infoResp.getTotalPrice() == null) {
                fragment.totalPriceView.setText("￥0");
            } else {
                fragment.totalPriceView.setText("￥" + infoResp.getTotalPrice());
            }
            // A null pay time reaches the catch the same way and leaves the pay time blank.
            try {
                String payTimeStr = PushUtils.formatDateTime(infoResp.getPayTime().longValue());
                fragment.payTimeView.setText(payTimeStr);
            } catch (Exception e) {
                fragment.payTimeView.setText("");
            }

            fragment.clientNameView.setText(infoResp.getClientName());
            fragment.installTypeDetailView.setText(infoResp.getInstallTypeStr());
            fragment.addressView.setText(infoResp.getAddress());
            fragment.remarkView.setText(infoResp.getRemark());

            // Status 1 to 4 sets both buttons and the title. Any other value leaves them as they
            // were, so on a first load the cancel button stays hidden.
            switch (infoResp.getStatus()) {
                case 1:
                    // Only a pay time that is present and 0 or less hides the detail button. A
                    // null pay time shows it, so payTime 0 hides the button while payTime 5 or
                    // null shows it.
                    if (infoResp.getPayTime() != null && infoResp.getPayTime() <= 0) {// 待付款
                        fragment.detailButton.setVisibility(View.GONE);// 查看详情按钮不显示
                    } else {// 已付款
                        fragment.detailButton.setVisibility(View.VISIBLE);
                    }
                    fragment.cancelButton.setVisibility(View.VISIBLE);
                    ((InstallOrderDetailActivity) fragment.getActivity()).titleText.setText("待支付");// 更新标题
                    break;
                case 2:
                    fragment.detailButton.setVisibility(View.GONE);// 查看详情按钮
                    fragment.cancelButton.setVisibility(View.VISIBLE);
                    ((InstallOrderDetailActivity) fragment.getActivity()).titleText.setText("待处理");// 更新标题
                    break;
                case 3:// 已完成
                    fragment.detailButton.setVisibility(View.GONE);// 查看详情按钮
                    fragment.cancelButton.setVisibility(View.GONE);// 取消按钮不显示
                    ((InstallOrderDetailActivity) fragment.getActivity()).titleText.setText("已完成");// 更新标题
                    break;
                case 4:// 已取消
                    fragment.detailButton.setVisibility(View.GONE);// 查看详情按钮
                    fragment.cancelButton.setVisibility(View.GONE);// 取消按钮不显示
                    ((InstallOrderDetailActivity) fragment.getActivity()).titleText.setText("已取消");// 更新标题
                    break;
            }
        }

    }

    @Override
    public void onFailure(int code, String msg, boolean isServerMessage) {
        fragment.refreshView.onFinishFreshAndLoad();// 关闭刷新动画
    }

    @Override
    public void onCancelled() {
        fragment.refreshView.onFinishFreshAndLoad();// 关闭刷新动画
    }
}
