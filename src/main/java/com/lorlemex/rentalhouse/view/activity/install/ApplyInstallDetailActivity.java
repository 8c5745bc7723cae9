/*
 * Shows one install work order (extra "applyId") and lets the user read and sign its service
 * contract and pay it. loadInstallInfo fetches the order (again on pull-to-refresh and after a
 * signature is submitted). The contract row opens
 * ContractPreviewActivity. Pay sends the order with the chosen channel, Alipay ("1") or WeChat
 * ("2"), and ApplyInstallPayCallback hands the reply to PayManager; a successful payment shows
 * showPaymentSuccessDialog, whose button and back key return to the main screen.
 */
package com.lorlemex.rentalhouse.view.activity.install;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.event.SignatureEvent;
import app.install.ApplyInstallBackDialogListener;
import app.install.ApplyInstallPayCallback;
import app.install.BackKeyListener;
import app.install.RefreshListener;
import app.net.client.LoadingSubscriber;
import app.net.client.ServiceFactory;
import app.ui.feedback.DebouncedClickListener;

import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.lorlemex.rentalhouse.R;
import com.lorlemex.rentalhouse.bean.req.ApplyInstallTypeReq;
import com.lorlemex.rentalhouse.bean.resp.ApplyInstallInfoResp;
import com.lorlemex.rentalhouse.view.activity.BaseActivity;
import com.lorlemex.rentalhouse.view.dialog.CWarningDialog;

import net.ellazo.ApiService;

import rx.Observable;

/**
 * Holds one install work order: loadInstallInfo stores the reply in installInfo and draws it, the
 * contract row and pay() both read installInfo, and payType holds the selected channel until pay()
 * sends it.
 */
public class ApplyInstallDetailActivity extends BaseActivity {

    /**
     * Sent as the "title" extra to ContractPreviewActivity.
     */
    public static final String CONTRACT_TITLE = "智能人脸门禁系统安装服务协议";

    public View backView;
    public SpringView refreshLayout;
    public TextView workOrderSnText, statusText, installTypeText, clientNameText, cellphoneText,
            addressText, remarkText, installPriceText, accessoryPriceText, totalPriceText;
    public TextView contractText, signStateText;
    public TextView alipayOption, wechatOption;
    public View payLayout;
    public TextView payButton;

    /**
     * Read from the "applyId" extra; it is used both to fetch the order and for the contract
     * preview.
     */
    public String applyId;
    /**
     * Null until the first successful load; the contract row ignores taps until then, and a later
     * null reply keeps the previous value.
     */
    public ApplyInstallInfoResp installInfo;
    /** "1" Alipay, "2" WeChat Pay. */
    public String payType = "1";

    /**
     * Replaced by each new load, so it points to the latest request only.
     */
    public LoadingSubscriber<ApplyInstallInfoResp> loadCallback;
    /**
     * The latest payment request; ApplyInstallPayCallback handles its reply.
     */
    public LoadingSubscriber<?> payCallback;

    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v == backView) {
                finish();
            } else if (v == contractText && installInfo != null) {
                Intent intent = new Intent(ApplyInstallDetailActivity.this, ContractPreviewActivity.class);
                intent.putExtra("applyId", applyId);
                intent.putExtra("title", CONTRACT_TITLE);
                intent.putExtra("isSignature", !TextUtils.isEmpty(installInfo.getSignImageUrl()));
                startActivity(intent);
            } else if (v == alipayOption) {
                selectPayType("1");
            } else if (v == wechatOption) {
                selectPayType("2");
            } else if (v == payButton) {
                pay();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        super.onCreate(savedInstanceState);
        applyId = getIntent().getStringExtra("applyId");
        setContentView(R.layout.activity_apply_install_detail);
        backView = findViewById(R.id.backView);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setHeader(new DefaultHeader(this));
        refreshLayout.setType(SpringView.Type.FOLLOW);
        refreshLayout.setListener(new RefreshListener(this));
        // The order is a single object with no pages, so only the pull-down header is used.
        refreshLayout.setEnableFooter(false);
        workOrderSnText = findViewById(R.id.workOrderSnText);
        statusText = findViewById(R.id.statusText);
        installTypeText = findViewById(R.id.installTypeText);
        clientNameText = findViewById(R.id.clientNameText);
        cellphoneText = findViewById(R.id.cellphoneText);
        addressText = findViewById(R.id.addressText);
        remarkText = findViewById(R.id.remarkText);
        installPriceText = findViewById(R.id.installPriceText);
        accessoryPriceText = findViewById(R.id.accessoryPriceText);
        totalPriceText = findViewById(R.id.totalPriceText);
        contractText = findViewById(R.id.contractText);
        signStateText = findViewById(R.id.signStateText);
        alipayOption = findViewById(R.id.alipayOption);
        wechatOption = findViewById(R.id.wechatOption);
        payLayout = findViewById(R.id.payLayout);
        payButton = findViewById(R.id.payButton);

        backView.setOnClickListener(clickListener);
        contractText.setOnClickListener(clickListener);
        alipayOption.setOnClickListener(clickListener);
        wechatOption.setOnClickListener(clickListener);
        payButton.setOnClickListener(clickListener);
        // Applies the default "1" so the Alipay option is highlighted before the user picks one.
        selectPayType(payType);
        loadInstallInfo();
    }

    @Override
    public void subscribeEvents() {
        // Calling super keeps the base screen's subscriptions; the signature event is added on top
        // of them.
        super.subscribeEvents();
        // A new signature changes the order's contract state.
        subscribeEvent(SignatureEvent.class, event -> loadInstallInfo());
    }

    public void loadInstallInfo() {
        Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).getInstallWorkOrder(applyId);
        LoadingSubscriber<ApplyInstallInfoResp> callback = new LoadingSubscriber<ApplyInstallInfoResp>(this, true) {
            @Override
            public void onSuccess(ApplyInstallInfoResp info) {
                refreshLayout.onFinishFreshAndLoad();
                // A null reply leaves the previous order and its views untouched.
                if (info != null) {
                    installInfo = info;
                    showInstallInfo(info);
                }
            }

            @Override
            public void onFailure(int code, String msg, boolean showMsg) {
                refreshLayout.onFinishFreshAndLoad();
                // Prefixing "" gives the toast a String even when msg is null; in that case it
                // reads "null".
                Toast.makeText(ApplyInstallDetailActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled() {
                refreshLayout.onFinishFreshAndLoad();
            }
        };
        ServiceFactory.execute(call, callback);
        // Kept in addition to eventSubscriptions.
        loadCallback = callback;
        eventSubscriptions.add(callback);
    }

    /**
     * Draws every field of the order, including the three prices through priceOf and the signed
     * state.
     */
    public final void showInstallInfo(ApplyInstallInfoResp info) {
        workOrderSnText.setText(info.getWorkOrderSn());
        installTypeText.setText(info.getInstallTypeStr());
        clientNameText.setText(info.getClientName());
        cellphoneText.setText(info.getClientCellphone());
        addressText.setText(info.getAddress());
        remarkText.setText(info.getRemark());
        installPriceText.setText(priceOf(info.getInstallPrice()));
        accessoryPriceText.setText(priceOf(info.getAccessoryPrice()));
        totalPriceText.setText(priceOf(info.getTotalPrice()));
        boolean signed = !TextUtils.isEmpty(info.getSignImageUrl());
        signStateText.setText(signed ? "已签名" : "未签名");
        // Statuses 1 to 4 map to labels; any other value has no default branch and leaves the
        // earlier text as it was.
        switch (info.getStatus()) {
            case 1:
                statusText.setText("待支付");
                break;
            case 2:
                statusText.setText("待处理");
                break;
            case 3:
                statusText.setText("已完成");
                break;
            case 4:
                statusText.setText("已取消");
                break;
        }
        // Only status 1 (awaiting payment) shows the payment area; after a reload to status 2 it
        // hides.
        payLayout.setVisibility(info.getStatus() == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Stores the choice and restyles both options: for example, "2" turns the WeChat option blue
     * with a blue border and the Alipay option gray with a gray border.
     */
    public final void selectPayType(String type) {
        payType = type;
        int on = ContextCompat.getColor(this, R.color.colorBlueText);
        int off = ContextCompat.getColor(this, R.color.colorTextTitle);
        alipayOption.setTextColor("1".equals(type) ? on : off);
        wechatOption.setTextColor("2".equals(type) ? on : off);
        alipayOption.setBackgroundResource("1".equals(type) ? R.drawable.blue_border_round_bg : R.drawable.gray_border_round_bg);
        wechatOption.setBackgroundResource("2".equals(type) ? R.drawable.blue_border_round_bg : R.drawable.gray_border_round_bg);
    }

    public final void pay() {
        // The request carries the loaded order's id and install type plus the selected channel, so
        // it depends on installInfo having been loaded.
        ApplyInstallTypeReq req = new ApplyInstallTypeReq(installInfo.getId(), installInfo.getInstallType(), payType);
        Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).payInstallWorkOrder(req);
        ApplyInstallPayCallback callback = new ApplyInstallPayCallback(this, this, true);
        ServiceFactory.execute(call, callback);
        payCallback = callback;
        eventSubscriptions.add(callback);
    }

    /**
     * The dialog's only button and the back key both leave for the main screen
     * (ApplyInstallBackDialogListener runs on the button's onCancel call).
     */
    public static void showPaymentSuccessDialog(ApplyInstallDetailActivity activity) {
        // Built fresh each time; it is shown over the activity passed in.
        CWarningDialog dialog = new CWarningDialog(activity);
        dialog.showTitle("支付成功");
        dialog.messageView.setText("报装订单已支付，工作人员将尽快与您联系安装");
        dialog.confirmButton.setText("返回首页");
        dialog.listener = new ApplyInstallBackDialogListener(activity);
        // The back key goes to the main screen as well, so the dialog cannot be closed by pressing
        // back.
        dialog.setOnKeyListener(new BackKeyListener(activity));
        // With the cancel button hidden, "返回首页" is the only way out.
        dialog.hideCancelButton();
        dialog.show();
    }

    /**
     * A null price shows as "￥0"; any other value goes through String.valueOf(Double), so 100.0
     * shows as "￥100.0" and 12.5 as "￥12.5".
     */
    public static String priceOf(Double price) {
        return "￥" + (price == null ? "0" : String.valueOf(price));
    }
}
