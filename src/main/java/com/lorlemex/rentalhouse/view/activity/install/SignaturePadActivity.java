/*
 * Captures a handwritten signature and uploads it as an image. onCreate binds back, clear and
 * submit to one debounced listener and registers a SignaturePadListener on the pad. Submit is
 * refused with a "please sign" toast while hasSignature is false. Otherwise it saves the pad's
 * transparent bitmap as a PNG with PushUtils and passes the path to uploadSignature. That method
 * Base64-encodes the file into a SignImgUrlReq and posts it with uploadSignImage through a
 * SignatureUploadCallback.
 */
package com.lorlemex.rentalhouse.view.activity.install;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import app.ui.feedback.DebouncedClickListener;
import net.ellazo.ApiService;
import app.net.client.LoadingSubscriber;
import app.net.client.ServiceFactory;
import app.install.SignaturePadListener;
import app.install.SignatureUploadCallback;

import app.push.util.PushUtils;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.lorlemex.rentalhouse.R;
import com.lorlemex.rentalhouse.bean.req.SignImgUrlReq;
import com.lorlemex.rentalhouse.view.activity.BaseActivity;

import rx.Observable;

import java.io.File;

// 签名页面

public class SignaturePadActivity extends BaseActivity {

    /**
     * Class simple name kept as a log tag.
     */
    public static final String TAG = SignaturePadActivity.class.getSimpleName();

    public View backView;
    public SignaturePad signaturePad;
    public View clearButton;
    public View submitButton;
    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v == backView) {
                finish();
            } else if (v == clearButton) {
                signaturePad.clear();
            } else if (v == submitButton) {
                if (hasSignature) {
                    // Saving or uploading can throw; any exception is printed and the user is
                    // shown a message while staying on the pad.
                    try {
                        //保存签名，获取签名图片
                        File file = PushUtils.saveBitmapAsPng(signaturePad.getTransparentSignatureBitmap());
                        //将签名图片上传
                        uploadSignature(SignaturePadActivity.this, file.getAbsolutePath());
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(SignaturePadActivity.this, "签名保存失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(SignaturePadActivity.this, "请签名", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
    /**
     * Starts false, so submit is refused until the flag is set to true.
     */
    public boolean hasSignature = false;
    /**
     * Read from the "applyId" extra in onCreate.
     */
    public String applyId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature_pad);
        applyId = getIntent().getStringExtra("applyId");
        backView = findViewById(R.id.backView);
        clearButton = findViewById(R.id.clearButton);
        submitButton = findViewById(R.id.submitButton);
        backView.setOnClickListener(clickListener);
        clearButton.setOnClickListener(clickListener);
        submitButton.setOnClickListener(clickListener);
        signaturePad = findViewById(R.id.signaturePad);
        // The pad is looked up before the listener is attached; the listener is constructed with
        // this activity.
        signaturePad.setOnSignedListener(new SignaturePadListener(SignaturePadActivity.this));
    }


    // 上传签名图片
    public static void uploadSignature(SignaturePadActivity activity, String filePath) {
        // The path must contain a dot: "/cache/sig.png" splits into two parts and continues, while
        // a path with no dot gives one part and returns silently without uploading.
        if (filePath.split("\\.").length < 2) {
            return;
        }
        // The file's contents are sent inline as a Base64 string in signImage rather than as a
        // multipart upload.
        String base64Str = PushUtils.encodeFileBase64(filePath);
        SignImgUrlReq req = new SignImgUrlReq();
        req.setSignImage(base64Str);
        Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).uploadSignImage(req);
        // The callback receives the activity both as context and as owner, plus a true flag.
        LoadingSubscriber<String> callback = new SignatureUploadCallback(activity, activity, true);
        ServiceFactory.execute(call, callback);
        // Static, so it stores the subscriber on the passed activity and adds it to that
        // activity's subscriptions.
        activity.uploadCallback = callback;
        activity.subscriptions.add(callback);
    }

    public LoadingSubscriber<String> uploadCallback;
    public LoadingSubscriber<Object> submitCallback;

}
