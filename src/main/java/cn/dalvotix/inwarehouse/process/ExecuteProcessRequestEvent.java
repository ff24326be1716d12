/*
 * Plain data holder for a processing request: company, warehouse and logged-in user strings, plus
 * two lists of location, SKU and quantity lines, one for materials and one for products.
 */
package cn.dalvotix.inwarehouse.process;

import java.util.List;

public class ExecuteProcessRequestEvent {

    /**
     * productrequestvolist : [{"locationid":"A-44-1-1","qtyprocess":14,"skucode":"5484"}]
     * companyid : 84
     * warehouseid : 1000
     * materialrequestvolist : [{"locationid":"S-01-01-01","qtyprocess":14,"skucode":"1001"}]
     */

    public String companyid;
    public String warehouseid;
    public String loginuser;
    public List<ProductRequestBean> materialrequestvolist;
    public List<ProductRequestBean> productrequestvolist;

    /**
     * Shared line type for both lists; the quantity is a float, so fractional amounts are allowed.
     */
    public static class ProductRequestBean {
        public String locationid;
        public float qtyprocess;
        public String skucode;
        public String skuname;
    }
}
