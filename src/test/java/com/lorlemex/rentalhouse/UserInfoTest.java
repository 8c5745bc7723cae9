/*
 * Covers the profile screens reached from the user centre. It shows a tenant's info for one room
 * and has a tenant of several buildings choose first. It also edits that info into a change
 * request, changes the phone with an SMS code, and checks the cases that block an edit. Activities
 * are built by hand from the Intent the previous screen started, read with nextStarted. Results
 * are fed back with receiveResult. Server state is prepared through TestSupport.call and audit
 * while logged in as another account.
 */
package com.lorlemex.rentalhouse;

import static com.lorlemex.rentalhouse.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import app.push.util.PushUtils;

import com.google.gson.JsonObject;
import com.lorlemex.rentalhouse.view.activity.MainActivity;
import com.lorlemex.rentalhouse.view.activity.userinfo.UserEditPhoneNumActivity;
import com.lorlemex.rentalhouse.view.activity.userinfo.UserInfoActivity;
import com.lorlemex.rentalhouse.view.activity.userinfo.UserInfoBuildSelectActivity;
import com.lorlemex.rentalhouse.view.activity.userinfo.UserInfoEditActivity;

import net.ellazo.AppConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** My info and the building/room choice, editing my info (a change request) and the phone change. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {
    /**
     * The only room of the seeded tenant, which the single-building profile entry is expected to
     * pass on and which the direct intents below reuse.
     */
    private static final String ROOM = "R1001000000101";

    /** A server of its own for each test: these jobs change the seeded change request and profile. */
    @Rule
    public final TestRule freshServer = freshServer();

    /** The address of the picture an image view was last given (the model of its Glide request). */
    private static Object shown(ImageView view) throws Exception {
        // The Glide request sits in the view's tag, and its private fields are read by reflection.
        // A change to the request classes' field names makes this helper throw
        // NoSuchFieldException.
        Object request = view.getTag();
        for (String name : new String[]{"full", "model"}) {   // a request with a thumbnail, then the full one
            java.lang.reflect.Field field = request.getClass().getDeclaredField(name);
            field.setAccessible(true);
            request = field.get(request);
        }
        // After both steps the value is the model the request was built from, here the URL string
        // the screen loaded.
        return request;
    }

    /**
     * Opens the profile from the user centre and returns the Intent it started without launching
     * it. Each test can then build the matching activity from it: UserInfoActivity for a single
     * room, UserInfoBuildSelectActivity for several buildings.
     */
    private static Intent profileEntry() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.menu_user));
        settle();
        click(main.userCenterFragment.profileText);
        return nextStarted(main);
    }

    /**
     * Builds the info screen straight from a building name and room id, skipping the user centre.
     */
    private static UserInfoActivity myInfo(String buildName, String roomId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("buildName", buildName).putExtra("roomId", roomId);
        return show(UserInfoActivity.class, intent);
    }

    @Test
    public void myInfoFromTheUserCentre() throws Exception {
        login("13800000002");
        // a tenant with one building and one room opens the profile of that room
        Intent intent = profileEntry();
        assertEquals(UserInfoActivity.class.getName(), intent.getComponent().getClassName());
        // With one room there is no choice screen, and the room id goes straight to the info
        // screen.
        assertEquals(ROOM, intent.getStringExtra("roomId"));
        UserInfoActivity info = show(UserInfoActivity.class, intent);
        String screen = screenText(info);
        // The expected text lists labels and values in screen order, with the ID number and phone
        // masked.
        assertTrue(screen, screen.contains("李租客 | 身份 | 租客 | 性别 | 女 | 身份证号 | 4401**********2345 | 登录手机号 | 138****0002 | 小区 | 幸福公寓1栋 | 房间 | 101"));
        // the seeded change request is pending: no editing meanwhile
        assertTrue(screen, screen.contains("资料审核中") && screen.contains("审核状态 | 等待审核"));
        // While a request awaits audit, neither the edit nor the re-edit button is offered.
        assertEquals(View.GONE, info.editInfoButton.getVisibility());
        assertEquals(View.GONE, info.reEditButton.getVisibility());
        assertEquals(1, info.attachmentList.getAdapter().getItemCount());

        // A pull of 400 refreshes the detail; the attachment count staying at one shows the
        // refresh replaces the list rather than appending to it.
        pull(info.springView, 400);
        assertEquals(1, info.attachmentList.getAdapter().getItemCount());
        click(cell(info.attachmentList, 0).findViewById(R.id.photoImage));
        // Tapping an attachment opens the preview with the full URL, the base URL joined with the
        // stored file path, first in path_list.
        assertEquals(AppConfig.baseUrl + "/files/seed-contract-a2001.jpg", nextStarted(info).getStringArrayListExtra("path_list").get(0));
    }

    @Test
    public void aTenantOfSeveralBuildingsChoosesARoomFirst() throws Exception {
        login("13800000003");   // 王房东 enrols 李租客 in his building too
        // As the landlord account, enrol the tenant in a second building: create the application,
        // submit it with PUT, then audit it with bindStatus 3. Afterwards the tenant holds rooms
        // in two buildings.
        String id = call("POST", "/sso/user-estate/applies/apply", "{'buildingId':'B1003','roomId':'R1003000000101','cellphone':'13800000002','name':'李租客',"
                + "'idCardNum':'440113199203052345','faceUrl':'" + AppConfig.baseUrl + "/files/seed-face-u1002.jpg'}").get("id").getAsString();
        call("PUT", "/sso/user-estate/applies/apply/" + id, null);
        call("PUT", "/sso/user-estate/applies/audit-apply/" + id, "{'bindStatus':3}");
        login("13800000002");

        // With two buildings the profile entry starts the choice screen instead, preselecting the
        // first building.
        UserInfoBuildSelectActivity choice = Robolectric.buildActivity(UserInfoBuildSelectActivity.class, profileEntry()).setup().get();
        assertEquals("幸福公寓1栋", choice.buildNameText.getText().toString());
        click(choice.buildPickerView);
        // pick(1) chooses the second row of the open picker.
        pick(1);
        assertEquals("阳光花园3栋", choice.buildNameText.getText().toString());
        click(choice.confirmButton);
        Intent intent = nextStarted(choice);
        // Confirming hands the chosen building's room to the info screen.
        assertEquals("R1003000000101", intent.getStringExtra("roomId"));
        UserInfoActivity info = show(UserInfoActivity.class, intent);
        assertTrue(screenText(info).contains("小区 | 阳光花园3栋 | 房间 | 101"));
        // my info has the same choice: back to the first building, whose room and its pending request load
        click(info.buildPickerView);
        pick(0);
        settle();
        // Switching back reloads the room detail, with the access-expiry row and the pending
        // request's status.
        assertTrue(screenText(info).contains("小区 | 幸福公寓1栋 | 房间 | 101 | 门禁有效期"));
        assertEquals("等待审核", info.statusText.getText().toString());
    }

    @Test
    public void editingSendsAChangeRequest() throws Exception {
        login("13800000001");
        // Status 2 rejects the seeded request UA5001, which lets the tenant re-edit and shows the
        // rejection reason.
        audit("UA5001", 2);
        login("13800000002");
        UserInfoActivity info = myInfo("幸福公寓1栋", ROOM);
        assertTrue(screenText(info).contains("已拒绝 | 驳回原因 | 照片不清晰"));
        click(info.reEditButton);
        UserInfoEditActivity edit = next(info, UserInfoEditActivity.class);
        // The edit form starts from the current data, including the one server attachment.
        assertEquals(1, edit.photoUrls.size());
        click(edit.submitButton);
        // Submitting with nothing changed is refused with a toast.
        assertEquals("没有修改的痕迹，请确认操作~", ShadowToast.getTextOfLatestToast());

        click(edit.phoneView);
        Intent phoneIntent = nextStarted(edit);
        // The phone screen is built from the Intent the edit screen started, so its result can be
        // handed back to the edit screen.
        UserEditPhoneNumActivity phone = Robolectric.buildActivity(UserEditPhoneNumActivity.class, phoneIntent).setup().get();
        phone.phoneInput.setText("13800000009");
        click(phone.sendCodeButton);
        settle();
        // Once a code is sent, the send button is disabled.
        assertFalse(phone.sendCodeButton.isEnabled());
        // The test server keeps the last SMS code per number, so the test can type the right one.
        phone.codeInput.setText(server.lastSmsCode("13800000009"));
        click(phone.verifyButton);
        settle();
        assertTrue(phone.isFinishing());
        // Robolectric does not pass results between activities on its own, so the phone screen's
        // result code and Intent are delivered to the edit screen by hand.
        shadowOf(edit).receiveResult(phoneIntent, shadowOf(phone).getResultCode(), shadowOf(phone).getResultIntent());
        assertEquals("13800000009", edit.phoneText.getText().toString());

        click(edit.dateView);
        pick(1);   // a year later
        // The date text ends with a dash and the new access date as PushUtils.formatDate writes
        // it.
        assertTrue(edit.timeText.getText().toString().endsWith("-" + PushUtils.formatDate(edit.newAccessDate)));

        click(edit.faceImage);
        Intent face = nextStarted(edit);
        // The face screen is opened in edit mode through the is_user_edit flag.
        assertTrue(face.getBooleanExtra("is_user_edit", false));
        // Results carry the extras the edit screen reads: face_url here, then the two card URLs
        // and the ID number for the card.
        shadowOf(edit).receiveResult(face, Activity.RESULT_OK, new Intent().putExtra("face_url", AppConfig.baseUrl + "/files/face.jpg"));
        click(edit.backImage);
        shadowOf(edit).receiveResult(nextStarted(edit), Activity.RESULT_OK, new Intent().putExtra("id_card_front_url", AppConfig.baseUrl + "/files/front.jpg")
                .putExtra("id_card_back_url", AppConfig.baseUrl + "/files/back.jpg").putExtra("id_card_num", "440101199001011234"));
        // The card images are checked through the URL each Glide request was given.
        assertEquals(AppConfig.baseUrl + "/files/front.jpg", shown(edit.frontImage));
        assertEquals(AppConfig.baseUrl + "/files/back.jpg", shown(edit.backImage));

        edit.onPhotoTaken(jpeg("a.jpg", 80, 80));
        edit.onImagesSelected(jpegs("b", 2));
        settle();
        // One server photo, one taken and two picked give four.
        assertEquals(4, edit.photoUrls.size());
        click(edit.addPhotoView);
        assertEquals(8, edit.maxCount);   // 9 less the one photo that came from the server

        click(edit.submitButton);
        settle();
        // Success closes both the edit and the info screen.
        assertEquals("提交信息审核成功", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
        assertTrue(info.isFinishing());
        login("13800000001");
        // Logged in as the landlord, the first pending request (status=1) is the one just sent.
        JsonObject request = call("GET", "/sso/user-info-update-applies?pageNum=1&pageSize=10&status=1", null).getAsJsonArray("list").get(0).getAsJsonObject();
        // updateInfo names each changed item, joined with the Chinese enumeration comma, in the
        // order phone, face, ID card, access date, attachments.
        assertEquals("手机号、人脸照片、身份证、门禁有效期、附件", request.get("updateInfo").getAsString());
        assertEquals("13800000009", request.get("newCellphone").getAsString());
        assertEquals(4, request.getAsJsonArray("newAttachmentUrls").size());
    }

    @Test
    public void phoneChangeChecksTheNumberAndTheCode() throws Exception {
        login("13800000002");
        UserEditPhoneNumActivity phone = Robolectric.buildActivity(UserEditPhoneNumActivity.class).setup().get();
        click(phone.sendCodeButton);
        // Checks run in order with a toast each: an empty number, then the format (a seven-digit
        // number fails), then an empty code.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        phone.phoneInput.setText("1380000");
        click(phone.sendCodeButton);
        assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast());
        phone.phoneInput.setText("13800000009");
        click(phone.verifyButton);
        assertEquals("请输验证码", ShadowToast.getTextOfLatestToast());
        click(phone.sendCodeButton);
        settle();
        // Type whatever code differs from the one sent: 111111 if it was 000000, otherwise 000000,
        // so the code is always wrong.
        phone.codeInput.setText("000000".equals(server.lastSmsCode("13800000009")) ? "111111" : "000000");
        click(phone.verifyButton);
        settle();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("验证码"));
        // A wrong code leaves the screen open, with a toast that mentions the code.
        assertFalse(phone.isFinishing());
    }

    @Test
    public void attachmentsAreReplacedAddedCappedAndDeleted() throws Exception {
        login("13800000001");
        audit("UA5001", 2);
        login("13800000002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoEditActivity.class).putExtra("buildName", "幸福公寓1栋").putExtra("roomId", ROOM);
        UserInfoEditActivity edit = show(UserInfoEditActivity.class, intent);
        // Tapping the pick button of the existing cell makes the next photo replace it. The count
        // stays one, and the seed URL is gone.
        click(cell(edit.photoList, 0).findViewById(R.id.btn_pick));
        edit.onPhotoTaken(jpeg("a.jpg", 80, 80));
        settle();
        assertEquals(1, edit.photoUrls.size());
        assertFalse(edit.photoUrls.get(0).contains("seed-contract"));
        click(edit.addPhotoView);   // a photo added after a replacement goes at the end
        edit.onPhotoTaken(jpeg("b.jpg", 80, 80));
        settle();
        assertEquals(2, edit.photoUrls.size());
        // Eight more fill the list to nine, the most allowed.
        edit.onImagesSelected(jpegs("c", 8));
        settle();
        assertEquals(9, edit.photoUrls.size());
        click(edit.addPhotoView);
        assertEquals("最多9张", ShadowToast.getTextOfLatestToast());

        // deleting the one attachment is a change of its own
        UserInfoEditActivity other = show(UserInfoEditActivity.class, intent);
        // A second edit screen for the same room starts again from the single server attachment.
        click(cell(other.photoList, 0).findViewById(R.id.btn_delete));
        assertEquals(0, other.photoUrls.size());
        click(other.submitButton);
        settle();
        assertEquals("提交信息审核成功", ShadowToast.getTextOfLatestToast());
        // The room detail now carries the new request, whose updateInfo names only the
        // attachments.
        assertEquals("附件", call("GET", "/sso/users/user/detail/estate/" + ROOM, null).getAsJsonObject("userInfoUpdateApply").get("updateInfo").getAsString());
    }

    @Test
    public void aPendingRequestOrAnotherLoginPhoneStopsTheEdit() throws Exception {
        login("13800000002");
        Context context = RuntimeEnvironment.getApplication();
        // The tenant's session token is kept now, because the logins below replace it. Putting it
        // back later leaves the app logged in with the old phone.
        String session = context.getSharedPreferences("AccountManger", 0).getString("token", "");
        Intent intent = new Intent(context, UserInfoEditActivity.class).putExtra("buildName", "幸福公寓1栋").putExtra("roomId", ROOM);
        UserInfoEditActivity edit = show(UserInfoEditActivity.class, intent);
        click(edit.faceImage);
        shadowOf(edit).receiveResult(nextStarted(edit), Activity.RESULT_OK, new Intent().putExtra("face_url", AppConfig.baseUrl + "/files/face.jpg"));
        click(edit.submitButton);
        settle();
        // The seeded request is still pending, so the server refuses a second one and the screen
        // stays open.
        assertEquals("上传失败：已有待审核的资料修改申请", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        // the phone change is approved, while the app is still logged in with the old phone
        login("13800000001");
        // Approving UA5001 clears the pending request. The tenant then files a phone change that
        // the landlord approves, so the account's phone becomes 13800000009.
        audit("UA5001", 3);
        login("13800000002");
        call("POST", "/sso/user-info-update-applies/user-info-update-apply", "{'roomId':'" + ROOM + "','oldCellphone':'13800000002','newCellphone':'13800000009'}");
        login("13800000001");
        audit(call("GET", "/sso/user-info-update-applies?status=1", null).getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsString(), 3);
        // Restore the old session, phone and bind type, so the app is still logged in with the
        // phone the account no longer has.
        PushUtils.saveToken(context, session);
        PushUtils.savePhone(context, "13800000002");
        PushUtils.saveBindType(context, 3);
        UserInfoActivity info = myInfo("幸福公寓1栋", ROOM);
        // With no pending request the edit button shows. Tapping it compares the login phone with
        // the profile's, and on a mismatch it only shows a toast.
        assertEquals(View.VISIBLE, info.editInfoButton.getVisibility());
        click(info.editInfoButton);
        assertEquals("登录手机与个人信息手机号不符,请重新登录获取信息", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(info));
    }

    @Test
    public void anOwnerSeesNoRentalSections() throws Exception {
        login("13800000001");
        UserInfoActivity info = show(UserInfoActivity.class, profileEntry());
        assertTrue(screenText(info).contains("张业主 | 身份 | 业主"));
        for (View section : new View[]{info.rentInfoLayout, info.auditInfoLayout, info.extraLayout, info.editInfoButton, info.buildPickerView}) {
            assertEquals(View.GONE, section.getVisibility());
        }
        // no room detail is loaded for an owner: the own face still opens in the preview
        click(info.faceImage);
        // The preview takes the face URL from the user detail, since no room detail is loaded for
        // an owner.
        assertEquals(info.userDetail.getFaceUrl(), nextStarted(info).getStringArrayListExtra("path_list").get(0));
    }
}
