/*
 * Top-level container that Gson fills from the region JSON.
 */
package cn.valretia.mallshr.corecomp.pick

data class CorePickRegionList(
    val list: List<CorePickRegionItem> = listOf()
)
