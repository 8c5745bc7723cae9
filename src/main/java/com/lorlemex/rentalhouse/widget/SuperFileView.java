/*
 * Shows a local document (the install contract, pdf or docx) inside the screen. displayFile opens
 * the file in Tencent's TBS reader; when the reader can't be created or can't open that type, the
 * view shows the file's name instead, so the screen still tells which file was loaded.
 * stopDisplay closes the reader (it must be closed before the same view opens another file), and
 * release does the same when the screen goes away.
 */
package com.lorlemex.rentalhouse.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

public class SuperFileView extends FrameLayout implements TbsReaderView.ReaderCallback {

    /** The file shown last, null before the first displayFile. */
    public File file;
    /** The open TBS reader, null while nothing is displayed in it. */
    public TbsReaderView readerView;
    /** Shown instead of the reader when the file can't be opened in it. */
    public TextView messageView;

    public SuperFileView(Context context) {
        super(context);
    }

    public SuperFileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperFileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void displayFile(File file) {
        this.file = file;
        if (file == null || !file.exists()) {
            showMessage("文件不存在");
            return;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
        stopDisplay();
        try {
            TbsReaderView reader = new TbsReaderView(getContext(), this);
            if (reader.preOpen(ext, false)) {
                File tempDir = new File(getContext().getCacheDir(), "TbsReaderTemp");
                tempDir.mkdirs();
                Bundle bundle = new Bundle();
                bundle.putString(TbsReaderView.KEY_FILE_PATH, file.getAbsolutePath());
                bundle.putString(TbsReaderView.KEY_TEMP_PATH, tempDir.getAbsolutePath());
                removeMessage();
                addView(reader, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                readerView = reader;
                reader.openFile(bundle);
                return;
            }
            reader.onStop();
        } catch (Throwable e) {
            // The TBS core isn't available (not installed yet, or no native part on this device).
            e.printStackTrace();
        }
        showMessage(name);
    }

    public void stopDisplay() {
        if (readerView != null) {
            try {
                readerView.onStop();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            removeView(readerView);
            readerView = null;
        }
    }

    public void release() {
        stopDisplay();
        removeMessage();
    }

    public final void showMessage(String text) {
        stopDisplay();
        if (messageView == null) {
            messageView = new TextView(getContext());
            messageView.setGravity(Gravity.CENTER);
            addView(messageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        messageView.setText(text);
    }

    public final void removeMessage() {
        if (messageView != null) {
            removeView(messageView);
            messageView = null;
        }
    }

    @Override
    public void onCallBackAction(Integer actionType, Object args, Object result) {
    }
}
