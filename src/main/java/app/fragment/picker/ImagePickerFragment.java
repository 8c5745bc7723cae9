/*
 * Base fragment for screens that pick an image from the gallery or take a photo. It turns the
 * returned result into a file path and hands off to hooks that subclasses override.
 * onActivityResult checks the camera or gallery result, resolves content, document and file uris
 * through getPathFromUri and queryDataColumn, and then calls onPhotoTaken or onImageSelected or
 * shows an error toast. The camera path, the selected paths and the hidden state survive
 * recreation through onSaveInstanceState, onActivityCreated and onCreate. onCreate also ties login
 * and logout events to onPickReady and clearWebCookies, and onDestroyView stops any loading
 * subscribers still running.
 */
package app.fragment.picker;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.push.util.PushUtils;
import app.event.LoginEvent;
import app.event.LogoutEvent;
import app.event.RxBus;
import app.ui.feedback.ClickAction;
import app.net.client.LoadingSubscriber;
import app.util.ViewUtils;

import rx.Subscription;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class ImagePickerFragment extends Fragment {

    /**
     * Loading subscribers registered here are stopped and removed in onDestroyView.
     */
    public List<LoadingSubscriber> subscriptions = new ArrayList<>();

    /**
     * Holds the two objects returned when onCreate attaches the login and logout actions.
     */
    public List<Subscription> busSubscriptions = new ArrayList<>();

    /**
     * Request codes for gallery and camera results, matched in onActivityResult.
     */
    private static final int REQUEST_CODE_OF_SELECT_PHOTO = 3004;

    private static final int REQUEST_CODE_OF_TAKE_PHOTO = 3003;

    /**
     * Camera output path: a camera result counts as success only when this is non-empty and names
     * an existing file, and it is saved across recreation.
     */
    public String photoPath;

    /**
     * Saved and restored with the instance state under the key take_picture_selects.
     */
    public ArrayList<String> selectedPaths;

    /**
     * Reads the DATA column of the first row the resolver returns for imageUri, or returns null
     * when the query gives no cursor or no rows. pathColumn is used as the selection clause, such
     * as _id=42, not as a column name.
     */
    public final String queryDataColumn(Uri imageUri, String pathColumn) {
        String path = null;
        Cursor cursor = getActivity()
                .getContentResolver()
                .query(imageUri, null, pathColumn, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int columnIndex = cursor
                        .getColumnIndex(
                                MediaStore.Images.ImageColumns.DATA);
                path = cursor.getString(columnIndex);
            }
            // The cursor is closed whether or not a row was found.
            cursor.close();
        }
        return path;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public String getPathFromUri(Uri uri) {
        String path = null;
        if (DocumentsContract.isDocumentUri(getActivity(), uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // Media document ids look like image:42, and the part after the colon becomes the
            // selection _id=42 on external images.
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                String selection = ViewUtils.concat("_id=", docId.split(":")[1]);
                path = this.queryDataColumn(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri
                    .getAuthority())) {
                // Numeric download document ids are appended as the last segment of the public
                // downloads uri; other ids resolve to no path.
                try {
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"),
                            Long.valueOf(docId));
                    path = this.queryDataColumn(contentUri, null);
                } catch (NumberFormatException e) {
                    path = null;
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            path = this.queryDataColumn(uri, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            path = uri.getPath();
        }
        return path;
    }

    /**
     * Runs the action only when PushUtils.isLoggedIn reports a logged-in user; otherwise, or for a
     * null action, nothing happens.
     */
    public void checkLogin(ClickAction action) {
        if (PushUtils.isLoggedIn(getContext())) {
            if (action != null) {
                action.execute();
            }
        }
    }

    public void clearWebCookies() {
        // CookieSyncManager.getInstance needs createInstance to have run first, and the sync
        // afterwards pushes the removal through; LogoutEventAction calls this on every
        // LogoutEvent.
        CookieSyncManager.createInstance(getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The keys match those written in onSaveInstanceState; on a first start both fields keep
        // their current values.
        if (savedInstanceState != null) {
            this.photoPath = savedInstanceState.getString("take_picture_photo_path");
            this.selectedPaths = savedInstanceState.getStringArrayList("take_picture_selects");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_OF_TAKE_PHOTO) {
            // Results other than RESULT_OK, such as a cancelled camera, are ignored without a
            // message.
            if (Activity.RESULT_OK == resultCode) {
                if (!TextUtils.isEmpty(this.photoPath) && new File(this.photoPath).exists()) {
                    onPhotoTaken();
                } else {
                    Toast.makeText(getActivity(),
                            "图片错误", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == REQUEST_CODE_OF_SELECT_PHOTO) {
            if (Activity.RESULT_OK == resultCode) {
                // A gallery result with no uri gets the error toast and stops here.
                if (data == null || data.getData() == null) {
                    Toast.makeText(getActivity(),
                            "图片错误", Toast.LENGTH_SHORT).show();
                    return;
                }
                Uri selectedImage = data.getData();
                String path;
                // The check looks for the MIUI gallery marker in the whole intent's text, not just
                // in the uri.
                if (data.toString().contains("com.miui.gallery.open")) {
                    // MIUI gallery: resolve the real file path, then look up its media store uri
                    Context context = getActivity();
                    Uri fileUri = null;
                    String realPath;
                    // The uri's scheme decides the real path: no scheme or file uses the uri path,
                    // content reads the _data column, and any other scheme or a null uri gives
                    // null.
                    if (selectedImage != null) {
                        String scheme = selectedImage.getScheme();
                        if (scheme == null) {
                            realPath = selectedImage.getPath();
                        } else if ("file".equals(scheme)) {
                            realPath = selectedImage.getPath();
                        } else if ("content".equals(scheme)) {
                            Cursor cursor = context.getContentResolver()
                                    .query(selectedImage, new String[]{"_data"}, null, null, null);
                            if (cursor != null) {
                                int columnIndex;
                                if (cursor.moveToFirst() && (columnIndex = cursor.getColumnIndex("_data")) > -1) {
                                    realPath = cursor.getString(columnIndex);
                                } else {
                                    realPath = null;
                                }
                                cursor.close();
                            } else {
                                realPath = null;
                            }
                        } else {
                            realPath = null;
                        }
                    } else {
                        realPath = null;
                    }
                    if (realPath == null) {
                        Toast.makeText(getActivity(),
                                "图片错误", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    File imageFile = new File(realPath);
                    String absolutePath = imageFile.getAbsolutePath();
                    // The file is looked up in the media store by its absolute path, and a hit
                    // appends the row id, for example 57, to the external images media uri.
                    Cursor cursor = context.getContentResolver()
                            .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ",
                                    new String[]{absolutePath}, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex("_id"));
                        fileUri = Uri.withAppendedPath(Uri.parse("content://media/external/images/media"), "" + id);
                    } else if (imageFile.exists()) {
                        ContentValues values = new ContentValues();
                        values.put("_data", absolutePath);
                        fileUri = context.getContentResolver()
                                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    path = fileUri != null ? this.getPathFromUri(fileUri) : null;
                } else {
                    path = this.getPathFromUri(selectedImage);
                }
                // Only whether a path was resolved is checked; onImageSelected receives no path.
                if (!TextUtils.isEmpty(path)) {
                    onImageSelected();
                } else {
                    Toast.makeText(getActivity(),
                            "图片错误", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // LoginEventAction and LogoutEventAction, each paired with ErrorPrintAction, are attached
        // to the RxBus streams for LoginEvent and LogoutEvent, and what subscribe returns is kept in
        // busSubscriptions.
        Subscription subscription = RxBus.Holder.INSTANCE
                .toObservable(LoginEvent.class)
                .subscribe(new LoginEventAction(this), new ErrorPrintAction(this));
        busSubscriptions.add(subscription);
        subscription = RxBus.Holder.INSTANCE
                .toObservable(LogoutEvent.class)
                .subscribe(new LogoutEventAction(this), new ErrorPrintAction(this));
        busSubscriptions.add(subscription);

        // On recreation, the hidden flag saved in onSaveInstanceState picks whether a transaction
        // hides or shows this fragment, committed allowing state loss.
        if (savedInstanceState != null) {
            boolean isSupportHidden = savedInstanceState.getBoolean("STATE_SAVE_IS_HIDDEN");
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            if (isSupportHidden) {
                ft.hide(this);
            } else {
                ft.show(this);
            }
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        for (Subscription busSubscription : busSubscriptions) {
            if (busSubscription != null && !busSubscription.isUnsubscribed()) {
                busSubscription.unsubscribe();
            }
        }
        busSubscriptions.clear();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // For each subscriber still subscribed, its dialog is closed and then it is unsubscribed;
        // null entries and finished subscribers are skipped.
        for (LoadingSubscriber subscriber : subscriptions) {
            if (subscriber != null && !subscriber.isUnsubscribed()) {
                subscriber.dismissDialog();
                subscriber.unsubscribe();
            }
        }
        // Clearing the list stops a later view from handling the same subscribers again.
        subscriptions.clear();
        super.onDestroyView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 0) {
            // every outcome here ends in a NullPointerException
            List<String> failedPermissions = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    failedPermissions.add(permissions[i]);
                    String permission = permissions[i];
                    throw null;
                }
            }
            if (failedPermissions.isEmpty()) {
                throw null;
            }
            throw null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onActivityCreated reads back the two path keys, and onCreate reads back the hidden flag.
        outState.putString("take_picture_photo_path", this.photoPath);
        outState.putStringArrayList("take_picture_selects", selectedPaths);
        outState.putBoolean("STATE_SAVE_IS_HIDDEN", isHidden());
    }

    /**
     * Hook with an empty default, run by LoginEventAction whenever a LoginEvent arrives.
     */
    public void onPickReady() {

    }

    /**
     * Hook with an empty default, run after a gallery pick resolves to a non-empty path.
     */
    public void onImageSelected() {

    }

    /**
     * Hook with an empty default, run after a camera result whose photoPath file exists.
     */
    public void onPhotoTaken() {

    }

}
