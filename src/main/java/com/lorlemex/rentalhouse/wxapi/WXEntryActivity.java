/*
 * The activity WeChat opens to deliver its answer to a request of this app. It hands a share
 * answer on as a broadcast that WXShare listens for, then closes.
 */
package com.lorlemex.rentalhouse.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WXShare.APP_ID, false);
        // handleIntent gives false when the intent carries nothing WeChat can parse; no callback
        // will follow, so the activity closes at once.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls return the newest intent.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests coming from WeChat are not handled; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only answers to send-message requests are forwarded; other answer types only close the
        // activity.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            Intent intent = new Intent(WXShare.ACTION_SHARE_RESPONSE);
            // Setting the package keeps the broadcast inside this app.
            intent.setPackage(getPackageName());
            intent.putExtra(WXShare.EXTRA_ERR_CODE, resp.errCode);
            intent.putExtra(WXShare.EXTRA_ERR_STR, resp.errStr);
            sendBroadcast(intent);
        }
        // Closes after every answer, forwarded or not.
        finish();
    }
}
