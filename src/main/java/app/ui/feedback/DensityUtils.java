/*
 * Screen, storage, permission and phone-number helpers.
 */
package app.ui.feedback;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.regex.Pattern;

public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** A new file path for a photo taken with the camera. */
    public static String getDefaultPhotoPath(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The app's external pictures directory can be null when shared storage is unavailable, so
        // internal files storage is used instead.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        // Only the path is returned and no file is created; the name is the current millisecond,
        // so two calls in the same millisecond get the same path.
        dir.mkdirs();
        return new File(dir, System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }

    /** Free bytes on external storage. */
    public static long getFreeStorageSize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBytes();
    }

    public static boolean isPermissionGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** An 11-digit mainland mobile number. */
    public static boolean isPhoneNumber(String phone) {
        // A null phone returns false before matching; 13812345678 passes, while 12812345678 fails
        // on its second digit.
        return phone != null && Pattern.matches("^1[3-9]\\d{9}$", phone);
    }
}
