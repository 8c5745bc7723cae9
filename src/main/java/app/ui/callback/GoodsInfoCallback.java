/*
 * Network callback for the multi-person pay screen that fills the title, tenant count, goods list
 * and point deduction text from a GoodsResp, stopping the refresh view on every outcome.
 */
package app.ui.callback;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.widget.Toast;

import app.net.client.LoadingSubscriber;
import com.lorlemex.rentalhouse.bean.req.GoodsBatchListRep;
import com.lorlemex.rentalhouse.bean.resp.GoodsResp;
import com.lorlemex.rentalhouse.view.activity.MorePeoplePayOrderActivity;

public class GoodsInfoCallback extends LoadingSubscriber<GoodsResp> {

    private final MorePeoplePayOrderActivity activity;
    private final GoodsBatchListRep rep;

    public GoodsInfoCallback(MorePeoplePayOrderActivity activity, GoodsBatchListRep rep) {
        this.activity = activity;
        this.rep = rep;
    }

    @Override
    public void onCancelled() {
        activity.refreshView.onFinishFreshAndLoad();
    }

    @Override
    public void onFailure(int errorCode, String msg, boolean canAutoLogin) {
        activity.refreshView.onFinishFreshAndLoad();
        Toast.makeText(activity, "获取商品信息失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(GoodsResp goodsResp) {
        activity.refreshView.onFinishFreshAndLoad();
        if (goodsResp != null) {
            activity.titleView.setText("人脸门禁使用费");
            // The tenant count is the size of the request's pay query list, drawn large in orange
            // via HTML; three entries show a big 3 between the fixed prefix and suffix.
            String htmlText = "共计租户<font color='#FDA600' ><big><big>" + rep.getGoodsPayQueryList().size() +
                    "</big></big></font> 人";
            Spanned fromHmtl;
            // The flags overload of Html.fromHtml exists only from API 24, so older devices fall
            // back to the single-argument form.
            if (Build.VERSION.SDK_INT >= 24) {
                fromHmtl = Html.fromHtml(htmlText, Html.FROM_HTML_MODE_LEGACY);
            } else {
                fromHmtl = Html.fromHtml(htmlText);
            }
            activity.hintText.setText(fromHmtl);
            // The response and its goods list are stored on the activity before the adapter is
            // notified, so the redraw comes after the new list is in place.
            activity.goodsInfo = goodsResp;
            activity.goodsItems = goodsResp.getGoodsList();
            // Starts checked only when at least one item exists and the first price exceeds 0.01:
            // a price of 0.02 checks it, while 0.01 or an empty list leaves it unchecked.
            activity.agreementCheckBox.setChecked(activity.goodsItems.size() >= 1 && activity.goodsItems.get(0).getPrice() > 0.01);
            activity.pointDeductText.setText(String.format("可用积分%s (%s积分抵扣1元)",
                    goodsResp.getAvailablePoint(), goodsResp.getDeductionPoint()));
            activity.goodsAdapter.notifyDataSetChanged();
        }
    }
}
