/*
 * Checks the launcher's privacy consent and the main screen under Robolectric against the shared
 * StubServer. Agreeing stores PRIVACY_POLICY_READ_KEY in the config preferences and opens
 * MainActivity, while refusing or pressing back finishes the launcher without storing it. The
 * policy link opens BrowserActivity. MainActivity's two tabs swap which fragment is hidden, and a
 * second back press exits. Each test builds its activities afresh, and setUp must run first so
 * that requests reach the server.
 */
package com.lorlemex.rentalhouse;

import static com.lorlemex.rentalhouse.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;

import com.lorlemex.rentalhouse.view.activity.BrowserActivity;
import com.lorlemex.rentalhouse.view.activity.LauncherActivity;
import com.lorlemex.rentalhouse.view.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.ui.callback.PrivacyPolicySpan;

/** Start and privacy consent, the main screen's tabs and double back. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * useServer also clears the preferences PushUtils caches in static fields, which would
     * otherwise belong to an earlier test's application.
     */
    @Before
    public void setUp() {
        useServer();
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE; the consent flag the tests check is read from this file.
     */
    private SharedPreferences config() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("config", 0);
    }

    @Test
    public void agreeingOpensMainAndIsRemembered() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertTrue(launcher.privacyDialog.isShowing());
        click(launcher.privacyDialog.findViewById(R.id.dialog_confirm));
        assertTrue(config().getBoolean("PRIVACY_POLICY_READ_KEY", false));
        // opened polls the main looper up to 300 times, 10 ms apart, for a started activity and
        // asserts its class.
        opened(launcher, MainActivity.class);
        assertTrue(launcher.isFinishing());

        // the next start goes straight on
        LauncherActivity again = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // With the flag stored, the launcher shows no dialog and finishes at once.
        assertNull(again.privacyDialog);
        assertTrue(again.isFinishing());
    }

    @Test
    public void refusingOrBackClosesWithoutConsent() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        click(launcher.privacyDialog.findViewById(R.id.dialog_cancel));
        assertTrue(launcher.isFinishing());
        assertNull(nextStarted(launcher));

        LauncherActivity other = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Both halves of a back press are sent, so the check holds whichever of them the dialog
        // acts on.
        other.privacyDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        other.privacyDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(other.isFinishing());
        assertFalse(config().getBoolean("PRIVACY_POLICY_READ_KEY", false));
    }

    @Test
    public void policyLinkShowsTheAgreement() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The span is clicked directly with the dialog's message view, as a tap on the policy link
        // in that text would be.
        new PrivacyPolicySpan(launcher).onClick(launcher.privacyDialog.messageView);
        waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        Intent intent = opened(launcher, BrowserActivity.class);
    }

    @Test
    public void tabsShowTheirOwnScreenAndDoubleBackExits() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // settle lets the fragments' first requests finish before their visibility is checked.
        settle();
        assertNotNull(main.homeFragment);
        assertTrue(main.homeFragment.isVisible());
        assertTrue(main.userCenterFragment.isHidden());

        click(main.findViewById(R.id.menu_user));
        settle();
        assertTrue(main.userCenterFragment.isVisible());
        assertTrue(main.homeFragment.isHidden());

        click(main.findViewById(R.id.menu_home));
        settle();
        assertTrue(main.homeFragment.isVisible());
        assertTrue(main.userCenterFragment.isHidden());

        // The first back press only shows the toast; the second, sent right after, must end the
        // process with status 0 as ExitGuard.exitStatus reports it.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("再按一次退出"));
        assertEquals(0, ExitGuard.exitStatus(() ->
                main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))));
    }
}
