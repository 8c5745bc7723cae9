package com.lorlemex.rentalhouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.push.util.PushUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorlemex.rentalhouse.view.activity.MainActivity;
import com.lorlemex.rentalhouse.view.activity.userinfo.UserEditPhoneNumActivity;
import com.lorlemex.rentalhouse.view.activity.userinfo.UserInfoActivity;
import com.lorlemex.rentalhouse.view.activity.userinfo.UserInfoBuildSelectActivity;
import com.lorlemex.rentalhouse.view.activity.userinfo.UserInfoEditActivity;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import net.ellazo.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** J22 my info and the building/room choice, J23 editing my info (a change request) and the phone change. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {
    private static final String ROOM = "R1001000000101";
    /** A server of its own for each test: these jobs change the seeded change request and profile. */
    private StubServer server;
    private String root;

    @Before
    public void setUp() {
        TestSupport.useServer();
        server = StubServer.start(0);
        root = "http://127.0.0.1:" + server.port();
        AppConfig.baseUrl = root;
        AppConfig.hostUrl = root;
        AppConfig.webUrl = root + "/portal/#/";
    }

    @After
    public void tearDown() {
        server.stop();
        TestSupport.useServer();   // later tests find the shared server again
    }

    /** The server's data for a request made as the logged-in user (quotes may be written ' ). */
    private JsonObject call(String method, String path, String json) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        HttpURLConnection c = (HttpURLConnection) new URL(root + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", context.getSharedPreferences("AccountManger", 0).getString("token", ""));
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        }
        JsonObject reply = new JsonParser().parse(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals(reply.toString(), 200, reply.get("code").getAsInt());
        return reply.get("data").isJsonObject() ? reply.getAsJsonObject("data") : null;
    }

    /** Logs in as TestSupport.login does, against this test's server. */
    private void login(String phone) throws Exception {
        call("GET", "/sso/verificationCode?smsVerifyType=1&cellphone=" + phone, null);
        JsonObject data = call("POST", "/sso/phone-login", "{'cellphone':'" + phone + "','smscode':'" + server.lastSmsCode(phone) + "'}");
        Context context = RuntimeEnvironment.getApplication();
        PushUtils.saveToken(context, data.get("token").getAsString());
        PushUtils.savePhone(context, phone);
        JsonObject user = call("GET", "/sso/users/user/detail", null);
        PushUtils.saveUserId(context, user.get("id").getAsString());
        PushUtils.saveBindType(context, user.get("bindType").getAsInt());
    }

    private void audit(String id, int status) throws Exception {
        call("PUT", "/sso/user-info-update-applies/" + id + "/audit", "{'status':" + status + ",'reason':'照片不清晰'}");
    }

    private static String jpeg(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(80, 80, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file.getAbsolutePath();
    }

    /** The screens' listeners drop a tap that comes within 400 ms (real time) of the one before. */
    private static void tap(View view) throws InterruptedException {
        Thread.sleep(410);
        view.performClick();
    }

    private static void pullDown(View view) {
        long t = android.os.SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_MOVE, 500}, {MotionEvent.ACTION_UP, 500}}) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 10, e[1], 0));
        }
        TestSupport.settle();
    }

    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Turns the first wheel of the picker showing now by steps and presses 确定. */
    private static void pick(int steps) {
        View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        NumberPicker wheel = find(panel, NumberPicker.class);
        wheel.setValue(wheel.getValue() + steps);
        for (View v : panel.getTouchables()) {
            if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText())) {
                v.performClick();
            }
        }
    }

    private static View row(RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(i);
    }

    /** The address of the picture an image view was last given (the model of its Glide request). */
    private static Object shown(ImageView view) throws Exception {
        Object request = view.getTag();
        for (String name : new String[]{"full", "model"}) {   // a request with a thumbnail, then the full one
            java.lang.reflect.Field field = request.getClass().getDeclaredField(name);
            field.setAccessible(true);
            request = field.get(request);
        }
        return request;
    }

    private static Intent profileEntry() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.menu_user).performClick();
        TestSupport.settle();
        tap(main.userCenterFragment.profileText);
        return TestSupport.nextStarted(main);
    }

    private static UserInfoActivity myInfo(String buildName, String roomId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("buildName", buildName).putExtra("roomId", roomId);
        UserInfoActivity screen = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        TestSupport.settle();
        return screen;
    }

    private static UserInfoEditActivity editor(Intent intent) {
        UserInfoEditActivity screen = Robolectric.buildActivity(UserInfoEditActivity.class, intent).setup().get();
        TestSupport.settle();
        return screen;
    }

    @Test
    public void myInfoFromTheUserCentre() throws Exception {
        login("13800000002");
        Intent intent = profileEntry();
        assertEquals(UserInfoActivity.class.getName(), intent.getComponent().getClassName());
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        TestSupport.settle();
        String screen = TestSupport.screenText(info);
        assertTrue(screen, screen.contains("李租客 | 身份 | 租客 | 性别 | 女 | 身份证号 | 4401**********2345 | 登录手机号 | 138****0002 | 小区 | 幸福公寓1栋 | 房间 | 101"));
        // the seeded change request is pending: no editing meanwhile
        assertTrue(screen, screen.contains("资料审核中") && screen.contains("审核状态 | 等待审核"));
        assertEquals(View.GONE, info.editInfoButton.getVisibility());
        assertEquals(View.GONE, info.reEditButton.getVisibility());
        assertEquals(1, info.attachmentList.getAdapter().getItemCount());

        pullDown(info.springView);
        assertEquals(1, info.attachmentList.getAdapter().getItemCount());
        tap(row(info.attachmentList, 0).findViewById(R.id.photoImage));
        assertEquals(root + "/files/seed-contract-a2001.jpg", TestSupport.nextStarted(info).getStringArrayListExtra("path_list").get(0));
    }

    @Test
    public void aTenantOfSeveralBuildingsChoosesARoomFirst() throws Exception {
        login("13800000003");   // 王房东 enrols 李租客 in his building too
        String id = call("POST", "/sso/user-estate/applies/apply", "{'buildingId':'B1003','roomId':'R1003000000101','cellphone':'13800000002','name':'李租客',"
                + "'idCardNum':'440113199203052345','faceUrl':'" + root + "/files/seed-face-u1002.jpg'}").get("id").getAsString();
        call("PUT", "/sso/user-estate/applies/apply/" + id, null);
        call("PUT", "/sso/user-estate/applies/audit-apply/" + id, "{'bindStatus':3}");
        login("13800000002");

        UserInfoBuildSelectActivity choice = Robolectric.buildActivity(UserInfoBuildSelectActivity.class, profileEntry()).setup().get();
        assertEquals("幸福公寓1栋", choice.buildNameText.getText().toString());
        tap(choice.buildPickerView);
        pick(1);
        assertEquals("阳光花园3栋", choice.buildNameText.getText().toString());
        tap(choice.confirmButton);
        Intent intent = TestSupport.nextStarted(choice);
        assertEquals("R1003000000101", intent.getStringExtra("roomId"));
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        TestSupport.settle();
        assertTrue(TestSupport.screenText(info).contains("小区 | 阳光花园3栋 | 房间 | 101"));
        // my info has the same choice: back to the first building, whose room and its pending request load
        tap(info.buildPickerView);
        pick(0);
        TestSupport.settle();
        assertTrue(TestSupport.screenText(info).contains("小区 | 幸福公寓1栋 | 房间 | 101 | 门禁有效期"));
        assertEquals("等待审核", info.statusText.getText().toString());
    }

    @Test
    public void editingSendsAChangeRequest() throws Exception {
        login("13800000001");
        audit("UA5001", 2);
        login("13800000002");
        UserInfoActivity info = myInfo("幸福公寓1栋", ROOM);
        assertTrue(TestSupport.screenText(info).contains("已拒绝 | 驳回原因 | 照片不清晰"));
        tap(info.reEditButton);
        UserInfoEditActivity edit = editor(TestSupport.nextStarted(info));
        assertEquals(1, edit.photoUrls.size());
        tap(edit.submitButton);
        assertEquals("没有修改的痕迹，请确认操作~", ShadowToast.getTextOfLatestToast());

        tap(edit.phoneView);
        Intent phoneIntent = TestSupport.nextStarted(edit);
        UserEditPhoneNumActivity phone = Robolectric.buildActivity(UserEditPhoneNumActivity.class, phoneIntent).setup().get();
        phone.phoneInput.setText("13800000009");
        tap(phone.sendCodeButton);
        TestSupport.settle();
        assertFalse(phone.sendCodeButton.isEnabled());
        phone.codeInput.setText(server.lastSmsCode("13800000009"));
        tap(phone.verifyButton);
        TestSupport.settle();
        assertTrue(phone.isFinishing());
        shadowOf(edit).receiveResult(phoneIntent, shadowOf(phone).getResultCode(), shadowOf(phone).getResultIntent());
        assertEquals("13800000009", edit.phoneText.getText().toString());

        tap(edit.dateView);
        pick(1);   // a year later
        assertTrue(edit.timeText.getText().toString().endsWith("-" + PushUtils.formatDate(edit.newAccessDate)));

        tap(edit.faceImage);
        Intent face = TestSupport.nextStarted(edit);
        assertTrue(face.getBooleanExtra("is_user_edit", false));
        shadowOf(edit).receiveResult(face, Activity.RESULT_OK, new Intent().putExtra("face_url", root + "/files/face.jpg"));
        tap(edit.backImage);
        shadowOf(edit).receiveResult(TestSupport.nextStarted(edit), Activity.RESULT_OK, new Intent().putExtra("id_card_front_url", root + "/files/front.jpg")
                .putExtra("id_card_back_url", root + "/files/back.jpg").putExtra("id_card_num", "440101199001011234"));
        assertEquals(root + "/files/front.jpg", shown(edit.frontImage));
        assertEquals(root + "/files/back.jpg", shown(edit.backImage));

        edit.onPhotoTaken(jpeg("a.jpg"));
        ArrayList<String> album = new ArrayList<>();
        album.add(jpeg("b.jpg"));
        album.add(jpeg("c.jpg"));
        edit.onImagesSelected(album);
        TestSupport.settle();
        assertEquals(4, edit.photoUrls.size());
        tap(edit.addPhotoView);
        assertEquals(8, edit.maxCount);   // 9 less the one photo that came from the server

        tap(edit.submitButton);
        TestSupport.settle();
        assertEquals("提交信息审核成功", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
        assertTrue(info.isFinishing());
        login("13800000001");
        JsonObject request = call("GET", "/sso/user-info-update-applies?pageNum=1&pageSize=10&status=1", null).getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("手机号、人脸照片、身份证、门禁有效期、附件", request.get("updateInfo").getAsString());
        assertEquals("13800000009", request.get("newCellphone").getAsString());
        assertEquals(4, request.getAsJsonArray("newAttachmentUrls").size());
    }

    @Test
    public void phoneChangeChecksTheNumberAndTheCode() throws Exception {
        login("13800000002");
        UserEditPhoneNumActivity phone = Robolectric.buildActivity(UserEditPhoneNumActivity.class).setup().get();
        tap(phone.sendCodeButton);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        phone.phoneInput.setText("1380000");
        tap(phone.sendCodeButton);
        assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast());
        phone.phoneInput.setText("13800000009");
        tap(phone.verifyButton);
        assertEquals("请输验证码", ShadowToast.getTextOfLatestToast());
        tap(phone.sendCodeButton);
        TestSupport.settle();
        phone.codeInput.setText("000000".equals(server.lastSmsCode("13800000009")) ? "111111" : "000000");
        tap(phone.verifyButton);
        TestSupport.settle();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("验证码"));
        assertFalse(phone.isFinishing());
    }

    @Test
    public void attachmentsAreReplacedAddedCappedAndDeleted() throws Exception {
        login("13800000001");
        audit("UA5001", 2);
        login("13800000002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoEditActivity.class).putExtra("buildName", "幸福公寓1栋").putExtra("roomId", ROOM);
        UserInfoEditActivity edit = editor(intent);
        tap(row(edit.photoList, 0).findViewById(R.id.btn_pick));
        edit.onPhotoTaken(jpeg("a.jpg"));
        TestSupport.settle();
        assertEquals(1, edit.photoUrls.size());
        assertFalse(edit.photoUrls.get(0).contains("seed-contract"));
        tap(edit.addPhotoView);   // a photo added after a replacement goes at the end
        edit.onPhotoTaken(jpeg("b.jpg"));
        TestSupport.settle();
        assertEquals(2, edit.photoUrls.size());
        ArrayList<String> album = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            album.add(jpeg("c" + i + ".jpg"));
        }
        edit.onImagesSelected(album);
        TestSupport.settle();
        assertEquals(9, edit.photoUrls.size());
        tap(edit.addPhotoView);
        assertEquals("最多9张", ShadowToast.getTextOfLatestToast());

        // deleting the one attachment is a change of its own
        UserInfoEditActivity other = editor(intent);
        tap(row(other.photoList, 0).findViewById(R.id.btn_delete));
        assertEquals(0, other.photoUrls.size());
        tap(other.submitButton);
        TestSupport.settle();
        assertEquals("提交信息审核成功", ShadowToast.getTextOfLatestToast());
        assertEquals("附件", call("GET", "/sso/users/user/detail/estate/" + ROOM, null).getAsJsonObject("userInfoUpdateApply").get("updateInfo").getAsString());
    }

    @Test
    public void aPendingRequestOrAnotherLoginPhoneStopsTheEdit() throws Exception {
        login("13800000002");
        Context context = RuntimeEnvironment.getApplication();
        String session = context.getSharedPreferences("AccountManger", 0).getString("token", "");
        Intent intent = new Intent(context, UserInfoEditActivity.class).putExtra("buildName", "幸福公寓1栋").putExtra("roomId", ROOM);
        UserInfoEditActivity edit = editor(intent);
        tap(edit.faceImage);
        shadowOf(edit).receiveResult(TestSupport.nextStarted(edit), Activity.RESULT_OK, new Intent().putExtra("face_url", root + "/files/face.jpg"));
        tap(edit.submitButton);
        TestSupport.settle();
        assertEquals("上传失败：已有待审核的资料修改申请", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        // the phone change is approved, while the app is still logged in with the old phone
        login("13800000001");
        audit("UA5001", 3);
        login("13800000002");
        call("POST", "/sso/user-info-update-applies/user-info-update-apply", "{'roomId':'" + ROOM + "','oldCellphone':'13800000002','newCellphone':'13800000009'}");
        login("13800000001");
        audit(call("GET", "/sso/user-info-update-applies?status=1", null).getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsString(), 3);
        PushUtils.saveToken(context, session);
        PushUtils.savePhone(context, "13800000002");
        PushUtils.saveBindType(context, 3);
        UserInfoActivity info = myInfo("幸福公寓1栋", ROOM);
        assertEquals(View.VISIBLE, info.editInfoButton.getVisibility());
        tap(info.editInfoButton);
        assertEquals("登录手机与个人信息手机号不符,请重新登录获取信息", ShadowToast.getTextOfLatestToast());
        assertNull(TestSupport.nextStarted(info));
    }

    @Test
    public void anOwnerSeesNoRentalSections() throws Exception {
        login("13800000001");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, profileEntry()).setup().get();
        TestSupport.settle();
        assertTrue(TestSupport.screenText(info).contains("张业主 | 身份 | 业主"));
        for (View section : new View[]{info.rentInfoLayout, info.auditInfoLayout, info.extraLayout, info.editInfoButton, info.buildPickerView}) {
            assertEquals(View.GONE, section.getVisibility());
        }
    }
}
