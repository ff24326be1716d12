/*
 * Parcelable holder for a warehouse id, a scanned sorting number and a user name. Its Parcel
 * constructor comes before writeToParcel in the source, but both use the same field order.
 */
package cn.dalvotix.outbound.dividePick.requestmodel;

import android.os.Parcel;
import android.os.Parcelable;

import cn.dalvotix.libbase.base.KeepAttr;

public class DPScanBoxRequest implements KeepAttr,Parcelable{
  public String warehouseid;
  public String sortingno; //扫描结果
  public String username;

  public DPScanBoxRequest() {
  }

  /**
   * Reads warehouseid, sortingno and username in the order writeToParcel writes them.
   */
  protected DPScanBoxRequest(Parcel in) {
    this.warehouseid = in.readString();
    this.sortingno = in.readString();
    this.username = in.readString();
  }

  @Override public void writeToParcel(Parcel dest,int flags) {
    dest.writeString(this.warehouseid);
    dest.writeString(this.sortingno);
    dest.writeString(this.username);
  }

  @Override public int describeContents() {
    return 0;
  }

  public static final Creator<DPScanBoxRequest> CREATOR =
      new Creator<DPScanBoxRequest>() {
        @Override public DPScanBoxRequest createFromParcel(Parcel in) {
          return new DPScanBoxRequest(in);
        }

        @Override public DPScanBoxRequest[] newArray(int size) {
          return new DPScanBoxRequest[size];
        }
      };
}
