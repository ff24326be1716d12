/*
 * Parcelable holder for three public strings: a warehouse id, a scanned sorting LPN and a delivery
 * hub number, copied between components field by field.
 */
package cn.dalvotix.outbound.dividePick.requestmodel;

import android.os.Parcel;
import android.os.Parcelable;

import cn.dalvotix.libbase.base.KeepAttr;

public class DPDeliveryBoxRequest implements KeepAttr,Parcelable{
  public                String warehouseid;
  public                String sortinglpn ; //扫描结果
  public                String deliveryhubno;

  public DPDeliveryBoxRequest(){

  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * Writes the three strings in a fixed order. The Parcel constructor reads them back in the same
   * order, so both must change together.
   */
  @Override public void writeToParcel(Parcel dest,int flags) {
    dest.writeString(this.warehouseid);
    dest.writeString(this.sortinglpn);
    dest.writeString(this.deliveryhubno);
  }

  protected DPDeliveryBoxRequest(Parcel in) {
    this.warehouseid = in.readString();
    this.sortinglpn = in.readString();
    this.deliveryhubno = in.readString();
  }

  public static final Creator<DPDeliveryBoxRequest> CREATOR =
      new Creator<DPDeliveryBoxRequest>() {
        @Override public DPDeliveryBoxRequest createFromParcel(Parcel source) {
          return new DPDeliveryBoxRequest(source);
        }

        @Override public DPDeliveryBoxRequest[] newArray(int size) {
          return new DPDeliveryBoxRequest[size];
        }
      };
}
