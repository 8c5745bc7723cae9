/*
 * Starts a StubServer on the port given by the system property port (7004 if unset) and points the
 * app's configuration at it through TestSupport. It then drives LauncherActivity under
 * Robolectric, accepting the privacy dialog when it shows. Next it opens the MainActivity intent
 * the launcher started and prints the visible texts of each screen.
 */
package com.lorlemex.rentalhouse;

import android.content.Intent;

import com.lorlemex.rentalhouse.view.activity.LauncherActivity;
import com.lorlemex.rentalhouse.view.activity.MainActivity;

import net.ellazo.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The program's start (README): runs the stand-in server and the app from its launcher activity
 * under Robolectric, and prints what each screen shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() {
        StubServer server = StubServer.start(Integer.getInteger("port", 7004));
        // Set before useServer, which starts a server of its own only while TestSupport.server is
        // null, so the app is pointed at this port.
        TestSupport.server = server;
        TestSupport.useServer();
        System.out.println("Server: " + AppConfig.baseUrl);

        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        TestSupport.settle();
        if (launcher.privacyDialog != null) {
            System.out.println("Launcher dialog: " + String.join(" | ",
                    TestSupport.texts(launcher.privacyDialog.getWindow().getDecorView())));
            System.out.println("-> 同意");
            launcher.privacyDialog.findViewById(R.id.dialog_confirm).performClick();
        }
        Intent next = TestSupport.nextStarted(launcher);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // A second settle gives work started by the first round of replies more time, as each
        // settle waits at most about 300 ms.
        TestSupport.settle();
        TestSupport.settle();
        System.out.println("Main screen (home):");
        for (String text : TestSupport.texts(main.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        server.stop();
    }
}
