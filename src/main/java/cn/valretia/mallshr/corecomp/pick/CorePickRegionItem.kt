/*
 * One region record, linked to its parent region through pid.
 */
package cn.valretia.mallshr.corecomp.pick

data class CorePickRegionItem(
    val id: Int,
    val name: String,
    val pid: Int,
    val type: String
)
