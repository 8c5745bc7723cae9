/*
 * Receives either a scan result, as a bitmap plus a string, or an error.
 */
package app.scan;

import android.graphics.Bitmap;

public interface ScanCallback {
    void onScanResult(Bitmap barCode, String qrCode);
    void onScanError();
}
