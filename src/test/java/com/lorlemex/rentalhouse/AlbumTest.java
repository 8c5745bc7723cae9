/*
 * Exercises the image picker end to end: setUp registers Media as the MediaStore provider and
 * inserts five picture rows, and each test then opens AlbumActivity, either directly or from the
 * repair form, and checks its grid, folder list, preview pager and the selected_paths result.
 * Tests that leave the picker feed its result intent back with receiveResult or onActivityResult,
 * so the repair form's photoPaths can be checked. Every album is built through album(), which
 * waits for currentFolder before anything is tapped.
 */
package com.lorlemex.rentalhouse;

import static com.lorlemex.rentalhouse.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlemex.rentalhouse.view.activity.AddWorkActivity;
import com.lorlemex.rentalhouse.widget.imageselector.AlbumActivity;
import com.lorlemex.rentalhouse.widget.imageselector.AlbumFolderActivity;
import com.lorlemex.rentalhouse.widget.imageselector.preview.PreviewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** Pick images (album, folders, preview select) or take a photo, for the repair form. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumTest {

    /** The device's media table in SQLite, so the album's own selection and order apply. */
    public static class Media extends ContentProvider {
        /**
         * Created with a null path, so the table lives in memory and starts empty each time setUp
         * registers a new provider.
         */
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // Holds only the columns that picture() fills; SQLite fails any query whose projection
            // names another column.
            db.execSQL("create table files (_id integer primary key, _data text, _display_name text,"
                    + " date_added integer, mime_type text, _size integer)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // An item URI ends in a numeric id, for example .../images/media/3, so the caller's
            // selection is replaced by _id=3; collection URIs keep the caller's selection and
            // order.
            if (uri.getLastPathSegment().matches("\\d+")) {
                selection = "_id=" + uri.getLastPathSegment();
            }
            // The URI never picks a table, so every media URI reads the same files table.
            return db.query("files", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The row id SQLite assigns is appended to the given URI, which yields an item URI
            // that query() above resolves by id.
            return ContentUris.withAppendedId(uri, db.insert("files", null, values));
        }

        @Override
        public String getType(Uri uri) {
            // No MIME type is reported for any URI.
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            // Any delete or update throws, so a test that reached one would fail.
            throw new UnsupportedOperationException();
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Paths of the three pictures the album lists; by date_added (100, 200, 300) the newest-first
     * grid is c, b, a.
     */
    private String a;
    private String b;
    private String c;

    @Before
    public void setUp() throws Exception {
        login("13800000002");
        // Registering under MediaStore.AUTHORITY sends the app's MediaStore queries to Media; it
        // has to come before picture(), which inserts through the content resolver.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // The storage read permission is granted to the app before any test builds an album.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        a = picture("DCIM/Camera/a.jpg", "image/jpeg", 100, -1);
        b = picture("Pictures/b.png", "image/png", 200, -1);
        c = picture("DCIM/Camera/c.jpg", "image/jpeg", 300, -1);
        // The file has bytes, but its row records size 0, so only the media row marks it as empty.
        picture("Pictures/empty.png", "image/png", 400, 0);
        // A picture with content whose gif mime type is the only thing that sets it apart from the
        // three listed ones.
        picture("Pictures/anim.gif", "image/gif", 500, -1);
    }

    /** A picture file on the device and its media row (size -1: the file's); returns its path. */
    private static String picture(String name, String mime, long added, long size) throws Exception {
        // The file gets a real 64x48 picture from jpeg(), and the row then points at its absolute
        // path.
        File file = jpeg(new File(Environment.getExternalStorageDirectory(), name), 64, 48);
        ContentValues row = new ContentValues();
        row.put("_data", file.getAbsolutePath());
        row.put("_display_name", file.getName());
        row.put("date_added", added);
        row.put("mime_type", mime);
        // A size of -1 stores the file's real length; any other value, such as 0 for empty.png, is
        // stored as given even when it disagrees with the file.
        row.put("_size", size < 0 ? file.length() : size);
        // Inserted through the resolver, so the row lands in whichever provider setUp registered
        // for MediaStore.
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        return file.getAbsolutePath();
    }

    private static void tick(AlbumActivity album, int i) {
        // Clicks the tick box of cell i rather than the cell itself; clicking the cell body opens
        // the preview instead.
        click(cell(album.imageRecycler, i).findViewById(R.id.container_check));
    }

    /** The album opened with these extras, loaded. */
    private static AlbumActivity album(Intent intent) {
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
        // Tests tap grid cells as soon as this returns, so it first waits until currentFolder is
        // set.
        waitFor(() -> album.currentFolder != null);
        return album;
    }

    @Test
    public void picksTwoImagesForTheRepairForm() {
        AddWorkActivity work = Robolectric.buildActivity(AddWorkActivity.class).setup().get();
        click(work.addButton);
        // The add button shows a dialog, and its pick-photo button starts the album for a result;
        // the album is then built from that started intent.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pick_photo));
        ShadowActivity.IntentForResult started = shadowOf(work).getNextStartedActivityForResult();
        AlbumActivity album = album(started.intent);
        // every jpeg/png with content, newest first; empty and gif rows left out
        assertEquals("所有图片", album.folderNameText.getText().toString());
        assertEquals(3, album.imageRecycler.getAdapter().getItemCount());
        assertFalse(album.confirmButton.isEnabled());
        tick(album, 0);
        // With the grid ordered c, b, a, cells 0 and 2 are c and a, and both grid order and tick
        // order give c then a.
        tick(album, 2);
        assertEquals("完成(2)", album.confirmButton.getText().toString());
        click(album.confirmButton);
        assertEquals(Arrays.asList(c, a), shadowOf(album).getResultIntent().getStringArrayListExtra("selected_paths"));

        // The album's result intent goes back to the form as the answer to the request it started.
        shadowOf(work).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(album).getResultIntent());
        // photoPaths reaches 2 only after the form has handled both returned paths.
        waitFor(() -> work.photoPaths.size() == 2);
    }

    @Test
    public void selectionStopsAtItsLimitAndLostFilesAreDropped() throws Exception {
        // Limit 2 with a already chosen, so the counter starts at one.
        AlbumActivity album = album(new Intent().putExtra("max_count", 2)
                .putStringArrayListExtra("selected_paths", new ArrayList<>(Arrays.asList(a))));
        assertEquals("完成(1)", album.confirmButton.getText().toString());
        tick(album, 0);
        // b would be a third pick over a limit of 2, so it is refused with the limit toast and the
        // count stays at 2.
        tick(album, 1);
        assertEquals("最多2张", toast());
        assertEquals("完成(2)", album.confirmButton.getText().toString());
        // unticking a renumbers the rest
        tick(album, 2);
        // c was ranked 2 behind the preselected a; once a is removed it becomes 1.
        TextView rank = cell(album.imageRecycler, 0).findViewById(R.id.text_item_index);
        assertEquals("1", rank.getText().toString());
        // b now fits under the limit, so the result holds c and b.
        tick(album, 1);
        click(album.confirmButton);

        // a picture deleted meanwhile does not reach the form
        assertTrue(new File(b).delete());
        AddWorkActivity work = Robolectric.buildActivity(AddWorkActivity.class).setup().get();
        work.onActivityResult(3024, Activity.RESULT_OK, shadowOf(album).getResultIntent());
        waitFor(() -> work.photoPaths.size() == 1);
        // Settling after the first path arrives gives a late second path time to appear; the size
        // check then shows b stayed out.
        settle();
        assertEquals(1, work.photoPaths.size());
    }

    @Test
    public void folderChoiceShowsThatFolder() {
        // A limit of 9 leaves room, since this test only checks folder switching.
        AlbumActivity album = album(new Intent().putExtra("max_count", 9));
        click(album.folderButton);
        ShadowActivity.IntentForResult started = shadowOf(album).getNextStartedActivityForResult();
        AlbumFolderActivity folders = Robolectric.buildActivity(AlbumFolderActivity.class, started.intent).setup().get();
        RecyclerView list = folders.folderList;
        // The all-pictures entry comes first, then one row per directory: Camera holds a and c,
        // while Pictures holds only b because empty.png and anim.gif are not listed.
        assertEquals(Arrays.asList("所有图片", "3张"), texts(cell(list, 0)));
        assertEquals(Arrays.asList("Camera", "2张"), texts(cell(list, 1)));
        assertEquals(Arrays.asList("Pictures", "1张"), texts(cell(list, 2)));
        click(cell(list, 1));
        // The folder screen's own result code and intent are replayed on the album, which then
        // shows the Camera folder.
        shadowOf(album).receiveResult(started.intent, shadowOf(folders).getResultCode(), shadowOf(folders).getResultIntent());
        assertEquals("Camera", album.folderNameText.getText().toString());
        assertEquals(2, album.imageRecycler.getAdapter().getItemCount());
    }

    @Test
    public void previewSelectsWithinTheLimitAndConfirms() {
        // Limit 1, already filled by a.
        AlbumActivity album = album(new Intent().putExtra("max_count", 1)
                .putStringArrayListExtra("selected_paths", new ArrayList<>(Arrays.asList(a))));
        // Clicking a cell body opens the preview on that picture; cell 1 is b, at position 2 of 3.
        click(cell(album.imageRecycler, 1));
        ShadowActivity.IntentForResult started = shadowOf(album).getNextStartedActivityForResult();
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, started.intent).setup().get();
        assertEquals("2/3", preview.pageIndicator.getText().toString());
        assertEquals("确定(1)", preview.confirmButton.getText().toString());
        // b would be a second pick over the limit of 1, so it is refused.
        click(preview.selectLayout);
        assertEquals("最多1张", toast());
        // back with everything unticked clears the album's selection
        preview.viewPager.setCurrentItem(2);
        assertEquals("3/3", preview.pageIndicator.getText().toString());
        click(preview.selectLayout);
        assertFalse(preview.confirmButton.isEnabled());
        preview.onBackPressed();
        // The back press still produces a result, and once the album applies it the label has no
        // count.
        shadowOf(album).receiveResult(started.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        assertEquals("完成", album.confirmButton.getText().toString());

        // confirm in the preview returns from the album at once
        click(cell(album.imageRecycler, 0));
        started = shadowOf(album).getNextStartedActivityForResult();
        preview = Robolectric.buildActivity(PreviewActivity.class, started.intent).setup().get();
        // c is not selected yet, so ticking it in the preview stays within the limit of 1.
        click(preview.selectLayout);
        click(preview.confirmButton);
        // Confirming in the preview makes the album finish with the preview's pick as its own
        // result, which holds only c.
        shadowOf(album).receiveResult(started.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        assertTrue(album.isFinishing());
        assertEquals(Arrays.asList(c), shadowOf(album).getResultIntent().getStringArrayListExtra("selected_paths"));
    }

    /** The repair form's add button, then 拍照. */
    private static void takePhoto(AddWorkActivity work) {
        click(work.addButton);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_photo));
    }

    @Test
    public void takesAPhotoForTheRepairForm() throws Exception {
        // Marks external storage as mounted so the photo path gets as far as the free-space check.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AddWorkActivity work = Robolectric.buildActivity(AddWorkActivity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With this block count the form reports too little space, which is the toast asserted
        // next.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        takePhoto(work);
        assertEquals("空间不足", toast());

        // Ten times the blocks passes the space check, and the capture intent is started.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10000, 10000);
        takePhoto(work);
        ShadowActivity.IntentForResult started = shadowOf(work).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        Uri output = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI belongs to the app's own file provider, so the test can write into it
        // through the resolver.
        assertEquals("com.lorlemex.rentalhouse.provider", output.getAuthority());
        // the camera app writes the picture where it was told
        try (java.io.OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) {
            jpeg(out, 64, 48);
        }
        // The capture returns RESULT_OK with no data intent, so the form has to read the picture
        // from the URI it handed out.
        shadowOf(work).receiveResult(started.intent, Activity.RESULT_OK, null);
        waitFor(() -> work.photoPaths.size() == 1);
    }
}
