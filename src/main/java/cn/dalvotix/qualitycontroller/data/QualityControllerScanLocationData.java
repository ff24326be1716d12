/*
 * Response body for a location scan, carrying only a shelf code.
 */
package cn.dalvotix.qualitycontroller.data;

public class QualityControllerScanLocationData {
    //板位名称
    private String shelfcode;

    public String getShelfcode() {
        return shelfcode;
    }

    public void setShelfcode(String shelfcode) {
        this.shelfcode = shelfcode;
    }
}
