package cn.dalvotix.outbound.mergeFlow

/**
 * The presenter reads the container and station codes through this contract, then pushes back
 * field states, texts, the station name and station visibility.
 */
interface MergeFlowView {

    fun getContainerCode(): String

    fun getStationCode(): String

    fun setContainerState(state: Int)

    fun setStationState(state: Int)

    fun setContainerText(text: String)

    fun setStationText(text: String)

    fun setStationName(text: String)

    fun showStation(show: Boolean)


}
