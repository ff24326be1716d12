/*
 * Parcelable holder for the eight string fields of an exception report on a sorted item; all are
 * public and are written and read in one fixed order.
 */
package cn.dalvotix.outbound.dividePick.requestmodel;

import android.os.Parcel;
import android.os.Parcelable;

import cn.dalvotix.libbase.base.KeepAttr;

public class DPReportExceptionRequest implements KeepAttr,Parcelable{
  public String id ;//id标示
  public String orderid ;//客户id
  public String skucode ;//skuid
  public String qtysorted ;//分拣数量
  public String qtypicked ;//拣货数量
  public String sortingno ;//单号
  public String sortinglpn ;//箱子编号
  public String warehouseid ;

  @Override public int describeContents() {
    return 0;
  }

  /**
   * Writes id first and warehouseid last. The Parcel constructor reads in the same sequence, so a
   * new field must go at the same position in both.
   */
  @Override public void writeToParcel(Parcel dest,int flags) {
    dest.writeString(this.id);
    dest.writeString(this.orderid);
    dest.writeString(this.skucode);
    dest.writeString(this.qtysorted);
    dest.writeString(this.qtypicked);
    dest.writeString(this.sortingno);
    dest.writeString(this.sortinglpn);
    dest.writeString(this.warehouseid);
  }

  public DPReportExceptionRequest() {
  }

  protected DPReportExceptionRequest(Parcel in) {
    this.id = in.readString();
    this.orderid = in.readString();
    this.skucode = in.readString();
    this.qtysorted = in.readString();
    this.qtypicked = in.readString();
    this.sortingno = in.readString();
    this.sortinglpn = in.readString();
    this.warehouseid = in.readString();
  }

  /**
   * Required by Parcelable; rebuilds instances through the protected Parcel constructor.
   */
  public static final Creator<DPReportExceptionRequest> CREATOR = new Creator<DPReportExceptionRequest>() {
    @Override public DPReportExceptionRequest createFromParcel(Parcel source) {
      return new DPReportExceptionRequest(source);
    }

    @Override public DPReportExceptionRequest[] newArray(int size) {
      return new DPReportExceptionRequest[size];
    }
  };
}
