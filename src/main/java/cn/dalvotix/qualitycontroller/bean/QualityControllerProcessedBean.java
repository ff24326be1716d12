/*
 * Carries one processed goods record: its identifying codes, SKU code, name and unit, company,
 * workshop code and name, location id and code, the quantity to allocate, the inventory id, a
 * pass/fail flag and an allocation location code. QualityControllerData keeps a list of these as
 * dealinglist. Every field is a plain get/set pair with no validation or defaults beyond Java's,
 * so nulls pass straight through.
 */
package cn.dalvotix.qualitycontroller.bean;

public class QualityControllerProcessedBean {
    /// 质控货位关联任务的识别码
    /// 例如：条形码/商品编码/质控货位码
    private String barcode;
    /// 商品的居间码
    private String skucode;
    /// skuname
    private String skuname;
    /// company
    private String companyid;
    /// workshop
    private String workshopcode;
    /**
     * Unlike workshopcode, this holds the display name, so the record carries both.
     */
    private String workshopname;
    /// location
    private String locationid;
    /// 货位码
    private String locationcode;
    /// 要分配的质控数量
    private String qtydealing;
    ///库存id
    private String inventoryid;
    ///商品是否合格
    private boolean standard;
    /**
     * Kept separately from locationcode, and nothing here ties the two values together.
     */
    private String alloclocationcode;

    private String skuunit;

    public String getSkuname() {
        return skuname;
    }

    public void setSkuname(String skuname) {
        this.skuname = skuname;
    }

    public String getSkuunit() {
        return skuunit;
    }

    public void setSkuunit(String skuunit) {
        this.skuunit = skuunit;
    }

    public String getWorkshopname() {
        return workshopname;
    }

    public void setWorkshopname(String workshopname) {
        this.workshopname = workshopname;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getLocationcode() {
        return locationcode;
    }

    public void setLocationcode(String locationcode) {
        this.locationcode = locationcode;
    }

    /**
     * The quantity is stored as text, so any arithmetic needs parsing, and a null or non-numeric
     * value is not rejected here.
     */
    public String getQtydealing() {
        return qtydealing;
    }

    public void setQtydealing(String qtydealing) {
        this.qtydealing = qtydealing;
    }

    public String getInventoryid() {
        return inventoryid;
    }

    public void setInventoryid(String inventoryid) {
        this.inventoryid = inventoryid;
    }

    /**
     * standard is a primitive, so a record whose flag was never set reads as false.
     */
    public boolean isStandard() {
        return standard;
    }

    public void setStandard(boolean standard) {
        this.standard = standard;
    }

    public String getAlloclocationcode() {
        return alloclocationcode;
    }

    public void setAlloclocationcode(String alloclocationcode) {
        this.alloclocationcode = alloclocationcode;
    }

    public String getSkucode() {
        return skucode;
    }

    public void setSkucode(String skucode) {
        this.skucode = skucode;
    }

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getWorkshopcode() {
        return workshopcode;
    }

    public void setWorkshopcode(String workshopcode) {
        this.workshopcode = workshopcode;
    }

    public String getLocationid() {
        return locationid;
    }

    public void setLocationid(String locationid) {
        this.locationid = locationid;
    }
}
