/*
 * Shows a local document (the install contract, pdf or docx) inside the screen with Tencent's TBS
 * reader, when the TBS core is installed and can open that type. stopDisplay closes the reader (it must be closed
 * before the same view opens another file), and release does the same when the screen goes away.
 */
package com.lorlemex.rentalhouse.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

public class SuperFileView extends FrameLayout implements TbsReaderView.ReaderCallback {

    /** The file shown last, null before the first displayFile. */
    public File file;
    /** The open TBS reader, null while nothing is displayed in it. */
    public TbsReaderView readerView;

    public SuperFileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void displayFile(File file) {
        this.file = file;
        String name = file.getName();
        stopDisplay();
        readerView = new TbsReaderView(getContext(), this);
        addView(readerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (readerView.preOpen(name.substring(name.lastIndexOf('.') + 1), false)) {
            Bundle bundle = new Bundle();
            bundle.putString(TbsReaderView.KEY_FILE_PATH, file.getAbsolutePath());
            bundle.putString(TbsReaderView.KEY_TEMP_PATH, getContext().getCacheDir().getAbsolutePath());
            readerView.openFile(bundle);
        }
    }

    public void stopDisplay() {
        if (readerView != null) {
            readerView.onStop();
            removeView(readerView);
            readerView = null;
        }
    }

    public void release() {
        stopDisplay();
    }

    @Override
    public void onCallBackAction(Integer actionType, Object args, Object result) {
    }
}
