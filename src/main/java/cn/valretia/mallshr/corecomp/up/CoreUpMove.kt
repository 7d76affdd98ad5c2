package cn.valretia.mallshr.corecomp.up

/**
 * 移动图片触发
 */
data class CoreUpMove(
    val delIndex: Int, val endIndex: Int,
)
