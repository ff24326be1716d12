/*
 * Callbacks for a package information request, with loading, success and error stages, plus a
 * string lookup by resource id.
 */
package cn.dalvotix.outbound.mergeBox.view

import cn.dalvotix.outbound.mergeBox.model.PackageResModel

interface ObtainPackageView {

    fun obtainInfoLoading()

    fun obtainInfoSuccess(model: PackageResModel)

    fun obtainInfoError()

    fun getStringById(id: Int): String

}
