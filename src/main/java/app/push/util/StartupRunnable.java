/*
 * Startup work that PushUtils.setApplication runs off the main thread: loads the account
 * preferences once, so the first read on the main thread does not wait for the disk.
 */
package app.push.util;

public class StartupRunnable implements Runnable {
    @Override
    public void run() {
        PushUtils.application.getSharedPreferences("AccountManger", 0).getAll();
    }
}
