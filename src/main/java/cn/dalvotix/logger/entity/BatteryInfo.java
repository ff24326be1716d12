package cn.dalvotix.logger.entity;

/**
 * 电量信息: the level out of the scale, e.g. 45 of 100.
 */
public class BatteryInfo {

    private int current;
    private int total;

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
