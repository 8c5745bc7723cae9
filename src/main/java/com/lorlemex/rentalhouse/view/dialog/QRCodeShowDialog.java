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
        super(context, 2131821293);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(2131492982, null);
        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Screen width minus a margin on each side
        int width = DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 40.0F) * 2;
        params.width = width;
        // Looked up with the Material library's R.id.container rather than a numeric id, so the
        // inflated layout must declare that id or this field stays null.
        contentContainer = view.findViewById(R.id.container);
        titleView = view.findViewById(2131296526);
        qrImageView = view.findViewById(2131296522);
        saveButton = view.findViewById(2131296525);
        bottomLayout = view.findViewById(2131296405);

        setCanceledOnTouchOutside(false);
        saveButton.setOnClickListener(new SaveQrCodeListener(this,context));
        shareButton = view.findViewById(2131296523);
        shareButton.setOnClickListener(new DismissQrCodeListener(this));
        LinearLayout buttonLayout = findViewById(2131296524);
    }


}
