/*
 * Wraps one image file path; two instances compare by path, and the Parcelable form writes only
 * the path.
 */
package com.lorlemex.rentalhouse.widget.imageselector.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class AlbumImage implements Parcelable {

  public String path;

  public AlbumImage(String path) {
    this.path = path;
  }

  /**
   * Equal when paths match, including when both are null; another class falls back to identity
   * after the caught cast failure.
   */
  @Override public boolean equals(Object object) {
    try {
      String otherPath = ((AlbumImage) object).path;
      return TextUtils.equals(path, otherPath);
    } catch (ClassCastException e) {
      e.printStackTrace();
    }

    return super.equals(object);
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.path);
  }

  public AlbumImage(Parcel in) {
    this.path = in.readString();
  }

  public static final Creator<AlbumImage> CREATOR = new Creator<AlbumImage>() {
    @Override public AlbumImage createFromParcel(Parcel source) {
      return new AlbumImage(source);
    }

    @Override public AlbumImage[] newArray(int size) {
      return new AlbumImage[size];
    }
  };
}
