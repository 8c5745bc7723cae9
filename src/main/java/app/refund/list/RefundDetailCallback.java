/*
 * Renders one refund's detail response onto the public views of RefundDetailActivity. Every
 * outcome first ends the activity's refresh animation, so a pull-down never stays stuck. On
 * success the response is kept in activity.detailResp. A switch on status then sets the header
 * icon, title and three-step timeline, and the status-independent fields follow. Only statuses 1,
 * 2, 4 and 5 have a case; any other leaves the header and timeline as they were.
 */
package app.refund.list;

import android.content.Context;
import android.view.View;

import app.net.client.LoadingSubscriber;
import app.push.util.PushUtils;
import app.util.ViewUtils;
import com.lorlemex.rentalhouse.R;
import com.lorlemex.rentalhouse.bean.resp.RefundDetailResp;
import com.lorlemex.rentalhouse.view.activity.refund.RefundDetailActivity;

public class RefundDetailCallback extends LoadingSubscriber<RefundDetailResp> {
    public final RefundDetailActivity activity;

    public RefundDetailCallback(RefundDetailActivity activity, Context context, boolean showLoading) {
        super(context, showLoading);
        this.activity = activity;
    }

    @Override
    public void onFailure(int errorCode, String errorMessage, boolean isNeedShowErrorMessage) {
        // A failure only stops the refresh; the views keep whatever the last success put there.
        activity.refreshView.onFinishFreshAndLoad();
    }

    @Override
    public void onSuccess(final RefundDetailResp detail) {

        activity.refreshView.onFinishFreshAndLoad();

        activity.detailResp = detail;
        switch (detail.getStatus()) {
            case 1:
                activity.headerImage.setImageResource(R.mipmap.icon_refund_status_audit);
                activity.titleText.setText("客服审核");
                // The subtitle prefers the audit time when one is set and positive, and falls back
                // to the apply time. The null check comes first so the comparison never unboxes a
                // null.
                if (detail.getAuditTime() != null && detail.getAuditTime() > 0) {
                    ViewUtils.showAuditTime(detail, activity.subtitleText);
                } else {
                    ViewUtils.showApplyTime(detail, activity.subtitleText);
                }

                activity.coverImage.setImageResource(R.mipmap.icon_refund_timeline_top);
                activity.addressText.setText("发起申请");

                ViewUtils.showApplyTime(detail, activity.statusText);
                activity.startDateText.setText("客服审核");

                // The middle timeline step shows its audit time only once an audit has happened.
                if (detail.getAuditTime() != null && detail.getAuditTime() > 0) {
                    ViewUtils.showAuditTime(detail, activity.reasonText);
                    activity.reasonText.setVisibility(View.VISIBLE);
                } else {
                    activity.reasonText.setVisibility(View.GONE);
                }

                activity.endDateText.setText("退款成功");
                // In status 1 the final step is not reached, so its time is hidden and
                // progressLayout is shown.
                activity.timeText.setVisibility(View.GONE);

                activity.progressLayout.setVisibility(View.VISIBLE);

                break;
            case 2:
                activity.headerImage.setImageResource(R.mipmap.icon_refund_status_success);
                activity.titleText.setText("退款成功");
                if (detail.getAuditTime() != null && detail.getAuditTime() > 0) {
                    ViewUtils.showAuditTime(detail, activity.subtitleText);
                } else {
                    ViewUtils.showApplyTime(detail, activity.subtitleText);
                }

                activity.coverImage.setImageResource(R.mipmap.icon_refund_timeline_bottom);
                activity.addressText.setText("发起申请");

                ViewUtils.showApplyTime(detail, activity.statusText);
                activity.startDateText.setText("客服审核");

                if (detail.getAuditTime() != null && detail.getAuditTime() > 0) {
                    ViewUtils.showAuditTime(detail, activity.reasonText);
                    activity.reasonText.setVisibility(View.VISIBLE);
                } else {
                    activity.reasonText.setVisibility(View.GONE);
                }

                activity.endDateText.setText("退款成功");
                // In status 2 the final step's time reuses the audit time instead of a separate
                // completion time.
                if (detail.getAuditTime() != null && detail.getAuditTime() > 0) {
                    ViewUtils.showAuditTime(detail, activity.timeText);
                    activity.timeText.setVisibility(View.VISIBLE);
                } else {
                    activity.timeText.setVisibility(View.GONE);
                }
                activity.progressLayout.setVisibility(View.GONE);

                break;
            case 4:
                activity.headerImage.setImageResource(R.mipmap.icon_refund_status_failure);
                activity.titleText.setText("退款失败");
                // In status 4 the subtitle and the final step's time come from the cancel time,
                // and the apply time is the fallback.
                if (detail.getCancelTime() != null && detail.getCancelTime() > 0) {
                    activity.subtitleText.setText(PushUtils.formatDateTimeDotMinute(detail.getCancelTime()));
                } else {
                    ViewUtils.showApplyTime(detail, activity.subtitleText);
                }

                activity.coverImage.setImageResource(R.mipmap.icon_refund_timeline_failure);
                activity.addressText.setText("发起申请");

                ViewUtils.showApplyTime(detail, activity.statusText);
                activity.startDateText.setText("客服审核");

                if (detail.getAuditTime() != null && detail.getAuditTime() > 0) {
                    ViewUtils.showAuditTime(detail, activity.reasonText);
                    activity.reasonText.setVisibility(View.VISIBLE);
                } else {
                    activity.reasonText.setVisibility(View.GONE);
                }

                activity.endDateText.setText("退款失败");
                if (detail.getCancelTime() != null && detail.getCancelTime() > 0) {
                    activity.timeText.setText(PushUtils.formatDateTimeDotMinute(detail.getCancelTime()));
                    activity.timeText.setVisibility(View.VISIBLE);
                } else {
                    activity.timeText.setVisibility(View.GONE);
                }

                // Only in status 4 is detailLayout shown, with the audit opinion as its remark.
                activity.detailLayout.setVisibility(View.VISIBLE);
                activity.progressLayout.setVisibility(View.GONE);
                activity.remarkText.setText(detail.getAuditOpinion());

                break;
            case 5:
                activity.headerImage.setImageResource(R.mipmap.icon_refund_status_cancel);
                activity.titleText.setText("已取消");
                if (detail.getCancelTime() != null && detail.getCancelTime() > 0) {
                    activity.subtitleText.setText(PushUtils.formatDateTimeDotMinute(detail.getCancelTime()));
                } else {
                    ViewUtils.showApplyTime(detail, activity.subtitleText);
                }

                activity.coverImage.setImageResource(R.mipmap.icon_refund_timeline_cancel);
                activity.addressText.setText("发起申请");

                ViewUtils.showApplyTime(detail, activity.statusText);
                // In status 5 the audit step and its time are hidden, and the end label reads
                // "已取消" (cancelled).
                activity.startDateText.setVisibility(View.GONE);

                activity.reasonText.setVisibility(View.GONE);

                activity.progressLayout.setVisibility(View.GONE);
                activity.endDateText.setText("已取消");
                if (detail.getCancelTime() != null && detail.getCancelTime() > 0) {
                    activity.timeText.setText(PushUtils.formatDateTimeDotMinute(detail.getCancelTime()));
                    activity.timeText.setVisibility(View.VISIBLE);
                } else {
                    activity.timeText.setVisibility(View.GONE);
                }

                break;
        }

        // The view field names do not match their content here; this block alone decides what each
        // row shows, such as orderNoText holding the refund reason.
        activity.orderNoText.setText(detail.getRefundReason()); //退款原因

        // The price and amount rows both show the refund price with a "￥" prefix.
        activity.priceText.setText(ViewUtils.newBuilder("￥").append(detail.getRefundPrice()).toString());
        activity.amountText.setText(ViewUtils.newBuilder("￥").append(detail.getRefundPrice()).toString());

        ViewUtils.showApplyTime(detail, activity.payeeText);
        activity.payerText.setText(detail.getRefundOrderSn());

        // If the response has no name, the activity's refundName is used.
        activity.bankText.setText(detail.getName() == null ? activity.refundName : detail.getName());
        // A bind type of 1 shows "房东" (landlord), and every other value shows "租客" (tenant).
        activity.accountText.setText(detail.getBindType() == 1 ? "房东" : "租客");

        activity.createTimeText.setText(detail.getBuildingName());
        activity.auditTimeText.setText(detail.getCreatorName());

        activity.handlerText.setText(detail.getRefundQuantity() + "个月");
        activity.progressText.setText(detail.getRemainingQuantity() + "个月");

        // With no audit time, noteText is cleared instead of hidden, so text from an earlier
        // response does not linger.
        if (detail.getAuditTime() != null && detail.getAuditTime() > 0) {
            ViewUtils.showAuditTime(detail, activity.noteText);
        } else {
            activity.noteText.setText("");
        }
    }

    @Override
    public void onCancelled() {
        // A cancellation also ends the refresh animation, like a failure.
        activity.refreshView.onFinishFreshAndLoad();
    }
}
