/*
 * Shows a grid of goods for a group payment. The user picks one, may deduct points, and submits a
 * batch trade that covers every person in the GoodsBatchListRep passed in the intent. onCreate
 * reads that batch, sends every clickable view to one debounced listener, and calls loadBatchInfo,
 * whose callback receives this activity. State is shared through selectedIndex, goodsItems,
 * goodsInfo and usePoint: the adapter highlights selectedIndex, the points dialog writes usePoint,
 * and both pay buttons read all of them to build the request. Each network subscriber is added to
 * eventSubscriptions, and showPaySuccess finishes the screen once its dialog is dismissed.
 */
package com.lorlemex.rentalhouse.view.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import app.net.client.LoadingSubscriber;
import app.net.client.ServiceFactory;
import net.ellazo.ApiService;
import app.push.util.PushUtils;
import app.ui.callback.MorePeopleAgreementCallback;
import app.ui.callback.GoodsInfoCallback;
import app.ui.callback.MorePeopleOrderCallback;
import app.ui.callback.MorePeoplePayCallback;
import app.ui.callback.MorePeoplePayOrderCallback;
import app.ui.callback.MorePeopleRefreshListener;
import app.ui.callback.PointsOptionClickListener;
import app.ui.feedback.DebouncedClickListener;
import app.util.ViewUtils;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;

import com.liaoinstan.springview.widget.SpringView;
import com.lorlemex.rentalhouse.R;
import com.lorlemex.rentalhouse.bean.req.GoodsBatchListRep;
import com.lorlemex.rentalhouse.bean.resp.GoodsItemResp;
import com.lorlemex.rentalhouse.bean.resp.GoodsResp;
import com.lorlemex.rentalhouse.bean.resp.PayDoorAccessDtoInfo;
import com.lorlemex.rentalhouse.bean.resp.PayDoorAccessDtoResp;
import com.lorlemex.rentalhouse.view.dialog.CWarningDialog;
import com.lorlemex.rentalhouse.view.dialog.PointDeudctionDialog;

import rx.Observable;

import java.util.ArrayList;

public class MorePeoplePayOrderActivity extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;
    public View backView;
    public View comingSoonView;
    public TextView titleView;
    public TextView hintText;
    public View payButton;
    public TextView priceText;
    public RecyclerView recyclerView;
    public GoodsAdapter goodsAdapter;
    public ArrayList<GoodsItemResp> goodsItems = new ArrayList<>();
    /**
     * Index into goodsItems of the chosen option, where -1 means nothing is chosen; every action
     * that needs an item first checks that it lies in 0..size-1.
     */
    public int selectedIndex = -1;
    public LoadingSubscriber payCallback;
    public LoadingSubscriber pointPayCallback;
    public LoadingSubscriber orderCallback;
    public GoodsResp goodsInfo;
    public TextView pointDeductText;
    public AppCompatCheckBox agreementCheckBox;
    public TextView pointsButton;
    public View pointPayButton;
    /**
     * Points the user entered in the deduction dialog; either pay request sends it unchanged, so
     * it stays 0 until onSubmit runs.
     */
    public int usePoint;
    /**
     * Batch read from the intent in onCreate; its pay query list decides how many entries each pay
     * request carries, and loadBatchInfo sends it again.
     */
    public GoodsBatchListRep goodsBatchList;
    public SpringView refreshView;
    /**
     * One debounced listener serves all clickable views and dispatches on view identity, so a view
     * not compared below does nothing.
     */
    public DebouncedClickListener clickListener=new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v == backView) {
                finish();
            } else if (v == payButton) {
                // Covers both an empty list and an index left out of range after goodsItems
                // shrinks, before any get(selectedIndex) below.
                if (selectedIndex < 0 || selectedIndex > goodsItems.size() - 1) {
                    Toast.makeText(MorePeoplePayOrderActivity.this, "请选择金额", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Payment is blocked until the agreement box is ticked; this check comes after the
                // selection check, so a missing selection is reported first.
                if (!agreementCheckBox.isChecked())
                { Toast.makeText(MorePeoplePayOrderActivity.this, "请阅读《人脸识别门禁服务协议》", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Builds one PayDoorAccessDtoInfo per person in the batch, each pairing that
                // person's user and building id with the same selected goods. For example, three
                // query entries with item 1 chosen give three entries that all carry item 1's
                // goods id, quantity and sample id. A null or empty query list yields an empty
                // entry list.
                PayDoorAccessDtoResp payDoorAccessDtoResp =new PayDoorAccessDtoResp();
                payDoorAccessDtoResp.setUsePoint(usePoint);
                ArrayList<PayDoorAccessDtoInfo> payDoorAccessDtoInfoArrayList=new ArrayList<>();
                if(goodsBatchList!=null && goodsBatchList.getGoodsPayQueryList()!=null && goodsBatchList.getGoodsPayQueryList().size()>0){
                    for(int j=0;j<goodsBatchList.getGoodsPayQueryList().size();j++){
                        PayDoorAccessDtoInfo payDoorAccessDtoInfo=new PayDoorAccessDtoInfo();
                        payDoorAccessDtoInfo.setUserId(goodsBatchList.getGoodsPayQueryList().get(j).getUserId());
                        payDoorAccessDtoInfo.setBuildingId(goodsBatchList.getGoodsPayQueryList().get(j).getBuildingId());
                        payDoorAccessDtoInfo.setGoodsId(goodsItems.get(selectedIndex).getGoodsId());
                        payDoorAccessDtoInfo.setQuantity(goodsItems.get(selectedIndex).getQuantity());
                        payDoorAccessDtoInfo.setGoodsSampleId(goodsItems.get(selectedIndex).getGoodsSampleId());
                        payDoorAccessDtoInfoArrayList.add(payDoorAccessDtoInfo);
                    }
                }
                payDoorAccessDtoResp.setPayDoorAccessDtoList(payDoorAccessDtoInfoArrayList);
                // Sends the payload to createAlipayBatchTrade; MorePeoplePayCallback receives this
                // activity for both of its first two arguments.
                Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).createAlipayBatchTrade(payDoorAccessDtoResp);
                MorePeoplePayCallback callback = new MorePeoplePayCallback(MorePeoplePayOrderActivity.this, MorePeoplePayOrderActivity.this, true);
                ServiceFactory.execute(call, callback);
                // Kept in payCallback and added to eventSubscriptions along with every other
                // subscriber started here.
                payCallback = callback;
                eventSubscriptions.add(payCallback);
            } else if (v == pointPayButton) {
                if (selectedIndex < 0 || selectedIndex > goodsItems.size() - 1) {
                    Toast.makeText(MorePeoplePayOrderActivity.this, "请选择金额", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!agreementCheckBox.isChecked())
                { Toast.makeText(MorePeoplePayOrderActivity.this, "请阅读《人脸识别门禁服务协议》", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Identical payload to the pay branch; only the endpoint and the callback differ.
                PayDoorAccessDtoResp payDoorAccessDtoResp =new PayDoorAccessDtoResp();
                payDoorAccessDtoResp.setUsePoint(usePoint);
                ArrayList<PayDoorAccessDtoInfo> payDoorAccessDtoInfoArrayList=new ArrayList<>();
                if(goodsBatchList!=null && goodsBatchList.getGoodsPayQueryList()!=null && goodsBatchList.getGoodsPayQueryList().size()>0){
                    for(int j=0;j<goodsBatchList.getGoodsPayQueryList().size();j++){
                        PayDoorAccessDtoInfo payDoorAccessDtoInfo=new PayDoorAccessDtoInfo();
                        payDoorAccessDtoInfo.setUserId(goodsBatchList.getGoodsPayQueryList().get(j).getUserId());
                        payDoorAccessDtoInfo.setBuildingId(goodsBatchList.getGoodsPayQueryList().get(j).getBuildingId());
                        payDoorAccessDtoInfo.setGoodsId(goodsItems.get(selectedIndex).getGoodsId());
                        payDoorAccessDtoInfo.setQuantity(goodsItems.get(selectedIndex).getQuantity());
                        payDoorAccessDtoInfo.setGoodsSampleId(goodsItems.get(selectedIndex).getGoodsSampleId());
                        payDoorAccessDtoInfoArrayList.add(payDoorAccessDtoInfo);
                    }
                }
                payDoorAccessDtoResp.setPayDoorAccessDtoList(payDoorAccessDtoInfoArrayList);
                // Sends to createWechatBatchTrade, handled by MorePeoplePayOrderCallback.
                Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).createWechatBatchTrade(payDoorAccessDtoResp);
                MorePeoplePayOrderCallback callback = new MorePeoplePayOrderCallback(MorePeoplePayOrderActivity.this, MorePeoplePayOrderActivity.this, true);
                ServiceFactory.execute(call, callback);
                pointPayCallback = callback;
                eventSubscriptions.add(pointPayCallback);
            } else if(v==comingSoonView){
                // Information-only dialog: both callbacks are empty and the cancel button is
                // hidden, so confirming just closes it.
                CWarningDialog dialog = new CWarningDialog(MorePeoplePayOrderActivity.this);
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
            } else if (v == pointsButton) {
                // Fetches the agreement with arguments 1 and 0; the callback gets false as its
                // third argument, where the pay calls pass true.
                Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).getUserAgreement(1, 0);
                MorePeopleAgreementCallback callback = new MorePeopleAgreementCallback(MorePeoplePayOrderActivity.this, MorePeoplePayOrderActivity.this, false);
                ServiceFactory.execute(call, callback);
                eventSubscriptions.add(callback);
            } else if (v == pointDeductText) { // 积分抵扣
                if (selectedIndex < 0 || selectedIndex > goodsItems.size() - 1) {
                    Toast.makeText(MorePeoplePayOrderActivity.this, "请选择金额", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Refuses to open the dialog when available points are below the deduction unit.
                // When goodsInfo is null, both this check and the setup below are skipped and the
                // dialog opens bare.
                if(goodsInfo!=null && (goodsInfo.getAvailablePoint()<goodsInfo.getDeductionPoint())){
                    Toast.makeText(MorePeoplePayOrderActivity.this, "积分小于"+goodsInfo.getDeductionPoint(), Toast.LENGTH_SHORT).show();
                    return;
                }
                PointDeudctionDialog dialog = new PointDeudctionDialog(MorePeoplePayOrderActivity.this);
                dialog.titleView.setVisibility(View.VISIBLE);
                dialog.contentView.setVisibility(View.VISIBLE);
                dialog.titleView.setText("积分抵扣");
                // The test is greater-or-equal, so when available points equal the unit the dialog
                // still gets its hint, initial text and limits.
                if(goodsInfo!=null && (goodsInfo.getAvailablePoint()>=goodsInfo.getDeductionPoint())){
                    String deductionStr = "可用积分：" + goodsInfo.getAvailablePoint();
                    dialog.hintText.setText(deductionStr);
                    dialog.initialText = "" + goodsInfo.getAvailablePoint();
                    dialog.pointLimit = goodsInfo.getDeductionPoint();
                    // Suggested points for the whole price: price divided by money per unit, times
                    // points per unit. For example, price 30 at 5 per unit and 100 points per unit
                    // gives 600.
                    dialog.deduction = goodsItems.get(selectedIndex).getPrice()/goodsInfo.getDeductionMoney()*goodsInfo.getDeductionPoint();
                }
                dialog.listener = new PointDeudctionDialog.PointDeductionListener() {
                    @Override
                    public void onSubmit(String value) {
                        // value must parse as an int or parseInt throws. Only whole units count:
                        // 250 points at 100 per unit give 2 units, which at 5 per unit deduct 10,
                        // so the price shows as price minus 10.0. usePoint still keeps all 250.
                        usePoint=Integer.parseInt(value);
                        int deductionPoint = usePoint/goodsInfo.getDeductionPoint();
                        int deductionMoneyTemp = goodsInfo.getDeductionMoney()*deductionPoint;
                        Double deductionMoney = 0.0+deductionMoneyTemp;
                        // Both the label and the price derive from the entered value; the price is
                        // computed with a Double, so it prints with a decimal point.
                        pointDeductText.setText(String.format("使用%s积分，抵扣%s元", value, deductionMoneyTemp));
                        priceText.setText("￥" + (goodsItems.get(selectedIndex).getPrice() - deductionMoney));
                    }

                    @Override
                    public void onCancel() {
                        // 不做处理
                    }
                };
                dialog.show();

            }
        }
    };
    /**
     * Requests the batch info for the activity's current batch again, then fetches the order by
     * id; both requests run on their own, and their subscribers are registered on the given
     * activity.
     */
    public static void queryOrder(MorePeoplePayOrderActivity activity, String orderId) {

            activity.loadBatchInfo(activity.goodsBatchList);
            Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).getOrder(orderId);
            MorePeopleOrderCallback callback = new MorePeopleOrderCallback(activity, activity, false);
            ServiceFactory.execute(call, callback);
            activity.orderCallback = callback;
            activity.eventSubscriptions.add(activity.orderCallback);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The light status bar flag is set on the decor view before super.onCreate and before the
        // layout is applied.
        final Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_people_pay_order);
        // Null if the intent carries no such extra; loadBatchInfo at the end still sends it.
        goodsBatchList = (GoodsBatchListRep) getIntent().getSerializableExtra("GoodsBatchListRep");
        backView = findViewById(R.id.back);
        comingSoonView = findViewById(R.id.view_coming_soon);
        titleView = (TextView) findViewById(R.id.title);
        hintText = (TextView) findViewById(R.id.hint);
        TextView timeView = (TextView) findViewById(R.id.time);
        TextView extraTextView = (TextView) findViewById(R.id.extra_text);
        payButton = findViewById(R.id.pay);
        pointPayButton = findViewById(R.id.wxpay);
        priceText = (TextView) findViewById(R.id.price);
        pointDeductText = (TextView) findViewById(R.id.point_deduct);
        agreementCheckBox = (AppCompatCheckBox) findViewById(R.id.checkbox_agreement);
        pointsButton = (TextView) findViewById(R.id.agreement);
        refreshView = (SpringView) findViewById(R.id.refresh_view);
        // MorePeopleRefreshListener drives pull-to-refresh; the footer is set but then disabled,
        // so only the header refresh is available.
        refreshView.setHeader(new DefaultHeader(this));
        refreshView.setFooter(new DefaultFooter(this));
        refreshView.setType(SpringView.Type.FOLLOW);
        refreshView.setListener(new MorePeopleRefreshListener(this));
        refreshView.setEnableFooter(false);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        ViewUtils.setupLayoutManager(2, 1, recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        goodsAdapter = new GoodsAdapter();
        recyclerView.setAdapter(goodsAdapter);
        backView.setOnClickListener(clickListener);
        payButton.setOnClickListener(clickListener);
        pointPayButton.setOnClickListener(clickListener);
        comingSoonView.setOnClickListener(clickListener);
        pointsButton.setOnClickListener(clickListener);
        pointDeductText.setOnClickListener(clickListener);
        // The first load runs only after the adapter and listeners are in place, since its
        // callback works on this activity.
        loadBatchInfo(goodsBatchList);
    }
    /**
     * Posts the batch to createGoodsBatch and hands the reply to GoodsInfoCallback
     * together with the same batch; queryOrder also uses this to reload.
     */
    public final void loadBatchInfo(GoodsBatchListRep goodsBatchList) {
        Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).createGoodsBatch(goodsBatchList);
        GoodsInfoCallback callback = new GoodsInfoCallback(MorePeoplePayOrderActivity.this, goodsBatchList);
        ServiceFactory.execute(call, callback);
        eventSubscriptions.add(callback);
    }
    /**
     * Reports the paid amount from whatever priceText currently shows. The cancel button is hidden
     * and onConfirm is empty, so the activity finishes only through onCancel or the back key.
     */
    public final void showPaySuccess() {
        CWarningDialog dialog = new CWarningDialog(this);
        dialog.showTitle("交费成功");
        dialog.messageView.setText("金额：" + priceText.getText() + "元");
        dialog.confirmButton.setText("知道了");
        dialog.listener = new CWarningDialog.WarningCallback() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {
                finish();
            }
        };
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the first back event finishes the activity; repeat events from a held key
                // are not consumed and fall through.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
                    finish();
                    return true;
                } else {
                    return false;
                }
            }
        });
        dialog.hideCancelButton();
        dialog.show();
    }
    /**
     * Adapter over goodsItems. Each row shows price, description and end date, and the row at
     * selectedIndex is drawn selected with white text.
     */
    public class GoodsAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = View.inflate(parent.getContext(), R.layout.view_news_list_item, null);
            return new GoodsViewHolder(itemView);
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they shift whenever goodsItems changes.
            return position;
        }

        @Override
        public int getItemCount() {
            return goodsItems.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            GoodsViewHolder packageHolder = (GoodsViewHolder) holder;
            // A new listener is attached on every bind, built from the holder and its current
            // position.
            packageHolder.itemView.setOnClickListener(new PointsOptionClickListener(packageHolder, position));
            // Both branches set every colour because recycled holders keep whatever colours were
            // last applied.
            if (position == getActivity().selectedIndex) {
                packageHolder.itemView.setSelected(true);
                packageHolder.titleText.setTextColor(Color.WHITE);
                packageHolder.dateText.setTextColor(Color.WHITE);
                packageHolder.priceText.setTextColor(Color.WHITE);
            } else {
                packageHolder.itemView.setSelected(false);
                packageHolder.titleText.setTextColor(Color.parseColor("#333333"));
                packageHolder.dateText.setTextColor(Color.parseColor("#999999"));
                packageHolder.priceText.setTextColor(Color.parseColor("#999999"));
            }
            GoodsItemResp item = getActivity().goodsItems.get(position);

            packageHolder.priceText.setText("¥" + item.getPrice() + "元");
            packageHolder.descText.setText("" + item.getDescription());
            // Any exception while formatting the end date leaves the date blank instead of failing
            // the bind.
            try {
                packageHolder.dateText.setText(PushUtils.formatDateDot(item.getValidTimeEnd()));
            } catch (Exception e) {
                packageHolder.dateText.setText("");
            }
        }
        private MorePeoplePayOrderActivity getActivity() {
            return MorePeoplePayOrderActivity.this;
        }

        public class GoodsViewHolder extends RecyclerView.ViewHolder {
            public View itemView;
            public TextView titleText;
            public TextView descText;
            public TextView priceText;
            public TextView dateText;

            /**
             * Reuses a news list item layout: the date and title views are hidden and the price is
             * styled once per holder; descText is bound to the view with id time.
             */
            public GoodsViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                titleText = (TextView) itemView.findViewById(R.id.name);
                descText = (TextView) itemView.findViewById(R.id.time);
                priceText = (TextView) itemView.findViewById(R.id.item_price);
                dateText = (TextView) itemView.findViewById(R.id.time_long);
                dateText.setVisibility(View.INVISIBLE);
                titleText.setVisibility(View.INVISIBLE);
                priceText.setTextColor(Color.BLACK);
                priceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_6));
            }
        }
    }
}
