/*
 * Walks an install order through contract signing, listing, detail tabs and sharing, against the
 * test server the helpers log into. Each test creates its own unpaid order through the API, so the
 * tests do not depend on each other's data. The signing test goes from the order detail to the
 * contract preview and on to the signature pad. It then checks that the detail and the preview
 * both pick up the signed state. The list test opens the order from its row, checks the detail
 * tabs, the cancel dialog's dial intent and the contract tab. It ends by sharing to WeChat, faked
 * as installed, and answering through the entry activity.
 */
package com.lorlemex.rentalhouse;

import static com.lorlemex.rentalhouse.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.install.ContractShareFragment;
import app.install.InstallOrderDetailFragment;

import com.google.gson.JsonObject;
import com.lorlemex.rentalhouse.bean.req.ApplyInstallInfoReq;
import com.lorlemex.rentalhouse.view.activity.install.ApplyInstallDetailActivity;
import com.lorlemex.rentalhouse.view.activity.install.ContractPreviewActivity;
import com.lorlemex.rentalhouse.view.activity.install.InstallOrderDetailActivity;
import com.lorlemex.rentalhouse.view.activity.install.InstallOrderListActivity;
import com.lorlemex.rentalhouse.view.activity.install.SignaturePadActivity;
import com.lorlemex.rentalhouse.view.dialog.CWarningDialog;
import com.lorlemex.rentalhouse.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Contract preview and signature, install order list and detail tabs. */
@RunWith(RobolectricTestRunner.class)
public class ContractTest {

    /** Makes WeChat look installed (its package with its signing certificate), as on a phone that has it. */
    private static void installWeChat() throws Exception {
        // The SDK compares the installed package's signature with this private constant, so it is
        // read by reflection instead of being copied into the test.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // The fake package carries that same signature, so the SDK's installed-and-genuine check
        // finds a match in Robolectric's package manager.
        wechat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    @Before
    public void setUp() {
        login("13800000001");
    }

    /** A fresh unpaid install order of the logged-in owner. */
    private static JsonObject newOrder() {
        // Called blocking so the order exists on the server before any screen opens; the returned
        // object carries the "id" and "workOrderSn" the tests look up.
        return data(api().createInstallWorkOrder(new ApplyInstallInfoReq("1", "张业主", "13800000001",
                "440113198001011234", "440113002", "光明路8号", "", 1)).toBlocking().single()).getAsJsonObject();
    }

    /** One pen stroke across the pad. */
    private static void stroke(View pad) {
        // Every event shares this down time; the later events are offset from it so the pad sees
        // one continuous gesture.
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves 20 ms apart, each 15 px right and 8 px down: at i = 10 the pen is at (170,
            // 100) at t + 200, the point where the up event lands.
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 20 + i * 15, 20 + i * 8, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, 170, 100, 0));
    }

    private static String text(File file) throws Exception {
        // ISO-8859-1 maps every byte to one char, so any downloaded file, binary or not, decodes
        // without error and ASCII markers can be searched with contains.
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
    }

    @Test
    public void signTheContractFromTheOrder() throws Exception {
        ApplyInstallDetailActivity detail = Robolectric.buildActivity(ApplyInstallDetailActivity.class,
                new Intent().putExtra("applyId", newOrder().get("id").getAsString())).setup().get();
        // The detail loads over the network; its sign state is only filled once installInfo has
        // arrived.
        waitFor(() -> detail.installInfo != null);
        assertEquals("未签名", detail.signStateText.getText().toString());
        click(detail.contractText);
        ActivityController<ContractPreviewActivity> controller = Robolectric.buildActivity(ContractPreviewActivity.class,
                nextStarted(detail)).setup();
        ContractPreviewActivity preview = controller.get();
        // Waits for the download to be written to disk, not merely for a file object to be
        // assigned.
        waitFor(() -> preview.previewView.file != null && preview.previewView.file.exists());
        // the downloaded contract is handed to a reader view in the screen
        assertEquals(preview.previewView, preview.previewView.readerView.getParent());
        // The unsigned contract carries the "Signature: none" marker; after signing it becomes a
        // URL, which the end of the test looks for.
        assertTrue(text(preview.previewView.file).contains("Signature: none"));
        assertEquals("签名确认", preview.signButton.getText().toString());

        click(preview.signButton);
        SignaturePadActivity pad = next(preview, SignaturePadActivity.class);
        stroke(pad.signaturePad);
        click(pad.submitButton);
        waitFor(pad::isFinishing);
        assertTrue(ShadowToast.showedToast("提交成功"));
        assertEquals("重新签名", preview.signButton.getText().toString());
        // The detail screen is a separate activity, so it has to pick up the new state on its own;
        // waiting here shows it does so without being reopened.
        waitFor(() -> "已签名".equals(detail.signStateText.getText().toString()));
        // back on the preview, the signed contract is fetched again
        controller.pause().resume();
        waitFor(() -> {
            try {
                // The file may be rewritten while it is polled; a failed read counts as not yet
                // signed, so polling continues instead of failing the test.
                return text(preview.previewView.file).contains("Signature: http");
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void submitNeedsAStrokeNotClearedAway() {
        SignaturePadActivity pad = Robolectric.buildActivity(SignaturePadActivity.class,
                new Intent().putExtra("applyId", newOrder().get("id").getAsString())).setup().get();
        click(pad.submitButton);
        assertEquals("请签名", ShadowToast.getTextOfLatestToast());
        stroke(pad.signaturePad);
        // Clearing after a stroke must leave the pad counted as empty again, so the second submit
        // is refused just like the first.
        click(pad.clearButton);
        // Resetting the toasts makes sure the assertion below sees a new toast and not the one
        // left by the first submit.
        ShadowToast.reset();
        click(pad.submitButton);
        assertEquals("请签名", ShadowToast.getTextOfLatestToast());
        // Lets any pending work run, so the check that the pad is still open is made after any
        // submit could have closed it.
        settle();
        assertFalse(pad.isFinishing());
    }

    @Test
    public void orderListDetailAndContractSharedToWeChat() throws Exception {
        JsonObject order = newOrder();
        String id = order.get("id").getAsString();
        InstallOrderListActivity list = Robolectric.buildActivity(InstallOrderListActivity.class).setup().get();
        waitFor(() -> list.recyclerView.getChildCount() > 0);
        // The row is found by the order's serial number, since the list can also hold orders made
        // by other tests.
        View row = row(list.recyclerView, order.get("workOrderSn").getAsString());
        // subList(1, 3) takes the row's second and third texts, the payment state and the product.
        assertEquals("[待支付, 人脸识别门禁（单门）]", texts(row).subList(1, 3).toString());
        click(row);
        Intent toDetail = nextStarted(list);
        assertEquals(id, toDetail.getStringExtra("orderId"));

        InstallOrderDetailActivity detail = Robolectric.buildActivity(InstallOrderDetailActivity.class, toDetail).setup().get();
        // The tabs are looked up in the adapter by their titles.
        InstallOrderDetailFragment info = (InstallOrderDetailFragment) detail.pagerAdapter.fragments.get("业务信息");
        waitFor(() -> info.orderInfo != null);
        assertEquals("待支付", detail.titleText.getText().toString());
        assertEquals("光明路8号", info.addressView.getText().toString());
        assertEquals("￥1999.0", info.totalPriceView.getText().toString());
        click(info.detailButton);
        assertEquals(id, nextStarted(detail).getStringExtra("applyId"));
        // cancelling is done by phone: 确定 dials the service line
        click(info.cancelButton);
        CWarningDialog dialog = (CWarningDialog) ShadowDialog.getLatestDialog();
        // Confirming the warning dialog starts a dial intent with the service number instead of
        // cancelling through the API.
        click(dialog.confirmButton);
        Intent dial = nextStarted(detail);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());

        ContractShareFragment contract = (ContractShareFragment) detail.pagerAdapter.fragments.get("服务协议");
        waitFor(() -> contract.orderId != null);
        // The contract tab's orderId holds the downloaded file's path here, which is why it can be
        // compared with the file shown in fileView.
        File file = new File(contract.orderId);
        assertEquals(file, contract.fileView.file);
        installWeChat();
        click(contract.shareButton);
        Intent toWeChat = nextStarted(detail);
        // The SDK passes its request to WeChat as intent extras; rebuilding the Req from them
        // shows what would have been sent.
        SendMessageToWX.Req req = new SendMessageToWX.Req(toWeChat.getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        WXFileObject sharedFile = (WXFileObject) req.message.mediaObject;
        assertEquals(file.getAbsolutePath(), sharedFile.filePath);
        // The byte count equals the file's length, so the whole file is embedded in the message
        // besides its path.
        assertEquals(file.length(), sharedFile.fileData.length);

        // WeChat answers through the app's entry activity
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // A new Resp keeps errCode at its default 0, which the SDK treats as success, so the entry
        // activity should show its success toast.
        entry.onResp(new SendMessageToWX.Resp());
        waitFor(() -> ShadowToast.showedToast("分享成功"));
    }
}
