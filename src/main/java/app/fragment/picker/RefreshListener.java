/*
 * Links the user-center pull-to-refresh to a reload of the user detail. Load-more does nothing,
 * and the fragment disables the footer anyway.
 */
package app.fragment.picker;

import com.liaoinstan.springview.widget.SpringView;

public class RefreshListener implements SpringView.OnFreshListener {

		public final UserCenterFragment owner;

		public RefreshListener(UserCenterFragment owner) {
			this.owner = owner;
		}

		@Override
		public void onRefresh() {
			owner.loadUserDetail();
		}

		@Override
		public void onLoadmore() {

		}

	}
