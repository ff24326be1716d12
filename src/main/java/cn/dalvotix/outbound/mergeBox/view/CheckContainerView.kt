/*
 * Callbacks for checking a container and for merging boxes, each reporting a loading, success or
 * error stage.
 */
package cn.dalvotix.outbound.mergeBox.view

import cn.dalvotix.outbound.mergeBox.model.ContainerResModel

interface CheckContainerView {

    fun checkContainerLoading()

    fun checkContainerSuccess(data: ContainerResModel)

    fun checkContainerError()

    fun mergeBoxLoading()

    fun mergeBoxSuccess()

    fun mergeBoxError()
}
