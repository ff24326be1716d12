package cn.dalvotix.qualitycontroller.data;

/**
 * Answer of finishing a task group: result 1 means the group was finished.
 */
public class QualityControllerResultData {
    private int result;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
