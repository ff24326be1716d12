/*
 * Parcelable holder for a goods-delivery request: eight strings and two ints, written to and read
 * from a Parcel in one fixed order. The quantities are kept as strings. The two ints are the only
 * primitive fields, so they stay 0 when never set.
 */
package cn.dalvotix.outbound.dividePick.requestmodel;

import android.os.Parcel;
import android.os.Parcelable;

import cn.dalvotix.libbase.base.KeepAttr;

public class DPDeliveryGoodsRequest implements KeepAttr,Parcelable{
  public                String warehouseid;
  public                String sortinglpn ; //扫描结果
  public                String sortingno ; //单号
  public                String qtysorted ;//扫描的数量
  public                String qtypicked ;//扫描的数量
  public                int skustandard ;
  public                int skuunstandardrate ;
  public                String id ;//id标示
  public                String waveno ;
  public                String skucode       ;

  @Override public int describeContents() {
    return 0;
  }

  /**
   * This order must match the Parcel constructor exactly, and the ints sit between qtypicked and
   * id. A mismatched write and read shifts every later field, including reading a string where an
   * int was written.
   */
  @Override public void writeToParcel(Parcel dest,int flags) {
    dest.writeString(this.warehouseid);
    dest.writeString(this.sortinglpn);
    dest.writeString(this.sortingno);
    dest.writeString(this.qtysorted);
    dest.writeString(this.qtypicked);
    dest.writeInt(this.skustandard);
    dest.writeInt(this.skuunstandardrate);
    dest.writeString(this.id);
    dest.writeString(this.waveno);
    dest.writeString(this.skucode);
  }

  public DPDeliveryGoodsRequest(){

  }

  protected DPDeliveryGoodsRequest(Parcel in) {
    this.warehouseid = in.readString();
    this.sortinglpn = in.readString();
    this.sortingno = in.readString();
    this.qtysorted = in.readString();
    this.qtypicked = in.readString();
    this.skustandard = in.readInt();
    this.skuunstandardrate = in.readInt();
    this.id = in.readString();
    this.waveno = in.readString();
    this.skucode = in.readString();
  }

  /**
   * Required by Parcelable; rebuilds instances through the protected Parcel constructor.
   */
  public static final Creator<DPDeliveryGoodsRequest> CREATOR =
      new Creator<DPDeliveryGoodsRequest>() {
        @Override public DPDeliveryGoodsRequest createFromParcel(Parcel source) {
          return new DPDeliveryGoodsRequest(source);
        }

        @Override public DPDeliveryGoodsRequest[] newArray(int size) {
          return new DPDeliveryGoodsRequest[size];
        }
      };
}
