/*
 * Fills the install service type list from the server reply. A non-empty list replaces the
 * activity's typeList, selects the first entry in both the adapter and selectedType, and redraws
 * the list.
 */
package app.install;

import android.content.Context;
import android.widget.Toast;

import app.net.client.LoadingSubscriber;
import com.lorlemex.rentalhouse.bean.resp.ApplyInstallTypeResp;
import com.lorlemex.rentalhouse.view.activity.install.ApplyInstallServiceActivity;

import java.util.ArrayList;

public class ServiceListCallback extends LoadingSubscriber<ArrayList<ApplyInstallTypeResp>> {
    private final ApplyInstallServiceActivity activity;

    public ServiceListCallback(ApplyInstallServiceActivity activity, Context ctx, boolean load) {
        super(ctx, load);
        this.activity = activity;
    }

    @Override
    public void onSuccess(ArrayList<ApplyInstallTypeResp> object) {
        ArrayList<ApplyInstallTypeResp> resp = object;
        // A null or empty reply leaves the old list and selection untouched, so get(0) is never
        // called on an empty list here.
        if (resp != null && resp.size() > 0) {
            activity.typeList = resp;
            activity.typeAdapter.selectedPosition = 0;// 默认选中第一项
            activity.selectedType = activity.typeList.get(0);
            activity.typeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(int code, String msg, boolean isServerMessage) {
        Toast.makeText(activity, "" + msg, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onCancelled() {

    }

}
