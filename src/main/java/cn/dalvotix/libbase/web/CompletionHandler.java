/*
 * Receives a result of type T, optional progress values before it, or completion without a value.
 */
package cn.dalvotix.libbase.web;

public interface CompletionHandler<T> {
    void complete();

    void setProgressData(T value);

    void complete(T value);


}
