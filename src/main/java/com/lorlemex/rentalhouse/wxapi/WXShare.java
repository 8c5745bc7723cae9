/*
 * Shares to WeChat through the open SDK: a web page link (d), or whatever request a caller builds
 * and sends through api. WeChat answers to WXEntryActivity, which broadcasts the result; while
 * registered, WXShare receives that broadcast and reports it to the listener set with setListener.
 */
package com.lorlemex.rentalhouse.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import app.share.ShareListener;

import com.lorlemex.rentalhouse.R;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;

public class WXShare {

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /** Broadcast sent by WXEntryActivity with the share result. */
    public static final String ACTION_SHARE_RESPONSE = "com.lorlemex.rentalhouse.wxapi.SHARE_RESPONSE";
    public static final String EXTRA_ERR_CODE = "errCode";
    public static final String EXTRA_ERR_STR = "errStr";

    public final Context context;
    public final IWXAPI api;
    public ShareListener callback;
    public BroadcastReceiver receiver;

    public WXShare(Context context) {
        this.context = context;
        api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        api.registerApp(APP_ID);
    }

    public void setListener(ShareListener listener) {
        callback = listener;
    }

    /** Starts listening for share results. */
    public void register() {
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    onShareResponse(intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM),
                            intent.getStringExtra(EXTRA_ERR_STR));
                }
            };
            IntentFilter filter = new IntentFilter(ACTION_SHARE_RESPONSE);
            // The broadcast comes from this app's own WXEntryActivity only.
            if (Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter);
            }
        }
    }

    public void unregister() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public void onShareResponse(int errCode, String errStr) {
        if (callback == null) {
            return;
        }
        if (errCode == BaseResp.ErrCode.ERR_OK) {
            callback.onSuccess();
        } else if (errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            callback.onCancel();
        } else {
            callback.onFail(errStr == null ? String.valueOf(errCode) : errStr);
        }
    }

    /**
     * Shares a web page link to a WeChat chat: url is the page, description the text under the title.
     */
    public void d(String url, String description) {
        if (!api.isWXAppInstalled()) {
            if (callback != null) {
                callback.onFail("未安装微信");
            }
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = context.getString(R.string.app_name);
        message.description = description;
        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        if (thumb != null) {
            message.thumbData = bitmapToBytes(Bitmap.createScaledBitmap(thumb, 120, 120, true), true);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        if (!api.sendReq(req) && callback != null) {
            callback.onFail("分享请求发送失败");
        }
    }

    /** PNG bytes of the bitmap (WeChat thumbnails must stay under 32 KB), recycling it if asked. */
    public static byte[] bitmapToBytes(Bitmap bitmap, boolean recycle) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (recycle) {
            bitmap.recycle();
        }
        byte[] result = output.toByteArray();
        closeQuietly(output);
        return result;
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
