/*
 * The barcode format groups the scanner reads: 1-D product and industrial codes, QR codes and
 * Data Matrix codes.
 */
package app.scan.handler;

import com.google.zxing.BarcodeFormat;

import java.util.Vector;

public final class BarcodeFormats {

    /** 1-D codes. */
    public static final Vector<BarcodeFormat> PRIMARY_FORMATS = new Vector<>(8);
    /** QR codes. */
    public static final Vector<BarcodeFormat> SECONDARY_FORMATS = new Vector<>(1);
    /** Data Matrix codes. */
    public static final Vector<BarcodeFormat> TERTIARY_FORMATS = new Vector<>(1);

    static {
        PRIMARY_FORMATS.add(BarcodeFormat.UPC_A);
        PRIMARY_FORMATS.add(BarcodeFormat.UPC_E);
        PRIMARY_FORMATS.add(BarcodeFormat.EAN_13);
        PRIMARY_FORMATS.add(BarcodeFormat.EAN_8);
        PRIMARY_FORMATS.add(BarcodeFormat.CODE_39);
        PRIMARY_FORMATS.add(BarcodeFormat.CODE_93);
        PRIMARY_FORMATS.add(BarcodeFormat.CODE_128);
        PRIMARY_FORMATS.add(BarcodeFormat.ITF);
        SECONDARY_FORMATS.add(BarcodeFormat.QR_CODE);
        TERTIARY_FORMATS.add(BarcodeFormat.DATA_MATRIX);
    }

    private BarcodeFormats() {
    }
}
