package cn.dalvotix.libbase.network

interface Subscriber<T> {

    fun onNext(t:T?)

    /**
     * Either the throwable or the parsed error model may be null.
     */
    fun onError(t: Throwable?,errModel:BaseDataModel?)

    fun onComplete()
}
