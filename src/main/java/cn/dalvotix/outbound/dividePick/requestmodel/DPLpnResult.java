/*
 * Carries one boxed Boolean flag, so readers must handle null as well as true and false.
 */
package cn.dalvotix.outbound.dividePick.requestmodel;

import cn.dalvotix.libbase.base.KeepAttr;

public class DPLpnResult implements KeepAttr{

  public Boolean againscanflag;//true 拣货完成

}
