/*
 * Makes a clickable span that is drawn in blue. When tapped, it requests the agreement text with
 * getUserAgreement(1, 0) and hands the result to a LauncherAgreementCallback that shows progress.
 */
package app.ui.callback;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import net.ellazo.ApiService;
import app.net.client.ServiceFactory;
import com.lorlemex.rentalhouse.view.activity.LauncherActivity;

public class PrivacyPolicySpan extends ClickableSpan
{
    public final LauncherActivity activity;
    public PrivacyPolicySpan(LauncherActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget)
    {
        LauncherAgreementCallback callback = new LauncherAgreementCallback(this.activity, this.activity, true);
        ServiceFactory.execute(ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).getUserAgreement(1, 0), callback);
        // The callback is kept as the activity's loadTask and added to eventSubscriptions, so the
        // launcher screen holds the running request.
        this.activity.loadTask = callback;
        this.activity.eventSubscriptions.add(callback);
    }

    @Override
    public void updateDrawState(TextPaint ds)
    {
        ds.setColor(Color.BLUE);
    }
}
