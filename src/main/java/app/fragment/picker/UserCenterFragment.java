/*
 * Shows the user-center screen: the masked phone or a login prompt, the points, and entries to
 * profile, orders, refunds, feedback, about and logout. onActivityCreated binds the views, sets up
 * pull-to-refresh and starts the first user-detail load. The load repeats when the fragment is
 * shown again, on refresh, and in onPickReady. A successful load saves the user id and bind type,
 * stores the result in the static userDetail that other listeners read, and refreshes the header.
 * That refresh forces a logout when the account's phone list no longer contains the logged-in
 * phone.
 */
package app.fragment.picker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.lorlemex.rentalhouse.R;
import com.lorlemex.rentalhouse.bean.resp.BuildInfoResp;
import com.lorlemex.rentalhouse.bean.resp.UserDetailResp;
import com.lorlemex.rentalhouse.view.activity.AboutActivity;
import com.lorlemex.rentalhouse.view.activity.DailyRentRoomOutActiviity;
import com.lorlemex.rentalhouse.view.activity.IntegralDetailActivity;
import com.lorlemex.rentalhouse.view.activity.LoginActivity;
import com.lorlemex.rentalhouse.view.activity.QuestionListActivity;
import com.lorlemex.rentalhouse.view.activity.install.InstallOrderListActivity;
import com.lorlemex.rentalhouse.view.activity.refund.RefundPagerActivity;
import com.lorlemex.rentalhouse.view.activity.userinfo.UserInfoActivity;
import com.lorlemex.rentalhouse.view.activity.userinfo.UserInfoBuildSelectActivity;
import com.lorlemex.rentalhouse.view.dialog.CWarningDialog;

import app.event.LogoutEvent;
import app.event.RxBus;
import app.net.client.LoadingSubscriber;
import app.net.client.ServiceFactory;
import app.push.util.PushUtils;
import app.ui.feedback.DebouncedClickListener;
import app.ui.feedback.PhoneMasker;
import net.ellazo.ApiService;

public class UserCenterFragment extends ImagePickerFragment {

	public TextView nameText;
	public TextView profileText;//个人资料
	public TextView installOrderText;//安装工单
	public TextView refundText;//退款申请
	public TextView dailyRentOutText;//日租房搬离
	public View aboutView;
	public TextView logoutText;
	public TextView questionText;
	public LinearLayout pointLayout;
	public TextView pointText;

	/**
	 * Being static, it outlives the fragment instance and is read by AdvertClickListener. It stays
	 * null until a load succeeds, and no code in this class clears it on logout.
	 */
	public static UserDetailResp userDetail;
	/**
	 * One listener serves all entries and picks the branch by comparing the clicked view with the
	 * stored view fields. Each field must therefore be set before clicks arrive.
	 */
	public DebouncedClickListener clickListener = new DebouncedClickListener() {
		@Override
		public void onSingleClick(View v) {
			// Tapping the name leads somewhere only when logged out; when logged in it does
			// nothing.
			if (v == nameText) {
				if (!PushUtils.isLoggedIn(getContext())) {
					LoginActivity.launch(getActivity());
				}
			} else if (v == profileText) {
				if (!PushUtils.isLoggedIn(getContext())) {
					Toast.makeText(getContext(), "请先登录", Toast.LENGTH_SHORT).show();
				} else {
					// userDetail is null until a load succeeds, so the user is asked to refresh
					// instead.
					if (userDetail==null) {
						Toast.makeText(getContext(), "请刷新", Toast.LENGTH_SHORT).show();
						return;
					}
					// The selection screen is used only when there are several buildings or rooms
					// and the bind type is 3. Otherwise the first building and room are used
					// directly.
					if (userDetail2BuildListUserInfo(userDetail) && PushUtils.getBindType(getContext()) == 3) {
						Activity activity = getActivity();
						Intent intent = new Intent(activity, UserInfoBuildSelectActivity.class);
						intent.putExtra("info", userDetail);
						activity.startActivity(intent);
					} else {
						String buildName = "";
						String roomId="";
						// An empty building or room list throws here. The exception is swallowed
						// and both extras are sent as empty strings.
						try {
							buildName = userDetail.getBuildingList().get(0).getBuildingName();
							roomId=userDetail.getBuildingList().get(0).getRoomList().get(0).getRoomId();
						} catch (Exception ignored) {
						}


						Activity activity = getActivity();
						Intent intent = new Intent(activity, UserInfoActivity.class);
						intent.putExtra("buildName", buildName);
						intent.putExtra("roomId", roomId);
						activity.startActivity(intent);
					}
				}
			} else if (v == installOrderText) {
				if (!PushUtils.isLoggedIn(getContext())) {
					Toast.makeText(getContext(), "请先登录", Toast.LENGTH_SHORT).show();
				} else {
					Activity activity = getActivity();
					activity.startActivity(new Intent(activity, InstallOrderListActivity.class));
				}
			} else if (v == refundText) {
				if (!PushUtils.isLoggedIn(getContext())) {
					Toast.makeText(getContext(), "请先登录", Toast.LENGTH_SHORT).show();
				} else {
					Activity activity = getActivity();
					Intent intent = new Intent(activity, RefundPagerActivity.class);
					intent.putExtra("orderId", "");
					activity.startActivity(intent);
				}
			} else if (v == dailyRentOutText) {
				if (!PushUtils.isLoggedIn(getContext())) {
					Toast.makeText(getContext(), "请先登录", Toast.LENGTH_SHORT).show();
				} else {
					Activity activity = getActivity();
					activity.startActivity(new Intent(activity, DailyRentRoomOutActiviity.class));
				}
			}  else if (v == questionText) {
				if (!PushUtils.isLoggedIn(getContext())) {
					Toast.makeText(getContext(), "请先登录", Toast.LENGTH_SHORT).show();
				} else {
					QuestionListActivity.start(getActivity(), 2);
				}
			} else if (v == aboutView) {
				Activity activity = getActivity();
				activity.startActivity(new Intent(activity, AboutActivity.class));
			} else if (v == logoutText) {
				// Stored account data is cleared first, then a LogoutEvent is posted on the shared
				// RxBus subject. No view is reset in this branch itself.
				PushUtils.logout(getContext());
				RxBus.Holder.INSTANCE.subject.onNext(new LogoutEvent());
			} else if (v == pointLayout) {
				// The displayed point text is sent as the "id" extra, so the detail screen
				// receives the point value shown.
				String id = pointText.getText().toString();
				Activity activity = getActivity();
				Intent intent = new Intent(activity, IntegralDetailActivity.class);
				intent.putExtra("id", id);
				activity.startActivity(intent);
			}
		}
	};

	@Override
	public void onPickReady() {
		nameText.setText(PhoneMasker.mask(PushUtils.getPhone(getContext())));
		logoutText.setVisibility(View.VISIBLE);
		pointLayout.setVisibility(View.VISIBLE);
		loadUserDetail();
	}

	@Override
	public void clearWebCookies() {
		super.clearWebCookies();
		nameText.setText("点击登录/注册");
		logoutText.setVisibility(View.GONE);
		pointLayout.setVisibility(View.GONE);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Every hidden-to-shown change reloads the detail, so changes made elsewhere appear when
		// the fragment is shown again.
		if (!hidden) {
			loadUserDetail();
		}
	}

	public SpringView springView;
	public LoadingSubscriber<UserDetailResp> userDetailCallback = null;

	/**
	 * Each call starts a new request without cancelling earlier ones, and every request is added
	 * to subscriptions. The refresh animation is finished on success, failure and cancel alike, so
	 * the pull header never stays open.
	 */
	public final void loadUserDetail() {
		LoadingSubscriber<UserDetailResp> subscriber = new LoadingSubscriber<UserDetailResp>(getContext(), false) {
			@Override
			public void onSuccess(UserDetailResp data) {
				springView.onFinishFreshAndLoad();
				// The context is null if the fragment detached while the request ran. Saving is
				// then skipped, but the static userDetail and the views are still updated.
				if (getContext() != null) {
					//记录 userId 和 bind type
					PushUtils.saveUserId(getContext(), data.getId());
					PushUtils.saveBindType(getContext(), data.getBindType());
				}
				userDetail = data;
				refreshUserInfo(data);
			}

			@Override
			public void onFailure(int statusCode, String message, boolean backLogin) {
				springView.onFinishFreshAndLoad();
			}

			@Override
			public void onCancelled() {
				springView.onFinishFreshAndLoad();
			}
		};
		ServiceFactory.execute(ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).getUserDetail(), subscriber);
		// Only the newest subscriber is kept in this field.
		userDetailCallback = subscriber;
		subscriptions.add(subscriber);
	}

	/**
	 * 根据用户详情刷新界面，账户手机号不含当前手机号时提示并退出登录
	 * @param data
	 */
	public void refreshUserInfo(UserDetailResp data){
		// Logout is shown here even when the forced logout below hides it again through
		// clearWebCookies.
		logoutText.setVisibility(View.VISIBLE);
		// A null or empty point string hides the points row.
		if(data.getPoint() == null || data.getPoint().equals("")){
			pointLayout.setVisibility(View.GONE);
		}else{
			pointLayout.setVisibility(View.VISIBLE);
			pointText.setText(data.getPoint());
		}
		String phone = PushUtils.getPhone(getActivity());
		// When no phone is stored, the account name is shown instead of a masked number.
		if(phone.equals("")){
			nameText.setText(data.getName());
		}else{
			// contains is a substring test on the comma-joined list, so a phone that matches any
			// entry, or part of one, passes.
			if(data.getCellphone().contains(phone)){//如果包含当前手机号则按当前手机号显示
				nameText.setText(PhoneMasker.mask(phone));
			}else{
				// Example: cellphone "A,B" with a stored phone not in it gives "为" + mask(A) + "或"
				// + mask(B) in the message.
				String[] cellphones = data.getCellphone().split(",");
				StringBuilder sb;
				if(cellphones.length>1){
					sb = new StringBuilder("为"+PhoneMasker.mask(cellphones[0]));
					for (int i =1;i<cellphones.length;i++){
						sb.append("或").append(PhoneMasker.mask(cellphones[i]));
					}
				}else{
					sb = new StringBuilder("为"+PhoneMasker.mask(cellphones[0]));
				}
				// The warning is shown, and then in the same call the account is cleared, the
				// LogoutEvent is posted and the header is reset, without waiting for the user.
				CWarningDialog dialog = new CWarningDialog(getActivity());
				dialog.showTitle("温馨提示");
				dialog.hideCancelButton();
				String text = "账户手机号发生变化，当前手机号"+sb.toString()+"，请重新登录！";
				dialog.messageView.setText(text);
				dialog.confirmButton.setText("确定");
				dialog.show();
				PushUtils.logout(getContext());
				RxBus.Holder.INSTANCE.subject.onNext(new LogoutEvent());
				clearWebCookies();
			}
		}

	}
	/**
	 * 用户中心的个人资料需要判断是否需要显示小区选择界面
	 */
	private boolean userDetail2BuildListUserInfo(UserDetailResp info) {
		// Returns true when there is more than one building, or one building with more than one
		// room. For example, one building with rooms r1 and r2 gives true, and one building with
		// one room gives false. Null info and an empty list give false.
		boolean flag = false;
		if (info != null) {
			if (info.getBuildingList().size() > 1) {
				//如果有多个小区需要显示小区选择界面
				flag = true;
			} else {
				//判断是否有小区包含多个房间，有则需要显示小区选择界面
				for (BuildInfoResp buildInfoResp : info.getBuildingList()) {
					if (buildInfoResp.getRoomList().size() > 1) {
						flag = true;
						break;
					}
				}
			}
			return flag;
		} else {
			return flag;
		}
	}


	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_user_center_layout, container, false);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The views are looked up here, so every view field is null until this runs.
		View view = getView();
		nameText = view.findViewById(R.id.usercenter_name_text);
		profileText = view.findViewById(R.id.usercenter_profile_text);
		installOrderText = view.findViewById(R.id.usercenter_installorder_text);
		refundText = view.findViewById(R.id.usercenter_refundorder_text);
		questionText = view.findViewById(R.id.usercenter_question_text);
		aboutView = view.findViewById(R.id.usercenter_about_view);
		logoutText = view.findViewById(R.id.usercenter_logout_text);
		pointLayout = view.findViewById(R.id.ll_point);
		pointText = view.findViewById(R.id.tv_point);
		dailyRentOutText = view.findViewById(R.id.usercenter_dailyrentoutorder_text);
		// The header is set from the stored login state at once, before the network load
		// completes.
		if (getContext() != null) {
			if (PushUtils.isLoggedIn(getContext())) {
				nameText.setText(PhoneMasker.mask(PushUtils.getPhone(getContext())));
				logoutText.setVisibility(View.VISIBLE);
			} else {
				nameText.setText("点击登录/注册");
				logoutText.setVisibility(View.GONE);
			}
		}
		springView = view.findViewById(R.id.usercenter_spinview);
		springView.setHeader(new DefaultHeader(getActivity()));
		springView.setFooter(new DefaultFooter(getActivity()));
		// The footer is attached but disabled, so only pull-to-refresh is active.
		springView.setEnableFooter(false);
		springView.setType(SpringView.Type.FOLLOW);
		springView.setListener(new RefreshListener(this));
		// The first load starts before the click listeners are attached. Its callbacks use
		// springView, which is set just above.
		loadUserDetail();

		// All entries share clickListener, which tells them apart by view identity.
		nameText.setOnClickListener(clickListener);
		profileText.setOnClickListener(clickListener);
		installOrderText.setOnClickListener(clickListener);
		refundText.setOnClickListener(clickListener);
		questionText.setOnClickListener(clickListener);
		aboutView.setOnClickListener(clickListener);
		logoutText.setOnClickListener(clickListener);
		dailyRentOutText.setOnClickListener(clickListener);
		pointLayout.setOnClickListener(clickListener);
	}
}
