/*
 * Hooks the user info page to SpringView: onRefresh reloads the page through activity.initData(),
 * and a() is left empty, so that callback does nothing here.
 */
package app.userinfo;

import com.liaoinstan.springview.widget.SpringView;
import com.lorlemex.rentalhouse.view.activity.userinfo.UserInfoActivity;

// 用户信息页-下拉刷新的回调
public class UserInfoRefreshListener implements SpringView.OnFreshListener {

    private final UserInfoActivity activity;

    public UserInfoRefreshListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.initData();
    }

    @Override
    public void onLoadmore() {
        // 无需处理
    }
}
