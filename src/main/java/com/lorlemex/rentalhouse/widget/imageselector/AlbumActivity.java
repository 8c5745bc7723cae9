/*
 * Lets the user pick images from the device's JPEG and PNG media, grouped by folder, and returns
 * the chosen paths to the caller. onCreate reads the limit and any preselected paths, builds a
 * three-column grid backed by ImageGridAdapter and requests storage read permission.
 * loaderCallbacks turns the MediaStore cursor into the shared folders list, and showFolder puts
 * one folder's images in the grid. The selection lives in the adapter's selectedImages, which
 * showFolder, the confirm button and onSaveInstanceState all read, so it survives folder switches
 * and recreation. Switching folders goes through AlbumFolderActivity under request code 3023 and
 * comes back through onActivityResult.
 */
package com.lorlemex.rentalhouse.widget.imageselector;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import torvoto.ImageGridAdapter;
import torvoto.AlbumPermissionCallback;

import app.ui.feedback.DebouncedClickListener;
import app.ui.feedback.DensityUtils;

import com.lorlemex.rentalhouse.R;
import com.lorlemex.rentalhouse.view.activity.BaseActivity;
import com.lorlemex.rentalhouse.widget.imageselector.entity.AlbumFolder;
import com.lorlemex.rentalhouse.widget.imageselector.entity.AlbumImage;

import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends BaseActivity {

  /**
   * Id 0, the same value passed to the loader manager in onDestroy.
   */
  public static final int LOADER_ID = 0;

  /**
   * Folders built by onLoadFinished, with the entry from addAllFolder first; stays empty until the
   * media query returns rows.
   */
  public List<AlbumFolder> folders = new ArrayList<>();
  /**
   * Folder shown in the grid; stays null until the first load finishes, which keeps the folder
   * button inert until then.
   */
  public AlbumFolder currentFolder;

  /**
   * Paths preselected on entry, taken from the intent or the saved state; never null once onCreate
   * has run.
   */
  public ArrayList<String> selectedPaths2;

  public View folderButton;
  public View cancelButton;
  public TextView folderNameText;
  public TextView confirmButton;
  public RecyclerView imageRecycler;
  /**
   * Selection limit, 1 when neither the intent nor the saved state supplies max_count.
   */
  public int maxCount2;
  public ImageGridAdapter imageAdapter;
  public DebouncedClickListener clickListener = new DebouncedClickListener() {

    @Override public void onSingleClick(View v) {
      if (v == folderButton) {
        if (currentFolder != null) {
          // AlbumFolder parcels imageCount but not its images list, so each count is refreshed
          // from the list before the folders go to the next screen.
          for (AlbumFolder item : folders) {
            item.imageCount = item.images.size();
          }
          // The cast holds because folders is created as an ArrayList and is only ever added to.
          ArrayList<AlbumFolder> albumFolders = (ArrayList) folders;
          Intent intent = new Intent(AlbumActivity.this, AlbumFolderActivity.class);
          intent.putParcelableArrayListExtra("folders", albumFolders);
          intent.putExtra("current_folder", currentFolder);
          startActivityForResult(intent, 3023);
        }
      } else if (v == cancelButton) {
        setResult(RESULT_CANCELED);
        finish();
      } else if (v == confirmButton) {
        // Returns the adapter's current selection, not the paths that were preselected on entry.
        ArrayList<String> paths = new ArrayList<>();
        for (AlbumImage item : imageAdapter.selectedImages) {
          paths.add(item.path);
        }

        Intent result = new Intent();
        result.putExtra("selected_paths", paths);
        result.putExtra("can_empty", false);

        setResult(RESULT_OK, result);
        finish();
      }
    }
  };

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // A select_list result with RESULT_OK is passed straight back to the caller; any other result
    // code replaces the adapter's selection (even with an empty list) and keeps the images shown.
    // A missing list, or an empty one with RESULT_OK, changes nothing.
    if (requestCode == 3022) {
      ArrayList<String> selectPaths =
          data.getStringArrayListExtra("select_list");
      if (selectPaths != null && (resultCode != RESULT_OK || !selectPaths.isEmpty())) {
        if (resultCode == RESULT_OK) {
          Intent result = new Intent();
          result.putExtra("selected_paths", selectPaths);
          result.putExtra("can_empty", false);
          setResult(RESULT_OK, result);
          finish();
        } else {
          ArrayList<AlbumImage> temps = new ArrayList<>();
          for (String path : selectPaths) {
            temps.add(new AlbumImage(path));
          }
          imageAdapter.setData(imageAdapter.images, temps);
          imageAdapter.notifyDataSetChanged();
        }
      }
    } else if (requestCode == 3023) {
      if (resultCode == RESULT_OK) {

        // The result can only be matched once folders have been loaded.
        if (currentFolder == null) return;
        AlbumFolder current = data.getParcelableExtra("current_folder");
        // The returned folder is an unparceled copy with an empty images list, so the loaded
        // folder with the same folderPath (see AlbumFolder.equals) is shown instead.
        for (AlbumFolder folder : folders) {
          if (current.equals(folder)) {
            showFolder(folder);
            break;
          }
        }
      }
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    View decorView = getWindow().getDecorView();
    // Asks for dark status bar icons; this is set before super.onCreate runs.
    int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
    decorView.setSystemUiVisibility(option);

    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_album);

    // A fresh start reads the caller's extras; a recreation reads what onSaveInstanceState stored
    // under the same keys.
    if (savedInstanceState == null) {
      maxCount2 = getIntent().getIntExtra("max_count", 1);
      selectedPaths2 = getIntent().getStringArrayListExtra("selected_paths");
    } else {
      maxCount2 = savedInstanceState.getInt("max_count", 1);
      selectedPaths2 = savedInstanceState.getStringArrayList("selected_paths");
    }

    if (selectedPaths2 == null) {
      selectedPaths2 = new ArrayList<>();
    }

    folderButton = findViewById(R.id.layout_folder);
    cancelButton = findViewById(R.id.button_title_back);
    folderNameText = (TextView) findViewById(R.id.album_folder_text);
    confirmButton = (TextView) findViewById(R.id.button_title_confirm);
    imageRecycler = (RecyclerView) findViewById(R.id.album_images);

    folderButton.setOnClickListener(clickListener);
    cancelButton.setOnClickListener(clickListener);
    confirmButton.setOnClickListener(clickListener);

    // add decoration.
    int leftSpacing = getResources().getDimensionPixelSize(R.dimen.album_left_spacing);
    int rightSpacing = getResources().getDimensionPixelSize(R.dimen.album_right_spacing);
    int firstRowTopSpacing = getResources().getDimensionPixelSize(R.dimen.album_first_row_top_spacing);
    int lastRowBottomSpacing = getResources().getDimensionPixelSize(R.dimen.album_last_row_bottom_spacing);
    int otherRowsTopSpacing = getResources().getDimensionPixelSize(R.dimen.album_other_rows_top_spacing);
    int colSpacing = getResources().getDimensionPixelSize(R.dimen.album_col_spacing);
    int spanCount = 3;
    int screenWidth = DensityUtils.getScreenWidth(this);
    imageRecycler.setLayoutManager(new GridLayoutManager(this, 3));
    imageRecycler.addItemDecoration(
        new GridSpacingItemDecoration(leftSpacing, rightSpacing, firstRowTopSpacing, lastRowBottomSpacing,
                                      otherRowsTopSpacing, colSpacing, spanCount, screenWidth));
    // A zero change duration lets cells redraw after notifyDataSetChanged without a change
    // animation.
    imageRecycler.getItemAnimator().setChangeDuration(0);

    // The adapter gets the confirm button and the limit. It starts with no images (null) and the
    // preselected paths as its selection until a folder is shown.
    imageAdapter = new ImageGridAdapter(this, confirmButton, maxCount2);
    imageRecycler.addOnScrollListener(imageAdapter.scrollListener);
    ArrayList<AlbumImage> temps2 = new ArrayList<>();
    for (String path : selectedPaths2) {
      temps2.add(new AlbumImage(path));
    }
    imageAdapter.setData(null, temps2);
    imageRecycler.setAdapter(imageAdapter);

    // request permission.
    ArrayList<String> permissions = new ArrayList<>();
    permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
    // Request code 2002; AlbumPermissionCallback receives the outcome.
    requestPermissions(permissions, 2002, new AlbumPermissionCallback(this));
  }

  /**
   * Gives every cell in the three-column grid the same width while keeping fixed outer margins, a
   * fixed gap between columns and separate top spacing for the first row and bottom spacing for
   * the last row.
   */
  public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    public int firstRowTop;
    public int lastRowBottom;
    public int otherRowsTop;
    public int spanCount;
    public int[] leftOffsets;
    public int[] rightOffsets;

    public GridSpacingItemDecoration(int leftSpacing, int rightSpacing, int firstRowTopSpacing,
                                     int lastRowBottomSpacing, int otherRowsTopSpacing,
                                     int colSpacing, int
                                             colnumCount,
                                     int screenWidth) {
      // The offset arrays are filled only for columns 0, 1 and 2, so any other column count is
      // rejected.
      if (colnumCount != 3) throw new RuntimeException("colnumCount must = 3");

      firstRowTop = firstRowTopSpacing;
      lastRowBottom = lastRowBottomSpacing;
      otherRowsTop = otherRowsTopSpacing;
      spanCount = colnumCount;
      leftOffsets = new int[spanCount];
      rightOffsets = new int[spanCount];
      // per-column left/right offsets so that every cell gets the same width
      int w = (screenWidth - (spanCount - 1) * colSpacing - leftSpacing - rightSpacing) / spanCount;
      int c = screenWidth / spanCount;
      leftOffsets[0] = leftSpacing;
      rightOffsets[0] = c - leftOffsets[0] - w;
      rightOffsets[2] = rightSpacing;
      leftOffsets[2] = c - rightOffsets[2] - w;
      leftOffsets[1] = rightOffsets[1] = (c - w) / 2;
    }

    @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                         RecyclerView.State state) {
      int pos = parent.getChildAdapterPosition(view);
      // A view being removed has no adapter position and gets no offsets.
      if (pos == RecyclerView.NO_POSITION) return;
      int col = pos % spanCount;
      outRect.left = leftOffsets[col];
      outRect.right = rightOffsets[col];
      if (pos < spanCount) {
        outRect.top = firstRowTop;
      } else {
        outRect.top = otherRowsTop;
      }
      // Rounds the row count up. With 7 items, 7 / 3 = 2 plus 1 for the remainder gives 3 rows, so
      // only position 6 (row 2) gets the last-row bottom spacing.
      int rowCount = parent.getAdapter().getItemCount() / spanCount;
      if (parent.getAdapter().getItemCount() % spanCount != 0) rowCount++;
      if (rowCount - 1 == pos / spanCount) {
        outRect.bottom = lastRowBottom;
      } else {
        outRect.bottom = 0;
      }
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Called with the loader id 0 when the activity is destroyed.
    getSupportLoaderManager().destroyLoader(0);
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt("max_count", maxCount2);
    // Saves the current selection rather than the initial one, so a recreated activity restores it
    // through onCreate.
    ArrayList<String> temps = new ArrayList<>();
    for (AlbumImage item : imageAdapter.selectedImages) {
      temps.add(item.path);
    }
    outState.putStringArrayList("selected_paths", temps);
  }

  @SuppressWarnings("unchecked")
  public LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
    // The query and onLoadFinished refer to columns by index: 0 path, 1 display name, 2 date
    // added, 3 MIME type, 4 size. Reordering this array changes their meaning.
    private final String[] projection = new String[]{
        MediaStore.Files.FileColumns.DATA,
        MediaStore.Files.FileColumns.DISPLAY_NAME,
        MediaStore.Files.FileColumns.DATE_ADDED,
        MediaStore.Files.FileColumns.MIME_TYPE,
        MediaStore.Files.FileColumns.SIZE,
        BaseColumns._ID
    };

    @Override public Loader<Cursor> onCreateLoader(int id, Bundle args) {
      // Queries external images of type image/jpeg or image/png, newest first by DATE_ADDED.
      return new CursorLoader(AlbumActivity.this,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    projection,
                                    projection[4] + ">0 AND (" + projection[3] + "=? OR " +
                                      projection[3] + "=?)",
                                    new String[]{
                                        "image/jpeg",
                                        "image/png"
                                    },
                                    projection[2] + " DESC");
    }

    @Override public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
      // An empty cursor leaves folders empty and currentFolder null.
      if (data.getCount() > 0) {
        List<AlbumFolder> folders = new ArrayList<>();
        List<AlbumImage> allImages = new ArrayList<>();
        while (data.moveToNext()) {
          String imageName = data.getString(data.getColumnIndex(projection[1]));
          String imagePath = data.getString(data.getColumnIndex(projection[0]));
          // Strips the name and the separator before it. For "/sdcard/DCIM/a.jpg" with name
          // "a.jpg", lastIndexOf gives 13, so substring(0, 12) is "/sdcard/DCIM".
          int nameIndex = imageName == null ? -1 : imagePath.lastIndexOf(imageName);
          String folderPath = nameIndex > 0 ? imagePath.substring(0, nameIndex - 1)
              : imagePath.substring(0, Math.max(imagePath.lastIndexOf('/'), 0));

          AlbumImage albumImage = new AlbumImage(imagePath);
          allImages.add(albumImage);
          AlbumFolder albumFolder = new AlbumFolder();
          albumFolder.folderName = folderPath.substring(folderPath.lastIndexOf('/') + 1);
          albumFolder.folderPath = folderPath;
          albumFolder.coverImage = albumImage;

          // contains and indexOf use AlbumFolder.equals, which compares folderPath, so images are
          // grouped by directory. Because rows arrive newest first, each folder's cover is its
          // newest image.
          if (!folders.contains(albumFolder)) {
            List<AlbumImage> imageList = new ArrayList<>();
            imageList.add(albumImage);
            albumFolder.images = imageList;
            folders.add(albumFolder);
          } else {
            AlbumFolder folder = folders.get(folders.indexOf(albumFolder));
            folder.images.add(albumImage);
          }
        }

        AlbumActivity.this.folders.clear();
        addAllFolder(allImages);
        AlbumActivity.this.folders.addAll(folders);
        // Index 0 is the entry that addAllFolder inserted, so the grid ends up showing that
        // folder.
        showFolder(AlbumActivity.this.folders.get(0));
      }
    }

    @Override public void onLoaderReset(Loader<Cursor> loader) {

    }

    // Inserts a folder with a null path holding every image at index 0 and shows it; its name
    // comes from a string resource and its cover is the newest image.
    public final void addAllFolder(List<AlbumImage> allImages) {
      AlbumFolder folder = new AlbumFolder();
      folder.folderPath = null;
      folder.folderName = getString(R.string.album_all_images);
      folder.coverImage = allImages.get(0);
      folder.images = allImages;
      AlbumActivity.this.folders.add(0, folder);
      showFolder(folder);
    }

  };

  public final void showFolder(AlbumFolder folder) {
    currentFolder = folder;
    folderNameText.setText(currentFolder.folderName);
    // Passing the adapter's own selection keeps the user's picks when switching folders.
    imageAdapter.setData(currentFolder.images, imageAdapter.selectedImages);
    imageAdapter.notifyDataSetChanged();
  }
}
