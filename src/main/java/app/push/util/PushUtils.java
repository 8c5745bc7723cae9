/*
 * Static helpers for a push-enabled app. They read and write keys in several SharedPreferences
 * files, decode, rotate, compress and save bitmaps, copy and delete directories, build MD5
 * signatures, decrypt DES strings, and run a small HTTP dispatch that turns a NetworkRequest into
 * a NetworkResult. The static fields hold the shared state: setApplication and getApplication
 * share the stored Application and keep ActivityLifecycleManager registered on it, and
 * initPreferences caches preference handles. Requests go from executeRequest to NetworkExecutor,
 * failures pass through handleResponseError, markConnectionError or toErrorResponse, and
 * closeSource runs afterwards in a finally block. registerPush sends an event intent to the push
 * service package and then a command intent through the McsPushManager singleton.
 */
package app.push.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.NetworkOnMainThreadException;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import app.mcs.base.push.callback.MessageCallback;
import app.mcs.base.push.callback.RegisterCallback;
import app.mcs.base.push.model.EventMessage;
import app.mcs.sdk.IntentProcessTask;
import app.mcs.sdk.McsPushManager;
import app.mcs.sdk.task.TaskExecutor;
import app.mzpush.sdk.core.ReflectHelper.Reflect.ClassTarget;
import app.mzpush.sdk.core.ReflectHelper.Reflect.InvokeResult;
import app.mzpush.sdk.core.ReflectHelper.Reflect.MethodInvoker;
import app.mzpush.sdk.core.net.common.NetworkRequest;
import app.mzpush.sdk.core.net.common.NetworkResult;
import app.mzpush.sdk.core.net.common.NetworkSettings;
import app.mzpush.sdk.core.net.common.ResponseType;
import app.mzpush.sdk.core.net.error.NetworkError;
import app.mzpush.sdk.core.net.http.HttpResponse;
import app.mzpush.sdk.core.net.http.RealResponseBody;
import app.mzpush.sdk.core.net.http.ResponseBody;
import app.mzpush.sdk.core.net.internal.NetworkExecutor;
import app.mzpush.sdk.core.net.io.IoSources;
import app.mzpush.sdk.core.net.io.RealBufferedInput;
import app.mzpush.sdk.core.notification.res.ResourceHelper;
import app.mzpush.sdk.core.tracker.TrackerFactory;
import app.mzpush.sdk.core.tracker.engine.TrackerEngine;
import app.scan.camera.CameraManager;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public final class PushUtils {
    /**
     * Process-wide Application. setApplication only stores non-null values, and getApplication
     * fills it lazily. ActivityLifecycleManager is kept registered on whichever instance is stored
     * here.
     */
    @SuppressLint("StaticFieldLeak")
    public static Application application;
    public static int vibrateCount;
    public static Vibrator vibrator;
    public static SharedPreferences accountPrefs;
    /**
     * Handle for the "config" file. It is opened on the first initPreferences call with that name
     * and reused on every later one.
     */
    public static SharedPreferences configPrefs;
    public static int sdkVersion;
    /**
     * Handle for the last non-config file passed to initPreferences. That file stores its own name
     * under a key equal to that name, and initPreferences checks this marker to decide whether the
     * cached handle still points at the requested file.
     */
    public static SharedPreferences pushPrefs;
    /** The "config" preferences, opened by initPreferences(context, "config"). */
    public static SharedPreferences preferences;
    /** The preferences a caller is writing to at the moment. */
    public static SharedPreferences currentPreferences;

    public interface Callback<T> {
    }

    public interface ActivityObserver {
        void onActivityStarted(Activity activity);

        void onActivityStopped(Activity activity);
    }

    public static class ActivityListener {
        public void onActivityEvent(Activity activity) {
        }
    }

    /**
     * Reads "<packageName>.notification_id" from mz_push_preference in private mode (0) and
     * returns 0 when the key was never written. This is the same key getPushPreferenceInt builds
     * for the key "notification_id".
     */
    public static int getNotificationId(Context context, String packageName) {
        return context.getSharedPreferences("mz_push_preference", 0).getInt(packageName + ".notification_id", 0);
    }

    /**
     * Depth-first, pre-order search that checks the view itself before its children and visits
     * children in index order. It returns the first scrollable view found, or null when no view in
     * the subtree qualifies.
     */
    public static View findScrollableChild(View view) {
        if (isScrollable(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = findScrollableChild(viewGroup.getChildAt(i));
                if (child != null) {
                    return child;
                }
            }
        }
        return null;
    }

    public static boolean isWifiConnected(Context context) {
        try {
            // "connectivity" is Context.CONNECTIVITY_SERVICE. Any exception, such as a missing
            // permission, is printed and reported as false.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            NetworkInfo networkInfo = null;
            if (connectivityManager != null) {
                networkInfo = connectivityManager.getActiveNetworkInfo();
            }
            // Type 1 is ConnectivityManager.TYPE_WIFI. With no active network, a disconnected one
            // or a mobile connection, the result is false.
            if (networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == 1) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The listed container types count as scrollable even when their content fits. Any other view
     * counts only if it can scroll up (-1) or down (1) right now. The view must be non-null.
     */
    public static boolean isScrollable(View view) {
        if ((view instanceof ListView) || (view instanceof ScrollView) || (view instanceof NestedScrollView) || (view instanceof RecyclerView) || (view instanceof WebView) || view.canScrollVertically(-1) || view.canScrollVertically(1)) {
            return true;
        }
        return false;
    }

    /**
     * Re-encodes as JPEG until the size in whole kilobytes is at most maxSizeKb, stepping quality
     * 100, 90, ... down to 10. For example, with maxSizeKb 200 and sizes of 650, 420, 250 and 190
     * KB at qualities 100 to 70, it stops at 70. If 10 is reached, the file is written even when
     * still too large, and an existing file at path is overwritten.
     */
    public static void compressBitmapToJpegFile(Bitmap bitmap, String path, int maxSizeKb) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        int quality = 100;
        // Integer division truncates, so a limit of 500 accepts up to 500*1024+1023 bytes.
        while (byteArrayOutputStream.toByteArray().length / 1024 > maxSizeKb && quality > 10) {
            byteArrayOutputStream.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
        }
        FileOutputStream fileOutputStream = new FileOutputStream(path);
        fileOutputStream.write(byteArrayOutputStream.toByteArray());
        fileOutputStream.flush();
        fileOutputStream.close();
    }

    public static int getNotificationPushTaskId(Context context, String packageName) {
        return context.getSharedPreferences("mz_push_preference", 0).getInt(packageName + ".notification_push_task_id", 0);
    }

    /**
     * Reads the notification-message switch that setNotificationMessageEnabled writes. A package
     * that never set it defaults to enabled (true).
     */
    public static boolean isNotificationMessageEnabled(Context context, String packageName) {
        return context.getSharedPreferences("mz_push_preference", 0).getBoolean("switch_notification_message_" + packageName, true);
    }

    /**
     * Encodes as PNG, shrinking by the same quality loop as compressBitmapToJpegFile with a fixed
     * 500 KB limit. The bytes are then written to a timestamped file in the external storage root.
     */
    public static File saveBitmapAsPng(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        int quality = 100;
        // Stop before the quality would leave the range accepted by Bitmap.compress
        while (byteArrayOutputStream.toByteArray().length / 1024 > 500 && quality > 10) {
            byteArrayOutputStream.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.PNG, quality, byteArrayOutputStream);
        }
        // The name has one-second resolution, so two calls within the same second write to the
        // same file. The File is returned even when opening or writing it failed, since those
        // errors are only printed.
        File file = new File(Environment.getExternalStorageDirectory(), new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis())) + ".png");
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                fileOutputStream.write(byteArrayOutputStream.toByteArray());
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Decodes at half width and half height (inSampleSize 2) in RGB_565, which uses 2 bytes per
     * pixel, then rotates by the EXIF angle. It writes JPEG at quality 100 when the in-memory size
     * fits the limit, and otherwise hands off to compressBitmapToJpegFile. Every exception,
     * including a failed decode, is printed and leaves no output.
     */
    public static void compressImageFile(String sourcePath, String targetPath, int maxSizeKb) {
        try {
            int imageRotation = getImageRotation(sourcePath);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inSampleSize = 2;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap rotatedBitmap = rotateBitmap(BitmapFactory.decodeFile(sourcePath, options), imageRotation);
            // Example: a 4000x3000 source decodes to 2000x1500, which is 6,000,000 bytes. With
            // maxSizeKb 500 the limit is 512,000 bytes, so the quality loop is used.
            if (rotatedBitmap.getByteCount() <= maxSizeKb * 1024) {
                rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(targetPath));
            } else {
                compressBitmapToJpegFile(rotatedBitmap, targetPath, maxSizeKb);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Interleaves the two strings before hashing: the first 3 chars of second, the first 7 of
     * first, the rest of second, then the rest of first. For example, first "ABCDEFGHIJ" and
     * second "xyz123" give "xyzABCDEFG123HIJ". The substrings run before the try, so first needs
     * at least 7 characters and second at least 3, otherwise StringIndexOutOfBoundsException
     * escapes.
     */
    public static String md5Signature(String first, String second) {
        String combined = second.substring(0, 3) + first.substring(0, 7) + second.substring(3) + first.substring(7);
        byte[] bytes = combined.getBytes();
        String result = null;
        try {
            byte[] input = new byte[combined.length()];
            System.arraycopy(bytes, 0, input, 0, combined.length());
            byte[] digest = MessageDigest.getInstance("MD5").digest(input);
            StringBuffer stringBuffer = new StringBuffer();
            int i = 0;
            while (i < digest.length) {
                // Each digest byte becomes exactly two lowercase hex characters, so 0x0a becomes
                // "0a". This gives a fixed 32-character result.
                if ((digest[i] & 255) < 16) {
                    stringBuffer.append("0" + Integer.toHexString(digest[i] & 255));
                } else {
                    stringBuffer.append(Integer.toHexString(digest[i] & 255));
                }
                i++;
            }
            result = stringBuffer.toString();
            return result;
        } catch (Exception e) {
            return result;
        }
    }

    /**
     * Key is "<packageName>_pushId", the same key savePushId writes. An empty string means no id
     * was stored.
     */
    public static String getPushId(Context context, String packageName) {
        return context.getSharedPreferences("com.meizu.flyme.push", 0).getString(packageName + "_" + "pushId", "");
    }

    /**
     * Defaults to 1 when unset. After logout it returns 0, because logout writes 0 explicitly.
     */
    public static int getBindType(Context context) {
        return context.getSharedPreferences("AccountManger", 0).getInt("bind_type", 1);
    }

    /**
     * True only while a non-empty token is stored; saveToken(context, "") in logout makes this
     * false.
     */
    public static boolean isLoggedIn(Context context) {
        return !TextUtils.isEmpty(context.getSharedPreferences("AccountManger", 0).getString("token", ""));
    }

    public static String getUserId(Context context) {
        return context.getSharedPreferences("AccountManger", 0).getString("user_id", "");
    }

    /**
     * Key is "<packageName>.encryption_public_key" in mz_push_preference. The default is an empty
     * string.
     */
    public static String getEncryptionPublicKey(Context context, String packageName) {
        return context.getSharedPreferences("mz_push_preference", 0).getString(packageName + ".encryption_public_key", "");
    }

    /**
     * Recursively deletes the directory's contents and then the directory itself. It stops at the
     * first failed deletion and returns false, leaving the remaining entries in place. It also
     * returns false when the path is missing or is a plain file. An empty directory goes straight
     * to the final delete.
     */
    public static boolean deleteDirectory(String path) {
        String dirPath;
        // Normalises the trailing separator, so "a/b" and "a/b/" are handled the same way.
        if (path.endsWith(File.separator)) {
            dirPath = path;
        } else {
            dirPath = path + File.separator;
        }
        File file = new File(dirPath);
        if (!file.exists() || !file.isDirectory()) {
            return false;
        }
        File[] listFiles = file.listFiles();
        boolean success = true;
        for (int i = 0; i < listFiles.length; i++) {
            if (listFiles[i].isFile()) {
                String absolutePath = listFiles[i].getAbsolutePath();
                File child = new File(absolutePath);
                // A file that disappeared after the listing counts as a failed deletion.
                if (!child.isFile() || !child.exists()) {
                    success = false;
                } else {
                    success = child.delete();
                }
                if (!success) {
                    break;
                }
            } else {
                success = deleteDirectory(listFiles[i].getAbsolutePath());
                if (!success) {
                    break;
                }
            }
        }
        if (!success) {
            return false;
        }
        return file.delete();
    }

    /**
     * Creates the target tree, copies each file in 5 KB chunks and recurses into subdirectories.
     * Existing target files are overwritten. The first exception is printed and abandons the rest
     * of the copy, which can leave the target partly filled.
     */
    public static void copyDirectory(String sourcePath, String targetPath) {
        try {
            new File(targetPath).mkdirs();
            for (String name : new File(sourcePath).list()) {
                String separator = File.separator;
                File file;
                // Avoids a doubled separator when sourcePath already ends with one.
                if (sourcePath.endsWith(separator)) {
                    file = new File(sourcePath + name);
                } else {
                    file = new File(sourcePath + separator + name);
                }
                if (file.isFile()) {
                    FileInputStream inputStream = new FileInputStream(file);
                    FileOutputStream outputStream = new FileOutputStream(targetPath + "/" + file.getName());
                    byte[] buffer = new byte[5120];
                    while (true) {
                        int read = inputStream.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        outputStream.write(buffer, 0, read);
                    }
                    outputStream.flush();
                    outputStream.close();
                    inputStream.close();
                } else if (file.isDirectory()) {
                    copyDirectory(sourcePath + "/" + name, targetPath + "/" + name);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Defaults to true, so a package counts as a first request until the flag is written as false.
     */
    public static boolean isFirstRequestPublicKey(Context context, String packageName) {
        return context.getSharedPreferences("mz_push_preference", 0).getBoolean(packageName + ".first_request_publicKey", true);
    }

    /**
     * Maps the EXIF orientation tag to clockwise degrees: 3 gives 180, 6 gives 90, 8 gives 270.
     * Any other value, including the default 1 when the tag is absent, gives 0. Empty paths and
     * read errors also give 0.
     */
    public static int getImageRotation(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        try {
            int attributeInt = new ExifInterface(path).getAttributeInt("Orientation", 1);
            if (attributeInt == 3) {
                return 180;
            }
            if (attributeInt == 6) {
                return 90;
            }
            if (attributeInt != 8) {
                return 0;
            }
            return 270;
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * apply() writes asynchronously and returns nothing. The account save* methods instead use
     * commit(), which blocks and reports success.
     */
    public static void putIntPref(Context context, String prefName, String key, int value) {
        context.getSharedPreferences(prefName, 0).edit().putInt(key, value).apply();
    }

    /**
     * Reads the whole file in one buffer sized by available() and encodes it with flag 2
     * (Base64.NO_WRAP), so the result has no line breaks. An empty path or any exception returns
     * null, and the stream is always closed in finally.
     */
    public static String encodeFileBase64(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(path);
            byte[] data = new byte[fileInputStream.available()];
            fileInputStream.read(data);
            return Base64.encodeToString(data, 2);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Parameter order is (pushId, packageName), the reverse of the lookup key
     * "<packageName>_pushId" that getPushId reads.
     */
    public static void savePushId(Context context, String pushId, String packageName) {
        putStringPref(context, "com.meizu.flyme.push", packageName + "_" + "pushId", pushId);
    }

    /**
     * True only when the service package resolves (flag 1 is GET_ACTIVITIES) and its versionCode
     * is at least 1017. For example, 1016 gives false. getVersionCode returns 0 for an unknown
     * package, which also fails the check.
     */
    public static boolean isPushServiceInstalled(Context context) {
        String packageName = McsPushManager.Holder.INSTANCE.getMcsPackageName();
        boolean installed = true;
        try {
            context.getPackageManager().getPackageInfo(packageName, 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.getMessage();
            installed = false;
        }
        if (!installed || getVersionCode(context, packageName) < 1017) {
            return false;
        }
        return true;
    }

    public static void putStringPref(Context context, String prefName, String key, String value) {
        context.getSharedPreferences(prefName, 0).edit().putString(key, value).apply();
    }

    public static void putBooleanPref(Context context, String prefName, String key, boolean value) {
        context.getSharedPreferences(prefName, 0).edit().putBoolean(key, value).apply();
    }

    /**
     * Does nothing, and never invokes the callback, when context or intent is null. Otherwise the
     * task runs on the shared TaskExecutor.EXECUTOR.
     */
    public static void submitTask(Context context, Intent intent, MessageCallback callback) {
        if (context != null && intent != null) {
            IntentProcessTask task = new IntentProcessTask(context, intent, callback);
            TaskExecutor.EXECUTOR.execute(task);
        }
    }

    /**
     * Handles four cases. A null argument is ignored. On the first non-null call the application
     * is stored, ActivityLifecycleManager is registered and StartupRunnable is started once. The
     * same instance again is a no-op. A different instance moves the lifecycle callbacks to it
     * without rerunning startup.
     */
    public static void setApplication(Application newApplication) {
        if (newApplication == null) {
            return;
        }
        Application currentApplication = application;
        if (currentApplication == null) {
            application = newApplication;
            ActivityLifecycleManager manager = ActivityLifecycleManager.INSTANCE;
            Objects.requireNonNull(manager);
            newApplication.registerActivityLifecycleCallbacks(manager);
            Runnable[] runnables = new Runnable[]{new StartupRunnable()};
            // Runs the startup tasks on the shared pool of type -2 with priority 5
            for (Runnable runnable : runnables) {
                Map pools = ThreadPoolHelper.POOLS;
                ExecutorService service;
                // Lookup and lazy creation happen under the POOLS lock, so concurrent callers
                // share one executor per type and priority pair instead of each creating one.
                synchronized (pools) {
                    Map typePools = (Map) pools.get(-2);
                    if (typePools == null) {
                        ConcurrentHashMap newTypePools = new ConcurrentHashMap<>();
                        service = ThreadPoolHelper.PoolFactory.create(-2, 5);
                        newTypePools.put(5, service);
                        pools.put(-2, newTypePools);
                    } else {
                        service = (ExecutorService) typePools.get(5);
                        if (service == null) {
                            service = ThreadPoolHelper.PoolFactory.create(-2, 5);
                            typePools.put(5, service);
                        }
                    }
                }
                service.execute(runnable);
            }
            return;
        }
        if (currentApplication.equals(newApplication)) {
            return;
        }
        Application oldApplication = application;
        ActivityLifecycleManager manager = ActivityLifecycleManager.INSTANCE;
        // Activities tracked for the old application are dropped before the callbacks move, so the
        // list only reflects the new application.
        manager.activities.clear();
        oldApplication.unregisterActivityLifecycleCallbacks(manager);
        application = newApplication;
        newApplication.registerActivityLifecycleCallbacks(manager);
    }

    /**
     * Mode 4 is Context.MODE_MULTI_PROCESS. The name "config" opens its file once and also exposes
     * it as preferences. Any other name reopens the file unless the cached handle already holds
     * the marker name=name. For example, after "push" then "other", a call for "push" finds no
     * "push" key in the "other" file, so it reopens "push" and commits the marker again.
     */
    public static void initPreferences(Context context, String name) {
        if ("config".equals(name)) {
            if (configPrefs == null) {
                configPrefs = context.getSharedPreferences(name, 4);
            }
            preferences = configPrefs;
        } else {
            SharedPreferences sharedPreferences = pushPrefs;
            if (sharedPreferences == null || !name.equals(sharedPreferences.getString(name, ""))) {
                SharedPreferences newPreferences = context.getSharedPreferences(name, 4);
                pushPrefs = newPreferences;
                // commit() writes the marker synchronously, so a following call in the same
                // process already sees it.
                newPreferences.edit().putString(name, name).commit();
            }
        }
    }

    /**
     * Returns the stored application if there is one. Otherwise it reflectively calls
     * ActivityThread.getApplication on the object from ActivityLifecycleManager and stores the
     * result through setApplication. If that leaves application null, it throws
     * NullPointerException with "reflect failed.". Each reflection exception is printed, not
     * thrown.
     */
    public static Application getApplication() {
        Application currentApplication = application;
        if (currentApplication != null) {
            return currentApplication;
        }
        ActivityLifecycleManager manager = ActivityLifecycleManager.INSTANCE;
        Objects.requireNonNull(manager);
        Application reflectedApplication = null;
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = manager.getActivityThread();
            Object result = activityThreadClass.getMethod("getApplication").invoke(activityThread);
            if (result != null) {
                reflectedApplication = (Application) result;
            }
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        setApplication(reflectedApplication);
        // setApplication ignores null, so this check is where a failed reflective lookup surfaces
        // to the caller.
        Objects.requireNonNull(application, "reflect failed.");
        String processName = "";
        try {
            // /proc/<pid>/cmdline holds the process name padded with NUL characters. trim() strips
            // them because it removes every character at or below U+0020.
            File file = new File("/proc/" + android.os.Process.myPid() + "/cmdline");
            BufferedReader bufferedReader = new BufferedReader(new FileReader(file));
            processName = bufferedReader.readLine().trim();
            bufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(processName)) {
            try {
                // This nested getApplication returns at once, because the field was already set
                // above.
                ActivityManager activityManager = (ActivityManager) getApplication().getSystemService("activity");
                if (activityManager != null) {
                    List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
                    if (!(runningAppProcesses == null || runningAppProcesses.size() == 0)) {
                        int myPid = android.os.Process.myPid();
                        Iterator<ActivityManager.RunningAppProcessInfo> iterator = runningAppProcesses.iterator();
                        while (iterator.hasNext()) {
                            ActivityManager.RunningAppProcessInfo info = iterator.next();
                            if (info.pid == myPid) {
                                String name = info.processName;
                                if (name != null) {
                                    processName = name;
                                    break;
                                }
                            }
                        }
                    }
                }
            } catch (Exception ignored) {
            }
            if (!TextUtils.isEmpty(processName)) {
                return application;
            }
            try {
                Application app = getApplication();
                Field field = app.getClass().getField("mLoadedApk");
                field.setAccessible(true);
                Object loadedApk = field.get(app);
                Field declaredField = loadedApk.getClass().getDeclaredField("mActivityThread");
                declaredField.setAccessible(true);
                Object activityThread = declaredField.get(loadedApk);
                Method declaredMethod = activityThread.getClass().getDeclaredMethod("getProcessName");
                String reflectedProcessName = (String) declaredMethod.invoke(activityThread);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return application;
    }

    /**
     * Does two things in order. When the push service is installed, it sends a single
     * "push_register" event (type 12291) to the service package, and failures there are swallowed.
     * If the manager reports no support, the callback gets onRegister(-2, null) and nothing is
     * stored, so callback must be non-null. Otherwise the keys, context and callback are stored on
     * the singleton and command 12289 is sent.
     */
    public static void registerPush(Context context, String appKey, String appSecret, RegisterCallback callback) {
        McsPushManager manager = McsPushManager.Holder.INSTANCE;
        Objects.requireNonNull(manager);
        EventMessage message = new EventMessage(context.getPackageName(), "push_register", null);
        LinkedList<EventMessage> messages = new LinkedList<>();
        messages.add(message);
        LinkedList<EventMessage> linkedList = new LinkedList<>();
        linkedList.addAll(messages);
        isPushServiceInstalled(context);
        linkedList.size();
        // The event intent is sent only when the list is non-empty and the service package passes
        // the installed-and-version check.
        if (!(linkedList.size() <= 0 || !isPushServiceInstalled(context))) {
            try {
                Intent intent = new Intent();
                intent.setAction(manager.getMcsAction());
                intent.setPackage(manager.getMcsPackageName());
                intent.putExtra("appPackage", context.getPackageName());
                intent.putExtra("type", 12291);
                intent.putExtra("count", linkedList.size());
                ArrayList<String> list = new ArrayList<>();
                Iterator<EventMessage> iterator = linkedList.iterator();
                while (iterator.hasNext()) {
                    // Each event travels as its JSON string, and "count" above equals the list
                    // size.
                    list.add(iterator.next().toJsonString());
                }
                intent.putStringArrayListExtra("list", list);
                context.startService(intent);
            } catch (Exception e) {
                e.getMessage();
            }
        }
        if (!manager.isSupported()) {
            callback.onRegister(-2, null);
            return;
        }
        manager.appKey = appKey;
        manager.appSecret = appSecret;
        // The singleton keeps the application context, so it does not retain a passed Activity.
        manager.context = context.getApplicationContext();
        manager.callback = callback;
        // The command intent is built and started while holding manager.lock, serialising it with
        // other users of that lock.
        synchronized (manager.lock) {
            Intent intent = manager.buildCommandIntent(12289, "", null);
            manager.context.startService(intent);
        }
    }

    /**
     * Casts each int to char, keeping only the low 16 bits, so {72, 105} gives "Hi".
     */
    public static String intArrayToString(int[] codes) {
        StringBuilder builder = new StringBuilder();
        for (int code : codes) {
            builder.append((char) code);
        }
        return builder.toString();
    }

    public static void setNotificationMessageEnabled(Context context, String packageName, boolean enabled) {
        putBooleanPref(context, "mz_push_preference", "switch_notification_message_" + packageName, enabled);
    }

    public static void setThroughMessageEnabled(Context context, String packageName, boolean enabled) {
        putBooleanPref(context, "mz_push_preference", "switch_through_message_" + packageName, enabled);
    }

    /**
     * Sorts entries by key in natural String order and joins them as key=value with no separator
     * between pairs, then appends secret. For example, {b="2", a="1"} with secret "s" becomes
     * "a=1b=2s", which is hashed to 32 lowercase hex characters. A null value appends "null", and
     * a null key makes the TreeMap copy throw.
     */
    public static String signParams(Map<String, String> map, String secret) {
        TreeMap<String, String> treeMap = new TreeMap<>(map);
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : treeMap.entrySet()) {
            builder.append(entry.getKey());
            builder.append("=");
            builder.append(entry.getValue());
        }
        builder.append(secret);
        String content = builder.toString();
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            byte[] bytes = content.getBytes();
            byte[] digest = instance.digest(bytes);
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                int value = b & 0xff;
                if (value < 16) {
                    // append(0) adds the character '0', padding bytes below 16 so each yields two
                    // hex digits.
                    hex.append(0);
                }
                hex.append(Integer.toHexString(value));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Uses the default locale and time zone. A new formatter on each call avoids sharing
     * SimpleDateFormat, which is not thread-safe.
     */
    public static String formatDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    public static String formatDateDot(long time) {
        return new SimpleDateFormat("yyyy.MM.dd").format(new Date(time));
    }

    /**
     * Base64-decodes the input and decrypts it with DES. Mode 2 is Cipher.DECRYPT_MODE. The key
     * comes from getDesKey, Base64-decoded, and DESKeySpec uses its first 8 bytes. The plaintext
     * uses the platform default charset and is trimmed. Empty input or any failure returns an
     * empty string.
     */
    public static String decryptDes(String encrypted) {
        if (!TextUtils.isEmpty(encrypted)) {
            try {
                byte[] decode = Base64.decode(encrypted, 0);
                Cipher instance = Cipher.getInstance("DES");
                instance.init(2, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(Base64.decode(getDesKey(), 0))));
                return new String(instance.doFinal(decode), Charset.defaultCharset()).trim();
            } catch (Exception e) {
                e.getMessage();
            }
        }
        return "";
    }

    /**
     * Builds a system crop intent. Flags 1 and 2 grant read and write URI permission. The source
     * content URI comes from the MediaStore row whose _data equals the absolute path. If no row
     * exists but the file does, a new row is inserted. Otherwise the data is null. The result is
     * written to outputPath, and return-data false keeps the bitmap out of the result extras.
     */
    public static Intent buildCropIntent(Context context, String sourcePath, String outputPath, int aspectX, int aspectY, int outputX, int outputY, boolean circleCrop) {
        Uri uri;
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setFlags(1);
        intent.addFlags(2);
        File file = new File(sourcePath);
        String absolutePath = file.getAbsolutePath();
        Cursor query = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{absolutePath}, null);
        if (query != null && query.moveToFirst()) {
            uri = Uri.withAppendedPath(Uri.parse("content://media/external/images/media"), "" + query.getInt(query.getColumnIndex("_id")));
        } else if (file.exists()) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("_data", absolutePath);
            uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        } else {
            uri = null;
        }
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("scale", true);
        intent.putExtra("crop", true);
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("return-data", false);
        intent.putExtra("circleCrop", circleCrop);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("output", Uri.fromFile(new File(outputPath)));
        return intent;
    }

    public static boolean isThroughMessageEnabled(Context context, String packageName) {
        return context.getSharedPreferences("mz_push_preference", 0).getBoolean("switch_through_message_" + packageName, true);
    }

    /**
     * Returns false for a null or empty path, a missing file or a directory. Otherwise it returns
     * the result of File.delete.
     */
    public static boolean deleteFileIfExists(String path) {
        if (path != null && path.length() > 0) {
            File file = new File(path);
            if (!file.exists() || file.isDirectory()) {
                return false;
            }
            return file.delete();
        }
        return false;
    }

    /**
     * Streams the response body into dirPath/fileName in 2 KB chunks, creating missing directories
     * first. Copy errors propagate as IOException. Both streams are closed in finally, where close
     * failures are only printed. The body must be non-null, or requireNonNull throws, and must be
     * a RealResponseBody.
     */
    public static void saveStreamToFile(HttpResponse response, String dirPath, String fileName) throws IOException {
        byte[] buffer = new byte[2048];
        FileOutputStream fileOutputStream = null;
        InputStream inputStream = null;
        try {
            ResponseBody body = response.body;
            Objects.requireNonNull(body);
            inputStream = ((RealResponseBody) body).source.inputStream();
            File file = new File(dirPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            fileOutputStream = new FileOutputStream(new File(file, fileName));
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
            }
            fileOutputStream.flush();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reflectively calls the static no-argument isProductInternational on android.os.BuildExt and
     * returns the wrapped InvokeResult as is.
     */
    public static InvokeResult<Boolean> isProductInternational() {
        ClassTarget target = new ClassTarget("android.os.BuildExt");
        Class[] parameterTypes = new Class[0];
        return new MethodInvoker(target, "isProductInternational", parameterTypes).invoke();
    }

    /**
     * Case-sensitive match, so "post" gives false. GET, HEAD and DELETE are also treated as having
     * no body.
     */
    public static boolean hasRequestBody(String method) {
        if ("POST".equals(method) || "PUT".equals(method) || "PATCH".equals(method) || "PROPPATCH".equals(method) || "REPORT".equals(method)) {
            return true;
        }
        return false;
    }

    /**
     * Reflectively calls the static SystemProperties.get(String). It returns null only when the
     * invocation itself reports failure, so null means the lookup did not run, not that the
     * property is empty.
     */
    public static String getSystemProperty(String key) {
        ClassTarget target = new ClassTarget("android.os.SystemProperties");
        Class[] parameterTypes = {String.class};
        InvokeResult result = new MethodInvoker(target, "get", parameterTypes).invoke(key);
        if (result.ok) {
            return (String) result.value;
        }
        return null;
    }

    /**
     * These lookups resolve view ids by name under resource type "id", using the ResourceHelper
     * instance for the context.
     */
    public static int getBigNotificationTitleId(Context context) {
        return ResourceHelper.getInstance(context).getIdentifier(context, "push_big_notification_title", "id");
    }

    public static int getBigNotificationDateId(Context context) {
        return ResourceHelper.getInstance(context).getIdentifier(context, "push_big_notification_date", "id");
    }

    public static int getBigNotificationIconId(Context context) {
        return ResourceHelper.getInstance(context).getIdentifier(context, "push_big_notification_icon", "id");
    }

    public static int getBigTextDefaultViewId(Context context) {
        return ResourceHelper.getInstance(context).getIdentifier(context, "push_big_bigtext_defaultView", "id");
    }

    public static int getBigBigviewDefaultViewId(Context context) {
        return ResourceHelper.getInstance(context).getIdentifier(context, "push_big_bigview_defaultView", "id");
    }

    public static int getPureBigviewBannerId(Context context) {
        return ResourceHelper.getInstance(context).getIdentifier(context, "push_pure_bigview_banner", "id");
    }

    public static int getPureBigviewExpandedId(Context context) {
        return ResourceHelper.getInstance(context).getIdentifier(context, "push_pure_bigview_expanded", "id");
    }

    /**
     * Key is "<packageName>_pushId_expire_time", the same key savePushIdExpireTime writes. It
     * defaults to 0 when never saved.
     */
    public static int getPushIdExpireTime(Context context, String packageName) {
        String key = packageName + "_" + "pushId_expire_time";
        return context.getSharedPreferences("com.meizu.flyme.push", 0).getInt(key, 0);
    }

    public static void savePushIdExpireTime(Context context, int expireTime, String packageName) {
        putIntPref(context, "com.meizu.flyme.push", packageName + "_" + "pushId_expire_time", expireTime);
    }

    /**
     * Reads the whole body as a string into the error body when response, body and source are all
     * present; a read failure is printed and the body stays unset. The HTTP code and
     * "responseFromServerError" are always set. executeRequest calls this before its finally
     * closes the source, so the body can still be read.
     */
    public static NetworkError handleResponseError(NetworkError error, NetworkRequest request, int code) {
        try {
            if (!(error.getResponse() == null || error.getResponse().body == null || ((RealResponseBody) error.getResponse().body).source == null)) {
                error.setErrorBody(((RealBufferedInput) IoSources.buffer(((RealResponseBody) error.getResponse().body).source)).readString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        error.setErrorCode(code);
        error.setErrorDetail("responseFromServerError");
        return error;
    }

    /**
     * Dispatches on requestType: 0 is a simple request, 1 a download, 2 an upload, and any other
     * value returns an empty NetworkError result. A status of 400 or more becomes an error
     * carrying the body, and lower codes are parsed by request.parseResponse.
     */
    public static <T> NetworkResult<T> executeRequest(NetworkRequest request) {
        int requestType = request.requestType;
        HttpResponse response = null;
        NetworkResult result;
        if (requestType != 0) {
            if (requestType == 1) {
                try {
                    HttpResponse downloadResponse = NetworkExecutor.performDownloadRequest(request);
                    // For example, a 404 produces an error with errorCode 404 and detail
                    // "responseFromServerError". Any code below 400 yields the string "success",
                    // since the file was written by the executor.
                    if (downloadResponse.code >= 400) {
                        NetworkError error = new NetworkError(downloadResponse);
                        handleResponseError(error, request, downloadResponse.code);
                        result = new NetworkResult<>(error);
                    } else {
                        result = new NetworkResult<>("success");
                    }
                } catch (NetworkError e) {
                    NetworkError error = new NetworkError(e);
                    markConnectionError(error);
                    result = new NetworkResult<>(error);
                } catch (Exception e) {
                    result = new NetworkResult<>(toErrorResponse(e));
                }
                return result;
            } else if (requestType != 2) {
                return new NetworkResult<>(new NetworkError());
            } else {
                try {
                    response = NetworkExecutor.performUploadRequest(request);
                    // Returns the raw response without checking its status, so even a 500 arrives
                    // as a success. closeSource then leaves the body open, and the caller owns it.
                    if (request.responseType == ResponseType.OK_HTTP_RESPONSE) {
                        result = new NetworkResult<>(response);
                    } else if (response.code >= 400) {
                        NetworkError error = new NetworkError(response);
                        handleResponseError(error, request, response.code);
                        result = new NetworkResult<>(error);
                    } else {
                        // A null parse result makes requireNonNull throw NullPointerException,
                        // which the generic catch turns into a "connectionError" result.
                        result = request.parseResponse(response);
                        Objects.requireNonNull(result);
                    }
                } catch (NetworkError e) {
                    markConnectionError(e);
                    result = new NetworkResult<>(e);
                } catch (Exception e) {
                    result = new NetworkResult<>(toErrorResponse(e));
                } finally {
                    // Runs after the result is built, including the error-body read in
                    // handleResponseError, and closes the source unless the raw response was
                    // handed out.
                    closeSource(response, request);
                }
                return result;
            }
        } else {
            try {
                response = NetworkExecutor.performSimpleRequest(request);
                if (request.responseType == ResponseType.OK_HTTP_RESPONSE) {
                    result = new NetworkResult<>(response);
                } else if (response.code >= 400) {
                    NetworkError error = new NetworkError(response);
                    handleResponseError(error, request, response.code);
                    result = new NetworkResult<>(error);
                } else {
                    result = request.parseResponse(response);
                    Objects.requireNonNull(result);
                }
            } catch (NetworkError e) {
                NetworkError error = new NetworkError(e);
                markConnectionError(error);
                result = new NetworkResult<>(error);
            } catch (Exception e) {
                result = new NetworkResult<>(toErrorResponse(e));
            } finally {
                closeSource(response, request);
            }
            return result;
        }
    }

    /**
     * Code 0 marks a failure with no HTTP status. The exception message is copied into the body so
     * callers can read it the same way as a server error body.
     */
    public static NetworkError markConnectionError(NetworkError error) {
        error.setErrorDetail("connectionError");
        error.setErrorCode(0);
        error.setErrorBody(error.getMessage());
        return error;
    }

    public static NetworkError markParseError(NetworkError error) {
        error.setErrorCode(0);
        error.setErrorDetail("parseError");
        error.setErrorBody(error.getMessage());
        return error;
    }

    /**
     * Reads the whole body into memory; a read failure leaves an empty array, which decodes to
     * null and ends as a parse error. With both limits 0, it decodes at full size and the decoder
     * picks the config. Otherwise it does a bounds-only pass, derives the target size, decodes
     * with a power-of-two sample size and scales down further if needed.
     */
    public static NetworkResult<Bitmap> buildBitmapResponse(HttpResponse response, int maxWidth, int maxHeight, Bitmap.Config config, ImageView.ScaleType scaleType) {
        byte[] data;
        Bitmap bitmap;
        try {
            RealBufferedInput input = (RealBufferedInput) IoSources.buffer(((RealResponseBody) response.body).source);
            input.buffer.writeAll(input.source);
            data = input.buffer.readByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            data = new byte[0];
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (maxWidth == 0 && maxHeight == 0) {
            options.inPreferredConfig = null;
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } else {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int actualWidth = options.outWidth;
            int actualHeight = options.outHeight;
            // calculateScaledSize receives a null scale type here, so its fit-inside branch
            // applies. For example, 4000x3000 with limits 1000x1000 gives desiredWidth 1000 and
            // desiredHeight 750.
            int desiredWidth = calculateScaledSize(maxWidth, maxHeight, actualWidth, actualHeight, null);
            int desiredHeight = calculateScaledSize(maxHeight, maxWidth, actualHeight, actualWidth, null);
            options.inJustDecodeBounds = false;
            double min = Math.min((double) actualWidth / desiredWidth, (double) actualHeight / desiredHeight);
            float sampleSize = 1.0f;
            // Picks the largest power of two with 2*sampleSize at most min. For the 4000x3000
            // case, min is 4, so the loop goes 1, 2, 4 and decodes 1000x750 directly.
            while (2.0f * sampleSize <= min) {
                sampleSize *= 2.0f;
            }
            options.inSampleSize = (int) sampleSize;
            Bitmap decoded = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            if (decoded != null && (decoded.getWidth() > desiredWidth || decoded.getHeight() > desiredHeight)) {
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(decoded, desiredWidth, desiredHeight, true);
                // The sampled bitmap is recycled once the exact-size copy exists, so only one full
                // bitmap stays in memory.
                decoded.recycle();
                bitmap = scaledBitmap;
            } else {
                bitmap = decoded;
            }
        }
        if (bitmap != null) {
            return new NetworkResult<>(bitmap);
        }
        NetworkError error = new NetworkError(response);
        markParseError(error);
        return new NetworkResult<>(error);
    }

    /**
     * Returns the target size along the primary axis. CENTER_CROP grows it until the other axis is
     * also covered, and the default shrinks it until both axes fit. For example, CENTER_CROP with
     * limits 100x100 and actual 400x200 has ratio 0.5. Since 100*0.5 = 50 is less than 100, it
     * returns 100/0.5 = 200.
     */
    public static int calculateScaledSize(int maxPrimary, int maxSecondary, int actualPrimary, int actualSecondary, ImageView.ScaleType scaleType) {
        if (maxPrimary == 0 && maxSecondary == 0) {
            return actualPrimary;
        }
        if (scaleType == ImageView.ScaleType.FIT_XY) {
            // FIT_XY stretches to the limit and keeps the actual size only when this axis has no
            // limit.
            return maxPrimary == 0 ? actualPrimary : maxPrimary;
        }
        if (maxPrimary == 0) {
            // Only the other axis is limited, so this axis scales by the same factor. For example,
            // a limit of 300 on 800x600 gives 800*0.5 = 400.
            return (int) (actualPrimary * ((double) maxSecondary / actualSecondary));
        } else if (maxSecondary == 0) {
            return maxPrimary;
        } else {
            double ratio = (double) actualSecondary / actualPrimary;
            if (scaleType == ImageView.ScaleType.CENTER_CROP) {
                double secondary = maxSecondary;
                if (maxPrimary * ratio < secondary) {
                    return (int) (secondary / ratio);
                }
                return maxPrimary;
            }
            double secondary = maxSecondary;
            // Fit inside: when keeping the aspect would push the other axis past its limit, the
            // primary size is reduced. For example, 1000 limits on 3000x4000 give 1000/1.333,
            // which is 750.
            if (maxPrimary * ratio > secondary) {
                return (int) (secondary / ratio);
            }
            return maxPrimary;
        }
    }

    /**
     * NetworkOnMainThreadException gets its own detail so callers can tell threading misuse apart
     * from real connection failures. Both cases use code 0.
     */
    public static NetworkError toErrorResponse(Exception exception) {
        NetworkError error = new NetworkError(exception);
        if (exception instanceof NetworkOnMainThreadException) {
            error.setErrorDetail("networkOnMainThreadError");
        } else {
            error.setErrorDetail("connectionError");
        }
        error.setErrorCode(0);
        return error;
    }

    /**
     * Requests a scan of the external storage root and the public Pictures directory, with no MIME
     * types and no completion listener.
     */
    public static void scanMedia(Context context) {
        MediaScannerConnection.scanFile(context, new String[]{Environment.getExternalStorageDirectory().getAbsolutePath(), Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()}, (String[]) null, (MediaScannerConnection.OnScanCompletedListener) null);
    }

    /**
     * commit() writes synchronously and returns whether the value reached disk.
     */
    public static boolean savePhone(Context context, String phone) {
        return context.getSharedPreferences("AccountManger", 0).edit().putString("phone", phone).commit();
    }

    public static boolean saveUserId(Context context, String userId) {
        return context.getSharedPreferences("AccountManger", 0).edit().putString("user_id", userId).commit();
    }

    public static boolean saveToken(Context context, String token) {
        return context.getSharedPreferences("AccountManger", 0).edit().putString("token", token).commit();
    }

    public static boolean saveBindType(Context context, int bindType) {
        return context.getSharedPreferences("AccountManger", 0).edit().putInt("bind_type", bindType).commit();
    }

    /**
     * Unbinds the account from the cloud push service when one is available, passing no callback.
     * It then clears token, user id and phone to "" and sets bind type 0. The result is always
     * true, even if a commit failed. Afterwards isLoggedIn is false and getBindType returns 0.
     */
    public static boolean logout(Context context) {
        CloudPushService cloudPushService = PushServiceFactory.getCloudPushService();
        if (cloudPushService != null) {
            cloudPushService.unbindAccount(null);
        }
        saveToken(context, "");
        saveUserId(context, "");
        savePhone(context, "");
        saveBindType(context, 0);
        return true;
    }

    public static void pullUpPushService(Context context) {
        String cloudPackage;
        String tag = "PullUpPush";
        // Returns at once when running inside the cloud package itself. Watches use a different
        // package name from phones.
        if ((MzSystemUtils.isWatch() ? "com.meizu.wearable.cloud" : "com.meizu.cloud").equalsIgnoreCase(context.getPackageName())) {
            return;
        }
        if (MzSystemUtils.isWatch()) {
            cloudPackage = "com.meizu.wearable.cloud";
        } else {
            cloudPackage = "com.meizu.cloud";
        }
        String appVersionName = MzSystemUtils.getAppVersionName(context, cloudPackage);
        DebugLogger.i(tag, context.getPackageName() + " start register cloudVersion_name " + appVersionName);
        Intent intent = new Intent();
        // The branches are tested in order. First, if the cloud package is the selected push
        // service, its service is started directly. Next comes the register action for versions
        // that compareVersion accepts against "4.5.7". Then, for an empty version or one not
        // starting with "3", the service inside the caller's own package is started. Otherwise the
        // legacy register action is used.
        if (cloudPackage.equals(MzSystemUtils.getMzPushServicePackageName(context))) {
            DebugLogger.e(tag, "cloud pushService start");
            intent.setAction("com.meizu.pushservice.action.START");
            intent.setClassName(cloudPackage, "com.meizu.cloud.pushsdk.pushservice.MzPushService");
        } else if (!TextUtils.isEmpty(appVersionName) && MzSystemUtils.compareVersion(appVersionName, "4.5.7")) {
            DebugLogger.e(tag, "flyme 4.x start register cloud versionName " + appVersionName);
            intent.setPackage(cloudPackage);
            intent.setAction("com.meizu.flyme.push.intent.REGISTER");
        } else if (TextUtils.isEmpty(appVersionName) || !appVersionName.startsWith("3")) {
            DebugLogger.e(tag, context.getPackageName() + " start register ");
            intent.setClassName(context.getPackageName(), "com.meizu.cloud.pushsdk.pushservice.MzPushService");
            intent.setAction("com.meizu.pushservice.action.START");
        } else {
            DebugLogger.e(tag, "flyme 3.x start register cloud versionName " + appVersionName);
            intent.setAction("com.meizu.c2dm.intent.REGISTER");
            intent.setPackage(cloudPackage);
        }
        // A failure to start the service is only logged, and the tracker check below still runs.
        try {
            context.startService(intent);
        } catch (Exception e) {
            StringBuilder message = new StringBuilder("start service error ");
            message.append(e.getMessage());
            DebugLogger.e(tag, message.toString());
        }
        // Only on API 22 and lower, and only when no installed service handles the tracker action,
        // are pending tracker events dispatched locally, and then only if the tracker is enabled.
        if (Build.VERSION.SDK_INT <= 22) {
            Intent trackerIntent = new Intent("com.meizu.cloud.pushservice.action.PUSH_TRACKER_SERVICE");
            List<ResolveInfo> queryIntentServices = context.getPackageManager().queryIntentServices(trackerIntent, 0);
            if (queryIntentServices == null || queryIntentServices.size() == 0) {
                TrackerEngine tracker = TrackerFactory.getInstance(context, false);
                if (tracker.enabled.get()) {
                    tracker.dispatcher.dispatch();
                }
            }
        }
    }

    /**
     * Builds the key as packageName + "." + key, so ("a.b", "notification_id") reads
     * "a.b.notification_id" and matches getNotificationId. It defaults to 0.
     */
    public static int getPushPreferenceInt(Context context, String packageName, String key) {
        String prefKey = packageName + "." + key;
        return context.getSharedPreferences("mz_push_preference", 0).getInt(prefKey, 0);
    }

    /**
     * Returns 0 on any failure, including an unknown package, and callers such as
     * isPushServiceInstalled rely on that.
     */
    public static int getVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            e.getMessage();
            return 0;
        }
    }

    /**
     * Writes name.jpg at quality 60 into a "yctshare" folder under the external storage root,
     * creating only that one level. An existing file is overwritten. The media-scan broadcast is
     * sent even when compression reports failure, and the compression result is returned. IO
     * errors return false.
     */
    public static boolean saveBitmapToGallery(Context context, Bitmap bitmap, String name) {
        String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "yctshare";
        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdir();
        }
        File imageFile = new File(file, name + ".jpg");
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
            boolean compress = bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(imageFile)));
            if (compress) {
                return true;
            }
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Creates the file first; an IOException from that step, such as a missing parent directory,
     * propagates. A null bitmap leaves an empty file. Write errors are printed and the File is
     * returned anyway.
     */
    public static File saveBitmapToPath(String path, Bitmap bitmap) throws IOException {
        File file = new File(path);
        if (!file.exists()) {
            file.createNewFile();
        }
        try {
            if (file.exists()) {
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                if (bitmap != null) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                }
                fileOutputStream.flush();
                fileOutputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    public static String getPhone(Context context) {
        return context.getSharedPreferences("AccountManger", 0).getString("phone", "");
    }

    /**
     * Derives the DES key string by swapping adjacent byte pairs of a fixed string, so "abcde"
     * would become "badce". decryptDes Base64-decodes the result.
     */
    public static String getDesKey() {
        byte[] bytes;
        try {
            bytes = "com.nearme.mcs".getBytes("UTF-8");
        } catch (UnsupportedEncodingException ignored) {
            bytes = new byte[0];
        }
        // Rounds an odd length down, so length 5 gives 4 and the last byte stays in place.
        int evenLength = bytes.length % 2 == 0 ? bytes.length : bytes.length - 1;
        // Swap each pair of adjacent bytes
        for (int i = 0; i < evenLength; i += 2) {
            byte current = bytes[i];
            int next = i + 1;
            bytes[i] = bytes[next];
            bytes[next] = current;
        }
        return new String(bytes, Charset.forName("UTF-8"));
    }

    /**
     * Returns null for null and the same instance for 0 degrees. Otherwise it returns a new
     * filtered bitmap and leaves the original unrecycled, so the caller owns both. On failure it
     * returns the original.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        if (bitmap == null) {
            return null;
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate((float) degrees);
        try {
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (Exception e) {
            e.printStackTrace();
            return bitmap;
        }
    }

    /**
     * Decodes at full resolution in ARGB_8888, then applies the EXIF rotation. Any exception or
     * OutOfMemoryError returns null instead of propagating.
     */
    public static Bitmap decodeBitmapFile(String path) {
        try {
            int imageRotation = getImageRotation(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            BitmapFactory.decodeFile(path, options);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap != null && imageRotation != 0) {
                bitmap = rotateBitmap(bitmap, imageRotation);
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Decodes in RGB_565 without EXIF rotation. It returns null when the file cannot be opened or
     * the decode fails, and closes the stream in both cases after opening.
     */
    public static Bitmap decodeBitmapFromFile(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (fileInputStream == null) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeStream(fileInputStream, null, options);
        try {
            fileInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static String formatDateTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }

    public static String formatDateTimeDotMinute(long time) {
        return new SimpleDateFormat("yyyy.MM.dd HH:mm").format(new Date(time));
    }

    public static void closeSource(HttpResponse response, NetworkRequest request) {
        // A raw response belongs to the caller and is left open. A null response, body or source
        // means there is nothing to close.
        if (request.responseType == ResponseType.OK_HTTP_RESPONSE || response == null) {
            return;
        }
        ResponseBody body = response.body;
        if (body == null || ((RealResponseBody) body).source == null) {
            return;
        }
        try {
            ((RealResponseBody) body).source.close();
        } catch (Exception e) {
            // Close failures are logged only when debug output is enabled, and are otherwise
            // ignored.
            if (NetworkSettings.debugEnabled) {
                DebugLogger.d("AndroidNetworking", "Unable to close source data");
            }
        } finally {
            if (MinSdkChecker.isSupportNotificationChannel()) {
                // Clears the traffic-stats tag for the current thread, so later traffic on this
                // thread is not counted under the request's tag.
                TrafficStats.clearThreadStatsTag();
            }
        }
    }

    /**
     * Does nothing for a null activity or when no view has focus. "input_method" is
     * Context.INPUT_METHOD_SERVICE, and flag 0 requests no special hide behaviour.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService("input_method");
            if (activity.getCurrentFocus() != null) {
                IBinder windowToken = activity.getCurrentFocus().getWindowToken();
                if (windowToken != null) {
                    inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
                }
            }
        }
    }

    /**
     * Switches the open camera between "torch", which is FLASH_MODE_TORCH, and "off". It does
     * nothing when CameraManager holds no camera, and a rejected setParameters call is only
     * printed.
     */
    public static void setFlashlight(boolean enabled) {
        if (enabled) {
            Camera camera = CameraManager.instance.camera;
            if (camera != null) {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode("torch");
                try {
                    camera.setParameters(parameters);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            Camera camera = CameraManager.instance.camera;
            if (camera != null) {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode("off");
                try {
                    camera.setParameters(parameters);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
