/*
 * Drives the login and registration screens under Robolectric against the server that useServer
 * selects before each test. phoneStep builds the phone screen, submits a number and waits for one
 * of two outcomes: a next activity has been started, or a warning dialog is the latest dialog.
 * Each test then inspects whichever outcome the number produced. The SMS code screen is built from
 * the intent the phone step started, and the code typed into it is read back from the server by
 * phone number, so the two steps must run in that order. Login state is checked through PushUtils
 * on the application context.
 */
package com.lorlemex.rentalhouse;

import static com.lorlemex.rentalhouse.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.os.Looper;
import android.view.*;

import app.push.util.PushUtils;

import com.lorlemex.rentalhouse.view.activity.*;
import com.lorlemex.rentalhouse.view.dialog.CWarningDialog;

import java.time.Duration;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** Login by phone and SMS code, registration. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * PushUtils reads the stored user id, phone, login flag and bind type through this application
     * context.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Runs before every test, because the tests below read SMS codes through server and so
        // need it selected first.
        useServer();
    }

    /**
     * Builds and fully sets up the phone screen, types the number and presses next, then returns
     * the same activity so the caller can read what it started or showed.
     */
    private static LoginActivity phoneStep(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.phoneInput.setText(phone);
        click(login.nextButton);
        // Either outcome ends the wait. A registered number starts the code screen, and an
        // unregistered one shows the CWarningDialog offering registration. Without the dialog
        // branch, the unregistered case would wait for an activity that never starts.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null
                || ShadowDialog.getLatestDialog() instanceof CWarningDialog);
        return login;
    }

    @Test
    public void loginWithSmsCodeOpensMain() {
        LoginActivity login = phoneStep("13800000001");
        Intent next = nextStarted(login);
        // The number reaches the code screen under the extra key phoneNum, while registration
        // below receives it under phone.
        assertEquals("13800000001", next.getStringExtra("phoneNum"));
        LoginCodeActivity code = Robolectric.buildActivity(LoginCodeActivity.class, next).setup().get();
        // The resend button starts disabled while the countdown shown in its label runs.
        assertFalse(code.resendButton.isEnabled());
        // lastSmsCode reads back the code the server sent to this number, so the login succeeds.
        code.codeInput.setText(server.lastSmsCode("13800000001"));
        click(code.loginButton);
        // Finishing the code screen ends the login, and opened then checks that MainActivity was
        // the activity it started.
        waitFor(code::isFinishing);
        opened(code, MainActivity.class);
        // U1001 is the user id the server holds for this phone number.
        assertEquals("U1001", PushUtils.getUserId(context));
        assertEquals("13800000001", PushUtils.getPhone(context));
        assertTrue(PushUtils.isLoggedIn(context));
        // the LoginEvent closes the phone step too
        assertTrue(login.isFinishing());
    }

    @Test
    public void phoneChecksAndUnregisteredPhoneOffersRegistration() {
        // Built directly rather than through phoneStep, because these checks must stay on the
        // phone screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertFalse(login.nextButton.isEnabled());
        // Calling requestCode directly gets past the disabled button, so the empty-number check
        // inside it is reached.
        login.requestCode();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // With five digits the button can be pressed, but the format check rejects the number
        // before anything is started.
        login.phoneInput.setText("12345");
        click(login.nextButton);
        settle();
        assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(login));

        LoginActivity other = phoneStep("13912345670");
        // phoneStep stopped on the dialog branch because this number is not registered.
        CWarningDialog dialog = (CWarningDialog) ShadowDialog.getLatestDialog();
        assertEquals("手机号未注册，去注册？", dialog.messageView.getText().toString());
        // Confirming opens registration and hands the number over under the phone extra.
        click(dialog.confirmButton);
        Intent register = opened(other, RegisterActivity.class);
        assertEquals("13912345670", register.getStringExtra("phone"));
    }

    @Test
    public void codeStepRejectsEmptyOrWrongCodeAndResendsAfterCountdown() {
        // The code screen is built from the intent the phone step started, so it carries this
        // number.
        LoginCodeActivity code = Robolectric.buildActivity(LoginCodeActivity.class,
                nextStarted(phoneStep("13800000003"))).setup().get();
        click(code.loginButton);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // Picks a code sure to differ from the one sent. If the sent code is 000000 the wrong code
        // is 111111; otherwise it is 000000.
        code.codeInput.setText(server.lastSmsCode("13800000003").equals("000000") ? "111111" : "000000");
        click(code.loginButton);
        settle();
        // A rejected code keeps the screen open and leaves the user logged out.
        assertFalse(code.isFinishing());
        assertFalse(PushUtils.isLoggedIn(context));

        // resend waits for the countdown, then a new code starts it again
        assertTrue(code.resendButton.getText().toString().startsWith("重新发送("));
        // Advancing the main looper 61 seconds runs the countdown out. The button is then enabled
        // and its label loses the bracketed count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(code.resendButton.isEnabled());
        assertEquals("重新发送", code.resendButton.getText().toString());
        click(code.resendButton);
        settle();
        // Pressing resend disables the button at once, and two seconds of looper time later the
        // counting label is back.
        assertFalse(code.resendButton.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(code.resendButton.getText().toString().startsWith("重新发送("));
    }

    @Test
    public void registerWithCodeNameAndAgreementOpensMain() {
        // Opens registration directly with the phone extra, as the warning dialog's confirm does.
        Intent intent = new Intent(context, RegisterActivity.class).putExtra("phone", "13912345671");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        click(register.sendCodeButton);
        settle();
        // After a code is sent, the send button stays disabled during its own countdown.
        assertFalse(register.sendCodeButton.isEnabled());
        register.codeEdit.setText(server.lastSmsCode("13912345671"));
        // The checks run in a fixed order. With only the code filled, the name check fires. Once
        // the name is filled, the agreement check fires next.
        click(register.registerButton);
        assertEquals("请输真实姓名", ShadowToast.getTextOfLatestToast());
        register.nameEdit.setText("赵新户");
        click(register.registerButton);
        assertEquals("请阅读并勾选用户使用协议", ShadowToast.getTextOfLatestToast());

        register.agreementCheck.setChecked(true);
        click(register.registerButton);
        waitFor(register::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        opened(register, MainActivity.class);
        assertTrue(PushUtils.isLoggedIn(context));
        // Registration through this screen records bind type 3 for the new user.
        assertEquals(3, PushUtils.getBindType(context));
    }
}
