/*
 * Shows the folders passed in by AlbumActivity as a vertical list so one can be chosen. onCreate
 * reads the folders list and the current folder from the intent and hands both, with the activity,
 * to FolderAdapter; the back button finishes through FinishClickListener.
 */
package com.lorlemex.rentalhouse.widget.imageselector;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import torvoto.FinishClickListener;
import torvoto.FolderAdapter;

import com.lorlemex.rentalhouse.R;
import com.lorlemex.rentalhouse.view.activity.BaseActivity;
import com.lorlemex.rentalhouse.widget.imageselector.entity.AlbumFolder;

import java.util.ArrayList;

public class AlbumFolderActivity extends BaseActivity {

  public View backButton;
  public RecyclerView folderList;
  public FolderAdapter folderAdapter;

  @Override public void onCreate(Bundle savedInstanceState) {
    View decorView = getWindow().getDecorView();
    int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
    decorView.setSystemUiVisibility(option);

    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_album_folder);

    // Unparceled folders carry path, name, cover and imageCount but an empty images list.
    ArrayList<AlbumFolder> folders = getIntent().getParcelableArrayListExtra("folders");
    AlbumFolder current = getIntent().getParcelableExtra("current_folder");

    backButton = findViewById(R.id.folder_back);
    TextView test = (TextView) findViewById(R.id.album_folder_text);
    folderList = (RecyclerView) findViewById(R.id.album_images);

    backButton.setOnClickListener(new FinishClickListener(this));

    folderList.setLayoutManager(new LinearLayoutManager(this));
    // A zero change duration removes the change animation when rows refresh.
    folderList.getItemAnimator().setChangeDuration(0);

    folderAdapter = new FolderAdapter(this, folders, current);
    folderList.addOnScrollListener(folderAdapter.scrollListener);
    folderList.setAdapter(folderAdapter);
  }
}
