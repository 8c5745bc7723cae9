/*
 * The app's entry screen. On first start it shows the privacy consent dialog (a CWarningDialog
 * whose message links to the user terms and privacy policy through a PrivacyPolicySpan): 同意
 * records PRIVACY_POLICY_READ_KEY in the "config" preferences and starts the services, 不同意 or
 * BACK closes the app. Once consent is recorded, later starts go straight to initServices(), which
 * starts push, registers the app with WeChat, starts Bugly, opens MainActivity and finishes.
 */
package com.lorlemex.rentalhouse.view.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;

import app.net.client.LoadingSubscriber;
import app.push.util.PushUtils;
import app.ui.callback.LauncherKeyListener;
import app.ui.callback.PrivacyDialogListener;
import app.ui.callback.PrivacyPolicySpan;
import app.ui.callback.PushInitCallback;
import app.ui.callback.WxRegisterReceiver;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.lorlemex.rentalhouse.MTApplication;
import com.lorlemex.rentalhouse.R;
import com.lorlemex.rentalhouse.view.dialog.CWarningDialog;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.BuglyStrategy;
import com.tencent.bugly.beta.Beta;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class LauncherActivity extends BaseActivity {

    /** The running agreement request started from the policy link, if any. */
    public LoadingSubscriber loadTask;
    public CWarningDialog privacyDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);

        PushUtils.initPreferences(getApplicationContext(), "config");
        if (PushUtils.preferences.getBoolean("PRIVACY_POLICY_READ_KEY", false)) {
            initServices();
        } else {
            showPrivacyDialog();
        }
    }

    public void showPrivacyDialog() {
        String policy = getString(R.string.launcher_privacy_policy_link);
        String message = getString(R.string.launcher_privacy_message, getString(R.string.app_name), policy);
        SpannableStringBuilder text = new SpannableStringBuilder(message);
        int start = message.indexOf(policy);
        text.setSpan(new PrivacyPolicySpan(this), start, start + policy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        privacyDialog = new CWarningDialog(this);
        privacyDialog.showTitle(getString(R.string.launcher_privacy_title));
        privacyDialog.messageView.setText(text);
        privacyDialog.messageView.setMovementMethod(LinkMovementMethod.getInstance());
        // CWarningDialog's confirm button calls listener.onCancel() and its cancel button
        // onConfirm(); PrivacyDialogListener is written for that: 同意 → onCancel, 不同意 → onConfirm.
        privacyDialog.confirmButton.setText(R.string.launcher_privacy_agree);
        privacyDialog.cancelButton.setText(R.string.launcher_privacy_refuse);
        privacyDialog.setCancelable(false);
        privacyDialog.setOnKeyListener(new LauncherKeyListener(this));
        privacyDialog.listener = new PrivacyDialogListener(this);
        privacyDialog.show();
    }

    /** Starts push, WeChat and Bugly, then opens the main screen and closes this one. */
    public void initServices() {
        PushServiceFactory.init(getApplicationContext());
        PushServiceFactory.getCloudPushService().register(getApplicationContext(), new PushInitCallback(this));

        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        // Registered on the application, so it outlives this screen: WeChat's refresh broadcast
        // registers the app again.
        MTApplication application = (MTApplication) getApplication();
        if (application.wxRegisterReceiver != null) {
            application.unregisterReceiver(application.wxRegisterReceiver);
        }
        application.wxRegisterReceiver = new WxRegisterReceiver(this, api);
        application.registerReceiver(application.wxRegisterReceiver,
                new IntentFilter(ConstantsAPI.ACTION_REFRESH_WXAPP));

        // Upgrade checks run only when the user asks for one (AboutActivity); no crash upload
        // from this process.
        Beta.autoCheckUpgrade = false;
        BuglyStrategy strategy = new BuglyStrategy();
        strategy.setUploadProcess(false);
        strategy.setEnableNativeCrashMonitor(false);
        strategy.setEnableANRCrashMonitor(false);
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, strategy);

        MainActivity.start(this);
        finish();
    }
}
