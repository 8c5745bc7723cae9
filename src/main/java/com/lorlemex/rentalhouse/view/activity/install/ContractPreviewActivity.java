/*
 * Shows the contract for one application and opens the signature pad from it. onCreate reads
 * applyId, title and isSignature from the intent, then sets the header and labels the button by
 * signing state. Each onResume requests the contract with getInstallContract(applyId) through a
 * ContractDownloadCallback while shouldLoad is true. A SignatureEvent marks the contract signed,
 * relabels the button and sets shouldLoad, so returning from the pad fetches the contract again.
 */
package com.lorlemex.rentalhouse.view.activity.install;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.ui.feedback.DebouncedClickListener;
import app.event.SignatureEvent;
import net.ellazo.ApiService;
import app.net.client.LoadingSubscriber;
import app.net.client.ServiceFactory;
import app.install.ContractDownloadCallback;

import com.lorlemex.rentalhouse.view.activity.BaseActivity;
import com.lorlemex.rentalhouse.widget.SuperFileView;
import com.lorlemex.rentalhouse.R;

import rx.Observable;

//合同预览页面
public class ContractPreviewActivity extends BaseActivity {

    /**
     * Class simple name kept as a constant for use as a tag.
     */
    public static final String SIMPLE_NAME = ContractPreviewActivity.class.getSimpleName();

    //合同的预览类
    public SuperFileView previewView;
    //合同的标题title
    public String title;

    public View backView;
    public TextView titleText,signButton;
    public String applyId;
    public boolean shouldLoad;
    public boolean signed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.lorlemex.rentalhouse.R.layout.activity_contract_preview);
        applyId = getIntent().getStringExtra("applyId");
        title = getIntent().getStringExtra("title");
        // isSignature defaults to false, so an intent without it shows the first-time signing
        // label.
        signed = getIntent().getBooleanExtra("isSignature",false);
        shouldLoad = true;
        backView = findViewById(com.lorlemex.rentalhouse.R.id.backView);
        titleText = findViewById(R.id.title);
        previewView = findViewById(com.lorlemex.rentalhouse.R.id.previewView);
        signButton = findViewById(com.lorlemex.rentalhouse.R.id.signButton);
        backView.setOnClickListener(clickListener);
        signButton.setOnClickListener(clickListener);
        // An empty or missing title falls back to the application name string from resources.
        if (title != null && title.length() > 0) {
            titleText.setText(title);
        } else {
            titleText.setText("" + getString(R.string.app_name));
        }
        // A signed contract shows "sign again", otherwise "confirm signature".
        if (signed){
            signButton.setText("重新签名");
        }else{
            signButton.setText("签名确认");
        }
    }

    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v==backView){
                finish();
            }else if (v==signButton){
                // Only applyId is forwarded; the pad screen reads it back under the same key.
                Intent intent = new Intent(ContractPreviewActivity.this, SignaturePadActivity.class);
                intent.putExtra("applyId", applyId);
                startActivity(intent);
            }
        }
    };

    @Override
    public void onDestroy() {
        // The preview view is released after the base teardown, guarded against a layout that
        // never bound it.
        super.onDestroy();
        if (previewView!=null){
            previewView.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // shouldLoad gates the fetch; it is set in onCreate and again by the signature event, so
        // the contract is requested on the first resume and after each signing.
        if (shouldLoad) {
            final Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class)
                    .getInstallContract(applyId);
            LoadingSubscriber<String> callback = new ContractDownloadCallback(ContractPreviewActivity.this, this, true);
            ServiceFactory.execute(call, callback);
            // The subscriber is kept in signCallback and in the base subscriptions alongside the
            // screen's other requests.
            signCallback = callback;
            subscriptions.add(callback);
        }
    }

    public LoadingSubscriber<String> signCallback;

    @Override
    public void subscribeEvents() {
        super.subscribeEvents();
        // Registered through the base event hook; the handler runs on a signature event, updates
        // the label at once and defers the reload to the next onResume.
        subscribeEvent(SignatureEvent.class, event -> {
            signed = true;
            signButton.setText("重新签名");
            shouldLoad = true;
        });
    }

}
