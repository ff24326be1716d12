package cn.dalvotix.libbase.widget.birthdate;

/**
 * 日期选择回调.
 */
public interface IBirthdateListener {
    /**
     * @param year  年
     * @param month 月, 1-12
     * @param day   日
     */
    void select(int year, int month, int day);
}
