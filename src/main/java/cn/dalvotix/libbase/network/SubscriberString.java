package cn.dalvotix.libbase.network;

/**
 * Description : SubscriberString
 */

// 直接返回String字符串，解析由业务层自己做
public abstract class SubscriberString extends Subscriber<String> {
}
