package com.lorlemex.rentalhouse.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorlemex.rentalhouse.R;
import com.tencent.bugly.beta.Beta;

import app.net.client.LoadingSubscriber;
import app.net.client.ServiceFactory;
import app.ui.callback.AboutAgreementCallback;
import app.ui.feedback.DebouncedClickListener;
import rx.Observable;
import net.ellazo.ApiService;

import java.util.Calendar;

public class AboutActivity extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;
    public View backButton;
    public TextView versionText;
    public TextView checkButton;
    public android.view.View upgradeButton;
    public TextView copyrightText;
    /**
     * Holds the callback of the most recent agreement request; each press of the check button
     * replaces it.
     */
    public LoadingSubscriber requestTask;

    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(final android.view.View view) {
            if (view == backButton) {
                finish();
            }
            else if(view == upgradeButton){
                Beta.checkAppUpgrade(true, false);
            }
            else if(view == checkButton){
                // Each press builds a new call and callback, and earlier callbacks stay in
                // eventSubscriptions.
                Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class)
                        .getUserAgreement(1, DEFAULT_FLAG);
                AboutAgreementCallback callback = new AboutAgreementCallback(AboutActivity.this, AboutActivity.this, true);
                ServiceFactory.execute(call, callback);
                // AboutAgreementCallback is a LoadingSubscriber, which is why it can be stored
                // here and added to eventSubscriptions.
                requestTask = callback;
                eventSubscriptions.add(callback);
            }
        }
    };

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        final android.view.Window window = getWindow();
        final android.view.View decorView = window.getDecorView();
        // Applied to the decor view before super.onCreate and setContentView; the flag asks for
        // dark status-bar icons suited to a light background.
        decorView.setSystemUiVisibility(android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_about_view);
        backButton = findViewById(R.id.back_button);
        versionText = (TextView)findViewById(R.id.about_version);
        upgradeButton = findViewById(R.id.upgrade_button);
        checkButton = (TextView) findViewById(R.id.check_button1);
        copyrightText = (TextView)findViewById(R.id.copyright_text);
        versionText.setText("1.1.16");

        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        copyrightText.setText(String.format("Copyright© 2021-%d Example Co.", now.get(Calendar.YEAR)));
        backButton.setOnClickListener(clickListener);
        upgradeButton.setOnClickListener(clickListener);
        checkButton.setOnClickListener(clickListener);
    }

}
