/*
 * Receives a validity check's result: the matched product, or a message that is empty on request
 * failure.
 */
package cn.dalvotix.libbase.validsku

interface ValidProductView {

    fun validProductSuccess(product: ValidProductResponse)

    fun validProductError(message: String)
}
