/*
 * When onOptionsSelect(...) is called, options1 picks an entry from the list given at construction, which must
 * hold BuildInfoResp.BuildUserInfo objects. That user's id goes to the activity's creatorId
 * and the name to userText. The other indices and the view are not used.
 */
package app.ui.callback;

import android.view.View;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.lorlemex.rentalhouse.bean.resp.BuildInfoResp;
import com.lorlemex.rentalhouse.view.activity.TenantEnrollmentActivity;

import java.util.List;

public class TenantSelectListener implements OnOptionsSelectListener
{
    public final TenantEnrollmentActivity activity;
    public final List list;
    public TenantSelectListener(TenantEnrollmentActivity activity, List list)
    {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void onOptionsSelect(int options1, int options2, int options3, View v)
    {
        this.activity.creatorId = ((BuildInfoResp.BuildUserInfo) this.list.get(options1)).getId();
        this.activity.userText.setText(((BuildInfoResp.BuildUserInfo)this.list.get(options1)).getName());
    }
}
