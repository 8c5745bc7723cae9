/*
 * Starts an in-app payment through one of two SDKs and reports the outcome. For pay type 1, the
 * Alipay order string goes to an AlipayTask on a new thread, which posts the SDK result back to
 * this manager's PayHandler. The handler reads resultStatus and calls the stored PayCallback. For
 * pay type 2, a WeChat PayReq is built from the server's prepay response and sent to the WeChat
 * app, and this branch never calls the callback.
 */
package app.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lorlemex.rentalhouse.bean.resp.AliWxPayResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Set;

public class PayManager {
    public static PayApi api;
    public PayCallback callback;
    /**
     * Built with the no-argument Handler constructor, so handleMessage runs on the looper of the
     * thread that constructs this PayManager, even though AlipayTask posts from its worker thread.
     */
    public PayHandler handler = new PayHandler(this);

    /**
     * 开始支付
     * @param context 上下文
     * @param payType 支付方式 1:支付宝,2:微信
     * @param payParam 支付信息
     * @param payCallback 支付回调
     */
    public void startPay(Context context, int payType, Object payParam, PayCallback payCallback) {
        // Each call overwrites the stored callback, so only the latest caller hears about a
        // pending Alipay result.
        callback = payCallback;
        if (1 == payType) {//支付宝支付
            // payParam must be a String for type 1 and an AliWxPayResp for type 2, or the cast
            // throws ClassCastException; any other payType does nothing.
            String aliPayInfo = (String) payParam;
            AlipayTask awp = new AlipayTask(PayManager.this, context, aliPayInfo);
            // payV2 blocks until the user finishes paying, so it runs on its own thread.
            Thread alipayThread = new Thread(awp);
            alipayThread.start();
        } else if (2 == payType) {//微信
            if (api == null) {
                api = new PayApi() {
                };
            }
            AliWxPayResp wxPayInfo = (AliWxPayResp) payParam;
            PayReq request = new PayReq();
            final IWXAPI msgApi = WXAPIFactory.createWXAPI(context,  "YOUR_WECHAT_APP_ID");
            request.appId = "YOUR_WECHAT_APP_ID";
            request.partnerId = "YOUR_WECHAT_PARTNER_ID";
            request.prepayId = wxPayInfo.getPrepayId();
            request.nonceStr = "67d903683fe434b265f58dee6331087f";
            request.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
            request.packageValue = "Sign=WXPay";
            if(!TextUtils.isEmpty(wxPayInfo.getSecondSign())&&(wxPayInfo.getSecondSign().endsWith("=="))){
                request.sign = wxPayInfo.getSecondSign().substring(0,wxPayInfo.getSecondSign().length()-3);
            }else{
                request.sign = wxPayInfo.getSecondSign();
            }
            msgApi.registerApp(request.appId);
            msgApi.sendReq(request);
        }
    }

    /**
     * Called only from PayHandler, on its looper thread, and only for Alipay results.
     */
    public interface PayCallback {
        void onPaySucceeded();

        void onPayFailed(String msg);
    }

    public static class PayApi {

    }

    public class PayHandler extends Handler {

        /**
         * If the manager has been collected by the time the message arrives, handleMessage drops
         * the message.
         */
        public WeakReference<PayManager> refWeak;

        public PayHandler(PayManager payManager) {
            refWeak = new WeakReference<>(payManager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PayManager payManager = refWeak.get();
            if (payManager == null) {
                return;
            }
            // Only what == 99, the code AlipayTask sends, is handled.
            switch (msg.what) {
                case 99: {
                    @SuppressWarnings("unchecked")
                    Map<String, String> result = (Map<String, String>) msg.obj;
                    String resultStatus = null;
                    String resultInfo = null;
                    String resultError = null;
                    // A null map leaves every value null, which lands in the failure branch with a
                    // null message.
                    if (null != result) {
                        Set<String> keys = result.keySet();
                        for (String key : keys) {
                            if (TextUtils.equals(key, "resultStatus")) {
                                resultStatus = result.get(key);
                            }else if (TextUtils.equals(key, "result")) {
                                resultInfo = result.get(key);
                            }else if (TextUtils.equals(key, "memo")) {
                                resultError = result.get(key);
                            }
                        }
                    }
                    // Only the exact string 9000 counts as success; a missing status or any other
                    // code calls onPayFailed with the memo, which may be null.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        if (callback != null) {
                            callback.onPaySucceeded();
                        }
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        if (callback != null) {
                            callback.onPayFailed(resultError);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }
}
