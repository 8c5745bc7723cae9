/*
 * Shows a dialog with an image view for a QR code, a save button and a second button. Views are
 * bound from the inflated layout, and the window is narrowed by a 40 dp margin on each side. The
 * save listener receives the dialog and the context, while the button stored as shareButton is
 * wired to DismissQrCodeListener. qrBitmap and buildItem start null and are never filled here, so
 * callers assign them. Touches outside the dialog do not dismiss it.
 */
package com.lorlemex.rentalhouse.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


import app.ui.feedback.DensityUtils;
import app.dialog.action.DismissQrCodeListener;
import app.dialog.action.SaveQrCodeListener;

import com.lorlemex.rentalhouse.R;
import com.lorlemex.rentalhouse.bean.resp.BuildListItemResp;

public class QRCodeShowDialog extends Dialog {

    public static final int DEFAULT_STATE = 0;

    public Context context;

    public TextView titleView;
    public ImageView qrImageView;
    public TextView saveButton;
    public TextView shareButton;
    public Bitmap qrBitmap = null;
    public LinearLayout bottomLayout;
    public LinearLayout contentContainer;
    public BuildListItemResp buildItem = null;

    public QRCodeShowDialog(Context context) {
        super(context, R.style.CustomDialog);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_qrcode_show, null);
        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Screen width minus a margin on each side
        int width = DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 40.0F) * 2;
        params.width = width;
        // Looked up with the Material library's R.id.container rather than a numeric id, so the
        // inflated layout must declare that id or this field stays null.
        contentContainer = view.findViewById(R.id.container);
        titleView = view.findViewById(R.id.qr_title);
        qrImageView = view.findViewById(R.id.qr_image);
        saveButton = view.findViewById(R.id.save_button);
        bottomLayout = view.findViewById(R.id.bottom_layout);

        setCanceledOnTouchOutside(false);
        saveButton.setOnClickListener(new SaveQrCodeListener(this,context));
        shareButton = view.findViewById(R.id.share_button);
        shareButton.setOnClickListener(new DismissQrCodeListener(this));
        LinearLayout buttonLayout = findViewById(R.id.qr_button_layout);
    }


}
