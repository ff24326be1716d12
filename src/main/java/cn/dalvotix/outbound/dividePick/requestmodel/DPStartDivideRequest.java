/*
 * Parcelable holder for the two strings a start-divide call carries: a sorting number and a user
 * name.
 */
package cn.dalvotix.outbound.dividePick.requestmodel;

import android.os.Parcel;
import android.os.Parcelable;

import cn.dalvotix.libbase.base.KeepAttr;

public class DPStartDivideRequest implements KeepAttr,Parcelable{
  public String sortingno;
  public String username;

  @Override public int describeContents() {
    return 0;
  }

  /**
   * Writes sortingno before username, and the Parcel constructor reads them back in that order.
   * Fields left null survive the round trip as null, since Parcel.writeString and readString
   * accept null.
   */
  @Override public void writeToParcel(Parcel dest,int flags) {
    dest.writeString(this.sortingno);
    dest.writeString(this.username);
  }

  public DPStartDivideRequest() {
  }

  protected DPStartDivideRequest(Parcel in) {
    this.sortingno = in.readString();
    this.username = in.readString();
  }

  public static final Creator<DPStartDivideRequest> CREATOR =
      new Creator<DPStartDivideRequest>() {
        @Override public DPStartDivideRequest createFromParcel(Parcel source) {
          return new DPStartDivideRequest(source);
        }

        @Override public DPStartDivideRequest[] newArray(int size) {
          return new DPStartDivideRequest[size];
        }
      };
}
