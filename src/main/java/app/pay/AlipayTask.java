/*
 * Runs the blocking Alipay payV2 call off the caller's thread and hands the result map to
 * PayManager's handler as a message with what 99, the code PayHandler checks. The context must be
 * an Activity, since PayTask is built from it.
 */
package app.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

public class AlipayTask implements Runnable{
    public final PayManager manager;
    public final Context context;
    public final String payInfo;

    public AlipayTask(PayManager manager, Context context, String payInfo) {
        this.manager = manager;
        this.context = context;
        this.payInfo = payInfo;
    }

    @Override
    public void run() {
        PayTask alipay = new PayTask((Activity)context);
        Map<String, String> result = alipay.payV2(payInfo, true);
        result.toString();
        Message msg = new Message();
        msg.what = 99;
        msg.obj = result;
        manager.handler.sendMessage(msg);
    }
}
