/*
 * Connects a refresh view to the install detail screen. A refresh calls loadInstallInfo on the
 * activity, while the other callback, onLoadmore, is left empty.
 */
package app.install;

import com.liaoinstan.springview.widget.SpringView;
import com.lorlemex.rentalhouse.view.activity.install.ApplyInstallDetailActivity;

public class RefreshListener implements SpringView.OnFreshListener {
    private final ApplyInstallDetailActivity activity;

    public RefreshListener(ApplyInstallDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadInstallInfo();
    }

    @Override
    public void onLoadmore() {

    }
}
