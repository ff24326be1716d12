/*
 * Carries the order id, current container number and id, checked quantity and SKU barcode for a
 * product scan during recheck, and passes them through a Parcel. The parcel order is orderid,
 * lpnid, lpnno, qtychecked, skucode, which differs from the field declaration order; writeToParcel
 * and the Parcel constructor agree on it, and any change must keep them matched. The quantity is a
 * double, written and read with the double methods.
 */
package cn.dalvotix.outbound.recheckMerge.requestmodel;

import android.os.Parcel;
import android.os.Parcelable;

import cn.dalvotix.libbase.base.KeepAttr;

public class RMScanProductCodeReq implements  KeepAttr, Parcelable {
    public String orderid; //订单id

    public String lpnno;//   当前容器编号

    public String lpnid;//当前容器id

    /**
     * Written and read as a double, so fractional quantities survive the parcel.
     */
    public double qtychecked;   //复核数量

    public String skucode;   //sku 条码
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(orderid);
        parcel.writeString(lpnid);
        parcel.writeString(lpnno);
        parcel.writeDouble(qtychecked);
        parcel.writeString(skucode);
    }
    public static final Creator<RMScanProductCodeReq> CREATOR = new Creator<RMScanProductCodeReq>() {
        @Override
        public RMScanProductCodeReq createFromParcel(Parcel source) {
            return new RMScanProductCodeReq(source);
        }

        @Override
        public RMScanProductCodeReq[] newArray(int size) {
            return new RMScanProductCodeReq[size];
        }
    };

    public RMScanProductCodeReq(){

    }

    protected RMScanProductCodeReq(Parcel in) {
        orderid = in.readString();
        lpnid = in.readString();
        lpnno = in.readString();
        qtychecked = in.readDouble();
        skucode = in.readString();

    }
}
