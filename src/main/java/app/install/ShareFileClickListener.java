/*
 * Shares the downloaded agreement file through the WX open SDK when clicked. It takes the local
 * path held in the fragment's orderId, reads the whole file into memory, wraps it in a file
 * message with a thumbnail and sends it through the fragment's WXShare api. AgreementFileListener
 * stores that path once the download completes. A click before then finds the path empty and
 * reports a failure through the share callback instead.
 */
package app.install;

import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import app.share.ShareListener;
import app.ui.feedback.DebouncedClickListener;
import com.lorlemex.rentalhouse.wxapi.WXShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.io.File;
import java.io.RandomAccessFile;
import com.lorlemex.rentalhouse.R;

public class ShareFileClickListener extends DebouncedClickListener {
    private final ContractShareFragment presenter;

    public ShareFileClickListener(ContractShareFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSingleClick(View v) {
        WXShare share = presenter.share;
        String path = presenter.orderId;
        // An empty path means there is no file yet. The failure goes to the callback only if one
        // is registered; otherwise the click does nothing.
        if (TextUtils.isEmpty(path)) {
            ShareListener callback = share.callback;
            if (callback != null) {
                callback.onFail("文件下载失败");
            }
        } else {
            File file = new File(path);
            WXFileObject fileObject = new WXFileObject();
            byte[] data = null;
            RandomAccessFile raf = null;
            try {
                raf = new RandomAccessFile(file, "r");
                // The array is sized from the file length cast to int, so the whole file is held
                // in memory at once.
                data = new byte[(int) raf.length()];
                raf.readFully(data);
            } catch (Exception e) {
                e.printStackTrace();
                ShareListener callback = share.callback;
                if (callback != null) {
                    callback.onFail("文件下载失败");
                }
                return;
            } finally {
                // closeQuietly runs in finally, so the file handle is closed whether or not the
                // read succeeded.
                WXShare.closeQuietly(raf);
            }
            fileObject.setFileData(data);
            fileObject.setFilePath(file.getAbsolutePath());
            WXMediaMessage message = new WXMediaMessage(fileObject);
            message.title = file.getName();
            message.thumbData = WXShare.bitmapToBytes(BitmapFactory.decodeResource(share.context.getResources(), R.mipmap.ic_launcher), true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds serves as the transaction id, which tells this
            // request apart from earlier ones.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = message;
            // share to a chat session
            req.scene = SendMessageToWX.Req.WXSceneSession;
            share.api.sendReq(req);
        }
    }
}
