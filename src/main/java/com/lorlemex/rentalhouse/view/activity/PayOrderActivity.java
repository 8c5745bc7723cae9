/*
 * Payment screen for a face-recognition door-access fee: launch packs user, phone, building and
 * lease type into the intent, onCreate reads them back, binds the views and calls loadGoods.
 * loadGoods fills the header, the points row and goodsItems from one GoodsResp, and the adapter
 * draws goodsItems as a two-column grid. The shared state is goodsItems, selectedIndex, usePoint
 * and goodsResp; one click listener reads it to check the selection and agreement, apply a points
 * deduction and send an Alipay or WeChat pay request. Every request subscriber is added to
 * eventSubscriptions, and showSuccessDialog reports the amount currently shown in priceText.
 */
package com.lorlemex.rentalhouse.view.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.push.util.PushUtils;
import net.ellazo.ApiService;
import app.net.client.LoadingSubscriber;
import app.net.client.ServiceFactory;
import app.ui.feedback.DebouncedClickListener;
import app.ui.callback.PayOrderAgreementCallback;
import app.ui.callback.PayOrderCallback;
import app.ui.callback.PayOrderPayCallback;
import app.ui.callback.PayOrderAliPayCallback;
import app.ui.callback.PayOrderRefreshListener;
import app.ui.callback.PointsClickListener;

import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;

import com.liaoinstan.springview.widget.SpringView;
import com.lorlemex.rentalhouse.R;
import com.lorlemex.rentalhouse.bean.req.AliPayReq;
import com.lorlemex.rentalhouse.bean.req.WXPayReq;
import com.lorlemex.rentalhouse.bean.resp.GoodsItemResp;
import com.lorlemex.rentalhouse.bean.resp.GoodsResp;
import com.lorlemex.rentalhouse.view.dialog.CWarningDialog;
import com.lorlemex.rentalhouse.view.dialog.PointDeudctionDialog;

import rx.Observable;

import java.util.ArrayList;

/**
 * 支付界面
 */
public class PayOrderActivity extends BaseActivity {

    /**
     * Declared as 0, while selectedIndex starts at -1 and is never set from this constant in the
     * code here.
     */
    public static final int DEFAULT_INDEX = 0;

    public TextView titleView;

    public TextView tenantView;

    public TextView contractTimeView;

    public TextView statusView;

    public View backButton;

    public View unavailableButton;

    public RecyclerView goodsList;

    public View aliPayButton;

    public View wxPayButton;

    public AppCompatCheckBox agreementCheckBox;

    public TextView loadButton;

    public SpringView springView;

    public TextView priceText;

    public LinearLayout pointLayout;

    /**
     * Shows the available points and is also the click target that opens the deduction dialog.
     */
    public TextView pointText;

    /**
     * 选择的积分数
     */
    public int usePoint;

    /**
     * 商品数据
     */
    public GoodsResp goodsResp;

    /**
     * Filled from the launch extras in onCreate; userId and cellphone go into a pay request only
     * when non-empty, buildingId always does.
     */
    public String userId,cellphone, buildingId;

    /**
     * Falls back to -1 when the intent has no leaseType extra, and is passed unchanged to
     * getGoods.
     */
    public int leaseType;

    /**
     * Each of these keeps the last subscriber of its kind; the same object is also added to
     * eventSubscriptions.
     */
    public LoadingSubscriber orderCallback;

    public LoadingSubscriber aliPayCallback;

    public LoadingSubscriber wxPayCallback;

    /**
     * One debounced listener serves every button and tells them apart by view identity, so each
     * view must be registered in onCreate to react.
     */
    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v == backButton) {
                finish();
            } else if (v == aliPayButton) {
                // selectedIndex is -1 until a grid item is chosen, and a reload can shorten
                // goodsItems, so both ends are checked before get is called.
                if (selectedIndex < 0 || selectedIndex > goodsItems.size() - 1) {
                    Toast.makeText(PayOrderActivity.this, "请选择金额", Toast.LENGTH_SHORT).show();
                } else if (!agreementCheckBox.isChecked()) {
                    Toast.makeText(PayOrderActivity.this, "请阅读《人脸识别门禁服务协议》", Toast.LENGTH_SHORT).show();
                } else {
                    AliPayReq aliPayReq = new AliPayReq();
                    // Sample id and quantity come from the selected item, so a changed selection
                    // changes the order without other state.
                    aliPayReq.setGoodsSampleId(goodsItems.get(selectedIndex).getGoodsSampleId());
                    aliPayReq.setBuildingId(buildingId);
                    if (!TextUtils.isEmpty(userId)) {
                        aliPayReq.setUserId(userId);
                    }
                    if (!TextUtils.isEmpty(cellphone)) {
                        aliPayReq.setCellphone(cellphone);
                    }
                    aliPayReq.setUsePoint(usePoint);
                    aliPayReq.setQuantity(goodsItems.get(selectedIndex).getQuantity());
                    // A fresh service call and subscriber are made per click; the debounced
                    // listener limits repeated taps.
                    Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).createAlipayTrade(aliPayReq);
                    PayOrderAliPayCallback callback = new PayOrderAliPayCallback(PayOrderActivity.this, PayOrderActivity.this, true);
                    ServiceFactory.execute(call, callback);
                    aliPayCallback = callback;
                    eventSubscriptions.add(aliPayCallback);
                }
            } else if (v == wxPayButton) {
                // Mirrors the Alipay branch and differs only in request class, endpoint and
                // callback class, so a change to one usually needs the other.
                if (selectedIndex < 0 || selectedIndex > goodsItems.size() - 1) {
                    Toast.makeText(PayOrderActivity.this, "请选择金额", Toast.LENGTH_SHORT).show();
                } else if (!agreementCheckBox.isChecked()) {
                    Toast.makeText(PayOrderActivity.this, "请阅读《人脸识别门禁服务协议》", Toast.LENGTH_SHORT).show();
                } else {
                    WXPayReq wxPayReq = new WXPayReq();
                    wxPayReq.setGoodsSampleId(goodsItems.get(selectedIndex).getGoodsSampleId());
                    wxPayReq.setBuildingId(buildingId);
                    if (!TextUtils.isEmpty(userId)) {
                        wxPayReq.setUserId(userId);
                    }
                    if (!TextUtils.isEmpty(cellphone)) {
                        wxPayReq.setCellphone(cellphone);
                    }
                    wxPayReq.setUsePoint(usePoint);
                    wxPayReq.setQuantity(goodsItems.get(selectedIndex).getQuantity());
                    Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).createWechatTrade(wxPayReq);
                    PayOrderPayCallback callback = new PayOrderPayCallback(PayOrderActivity.this, PayOrderActivity.this, true);
                    ServiceFactory.execute(call, callback);
                    wxPayCallback = callback;
                    eventSubscriptions.add(wxPayCallback);
                }
            } else if (v == pointText) {
                if (selectedIndex < 0 || selectedIndex > goodsItems.size() - 1) {
                    Toast.makeText(PayOrderActivity.this, "请选择金额", Toast.LENGTH_SHORT).show();
                } else if (goodsResp != null && goodsResp.getAvailablePoint() < goodsResp.getDeductionPoint()) {
                    Toast.makeText(PayOrderActivity.this, "积分小于" + goodsResp.getDeductionPoint() + "，不能抵扣", Toast.LENGTH_SHORT).show();
                } else {
                    PointDeudctionDialog dialog = new PointDeudctionDialog(PayOrderActivity.this);
                    dialog.titleView.setVisibility(View.VISIBLE);
                    dialog.contentView.setVisibility(View.VISIBLE);
                    dialog.titleView.setText("积分抵扣");
                    // Greater-or-equal: with available points exactly equal to the unit the dialog
                    // still gets its hint, initial text, limit and deduction.
                    if (goodsResp != null && goodsResp.getAvailablePoint() >= goodsResp.getDeductionPoint()) {
                        dialog.hintText.setText("可用积分：" + goodsResp.getAvailablePoint());
                        dialog.initialText = String.valueOf(goodsResp.getAvailablePoint());
                        dialog.pointLimit = goodsResp.getDeductionPoint();
                        // Points needed to cover the whole price: a price of 30 with 1 yuan per
                        // 100 points gives 30 / 1 * 100 = 3000.
                        dialog.deduction = goodsItems.get(selectedIndex).getPrice() / goodsResp.getDeductionMoney() * goodsResp.getDeductionPoint();
                    }
                    dialog.listener = new PointDeudctionDialog.PointDeductionListener() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onSubmit(String poitNum) {
                            // parseInt throws NumberFormatException if the dialog returns
                            // non-numeric text.
                            usePoint = Integer.parseInt(poitNum);
                            // Integer division drops partial units: 250 points with 100 points per
                            // 1 yuan gives 250 / 100 = 2, times 1 = 2 yuan.
                            int money = usePoint / goodsResp.getDeductionPoint() * goodsResp.getDeductionMoney();
                            Double mMoney = (double) money;
                            pointText.setText(String.format("使用%s积分，抵扣%s元", poitNum, money));
                            // Only the shown price drops (30 - 2.0 shows ￥28.0); the item price in
                            // goodsItems is unchanged and the server gets usePoint instead.
                            priceText.setText("￥" + (goodsItems.get(selectedIndex).getPrice() - mMoney));
                        }
                    };
                    dialog.show();
                }
            } else if (v == unavailableButton) {
                // This button only shows a not-yet-available notice; both dialog callbacks are
                // empty, so nothing else happens.
                final CWarningDialog dialog = new CWarningDialog(PayOrderActivity.this);
                dialog.showTitle("提示");
                dialog.messageView.setText("该功能暂未开放");
                dialog.confirmButton.setText("知道了");
                dialog.listener = new CWarningDialog.WarningCallback() {
                    @Override
                    public void onConfirm() {

                    }

                    @Override
                    public void onCancel() {

                    }
                };
                dialog.hideCancelButton();
                dialog.show();
            } else if (v == loadButton) {
                // The agreement result goes to PayOrderAgreementCallback; false is the same flag
                // LoadingSubscriber takes as isLoading in loadGoods.
                Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).getUserAgreement(1, 0);
                PayOrderAgreementCallback callback = new PayOrderAgreementCallback(PayOrderActivity.this, PayOrderActivity.this, false);
                ServiceFactory.execute(call, callback);
                eventSubscriptions.add(callback);
            }
        }
    };

    /**
     * Replaced wholesale by loadGoods with the server list; the adapter reads this field directly,
     * so after a swap it must be notified.
     */
    public ArrayList<GoodsItemResp> goodsItems = new ArrayList<>();

    /**
     * -1 means nothing chosen; bound rows compare their position with it to draw the highlight.
     */
    public int selectedIndex = -1;

    public GoodsAdapter goodsAdapter;

    /**
     * Refreshes the goods without the loading flag, then fetches one order by id, keeping the
     * subscriber in orderCallback and eventSubscriptions.
     */
    public static void loadOrderDetail(PayOrderActivity activity, String orderId) {
        activity.loadGoods(false);
        Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).getOrder(orderId);
        PayOrderCallback callback = new PayOrderCallback(activity, activity, false);
        ServiceFactory.execute(call, callback);
        activity.orderCallback = callback;
        activity.eventSubscriptions.add(activity.orderCallback);
    }

    /**
     * The extra keys here must match the ones read in onCreate.
     */
    public static void launch(Activity activity, String userId, String cellphone, String buildingId, int leaseType) {
        Intent intent = new Intent(activity, PayOrderActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("cellphone", cellphone);
        intent.putExtra("buildingId", buildingId);
        intent.putExtra("leaseType", leaseType);
        activity.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Light status bar flag is set on the decor view before super.onCreate and setContentView.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_order);
        userId = getIntent().getStringExtra("userId");
        cellphone = getIntent().getStringExtra("cellphone");
        buildingId = getIntent().getStringExtra("buildingId");
        leaseType = getIntent().getIntExtra("leaseType", -1);
        backButton = findViewById(R.id.back_up);
        unavailableButton = findViewById(R.id.support_alipay_lay);
        titleView = findViewById(R.id.title);
        tenantView = findViewById(R.id.tenant);
        contractTimeView = findViewById(R.id.time);
        statusView = findViewById(R.id.status);

        aliPayButton = findViewById(R.id.alipay);
        wxPayButton = findViewById(R.id.wxpay);
        agreementCheckBox = findViewById(R.id.check_agreement);
        loadButton = findViewById(R.id.load_agreement);
        priceText = findViewById(R.id.price);
        pointText = findViewById(R.id.point_price);
        pointLayout = findViewById(R.id.point_layout);
        springView = findViewById(R.id.springview);

        // Header and footer are attached, but the footer is disabled, so only pull-down refresh
        // through PayOrderRefreshListener is active.
        springView.setHeader(new DefaultHeader(this));
        springView.setFooter(new DefaultFooter(this));
        springView.setType(SpringView.Type.FOLLOW);
        springView.setListener(new PayOrderRefreshListener(this));
        springView.setEnableFooter(false);

        goodsList = findViewById(R.id.goods_list);
        // Two vertical columns; rows are sized by their content rather than forced to equal
        // height.
        goodsList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        goodsList.setItemAnimator(new DefaultItemAnimator());
        goodsAdapter = new GoodsAdapter();
        goodsList.setAdapter(goodsAdapter);


        backButton.setOnClickListener(clickListener);
        aliPayButton.setOnClickListener(clickListener);
        wxPayButton.setOnClickListener(clickListener);
        unavailableButton.setOnClickListener(clickListener);
        loadButton.setOnClickListener(clickListener);
        pointText.setOnClickListener(clickListener);
        // First load passes true for isLoading.
        loadGoods(true);


    }

    /**
     * Requests goods for this user, building and lease type; success, cancel and failure all call
     * springView.onFinishFreshAndLoad() before anything else.
     */
    public final void loadGoods(boolean isLoading) {
        Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).getGoods(userId, buildingId, null, leaseType);
        LoadingSubscriber<GoodsResp> goodsCallback = ServiceFactory.execute(call, new LoadingSubscriber<GoodsResp>(this, isLoading) {
            @Override
            public void onSuccess(GoodsResp goodsResp) {
                springView.onFinishFreshAndLoad();
                if (goodsResp != null) {
                    titleView.setText("人脸门禁使用费");
                    StringBuilder builder = new StringBuilder();
                    // Null room and real names become empty strings, so the tenant line still
                    // builds when they are missing.
                    builder.append(goodsResp.getBuildingName()).append(goodsResp.getRoomName() == null ? "" : goodsResp.getRoomName())
                            .append(" ");
                    builder.append(goodsResp.getRealName() == null ? "" : goodsResp.getRealName());
                    tenantView.setText(builder.toString());
                    //设置人脸门禁使用费使用期限
                    String paiedTime;
                    try {
                        // Paid-time strings are parsed as epoch milliseconds; the paid period
                        // shows only when both ends exist and the end is not yet past, otherwise
                        // the unpaid notice.
                        if (goodsResp.getPaidStartTime() != null && goodsResp.getPaidEndTime() != null
                                && Long.parseLong(goodsResp.getPaidEndTime()) >= System.currentTimeMillis()) {
                            //未到期
                            paiedTime = "门禁使用有效期：" + PushUtils.formatDateDot(Long.parseLong(goodsResp.getPaidStartTime()))
                                    + "~" + PushUtils.formatDateDot(Long.parseLong(goodsResp.getPaidEndTime()));
                        } else {
                            // The notice carries a font tag for its orange colour, which is why
                            // the text goes through Html.fromHtml.
                            paiedTime = "门禁使用有效期：" + "<font color=\"#FDA600\">" + "未缴费，缴费后重新生效" + "</font>";
                        }
                    } catch (Exception ex) {
                        // A bad number in either paid time blanks the status line instead of
                        // crashing the callback.
                        paiedTime = "";
                    }
                    Spanned s;
                    // The flags overload of fromHtml exists from API 24; older devices use the
                    // single-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        s = Html.fromHtml(paiedTime, Html.FROM_HTML_MODE_LEGACY);
                    } else {
                        s = Html.fromHtml(paiedTime);
                    }
                    statusView.setText(s);
                    // Any failure parsing or formatting the contract times, null included, blanks
                    // that line.
                    try {
                        contractTimeView.setText("租赁合同有效期："
                                + PushUtils.formatDateDot(Long.parseLong(goodsResp.getValidStartTime()))
                                + "~" + PushUtils.formatDateDot(Long.parseLong(goodsResp.getValidEndTime())));
                    } catch (Exception ex) {
                        contractTimeView.setText("");
                    }
                }
                // The response is stored even when null, and later reads of points go through this
                // field.
                PayOrderActivity.this.goodsResp = goodsResp;
                usePoint = 0;
                if (goodsResp == null) {
                    return;
                }
                // The points row is shown only with a positive balance, e.g. 500 and 100 give
                // "可用积分500 (100积分抵扣1元)".
                if (goodsResp.getAvailablePoint() > 0) {
                    pointLayout.setVisibility(View.VISIBLE);
                    pointText.setText(String.format("可用积分%s (%s积分抵扣1元)",
                            goodsResp.getAvailablePoint(), goodsResp.getDeductionPoint()));
                } else {
                    pointLayout.setVisibility(View.GONE);
                }
                goodsItems = goodsResp.getGoodsList();

                // Pre-ticks the agreement only when there is at least one item and the first price
                // is above 0.01; a first price of exactly 0.01 leaves it unticked.
                agreementCheckBox.setChecked(goodsItems.size() >= 1 && goodsItems.get(0).getPrice() > 0.01 ? true : false);
                goodsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled() {
                springView.onFinishFreshAndLoad();
            }

            @Override
            public void onFailure(int code, String msg, boolean isShow) {
                springView.onFinishFreshAndLoad();
                Toast.makeText(PayOrderActivity.this, "获取商品信息失败", Toast.LENGTH_SHORT).show();
            }
        });
        eventSubscriptions.add(goodsCallback);
    }


    /**
     * priceText already holds "￥" and any deduction, so the message reads like "金额：￥28.0元".
     */
    public final void showSuccessDialog() {
        CWarningDialog dialog = new CWarningDialog(PayOrderActivity.this);
        dialog.showTitle("交费成功");

        StringBuilder builder = new StringBuilder();
        builder.append("金额：").append(priceText.getText()).append("元");
        dialog.messageView.setText(builder.toString());
        dialog.confirmButton.setText("知道了");
        // The cancel button is hidden and confirm does nothing, so this dialog closes the screen
        // only through onCancel or the back key.
        dialog.listener = new CWarningDialog.WarningCallback() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {
                finish();
            }
        };
        // A first back press finishes the activity and consumes the key; repeat events from a held
        // key are ignored.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
                    finish();
                    return true;
                }
                return false;
            }
        });
        dialog.hideCancelButton();
        dialog.show();
    }


    /**
     * Draws goodsItems as price cards; selection is not stored here but read from selectedIndex.
     */
    public class GoodsAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View itemView = View.inflate(viewGroup.getContext(), R.layout.item_goods, null);
            return new GoodsViewHolder(itemView);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they change whenever goodsItems is replaced or reordered.
            return position;
        }

        @Override
        public int getItemCount() {
            return goodsItems.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            GoodsViewHolder holder = (GoodsViewHolder) viewHolder;
            // A new click listener is made per bind with the holder and position, so it tracks
            // whichever position the view is bound to.
            holder.itemView.setOnClickListener(new PointsClickListener(holder, i));
            // The selected card turns its texts white; other cards use dark grey price and light
            // grey validity and title.
            if (i == selectedIndex) {
                holder.itemView.setSelected(true);
                holder.priceView.setTextColor(Color.WHITE);
                holder.validityView.setTextColor(Color.WHITE);
                holder.titleView.setTextColor(Color.WHITE);
            } else {
                holder.itemView.setSelected(false);
                holder.priceView.setTextColor(Color.parseColor("#333333"));
                holder.validityView.setTextColor(Color.parseColor("#999999"));
                holder.titleView.setTextColor(Color.parseColor("#999999"));
            }
            GoodsItemResp goodsItemResp = goodsItems.get(i);
            // The price is concatenated raw, e.g. 30.0 becomes "¥30.0元".
            holder.priceView.setText("¥" + goodsItemResp.getPrice() + "元");
            holder.descriptionView.setText("" + goodsItemResp.getDescription());
            try {
                // If the validity end cannot be formatted the field is left empty instead of
                // failing the bind.
                holder.validityView.setText(PushUtils.formatDateDot(goodsItemResp.getValidTimeEnd()));
            } catch (Exception e) {
                holder.validityView.setText("");
            }
        }


        /**
         * The ids do not match the field names: price reads R.id.points, description R.id.time and
         * title R.id.left_points.
         */
        public class GoodsViewHolder extends RecyclerView.ViewHolder {

            /**
             * Redeclares itemView, hiding the inherited field; the constructor sets both to the
             * same inflated view.
             */
            public View itemView;
            public TextView priceView;
            public TextView descriptionView;
            public TextView validityView;
            public TextView titleView;

            public GoodsViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                priceView = itemView.findViewById(R.id.points);
                descriptionView = itemView.findViewById(R.id.time);
                titleView = itemView.findViewById(R.id.left_points);
                validityView = itemView.findViewById(R.id.validity);
            }
        }
    }


}
