/*
 * Drives the user-centre tab of MainActivity and the about screen under Robolectric, after
 * TestSupport.useServer, checking what a logged-in account sees and what logging out clears. It
 * also checks how a rejected token or a changed phone forces a logout. Each test logs in through
 * TestSupport and builds MainActivity. It then opens the tab through userCentre, which clicks the
 * user menu item and settles pending work before the fragment is read.
 */
package com.lorlemex.rentalhouse;

import static com.lorlemex.rentalhouse.TestSupport.*;
import static org.junit.Assert.*;

import android.content.*;
import android.view.*;

import app.fragment.picker.UserCenterFragment;
import app.push.util.PushUtils;

import com.lorlemex.rentalhouse.view.activity.*;
import com.lorlemex.rentalhouse.view.dialog.CWarningDialog;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** User centre (profile, points, entries, logout, forced logout), about. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        useServer();
        // The profile detail is kept in a static field that outlives each activity, so it is reset
        // before every test; otherwise a later test could show a profile loaded by an earlier one.
        UserCenterFragment.userDetail = null;
    }

    private static UserCenterFragment userCentre(MainActivity main) {
        click(main.findViewById(R.id.menu_user));
        // Running the queued work here lets the fragment load its data, so callers can read its
        // views at once.
        settle();
        return main.userCenterFragment;
    }

    @Test
    public void profilePointsEntriesAndLogout() {
        login("13800000002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UserCenterFragment user = userCentre(main);
        // The name shows the phone masked, with the middle four digits as asterisks: 13800000002
        // becomes 138****0002.
        assertEquals("138****0002", user.nameText.getText().toString());
        String points = user.pointText.getText().toString();
        // The points come from the server, so only their form is checked: one or more digits, with
        // the text itself as the failure message.
        assertTrue(points, points.matches("\\d+"));

        // the profile and points entries: UserInfoTest and PointsTest
        click(user.aboutView);
        opened(main, AboutActivity.class);

        click(user.logoutText);
        settle();
        assertFalse(PushUtils.isLoggedIn(context));
        assertEquals("点击登录/注册", user.nameText.getText().toString());
        assertEquals(View.GONE, user.logoutText.getVisibility());
        // the home screen forgets the account too: no unread badge, a guest's tiles
        assertEquals(View.GONE, main.homeFragment.unreadCountText.getVisibility());
        assertEquals("住户管理", main.homeFragment.functions.get(0).getName());
        // logged out, the entries ask for a login and the name leads to it
        click(user.installOrderText);
        // While logged out, entries that need an account show a toast asking to log in first.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        click(user.nameText);
        opened(main, LoginActivity.class);
    }

    @Test
    public void expiredSessionOrChangedPhoneLogsOut() {
        // 401: the server no longer knows the token
        login("13800000001");
        // The test server does not know this token, and opening the tab is expected to clear the
        // login from that answer.
        PushUtils.saveToken(context, "expired-token");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UserCenterFragment user = userCentre(main);
        assertFalse(PushUtils.isLoggedIn(context));
        assertEquals("点击登录/注册", user.nameText.getText().toString());
        assertEquals(View.GONE, user.logoutText.getVisibility());

        // the account's phone is no longer the one logged in with
        login("13800000001");
        // The saved phone now differs from the account's own phone. onHiddenChanged(false) reloads
        // the profile as when the tab comes back into view. The mismatch opens a warning that
        // names the account's phone, masked, and logs out.
        PushUtils.savePhone(context, "13800000009");
        user.onHiddenChanged(false);
        settle();
        CWarningDialog dialog = (CWarningDialog) ShadowDialog.getLatestDialog();
        assertEquals("账户手机号发生变化，当前手机号为138****0001，请重新登录！", dialog.messageView.getText().toString());
        assertFalse(PushUtils.isLoggedIn(context));
        assertEquals("点击登录/注册", user.nameText.getText().toString());
    }

    @Test
    public void aboutShowsTermsAndChecksForUpgrade() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The shown version is compared with a fixed value, so this check has to follow any change
        // of the version the screen shows.
        assertEquals("1.1.16", about.versionText.getText().toString());
        click(about.checkButton);
        // The terms button opens BrowserActivity with the terms text in the content extra.
        assertTrue(opened(about, BrowserActivity.class).getStringExtra("content").contains("用户使用条款和隐私政策"));
        click(about.upgradeButton);
        settle();
        // Checking for an upgrade leaves the about screen open.
        assertFalse(about.isFinishing());
    }
}
