/*
 * Callback for the launcher's privacy dialog. Confirming finishes the launcher. Cancelling records
 * in the config preferences that the privacy policy was read, then starts the app's services
 * through initServices.
 */
package app.ui.callback;

import app.push.util.PushUtils;
import com.lorlemex.rentalhouse.MTApplication;
import com.lorlemex.rentalhouse.view.activity.LauncherActivity;
import com.lorlemex.rentalhouse.view.dialog.CWarningDialog;

public class PrivacyDialogListener extends CWarningDialog.WarningCallback
{
    public final LauncherActivity activity;
    public PrivacyDialogListener(LauncherActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onConfirm()
    {
        this.activity.finish();
    }

    @Override
    public void onCancel()
    {
        Boolean value = Boolean.TRUE;
        // The write goes through the static PushUtils.currentPreferences. It is pointed at the
        // config preferences just opened and is set back to null once the write is done.
        MTApplication application = MTApplication.getInstance();
        // Here value is Boolean.TRUE, so simpleName is "Boolean" and the chain below writes true
        // with putBoolean under PRIVACY_POLICY_READ_KEY.
        String simpleName = value.getClass().getSimpleName();
        PushUtils.initPreferences(application, "config");
        PushUtils.currentPreferences = PushUtils.preferences;
        // Store the value with the editor call that matches its type
        if("Integer".equals(simpleName))
        {
            PushUtils.currentPreferences.edit().putInt("PRIVACY_POLICY_READ_KEY", (Integer) (Object) value).commit();
        }
        else if("Boolean".equals(simpleName))
        {
            PushUtils.currentPreferences.edit().putBoolean("PRIVACY_POLICY_READ_KEY", value).commit();
        }
        else if("String".equals(simpleName))
        {
            PushUtils.currentPreferences.edit().putString("PRIVACY_POLICY_READ_KEY", (String) (Object) value).commit();
        }
        else if("Float".equals(simpleName))
        {
            PushUtils.currentPreferences.edit().putFloat("PRIVACY_POLICY_READ_KEY", (Float) (Object) value).commit();
        }
        else if("Long".equals(simpleName))
        {
            PushUtils.currentPreferences.edit().putLong("PRIVACY_POLICY_READ_KEY", (Long) (Object) value).commit();
        }
        PushUtils.currentPreferences = null;
        // commit writes synchronously, so the flag is saved before initServices runs.
        this.activity.initServices();
    }
}
