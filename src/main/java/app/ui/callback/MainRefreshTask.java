/*
 * Runnable that, when run, asks MainActivity to bind the push account and keeps no other state.
 */
package app.ui.callback;

import com.lorlemex.rentalhouse.view.activity.MainActivity;

public final class MainRefreshTask implements Runnable {

    public final MainActivity activity;

    public MainRefreshTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.bindPushAccount();
    }
}
