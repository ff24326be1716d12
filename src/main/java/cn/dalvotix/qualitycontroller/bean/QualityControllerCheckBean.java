/*
 * Holds one row of the checking list: a shelf with its workshop name, its task and SKU counts, the
 * task group it belongs to and whether that task is already assigned. The check fragment filters
 * these rows by workshopname and shelfcode and sums taskcount for the tab number. It uses
 * taskgroupid and taskassigned to decide whether to open the detail screen or request the task
 * first.
 */
package cn.dalvotix.qualitycontroller.bean;

public class QualityControllerCheckBean {
    private String workshopname;
    private String shelfcode; //板位名称
    private int taskcount; // 板位任务数量
    private int skucount; // sku数量
    private String taskgroupid;// 任务组id
    private boolean taskassigned; //是否已领取任务

    public String getWorkshopname() {
        return workshopname;
    }

    public void setWorkshopname(String workshopname) {
        this.workshopname = workshopname;
    }

    public String getShelfcode() {
        return shelfcode;
    }

    public void setShelfcode(String shelfcode) {
        this.shelfcode = shelfcode;
    }

    public int getTaskcount() {
        return taskcount;
    }

    public void setTaskcount(int taskcount) {
        this.taskcount = taskcount;
    }

    public int getSkucount() {
        return skucount;
    }

    public void setSkucount(int skucount) {
        this.skucount = skucount;
    }

    public String getTaskgroupid() {
        return taskgroupid;
    }

    public void setTaskgroupid(String taskgroupid) {
        this.taskgroupid = taskgroupid;
    }

    public boolean isTaskassigned() {
        return taskassigned;
    }

    public void setTaskassigned(boolean taskassigned) {
        this.taskassigned = taskassigned;
    }
}
