package cn.dalvotix.libbase.base;

/**
 * Empty marker interface; implementing it adds no methods or behavior.
 */
public interface KeepAttr {
}
