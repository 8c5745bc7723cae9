/*
 * Holds one image directory (path, display name, cover, image count and images) and can be passed
 * between activities as a Parcelable. Equality uses folderPath alone, which is how folder lists
 * group images and how a returned copy is matched back to the loaded folder.
 */
package com.lorlemex.rentalhouse.widget.imageselector.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class AlbumFolder implements Parcelable {

  public String folderName;
  public String folderPath;
  public AlbumImage coverImage;
  /**
   * Holds a value only after a caller copies images.size() into it; it crosses a parcel in place
   * of the list.
   */
  public int imageCount;

  public List<AlbumImage> images = new ArrayList<>();

  public AlbumFolder() {
  }

  /**
   * Two null paths count as equal; an object of another class throws ClassCastException, which is
   * caught, and comparison falls back to identity.
   */
  @Override public boolean equals(Object object) {
    try {
      String otherFolderPath = ((AlbumFolder) object).folderPath;
      return TextUtils.equals(folderPath, otherFolderPath);
    } catch (ClassCastException e) {
      e.printStackTrace();
    }

    return super.equals(object);
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * The images list is not written, so a read-back folder keeps the empty list from the field
   * initializer. The write order here must match the read order in the Parcel constructor.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.folderPath);
    dest.writeString(this.folderName);
    dest.writeParcelable(this.coverImage, flags);
    dest.writeInt(this.imageCount);
  }

  public AlbumFolder(Parcel in) {
    this.folderPath = in.readString();
    this.folderName = in.readString();
    this.coverImage = in.readParcelable(AlbumImage.class.getClassLoader());
    this.imageCount = in.readInt();
  }

  public static final Creator<AlbumFolder> CREATOR = new Creator<AlbumFolder>() {
    @Override public AlbumFolder createFromParcel(Parcel source) {
      return new AlbumFolder(source);
    }

    @Override public AlbumFolder[] newArray(int size) {
      return new AlbumFolder[size];
    }
  };
}
