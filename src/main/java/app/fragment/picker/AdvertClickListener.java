/*
 * Handles a tap on a home banner advert by choosing a destination from the advert's id. Fixed ids
 * pick built-in actions: a payment flow, a fixed external page, or a local help image. The payment
 * flow depends on the stored bind type and on the building list held in
 * UserCenterFragment.userDetail. Any other id opens the advert's own URL in the in-app browser. An
 * advert with an empty or null id is ignored.
 */
package app.fragment.picker;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.push.util.PushUtils;
import app.ui.feedback.DebouncedClickListener;
import com.lorlemex.rentalhouse.bean.resp.AdvertsListItemResp;
import com.lorlemex.rentalhouse.view.activity.BrowserActivity;
import com.lorlemex.rentalhouse.view.activity.ImagesActivity;
import com.lorlemex.rentalhouse.view.activity.OrderUserListActivity;
import com.lorlemex.rentalhouse.view.activity.PayOrderActivity;
import com.lorlemex.rentalhouse.R;

import java.util.ArrayList;

public class AdvertClickListener extends DebouncedClickListener {

	/**
	 * Although named holder, this is the banner adapter; only its fragment is read.
	 */
	public final HomeFragment.BannerAdvertAdapter holder;
	public final AdvertsListItemResp advert;

	public AdvertClickListener(HomeFragment.BannerAdvertAdapter holder, AdvertsListItemResp advert) {
		this.holder = holder;
		this.advert = advert;
	}

	@Override
	public void onSingleClick(View v) {
		if (!TextUtils.isEmpty(advert.getId())) {
			switch (advert.getId()) {
				case "1":
					// The bind type comes from stored preferences, which
					// UserCenterFragment.loadUserDetail writes. The order-user list is skipped
					// only when the bind type is 3 and there is exactly one building.
					if (PushUtils.getBindType(holder.fragment.getActivity()) == 3) {
						// This reads the static detail from UserCenterFragment's last successful
						// load, so the branch depends on that load having run.
						if (UserCenterFragment.userDetail.getBuildingList().size()==1) {
							//只有一个小区时直接进入支付界面
							String userId = PushUtils.getUserId(holder.fragment.getActivity());
							String phone = PushUtils.getPhone(holder.fragment.getActivity());
							// The single building's id is passed where PayOrderActivity.launch
							// takes a room id, with -1 as the last argument.
							String roomId = UserCenterFragment.userDetail.getBuildingList().get(0).getBuildingId();
							PayOrderActivity.launch(holder.fragment.getActivity(), userId, phone, roomId, -1);
						}else {
							OrderUserListActivity.start(holder.fragment.getActivity());
						}
					}else {
						OrderUserListActivity.start(holder.fragment.getActivity());
					}
					break;
				case "2"://反诈预警
					BrowserActivity.startWithUrl(holder.fragment.getActivity(), "https://a.app.qq.com/o/simple.jsp?pkgname=com.hicorenational.antifraud&g_f=1000047", "" + holder.fragment.getString(R.string.app_name));
					break;
				case "3":
					// ImagesActivity receives a one-element list holding the help image's resource
					// id, sent as a serializable extra under "list".
					ArrayList<Integer> list = new ArrayList<>();
					list.add(com.lorlemex.rentalhouse.R.mipmap.ic_help_tu);
					Activity activity = holder.fragment.getActivity();
					Intent intent = new Intent(activity, ImagesActivity.class);
					intent.putExtra("list", list);
					activity.startActivity(intent);
					break;
				default:
					// Any other id falls back to the advert's own URL, titled with the app name
					// string.
					BrowserActivity.startWithUrl(holder.fragment.getActivity(), advert.getAdvUrl(), "" + holder.fragment.getString(R.string.app_name));
					break;
			}


		}
	}

}
