/*
 * Carries the data for one print job: a printType that selects between the ORDER_DETAIL and
 * PICKING_LIST codes, order ids, shop, recipient and time data, products, pick orders and the
 * amount fields. Consumers read these public fields directly.
 */
package com.norletor.flutter_bluetooth.printer.template;

import com.norletor.flutter_bluetooth.printer.KeepMembers;

import java.util.ArrayList;
import java.util.List;

/**
 * printType defaults to 0, which equals ORDER_DETAIL, so an unset type reads as an order detail.
 */
public class TemplateModel implements KeepMembers {
  /**
   * @see #ORDER_DETAIL
   * @see #PICKING_LIST
   */
  public int printType;
  public String comment;
  /**
   * Lists, strings and nested models here have no initializer and stay null until assigned, so
   * check them before use; int fields start at 0.
   */
  public ArrayList<ProductModel> products;
  public ShopModel shop;
  public RecvInfoModel recvinfo;
  /**
   * timeinfo : {"deliverytime":"","takeawaytime":""}
   */
  public TimeInfoModel timeinfo;
  public String title;
  /**
   * 配送费
   */
  public int freightamount;
  /**
   * 满减
   */
  public int promodiscount;
  /**
   * 积分抵扣
   */
  public int pointpayment;
  /**
   * 优惠券折扣
   */
  public int coupondiscount;
  /**
   * 后台活动满减配送费
   */
  public int freightpromo;
  /**
   * 实际支付
   */
  public int totalpayment;
  /**
   * 商家名称
   */
  public String sellername;

  public int totalamount;
  public String openingPeriod;//营业时间
  public int productcount;
  /**
   * 0 外卖 1 自提
   */
  public int delivery;
  public int sellerid;//门店id

  public String orderId;//传递过来的 订单id
  public String id;//订单中订单id
  public String  ordersequenceno;//订单号
  public String outerorderid;//第三方方订单id

  public int outerordertype;//渠道id
  public String shopAddress;
  /**
   * 配送区域标识(字符串类型)
   */
  public String deliverareamark;
  public List<PickOrder> pickorders;
  /**
   * 接单口
   */
  public String autopickactionurl;

  public ExpecttimeModel expecttime;
  public int printcount;//打印份数

  /**
   * 订单详情
   */
  public static final int ORDER_DETAIL = 0;
  /**
   * 配货清单
   */
  public static final int PICKING_LIST = 1;

  public String orderTime;
  public int  pickSelf;
}
