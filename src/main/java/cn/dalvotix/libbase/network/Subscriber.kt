/*
 * Callbacks that receive a result, an error with its model, and completion.
 */
package cn.dalvotix.libbase.network

abstract class Subscriber<T> {

    abstract fun onNext(t:T?)

    abstract fun onError(t: Throwable?,errModel:BaseDataModel?)

    abstract fun onComplete()
}
