/*
 * Shows one refund request, fetched by the refundId intent extra, and lets the user cancel it.
 * onCreate binds every view to a public field, sets up the pull-to-refresh container and click
 * routing, then starts the detail request. The reply is handed to RefundDetailCallback, which
 * receives this activity. Pull-down refreshes go through RefundDetailRefreshListener, which is
 * also given this activity. The cancel button posts a status update handled by
 * RefundDetailSubmitCallback, and each callback is added to the base class's eventSubscriptions.
 */
package com.lorlemex.rentalhouse.view.activity.refund;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;

import app.refund.list.RefundDetailSubmitCallback;
import app.refund.list.RefundDetailCallback;
import app.refund.list.RefundDetailRefreshListener;

import app.net.client.ServiceFactory;
import app.ui.feedback.DebouncedClickListener;
import net.ellazo.ApiService;

import com.liaoinstan.springview.widget.SpringView;
import com.lorlemex.rentalhouse.R;
import com.lorlemex.rentalhouse.bean.req.RefundCancelReq;
import com.lorlemex.rentalhouse.bean.resp.RefundDetailResp;
import com.lorlemex.rentalhouse.view.activity.BaseActivity;
import com.lorlemex.rentalhouse.widget.ScaleHeightImageView;

import rx.Observable;

public class RefundDetailActivity extends BaseActivity {
    /**
     * Android flag that asks for dark status-bar icons to suit a light status bar; it is applied
     * to the decor view at the start of onCreate.
     */
    private static final int DEFAULT_FLAG = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
    public static final int DEFAULT_STATE = 0;

    public String refundId, refundName;
    public RefundDetailResp detailResp;
    public SpringView refreshView;
    public View backButton;
    public ImageView headerImage;
    public TextView titleText, subtitleText;
    public TextView priceText;
    public ScaleHeightImageView coverImage;
    public TextView addressText, startDateText, endDateText;
    public TextView statusText, reasonText, timeText;
    public TextView orderNoText, amountText;
    public LinearLayout detailLayout;
    public TextView payeeText, payerText, bankText, accountText;
    public TextView createTimeText, auditTimeText, handlerText, progressText, noteText;
    public TextView remarkText, cancelButton;
    public View progressLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().getDecorView().setSystemUiVisibility(DEFAULT_FLAG);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_refund_detail);

        // Either extra is null if the starting intent left it out; refundId goes straight into the
        // detail request as given.
        refundId = getIntent().getStringExtra("refundId");
        refundName = getIntent().getStringExtra("refundName");
        backButton = findViewById(R.id.vBack);
        refreshView = findViewById(R.id.refreshView);
        headerImage = findViewById(R.id.header_image);
        titleText = findViewById(R.id.detail_title_text);
        subtitleText = findViewById(R.id.subtitle_text);
        priceText = findViewById(R.id.price_text);
        coverImage = findViewById(R.id.cover_image);
        addressText = findViewById(R.id.address_text);
        startDateText = findViewById(R.id.start_date_text);
        endDateText = findViewById(R.id.end_date_text);
        statusText = findViewById(R.id.status_text);
        reasonText = findViewById(R.id.reason_text);
        timeText = findViewById(R.id.time_text);
        orderNoText = findViewById(R.id.order_no_text);
        amountText = findViewById(R.id.amount_text);
        payeeText = findViewById(R.id.payee_text);
        payerText = findViewById(R.id.payer_text);
        bankText = findViewById(R.id.bank_text);
        accountText = findViewById(R.id.account_text);
        createTimeText = findViewById(R.id.createTime_text);
        auditTimeText = findViewById(R.id.auditTime_text);
        handlerText = findViewById(R.id.handler_text);
        progressText = findViewById(R.id.progress_text);
        noteText = findViewById(R.id.note_text);
        detailLayout = findViewById(R.id.detail_layout);
        remarkText = findViewById(R.id.remark_text);
        cancelButton = findViewById(R.id.cancel_button);
        progressLayout = findViewById(R.id.progress_layout);

        // Only pull-down is in use here: a footer is attached but disabled three lines below, so
        // the listener is driven by the header alone.
        refreshView.setHeader(new DefaultHeader(this));
        refreshView.setFooter(new DefaultFooter(this));
        refreshView.setType(SpringView.Type.FOLLOW);
        refreshView.setEnableFooter(false);
        refreshView.setListener(new RefundDetailRefreshListener(this));
        backButton.setOnClickListener(onClickListener);
        cancelButton.setOnClickListener(onClickListener);

        // Called last, so every view field is already assigned before the request is sent and its
        // callback, which holds this activity, can act.
        loadRefundDetail();
    }

    // event
    public DebouncedClickListener onClickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v == backButton) {
                finish();
            }
            else if (v == cancelButton){
                // 取消
                Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class)
                        .updateRefundStatus(detailResp.getId(), new RefundCancelReq(5));
                RefundDetailSubmitCallback callback = new RefundDetailSubmitCallback(RefundDetailActivity.this, RefundDetailActivity.this, true);
                ServiceFactory.execute(call, callback);
                // Kept in eventSubscriptions alongside the detail callbacks, as with every request
                // this class sends.
                eventSubscriptions.add(callback);
            }
        }
    };

    /**
     * Builds the detail request from refundId and runs it through ServiceFactory.execute. It may
     * be called again for a reload, and each call adds one more callback to eventSubscriptions.
     */
    public final void loadRefundDetail(){
        Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class)
                .getRefundApply(refundId);
        RefundDetailCallback callback = new RefundDetailCallback(this, this, true);
        ServiceFactory.execute(call, callback);
        eventSubscriptions.add(callback);
    }
}
