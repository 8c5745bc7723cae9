/*
 * Drives the tenant enrolment screens under Robolectric against the server the TestSupport helpers
 * reach, logged in as one account before each test. The static helpers act for the user and for
 * the screens a step opens: they tap dialogs, pick dates, and answer camera, gallery and crop
 * requests with real JPEG files. InviteTest reuses these helpers through a static import. The
 * first test walks the whole chain: phone, ID card, face, contract, summary, then apply and pay.
 * The other tests start single steps directly with newResident and check each validation message
 * in the order the screen raises them.
 */
package com.lorlemex.rentalhouse;

import static com.lorlemex.rentalhouse.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.lorlemex.rentalhouse.bean.resp.PersonListItemResp;
import com.lorlemex.rentalhouse.view.activity.*;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The enrolment chain: phone check, ID card, face, room and lease, summary and apply. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EnrollmentTest {

    @Before
    public void setUp() {
        // Every test runs as this account, so the resident list addTenant opens for building B1001
        // is shown under it.
        login("13800000001");
    }

    /** A JPEG known to the media store, as a camera or gallery photo is (the face crop looks it up). */
    static String mediaJpeg(String name, int w, int h) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        File file;
        // Inserting a row into the media store returns its content URI. Querying that URI's _data
        // column then gives the file path the store assigned, so the picture written below can be
        // found by path through the media store.
        try (Cursor c = resolver.query(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values), new String[]{"_data"}, null, null, null)) {
            // The URI names the single row just inserted, so the first row is the only one to
            // read.
            c.moveToFirst();
            file = new File(c.getString(0));
        }
        // Writes the picture at the path the store reserved and returns that path for the caller
        // to hand to answer.
        return jpeg(file, w, h).getPath();
    }

    /** An application as the server holds it (JSON). */
    static String stored(String id) {
        // toBlocking().single() waits for the request's one emission, so the stored JSON is
        // available at once; it throws if the request emits nothing or more than one item.
        return api().getApply(id, false).toBlocking().single();
    }

    /** Answers the camera, gallery or album the screen opened for a result with the picture. */
    static void answer(Activity screen, String path, int step) {
        // The same result intent serves every picker: it carries the path as filepath, as the file
        // URI in data and as a one-item selected_paths list, plus the step.
        ArrayList<String> paths = new ArrayList<>();
        paths.add(path);
        // The result is paired with the last activity the screen started for a result, so answer
        // must follow the click that opened the picker; if no such start is pending,
        // getNextStartedActivityForResult gives null and this line throws.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra("filepath", path).putExtra("step", step).setData(Uri.fromFile(new File(path))).putStringArrayListExtra("selected_paths", paths));
        // Settling here lets work triggered by the result, such as recognition or upload, run
        // before the caller asserts.
        settle();
    }

    /** Takes the face photo: camera, then the crop the screen asks for (it writes the file the screen names). */
    static void takeFace(EnrollmentFaceActivity face, int size) throws Exception {
        // The camera picture is 3:4 portrait: size 300 gives 300×400 and size 40 gives 40×53,
        // because 160 / 3 is truncated to 53.
        photo(face.photoActionText, "拍照", face, mediaJpeg("face" + size + ".jpg", size, size * 4 / 3), 0);
        // The screen names its crop output in pendingFilePath once the camera answer arrives, so
        // writing a JPEG there must come after the camera answer and before the crop is answered.
        jpeg(new File(face.pendingFilePath), size, size * 4 / 3);
        answer(face, face.pendingFilePath, 0);
    }

    /** Opens a date picker and confirms it a number of years after the day it offers. */
    static void date(View opener, int yearsLater) {
        clickAndSettle(opener);
        // A value of 0 confirms the day the picker offers; 1 confirms the same day one year later.
        pick(yearsLater);
    }

    /** Opens the picture sheet, picks camera or gallery and answers it with the picture. */
    static void photo(View opener, String option, Activity screen, String path, int step) {
        clickAndSettle(opener);
        // The second argument to answer reaches the screen as the step extra; the tests pass 1 for
        // a front side and 0 or 2 for a back side.
        tap(dialog(), option);
        answer(screen, path, step);
    }

    /** 幸福公寓1栋's residents: add, role 租客, confirm; the choice of enrolment or invitation. */
    static SelectEditModeActivity addTenant() {
        PersonListActivity list = PersonListTest.open("B1001", "幸福公寓1栋", 0);
        clickAndSettle(list.addButton);
        // The first dialog picks the role 租客 and the second confirms the choice; with no confirm
        // tap, next would find no started screen.
        tap(dialog(), "租客");
        tap(dialog(), "确定");
        return next(list, SelectEditModeActivity.class);
    }

    /** A new tenant of 幸福公寓1栋 as the add button prepares it, reaching a step of the chain. */
    static <T extends Activity> T newResident(Class<T> screen, String phone) {
        // Fills the resident in the form the add button hands on: building B1001, bind type 3,
        // creator U1001, and the given phone, which may be null.
        PersonListItemResp person = new PersonListItemResp();
        person.setBuildingId("B1001");
        person.setBindType(3);
        person.setCreatorId("U1001");
        person.setCellphone(phone);
        // setup() takes the screen through create, start and resume, so its views and first
        // requests exist before the test touches them.
        T a = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("info", person).putExtra("leaseType", 0)).setup().get();
        settle();
        return a;
    }

    @Test
    public void enrolsATenantStepByStepAndOffersToPayForThem() throws Exception {
        SelectEditModeActivity mode = addTenant();
        // enroll_view is the enrolment choice, as opposed to invite_view, which InviteTest uses.
        clickAndSettle(mode.findViewById(R.id.enroll_view));

        EnrollmentActivity phone = next(mode, EnrollmentActivity.class);
        phone.phoneEdit.setText("13710000001");
        clickAndSettle(phone.getCodeView);
        // The code is read from the server's SMS record for this number, so it is the one the
        // server will accept.
        phone.codeEdit.setText(server.lastSmsCode("13710000001"));
        phone.agreementCheck.setChecked(true);
        clickAndSettle(phone.nextView);

        EnrollmentIdCardActivity card = next(phone, EnrollmentIdCardActivity.class);
        // The front comes from the camera with step 1 and the back from the gallery with step 0,
        // so both picture sources are used in one run.
        photo(card.frontPlaceholder, "拍照", card, seedPhoto("seed-idcard-u1002-front.jpg"), 1);
        photo(card.backPlaceholder, "从相册选择", card, seedPhoto("seed-idcard-u1002-back.jpg"), 0);
        // Recognition fills the fields later than the picture answer arrives, so waitFor polls
        // until the name appears before the fields are compared.
        waitFor(() -> card.nameText.length() > 0);
        assertEquals("李租客 女 4401**********2345 汉 2018-03-05-2038-03-05", card.nameText.getText() + " " + card.sexText.getText()
                + " " + card.idCardNumText.getText() + " " + card.nationText.getText() + " " + card.validityText.getText());
        clickAndSettle(card.submitView);

        EnrollmentFaceActivity face = next(card, EnrollmentFaceActivity.class);
        // A size of 300 gives a 300×400 face, which passes the size check that rejects the
        // 40-pixel face in the third test.
        takeFace(face, 300);
        clickAndSettle(face.submitButton);

        EnrollmentContractActivity contract = next(face, EnrollmentContractActivity.class);
        clickAndSettle(contract.buildingButton);
        tap(dialog(), "确定");
        // Start on the offered day and end one year later, for both the lease period and the
        // access period.
        date(contract.leaseStartButton, 0);
        date(contract.leaseEndButton, 1);
        date(contract.accessStartButton, 0);
        date(contract.accessEndButton, 1);
        photo(contract.addPhotoButton, "从相册选择", contract, jpeg("contract.jpg", 300, 400), 0);
        // Exactly one attachment URL means the gallery picture was uploaded before submit.
        assertEquals(1, contract.attachmentUrls.size());
        clickAndSettle(contract.submitButton);

        EnrollmentDetailActivity summary = next(contract, EnrollmentDetailActivity.class);
        String shown = screenText(summary);
        // The summary shows the phone masked as 137****0001 and the room 101 picked from the
        // building dialog.
        assertTrue(shown, shown.contains("李租客 | 身份 | 租客 | 性别 | 女 | 证件号码 | 4401**********2345(身份证) | 手机号 | 137****0001 | 小区 | 幸福公寓1栋 | 房号 | 101"));
        // The server holds the access end date exactly as the contract screen kept it.
        assertTrue(stored(summary.person.getId()).contains("\"accessEndDate\":\"" + contract.accessEndDate + "\""));

        clickAndSettle(summary.applyButton);
        assertEquals("是否代付", ((TextView) dialog().findViewById(2131296532)).getText().toString());
        // Choosing 代付 takes the owner to payment for the new tenant.
        tap(dialog(), "代付");
        Intent pay = opened(summary, PayOrderActivity.class);
        // Applying finishes every screen of the chain, from the mode choice through the summary.
        for (Activity step : new Activity[]{mode, phone, card, face, contract, summary}) assertTrue(step.isFinishing());
        String applied = stored(summary.person.getId());
        // bindStatus 2 is what the stored application holds once apply has gone through.
        assertTrue(applied.contains("\"bindStatus\":2"));
        // the new resident's fee: the user the server made for the phone
        assertEquals("13710000001 B1001 0 " + data(applied).getAsJsonObject().get("userId").getAsString(), pay.getStringExtra("cellphone")
                + " " + pay.getStringExtra("buildingId") + " " + pay.getIntExtra("leaseType", -9) + " " + pay.getStringExtra("userId"));
    }

    @Test
    public void phoneStepNeedsAPhoneTheRightCodeAndTheAgreement() {
        // A null phone leaves the field empty, so the first tap on getCode hits the empty-number
        // check.
        EnrollmentActivity phone = newResident(EnrollmentActivity.class, null);
        clickAndSettle(phone.getCodeView);
        assertEquals("请输入手机号", toast());
        // Seven digits are too short, which triggers the format message rather than the empty one.
        phone.phoneEdit.setText("1371000");
        clickAndSettle(phone.getCodeView);
        assertEquals("手机号格式错误", toast());
        phone.phoneEdit.setText("13710000002");
        // Tapping next with a valid number but no code is stopped by the code check before the
        // server is asked.
        clickAndSettle(phone.nextView);
        assertEquals("请输验证码", toast());
        clickAndSettle(phone.getCodeView);
        // Picks a code that cannot match the one sent: 111111 if the server sent 000000, otherwise
        // 000000.
        phone.codeEdit.setText("000000".equals(server.lastSmsCode("13710000002")) ? "111111" : "000000");
        clickAndSettle(phone.nextView);
        // The agreement is checked before the code is verified, so a wrong code is reported only
        // once the box is ticked.
        assertEquals("请阅读并勾选人脸录入协议", toast());
        phone.agreementCheck.setChecked(true);
        clickAndSettle(phone.nextView);
        assertEquals("验证码错误", toast());
        // After a wrong code no screen is started.
        assertEquals(null, nextStarted(phone));

        clickAndSettle(phone.agreementView);
        // The agreement link opens in the browser screen.
        opened(phone, BrowserActivity.class);

        // a number typed over the one the resident came with is the one that gets the code
        EnrollmentActivity retyped = newResident(EnrollmentActivity.class, "13710000004");
        retyped.phoneEdit.setText("13710000005");
        clickAndSettle(retyped.getCodeView);
        assertNotNull(server.lastSmsCode("13710000005"));
    }

    @Test
    public void idCardStepNeedsBothRecognisedSides() throws Exception {
        EnrollmentIdCardActivity card = newResident(EnrollmentIdCardActivity.class, "13710000003");
        // Submitting with no picture stops at the upload check.
        clickAndSettle(card.submitView);
        assertEquals("请上传身份证", toast());

        // Blank pictures on both sides make recognition fail with a message, and no fields are
        // filled.
        photo(card.frontPlaceholder, "拍照", card, jpeg("blank-front.jpg", 400, 300), 1);
        photo(card.backPlaceholder, "拍照", card, jpeg("blank-back.jpg", 400, 300), 2);
        waitFor(() -> toast().startsWith("未识别到身份证信息"));

        photo(card.frontPlaceholder, "拍照", card, seedPhoto("seed-idcard-u1002-front.jpg"), 1);
        waitFor(() -> "李租客".equals(card.nameText.getText().toString()));
        // Replacing the front through the other placeholder with a file that is not a picture
        // makes submit report that the front failed. The earlier recognised front does not carry
        // over.
        photo(card.frontPlaceholderAlt, "拍照", card, notAPicture("broken.jpg").getPath(), 1);
        clickAndSettle(card.submitView);
        assertEquals("识别身份证失败，请重新上传身份证正面图片", toast());
    }

    @Test
    public void faceMustBeDetectedAndContractNeedsRoomAndLease() throws Exception {
        EnrollmentFaceActivity face = newResident(EnrollmentFaceActivity.class, "13710000004");
        // The submit button stays hidden until a face photo is taken.
        assertEquals(View.GONE, face.submitButton.getVisibility());
        // Rotating before any photo asks the user to take a face first.
        clickAndSettle(face.rotateLeftButton);
        assertEquals("请录入人脸", toast());
        // A 40×53 face is taken and shown, but submit rejects it as too small.
        takeFace(face, 40);
        clickAndSettle(face.submitButton);
        assertTrue(toast(), toast().startsWith("人脸照片尺寸过小"));

        EnrollmentContractActivity contract = newResident(EnrollmentContractActivity.class, "13710000004");
        // The contract checks run in order: the room first, then the lease period.
        clickAndSettle(contract.submitButton);
        assertEquals("请选择房间", toast());
        clickAndSettle(contract.buildingButton);
        tap(dialog(), "确定");
        clickAndSettle(contract.submitButton);
        assertEquals("请选择租赁期", toast());
        // The end picker refuses to open before a start date is picked.
        clickAndSettle(contract.leaseEndButton);
        assertEquals("请先选择租赁起始时间", toast());
        // A start two years ahead with an end on the offered day puts the end before the start.
        // That end is rejected and leaseEndDate stays empty.
        date(contract.leaseStartButton, 2);
        date(contract.leaseEndButton, 0);
        assertEquals("租赁结束时间不能早于开始时间", toast());
        assertEquals("", contract.leaseEndDate);
    }
}
