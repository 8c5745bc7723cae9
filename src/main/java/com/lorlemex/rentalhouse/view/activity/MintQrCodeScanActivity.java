/*
 * Returns a scanned QR string to the caller as RESULT_OK extras and closes the scanner without a
 * transition animation.
 */
package com.lorlemex.rentalhouse.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorlemex.rentalhouse.util.qrscan.activity.ScanActivity;

public class MintQrCodeScanActivity extends ScanActivity {

    public static final int DEFAULT_FLAGS = 0;

    @Override
    public void onScanResult(String result) {
        Intent intent = new Intent();
        // An empty or null scan still returns RESULT_OK but with no extras, so the caller sees its
        // default result_type and ignores it.
        if (!TextUtils.isEmpty(result)) {
            Bundle bunde = new Bundle();
            bunde.putInt("result_type", 1);
            bunde.putString("result_string", result);
            intent.putExtras(bunde);
        }
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(0, 0);
    }
}
