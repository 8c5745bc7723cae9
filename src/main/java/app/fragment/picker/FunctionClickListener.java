/*
 * Routes a tap on a home-screen function tile to the screen that matches the tile's display name.
 * Each listener is built with the tile's view holder and its FunctionBean. The holder's adapter
 * leads to the HomeFragment, whose activity and context start every screen. Several entries check
 * the stored login state first and open the login screen instead when no one is logged in. The
 * tenant-registration entry both opens a scanner for a result and sends a scan-record upload, and
 * its subscriber is kept in the fragment's subscriptions.
 */
package app.fragment.picker;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.net.client.ServiceFactory;
import app.push.util.PushUtils;
import app.ui.feedback.DebouncedClickListener;
import com.lorlemex.rentalhouse.bean.common.FunctionBean;
import com.lorlemex.rentalhouse.view.activity.BuildListActivity;
import com.lorlemex.rentalhouse.view.activity.LoginActivity;
import com.lorlemex.rentalhouse.view.activity.MintQrCodeScanActivity;
import com.lorlemex.rentalhouse.view.activity.NewsListActivity;
import com.lorlemex.rentalhouse.view.activity.QuestionListActivity;
import com.lorlemex.rentalhouse.view.activity.RenterPayAndDailyRentalActivity;
import com.lorlemex.rentalhouse.view.activity.WorkListActivity;
import com.lorlemex.rentalhouse.view.activity.install.ApplyInstallServiceActivity;
import net.ellazo.ApiService;

/**
 * One instance serves one bound tile and holds no state beyond the two final references set at
 * construction.
 */
public class FunctionClickListener extends DebouncedClickListener {

	/**
	 * Every branch reaches the HomeFragment through holder.adapter.fragment, so the holder must
	 * stay attached to an adapter that has a fragment.
	 */
	public final HomeFragment.FunctionListAdapter.FunctionViewHolder holder;
	/**
	 * Only its name is read. Matching is exact string equality, so a name that matches no branch,
	 * or a null name, makes the click do nothing.
	 */
	public final FunctionBean function;

	public FunctionClickListener(HomeFragment.FunctionListAdapter.FunctionViewHolder holder, FunctionBean function) {
		this.holder = holder;
		this.function = function;
	}

	@Override
	public void onSingleClick(View v) {
		// The two names in this condition share one destination and one login check.
		if ("住户管理".equals(function.getName()) || "入住登记".equals(function.getName())) {
			// Login is checked on every click rather than once when the tile is bound. A tile
			// bound while logged out therefore reaches its screen after the user logs in.
			if (!PushUtils.isLoggedIn(holder.adapter.fragment.getContext())) {
				LoginActivity.launch(holder.adapter.fragment.getActivity());
			} else {
				Activity activity = holder.adapter.fragment.getActivity();
				activity.startActivity(new Intent(activity, BuildListActivity.class));
			}
		} else if ("政府宣传栏".equals(function.getName())) {
			//政府公告
			NewsListActivity.launch(holder.adapter.fragment.getActivity(), "4", "政府宣传栏");
		} else if ("防疫防控".equals(function.getName())) {
			//疫情公告
			NewsListActivity.launch(holder.adapter.fragment.getActivity(), "3", "防疫防控");
		} else if ("警务室".equals(function.getName())) {
			//警务文章类型为1
			NewsListActivity.launch(holder.adapter.fragment.getActivity(), "1", "警务室");
		} else if ("反诈宣传".equals(function.getName())) {
			// Each news branch passes a type code string and the title for the list screen; the
			// code is passed through as is.
			NewsListActivity.launch(holder.adapter.fragment.getActivity(), "2", "反诈宣传");
		} else if ("红色党建".equals(function.getName())) {
			NewsListActivity.launch(holder.adapter.fragment.getActivity(), "5", "红色党建");
		} else if ("村长有话说".equals(function.getName())) {
			NewsListActivity.launch(holder.adapter.fragment.getActivity(), "6", "村长有话说");
		} else if ("意见反馈".equals(function.getName())) {
			// The 3 passed to QuestionListActivity here differs from the 2 passed by the
			// user-center entry to the same screen.
			if (!PushUtils.isLoggedIn(holder.adapter.fragment.getContext())) {
				LoginActivity.launch(holder.adapter.fragment.getActivity());
			} else {
				QuestionListActivity.start(holder.adapter.fragment.getActivity(), 3);
			}
		} else if ("门禁报修".equals(function.getName())) {
			if (!PushUtils.isLoggedIn(holder.adapter.fragment.getContext())) {
				LoginActivity.launch(holder.adapter.fragment.getActivity());
			} else {
				Activity activity = holder.adapter.fragment.getActivity();
				activity.startActivity(new Intent(activity, WorkListActivity.class));
			}
		} else if ("门禁续费".equals(function.getName())) {
			if (!PushUtils.isLoggedIn(holder.adapter.fragment.getContext())) {
				LoginActivity.launch(holder.adapter.fragment.getActivity());
			} else {
				Activity activity = holder.adapter.fragment.getActivity();
				activity.startActivity(new Intent(activity, RenterPayAndDailyRentalActivity.class));
			}
		}  else if ("租户注册".equals(function.getName())) {
			// Unlike the neighbouring entries, tenant registration has no login check.
			FragmentActivity activity = holder.adapter.fragment.getActivity();
			// The request is started on the activity with request code 3008, so the result goes to
			// the hosting activity and not to this listener.
			activity.startActivityForResult(new Intent(activity, MintQrCodeScanActivity.class), 3008);
			HomeFragment fragment = holder.adapter.fragment;
			// The subscriber is bound to the same fragment and its context, so the response is
			// handled there.
			PointRecordSubscriber subscriber = new PointRecordSubscriber(fragment, fragment.getContext(), true);
			// The upload is sent right after the scanner launches, without waiting for any scan
			// result.
			ServiceFactory.execute(ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).uploadSanRecord(), subscriber);
			// It is kept with the fragment's other request subscribers.
			fragment.subscriptions.add(subscriber);
		} else if ("门禁报装".equals(function.getName())) {
			// This entry opens without a login check.
			Activity activity = holder.adapter.fragment.getActivity();
			activity.startActivity(new Intent(activity, ApplyInstallServiceActivity.class));
		}
	}

}
