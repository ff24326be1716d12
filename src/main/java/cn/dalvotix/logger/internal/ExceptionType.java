/*
 * Exception categories, each carrying the integer code 0 to 5 that getTypeValue returns.
 */
package cn.dalvotix.logger.internal;

public enum ExceptionType {
    CRASH(0),
    SLOW(1),
    LOCATION(2),
    SHARE(3),
    PAY(4),
    CART(5);

    private int type;

    ExceptionType(int type) {
        this.type = type;
    }

    public int getTypeValue() {
        return this.type;
    }
}
