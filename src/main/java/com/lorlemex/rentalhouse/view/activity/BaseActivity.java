/*
 * Shared base for the app's activities. It wraps every layout in a common container, registers the
 * activity in a global stack and subscribes to bus events for user updates, logout and login, then
 * undoes all of this in onDestroy. It also runs a photo flow: showPhotoPicker stores the count,
 * the photo path and the selected paths in fields and shows a bottom dialog, and the user's choice
 * leads either to a permission request or to a gallery pick whose result returns through
 * onActivityResult. Results are turned into file paths and passed to the overridable hooks
 * onPhotoTaken, onImagePicked and onImagesSelected, while permission requests keep their list,
 * code and callback in fields until the system replies.
 */
package com.lorlemex.rentalhouse.view.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.activity.ActivityStack;
import app.event.LoginEvent;
import app.event.LogoutEvent;
import app.event.RxBus;
import app.event.UserUpdateEvent;
import app.net.client.LoadingSubscriber;
import app.pay.PayManager;
import app.push.util.PushUtils;
import app.ui.callback.CameraPermissionCallback;
import app.ui.feedback.ClickAction;
import app.ui.feedback.DebouncedClickListener;
import app.ui.feedback.DensityUtils;
import app.util.ViewUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lorlemex.rentalhouse.R;
import com.lorlemex.rentalhouse.widget.imageselector.AlbumActivity;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import rx.Subscription;
import rx.functions.Action1;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends RxAppCompatActivity {


    /**
     * Set by setContentView to the frame that holds the subclass's inflated layout; null until
     * setContentView runs.
     */
    public FrameLayout contentContainer;
    /**
     * Static, so every setContentView call overwrites it and it holds the root of whichever
     * activity set its content last.
     */
    public static LinearLayout rootLayout;
    /**
     * Every entry is dismissed and unsubscribed in onDestroy, then the list is cleared; entries
     * that are already unsubscribed are skipped.
     */
    public List<LoadingSubscriber> eventSubscriptions = new ArrayList<>();
    /**
     * Filled by subscribeEvent; onDestroy unsubscribes each live handle so bus callbacks stop
     * reaching a destroyed activity.
     */
    public List<Subscription> subscriptions = new ArrayList<>();

    /**
     * The action runs only when the user is logged in and the action is non-null; in every other
     * case it is not run, and any open photo dialog is closed and its reference dropped.
     */
    public void checkLogin(ClickAction action) {
        boolean loginStatus = PushUtils.isLoggedIn(this);

        if (loginStatus && action != null) {
            action.execute();
        } else {
            if (photoDialog != null) {
                photoDialog.cancel();
                photoDialog.dismiss();
                photoDialog = null;
            }
        }
    }

    public final void onLoginRequired() {
    }


    /**
     * Returns the image DATA column of the first matching row, or null when the query gives no
     * cursor or no rows; the selection is passed without arguments, so it must be a complete
     * clause.
     */
    public final String getDataColumn(Uri uri, String selection) {
        // Query the URI with the condition.
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        String path = null;

        if (null != cursor) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            // The cursor is closed on both the found and not-found paths.
            cursor.close();
        }

        return path;
    }

    @SuppressWarnings("unchecked")
    public <T> void subscribeEvent(Class<T> clazz, Action1<T> action) {
        Subscription subscription = RxBus.Holder.INSTANCE.toObservable(clazz)
                .subscribe(action, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });

        subscriptions.add(subscription);
    }

    public void clearCookies() {
        // CookieSyncManager.getInstance fails unless createInstance has run first, so the manager
        // is created before the sync call below.
        CookieSyncManager.createInstance(BaseActivity.this.getApplication());
        CookieManager instance = CookieManager.getInstance();
        //清除所有 cookie 包括 session
        instance.removeAllCookie();
        //同步到 cookie jar 中
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Hook run for every UserUpdateEvent; empty here, so subclasses override it to refresh user
     * data.
     */
    public void onUserUpdate() {
    }

    @Override
    public boolean isDestroyed() {
        return super.isDestroyed();
    }

    // Set once onDestroy has run
    public boolean destroyed;

    // True between onResume and onPause
    public boolean resumed;

    @SuppressWarnings("unchecked")
    public void subscribeEvents() {

        subscribeEvent(UserUpdateEvent.class, new Action1<UserUpdateEvent>() {
            @Override
            public void call(UserUpdateEvent event) {
                onUserUpdate();
            }
        });

        subscribeEvent(LogoutEvent.class, new Action1<LogoutEvent>() {
            @Override
            public void call(LogoutEvent event) {
                // A logout wipes all WebView cookies, including session cookies.
                clearCookies();
            }
        });

        subscribeEvent(LoginEvent.class, new Action1<LoginEvent>() {
            @Override
            public void call(LoginEvent event) {
                if (event == null) return;
                String token = null;
                if (TextUtils.isEmpty(token)) return;
                onLoginRequired();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityStack.Holder.instance.activities.push(this);
        subscribeEvents();

        // Restores the camera target path and the selections saved by onSaveInstanceState, so a
        // camera result that arrives after the activity is recreated still finds its file.
        if (savedInstanceState != null) {
            takePicturePath = savedInstanceState.getString("take_picture_photo_path");
            selectedPaths = savedInstanceState.getStringArrayList("take_picture_selects");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreate.
        outState.putString("take_picture_photo_path", takePicturePath);
        outState.putStringArrayList("take_picture_selects", selectedPaths);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The given layout is never set directly: the shared container is set first and the
        // requested layout is inflated into its content frame, so subclasses still find their
        // views by id.
        super.setContentView(R.layout.activity_base_container);
        contentContainer = (FrameLayout) findViewById(R.id.content);

        rootLayout = (LinearLayout) findViewById(R.id.ll_root);

        // Inflated with no parent, so the layout's root params are dropped and the frame's default
        // params apply instead.
        contentContainer.addView(View.inflate(this, layoutResID, null));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onDestroy() {

        // Loading subscribers have their dialog dismissed before they are unsubscribed, so no
        // progress dialog outlives the activity.
        for (LoadingSubscriber loader : eventSubscriptions) {
            if (loader != null && !loader.isUnsubscribed()) {
                loader.dismissDialog();
                loader.unsubscribe();
            }
        }

        eventSubscriptions.clear();

        for (Subscription subscription : subscriptions) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }

        subscriptions.clear();

        ActivityStack.Holder.instance.activities.remove(this);

        // The photo dialog is closed here because its window belongs to this activity.
        if (photoDialog != null) {
            photoDialog.cancel();
            photoDialog.dismiss();
            photoDialog = null;
        }

        isDestroyed();

        super.onDestroy();
        // destroyed is set only after super.onDestroy has finished.
        destroyed = true;

        // Cleared on the destruction of any activity, not only the one that set it.
        PayManager.api = null;
    }

    @Override
    public void onResume() {
        // resumed is true from onResume until onPause.
        resumed = true;
        super.onResume();
    }

    @Override
    public void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public PermissionCallback permissionCallback;
    public List<String> pendingPermissions;
    public int permissionRequestCode;

    /**
     * The list, code and callback are stored first because onRequestPermissionsResult reads them
     * back. On Android M and later only the permissions that are not yet granted are requested;
     * for example, with [CAMERA, WRITE_EXTERNAL_STORAGE] and CAMERA already granted, only the
     * storage permission is asked for. If none are missing, onAllGranted runs at once.
     */
    public void requestPermissions(List<String> permissions, int requestCode, PermissionCallback callback) {
        pendingPermissions = permissions;
        permissionRequestCode = requestCode;
        permissionCallback = callback;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> reqPermissions = new ArrayList<>();

            for (String pendingPermission : pendingPermissions) {
                if (ContextCompat.checkSelfPermission(this, pendingPermission)
                        != PackageManager.PERMISSION_GRANTED) {
                    reqPermissions.add(pendingPermission);
                }
            }

            if (!reqPermissions.isEmpty()) {
                ActivityCompat.requestPermissions(this, reqPermissions.toArray(new String[reqPermissions.size()]), requestCode);
            } else {
                callback.onAllGranted(pendingPermissions);
            }
        } else {
            // Before M there is no runtime prompt: each permission is sorted with
            // DensityUtils.isPermissionGranted and the callback fires synchronously, so
            // onRequestPermissionsResult is never reached.
            List<String> deniedPermissions = new ArrayList<>();
            List<String> grantedPermissions = new ArrayList<>();

            for (String pendingPermission : pendingPermissions) {
                if (DensityUtils.isPermissionGranted(this, pendingPermission)) {
                    grantedPermissions.add(pendingPermission);
                } else {
                    deniedPermissions.add(pendingPermission);
                }
            }

            if (deniedPermissions.isEmpty()) {
                callback.onAllGranted(pendingPermissions);
            } else {
                callback.onSomeDenied(grantedPermissions, deniedPermissions);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Replies for other codes are ignored. Only one request is tracked at a time, and a second
        // call to requestPermissions overwrites the stored code and callback.
        if (requestCode == permissionRequestCode) {
            List<String> deniedPermissions = new ArrayList<>();
            for (int i = 0; i < permissions.length; ++i) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permissions[i]);
                    // Denied entries are removed from pendingPermissions, so the list then holds
                    // only granted ones and is passed as the granted list; for example, pending
                    // [CAMERA, WRITE_EXTERNAL_STORAGE] with the storage permission denied gives
                    // onSomeDenied([CAMERA], [WRITE_EXTERNAL_STORAGE]). Only the reference was
                    // stored, so the caller's own list changes too.
                    pendingPermissions.remove(permissions[i]);
                }
            }

            if (deniedPermissions.isEmpty()) {
                permissionCallback.onAllGranted(pendingPermissions);
            } else {
                permissionCallback.onSomeDenied(pendingPermissions, deniedPermissions);
            }
        }
    }

    /**
     * REQUEST_CAMERA is the code used for the camera permission request; the others are
     * activity-result codes handled in onActivityResult.
     */
    protected static final int REQUEST_CAMERA_PHOTO = 3003;
    protected static final int REQUEST_GALLERY = 3004;
    protected static final int REQUEST_CAMERA = 2001;
    protected static final int REQUEST_GALLERY_MULTIPLE = 3024;
    /**
     * takePicturePath, selectedPaths and maxCount are set by showPhotoPicker and survive
     * recreation through the saved instance state.
     */
    public String takePicturePath;
    public ArrayList<String> selectedPaths;
    public int maxCount;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (REQUEST_CAMERA_PHOTO == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                File imgFile = new File(takePicturePath);
                // The camera result only counts when a file exists at the stored path; otherwise
                // an error toast is shown.
                if (!TextUtils.isEmpty(takePicturePath) && imgFile.exists()) {
                    onPhotoTaken(takePicturePath);
                } else {
                    Toast.makeText(this, "\u56fe\u7247\u9519\u8bef", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (REQUEST_GALLERY == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                if (data != null && data.getData() != null) {
                    Uri uri = data.getData();
                    String pathFromUri;

                    // When the intent's text carries this gallery marker, the uri is first turned
                    // into a file path by its scheme: with no scheme or a file scheme the uri path
                    // is used, and with a content scheme the DATA column is read.
                    if (data.toString().contains("com.miui.gallery.open")) {
                        String path = null;
                        if (uri != null) {
                            String scheme = uri.getScheme();
                            if (scheme == null) {
                                path = uri.getPath();
                            } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                                path = uri.getPath();
                            } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                                Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
                                if (cursor != null) {
                                    if (cursor.moveToFirst()) {
                                        int columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                                        if (columnIndex > -1) {
                                            path = cursor.getString(columnIndex);
                                        }
                                    }
                                    cursor.close();
                                }
                            }
                        }

                        if (path == null) {
                            Toast.makeText(this, "\u56fe\u7247\u9519\u8bef", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        File file = new File(path);
                        //这里来获得正确的路径
                        String realPath = file.getAbsolutePath();

                        //为了获得正确的Uri
                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{realPath}, null);
                        Uri uri_new = null;

                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            uri_new = Uri.withAppendedPath(Uri.parse("content://media/external/images/media"), id + "");
                        } else if (file.exists()) {
                            // When the file exists but has no media row, one is inserted, and the
                            // uri returned by the insert is used.
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, realPath);
                            uri_new = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        pathFromUri = uri_new != null ? getPathFromUri(uri_new) : null;
                    } else {
                        pathFromUri = getPathFromUri(data.getData());
                    }

                    if (!TextUtils.isEmpty(pathFromUri)) {
                        onImagePicked(pathFromUri);
                    } else {
                        Toast.makeText(this, "\u56fe\u7247\u9519\u8bef", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "\u56fe\u7247\u9519\u8bef", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (REQUEST_GALLERY_MULTIPLE == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                // Paths are walked from the end so that removing one does not shift the entries
                // still to be checked; for example, with [a, missing, c], index 1 is removed and
                // [a, c] remains.
                ArrayList<String> paths = data.getStringArrayListExtra("selected_paths");
                boolean canEmpty = data.getBooleanExtra("can_empty", false);
                for (int i = paths.size() - 1; i >= 0; --i) {
                    String path = paths.get(i);
                    File file = new File(path);

                    if (file.exists() && file.canRead()) {
                    } else {
                        paths.remove(i);
                    }
                }

                // The hook runs when at least one readable path remains, or when the picker sent
                // can_empty so that an empty selection still counts.
                if (paths.size() > 0 || canEmpty) {
                    onImagesSelected(paths);
                }
            }
        }
    }

    @TargetApi(19)
    public final String getPathFromUri(Uri uri) {
        if (DocumentsContract.isDocumentUri(this, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                String id = docId.split(":")[1];
                String selection = ViewUtils.concat("_id=", id);
                return getDataColumn(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                long downloadId;
                try {
                    downloadId = Long.parseLong(docId);
                } catch (NumberFormatException e) {
                    return null;
                }
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), downloadId);
                return getDataColumn(contentUri, null);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(uri, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Hook for a camera photo that exists on disk; empty here.
     */
    public void onPhotoTaken(String path) {

    }

    /**
     * Hook for a single gallery pick that resolved to a non-empty path; empty here.
     */
    public void onImagePicked(String path) {

    }

    /**
     * Hook for multi-selection, called only with readable paths; empty here.
     */
    public void onImagesSelected(ArrayList<String> paths) {

    }

    /**
     * Results of requestPermissions, delivered either at once or from onRequestPermissionsResult.
     */
    public interface PermissionCallback {
        void onAllGranted(List<String> pendingPermissions);

        void onSomeDenied(List<String> grantedPermissions, List<String> deniedPermissions);
    }

    /**
     * At most one dialog is kept; it is closed by checkLogin, by onDestroy, by a new
     * showPhotoPicker call and by any button press.
     */
    public Dialog photoDialog;

    public void openGalleryPicker() {
        // More than one allowed image opens the in-app album, which receives the limit and the
        // current selections; otherwise the system picker returns a single image under
        // REQUEST_GALLERY.
        if (maxCount > 1) {
            ArrayList<String> selectedPaths = this.selectedPaths;
            Intent intent = new Intent(this, AlbumActivity.class);
            intent.putExtra("max_count", maxCount);
            intent.putStringArrayListExtra("selected_paths", selectedPaths);
            startActivityForResult(intent, REQUEST_GALLERY_MULTIPLE);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, REQUEST_GALLERY);
        }
    }

    /**
     * An empty photo path is replaced by the default one and a null selection list by an empty
     * list, so the camera and album paths always have values to use.
     */
    public void showPhotoPicker(int maxCount, String takePicturePath, ArrayList<String> selectedPaths, final boolean allowEdit) {
        String takePicturePath1 = takePicturePath;
        if (TextUtils.isEmpty(takePicturePath1)) {
            takePicturePath1 = DensityUtils.getDefaultPhotoPath(this);
        }

        this.maxCount = maxCount;
        this.takePicturePath = takePicturePath1;
        this.selectedPaths = selectedPaths != null ? selectedPaths : new ArrayList<String>();

        // A dialog that is still showing is dismissed before it is replaced, so two sheets never
        // stack.
        if (photoDialog != null && photoDialog.isShowing()) {
            photoDialog.dismiss();
            photoDialog = null;
        }

        photoDialog = new Dialog(this, R.style.Dialog_FullScreen);
        final View parent = LayoutInflater.from(this).inflate(R.layout.dialog_choose_photo, null);

        View btnCamera = parent.findViewById(R.id.btn_take_photo);
        View btnGallery = parent.findViewById(R.id.btn_pick_photo);
        View btnCancel = parent.findViewById(R.id.btn_cancel);

        DebouncedClickListener clickListener = new DebouncedClickListener() {

            @Override
            public void onSingleClick(View view) {
                // The dialog is dismissed for every button, including cancel, before the chosen
                // action runs.
                photoDialog.dismiss();
                photoDialog = null;

                switch (view.getId()) {
                    case R.id.btn_take_photo:
                        BaseActivity activity = BaseActivity.this;
                        // The path is filled in again in case it was emptied after the dialog
                        // opened.
                        if (TextUtils.isEmpty(activity.takePicturePath)) {
                            activity.takePicturePath = DensityUtils.getDefaultPhotoPath(activity);
                        }
                        List<String> permissions = new ArrayList<>();
                        permissions.add("android.permission.CAMERA");
                        permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
                        // Camera and storage permissions are requested under REQUEST_CAMERA, with
                        // the result handled by CameraPermissionCallback.
                        activity.requestPermissions(permissions, REQUEST_CAMERA, new CameraPermissionCallback(activity, allowEdit));
                        break;
                    case R.id.btn_pick_photo:
                        openGalleryPicker();
                        break;
                    case R.id.btn_cancel:
                        break;
                    default:
                        break;
                }
            }
        };

        btnCamera.setOnClickListener(clickListener);
        btnGallery.setOnClickListener(clickListener);
        btnCancel.setOnClickListener(clickListener);

        photoDialog.setContentView(parent);
        Window window = photoDialog.getWindow();
        window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置

        WindowManager.LayoutParams layout = window.getAttributes();
        // A full-width, content-high window pinned to the bottom makes the dialog a bottom sheet;
        // a touch outside it cancels it.
        layout.width = WindowManager.LayoutParams.MATCH_PARENT;
        layout.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(layout); // 将属性设置给窗口
        photoDialog.setCanceledOnTouchOutside(true);
        photoDialog.show();

    }
}
