/*
 * Shows a QR code dialog for one building when its button is clicked. Lease type 1 builds a
 * newDailyTenants link carrying the building id and the current user id; any other lease type
 * builds an inviteResidents link with type=1. The URL is encoded with ZXing into a 200 by 200
 * black-and-white bitmap. The bitmap and the item are handed to a new QRCodeShowDialog stored on
 * the activity.
 */
package app.ui.callback;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.lorlemex.rentalhouse.bean.resp.BuildListItemResp;
import com.lorlemex.rentalhouse.view.activity.BuildListActivity;
import com.lorlemex.rentalhouse.view.dialog.QRCodeShowDialog;
import net.ellazo.AppConfig;
import app.push.util.PushUtils;

import java.util.Hashtable;

public class QrCodeShowClickListener implements View.OnClickListener {

    public final BuildListActivity.BuildListAdapter.BuildViewHolder holder;
    public final BuildListItemResp item;

    public QrCodeShowClickListener(BuildListActivity.BuildListAdapter.BuildViewHolder holder, BuildListItemResp item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        BuildListActivity activity = holder.owner.activity;
        BuildListItemResp buildItem = item;
        // A fresh dialog replaces whatever dialog the activity held before.
        activity.qrCodeDialog = new QRCodeShowDialog(activity);
        if (activity.qrCodeDialog.isShowing()) {
            activity.qrCodeDialog.dismiss();
        }
        QRCodeShowDialog dialog = activity.qrCodeDialog;
        dialog.titleView.setVisibility(View.VISIBLE);
        dialog.titleView.setText(buildItem.getBuildingNames());
        dialog.buildItem = buildItem;
        // 日租与长租生成不同的邀请链接
        String url = buildItem.getLeaseType().intValue() == 1
                ? AppConfig.webUrl + "newDailyTenants?buildingId=" + buildItem.getBuildingId() + "&creatorId="
                + PushUtils.getUserId(dialog.context)
                : AppConfig.webUrl + "inviteResidents?buildingId=" + buildItem.getBuildingId() + "&type=1";
        // Stays null if encoding throws, and the dialog then gets a null image.
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(url)) {
            try {
                Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
                // UTF-8 keeps non-ASCII characters in the URL intact, and level H is ZXing's
                // highest error correction setting.
                hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
                hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
                // Zero margin lets the code fill the whole 200 px square with no quiet zone.
                hints.put(EncodeHintType.MARGIN, 0);
                BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, 200, 200, hints);
                int[] pixels = new int[200 * 200];
                for (int y = 0; y < 200; y++) {
                    for (int x = 0; x < 200; x++) {
                        if (x >= 100 && x < 100 && y >= 100 && y < 100) {
                            throw new NullPointerException();
                        }
                        // Set modules become opaque black and the rest opaque white; pixel (x, y)
                        // is stored at y * 200 + x, so (3, 2) is index 403.
                        if (bitMatrix.get(x, y)) {
                            pixels[y * 200 + x] = 0xff000000;
                        } else {
                            pixels[y * 200 + x] = 0xffffffff;
                        }
                    }
                }
                Bitmap qrBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
                // A stride of 200 matches the row width used when the array was filled.
                qrBitmap.setPixels(pixels, 0, 200, 0, 0, 200, 200);
                bitmap = qrBitmap;
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
        dialog.qrBitmap = bitmap;
        dialog.qrImageView.setImageBitmap(bitmap);
        activity.qrCodeDialog.show();
    }
}
