package com.lorlemex.rentalhouse;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import app.net.client.ServiceFactory;

import com.lorlemex.rentalhouse.bean.resp.PersonListItemResp;
import com.lorlemex.rentalhouse.view.activity.*;
import com.lorlemex.rentalhouse.widget.MTSearchEditView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.function.Predicate;

import net.ellazo.ApiService;
import net.ellazo.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J19 the enrolment chain: phone check, ID card, face, room and lease, summary and apply. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EnrollmentTest {

    @Before
    public void setUp() {
        TestSupport.login("13800000001");
    }

    /** A plain picture written as a JPEG file in the app's cache. */
    static String jpeg(String name, int w, int h) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(Color.rgb(200, 180, 160));
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    /** A JPEG known to the media store, as a camera or gallery photo is (the face crop looks it up). */
    static String mediaJpeg(String name, int w, int h) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        File file;
        try (Cursor c = resolver.query(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values), new String[]{"_data"}, null, null, null)) {
            c.moveToFirst();
            file = new File(c.getString(0));
        }
        file.getParentFile().mkdirs();
        Files.copy(new File(jpeg(name, w, h)).toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return file.getPath();
    }

    /** A photo of a picture the stand-in server draws (seed-idcard-u1002-front.jpg: 李租客's ID card). */
    static String photo(String seed) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), seed);
        try (InputStream in = new URL(AppConfig.baseUrl + "/files/" + seed).openStream()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file.getPath();
    }

    /** An application as the server holds it (JSON). */
    static String stored(String id) {
        return ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).getApply(id, false).toBlocking().single();
    }

    /** Lays the view out on a phone-sized area, so that its list shows its rows. */
    static View laidOut(View v, int height) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, height);
        return v;
    }

    static View find(View v, Predicate<View> match) {
        if (v.getVisibility() != View.VISIBLE || match.test(v)) return v.getVisibility() == View.VISIBLE ? v : null;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), match);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the view showing the text (or the nearest ancestor that listens for clicks). */
    static void tap(View root, String text) {
        View v = find(root, x -> x instanceof TextView && text.equals(((TextView) x).getText().toString()));
        if (v == null) throw new AssertionError("no " + text + " in " + TestSupport.texts(root));
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        click(v);
    }

    private static long lastClick;

    /** Clicks like a user: the app's listeners ignore a tap within 400 ms of the one before. */
    static void click(View v) {
        try {
            Thread.sleep(Math.max(0, lastClick + 450 - System.currentTimeMillis()));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        v.performClick();
        lastClick = System.currentTimeMillis();
        TestSupport.settle();
    }

    /** Text of the latest toast, plain or with a custom view (ToastUtil). */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null || t.getView() == null ? ShadowToast.getTextOfLatestToast() : String.join("", TestSupport.texts(t.getView()));
    }

    static void search(MTSearchEditView box, String text) {
        box.searchEdit.setText(text);
        box.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.settle();
    }

    static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The intent of the screen the activity started, which must be of the type. */
    static Intent opened(Activity from, Class<?> type) {
        Intent intent = TestSupport.nextStarted(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The screen the activity started, shown as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        T a = Robolectric.buildActivity(type, opened(from, type)).setup().get();
        TestSupport.settle();
        return a;
    }

    /** Answers the camera, gallery or album the screen opened for a result with the picture. */
    static void answer(Activity screen, String path, int step) {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(path);
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra("filepath", path).putExtra("step", step).setData(Uri.fromFile(new File(path))).putStringArrayListExtra("selected_paths", paths));
        TestSupport.settle();
    }

    /** Takes the face photo: camera, then the crop the screen asks for (it writes the file the screen names). */
    static void takeFace(EnrollmentFaceActivity face, int size) throws Exception {
        photo(face.photoActionText, "拍照", face, mediaJpeg("face" + size + ".jpg", size, size * 4 / 3), 0);
        Files.copy(new File(jpeg("crop" + size + ".jpg", size, size * 4 / 3)).toPath(), new File(face.pendingFilePath).toPath());
        answer(face, face.pendingFilePath, 0);
    }

    /** Opens a date picker and confirms it a number of years after the day it offers. */
    static void date(View opener, int yearsLater) {
        click(opener);
        NumberPicker year = (NumberPicker) find(dialog(), x -> x instanceof NumberPicker);
        year.setValue(year.getValue() + yearsLater);
        tap(dialog(), "确定");
    }

    /** Opens the picture sheet, picks camera or gallery and answers it with the picture. */
    static void photo(View opener, String option, Activity screen, String path, int step) {
        click(opener);
        tap(dialog(), option);
        answer(screen, path, step);
    }

    /** 幸福公寓1栋's residents: add, role 租客, confirm; the choice of enrolment or invitation. */
    static SelectEditModeActivity addTenant() {
        PersonListActivity list = PersonListTest.open("B1001", "幸福公寓1栋", 0);
        click(list.addButton);
        tap(dialog(), "租客");
        tap(dialog(), "确定");
        return next(list, SelectEditModeActivity.class);
    }

    /** A new tenant of 幸福公寓1栋 as the add button prepares it, reaching a step of the chain. */
    static <T extends Activity> T newResident(Class<T> screen, String phone) {
        PersonListItemResp person = new PersonListItemResp();
        person.setBuildingId("B1001");
        person.setBindType(3);
        person.setCreatorId("U1001");
        person.setCellphone(phone);
        T a = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("info", person).putExtra("leaseType", 0)).setup().get();
        TestSupport.settle();
        return a;
    }

    @Test
    public void enrolsATenantStepByStepAndOffersToPayForThem() throws Exception {
        SelectEditModeActivity mode = addTenant();
        click(mode.findViewById(R.id.enroll_view));

        EnrollmentActivity phone = next(mode, EnrollmentActivity.class);
        phone.phoneEdit.setText("13710000001");
        click(phone.getCodeView);
        phone.codeEdit.setText(TestSupport.server.lastSmsCode("13710000001"));
        phone.agreementCheck.setChecked(true);
        click(phone.nextView);

        EnrollmentIdCardActivity card = next(phone, EnrollmentIdCardActivity.class);
        photo(card.frontPlaceholder, "拍照", card, photo("seed-idcard-u1002-front.jpg"), 1);
        photo(card.backPlaceholder, "从相册选择", card, photo("seed-idcard-u1002-back.jpg"), 0);
        TestSupport.waitFor(() -> card.nameText.length() > 0);
        assertEquals("李租客 女 4401**********2345 汉 2018-03-05-2038-03-05", card.nameText.getText() + " " + card.sexText.getText()
                + " " + card.idCardNumText.getText() + " " + card.nationText.getText() + " " + card.validityText.getText());
        click(card.submitView);

        EnrollmentFaceActivity face = next(card, EnrollmentFaceActivity.class);
        takeFace(face, 300);
        click(face.submitButton);

        EnrollmentContractActivity contract = next(face, EnrollmentContractActivity.class);
        click(contract.buildingButton);
        tap(dialog(), "确定");
        date(contract.leaseStartButton, 0);
        date(contract.leaseEndButton, 1);
        date(contract.accessStartButton, 0);
        date(contract.accessEndButton, 1);
        photo(contract.addPhotoButton, "从相册选择", contract, jpeg("contract.jpg", 300, 400), 0);
        assertEquals(1, contract.attachmentUrls.size());
        click(contract.submitButton);

        EnrollmentDetailActivity summary = next(contract, EnrollmentDetailActivity.class);
        String shown = TestSupport.screenText(summary);
        assertTrue(shown, shown.contains("李租客 | 身份 | 租客 | 性别 | 女 | 证件号码 | 4401**********2345(身份证) | 手机号 | 137****0001 | 小区 | 幸福公寓1栋 | 房号 | 101"));
        assertTrue(stored(summary.person.getId()).contains("\"accessEndDate\":\"" + contract.accessEndDate + "\""));

        click(summary.applyButton);
        assertEquals("是否代付", ((TextView) dialog().findViewById(2131296532)).getText().toString());
        tap(dialog(), "代付");
        Intent pay = opened(summary, PayOrderActivity.class);
        assertEquals("13710000001 B1001", pay.getStringExtra("cellphone") + " " + pay.getStringExtra("buildingId"));
        for (Activity step : new Activity[]{mode, phone, card, face, contract, summary}) assertTrue(step.isFinishing());
        assertTrue(stored(summary.person.getId()).contains("\"bindStatus\":2"));
    }

    @Test
    public void phoneStepNeedsAPhoneTheRightCodeAndTheAgreement() {
        EnrollmentActivity phone = newResident(EnrollmentActivity.class, null);
        click(phone.getCodeView);
        assertEquals("请输入手机号", toast());
        phone.phoneEdit.setText("1371000");
        click(phone.getCodeView);
        assertEquals("手机号格式错误", toast());
        phone.phoneEdit.setText("13710000002");
        click(phone.nextView);
        assertEquals("请输验证码", toast());
        click(phone.getCodeView);
        phone.codeEdit.setText("000000".equals(TestSupport.server.lastSmsCode("13710000002")) ? "111111" : "000000");
        click(phone.nextView);
        assertEquals("请阅读并勾选人脸录入协议", toast());
        phone.agreementCheck.setChecked(true);
        click(phone.nextView);
        assertEquals("验证码错误", toast());
        assertEquals(null, TestSupport.nextStarted(phone));

        click(phone.agreementView);
        opened(phone, BrowserActivity.class);
    }

    @Test
    public void idCardStepNeedsBothRecognisedSides() throws Exception {
        EnrollmentIdCardActivity card = newResident(EnrollmentIdCardActivity.class, "13710000003");
        click(card.submitView);
        assertEquals("请上传身份证", toast());

        photo(card.frontPlaceholder, "拍照", card, jpeg("blank-front.jpg", 400, 300), 1);
        photo(card.backPlaceholder, "拍照", card, jpeg("blank-back.jpg", 400, 300), 2);
        TestSupport.waitFor(() -> toast().startsWith("未识别到身份证信息"));

        photo(card.frontPlaceholder, "拍照", card, photo("seed-idcard-u1002-front.jpg"), 1);
        TestSupport.waitFor(() -> "李租客".equals(card.nameText.getText().toString()));
        File broken = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.jpg");
        Files.write(broken.toPath(), "not a picture".getBytes());
        photo(card.frontPlaceholderAlt, "拍照", card, broken.getPath(), 1);
        click(card.submitView);
        assertEquals("识别身份证失败，请重新上传身份证正面图片", toast());
    }

    @Test
    public void faceMustBeDetectedAndContractNeedsRoomAndLease() throws Exception {
        EnrollmentFaceActivity face = newResident(EnrollmentFaceActivity.class, "13710000004");
        assertEquals(View.GONE, face.submitButton.getVisibility());
        click(face.rotateLeftButton);
        assertEquals("请录入人脸", toast());
        takeFace(face, 40);
        click(face.submitButton);
        assertTrue(toast(), toast().startsWith("人脸照片尺寸过小"));

        EnrollmentContractActivity contract = newResident(EnrollmentContractActivity.class, "13710000004");
        click(contract.submitButton);
        assertEquals("请选择房间", toast());
        click(contract.buildingButton);
        tap(dialog(), "确定");
        click(contract.submitButton);
        assertEquals("请选择租赁期", toast());
        click(contract.leaseEndButton);
        assertEquals("请先选择租赁起始时间", toast());
        date(contract.leaseStartButton, 2);
        date(contract.leaseEndButton, 0);
        assertEquals("租赁结束时间不能早于开始时间", toast());
        assertEquals("", contract.leaseEndDate);
    }
}
