package cn.valretia.mallshr.dataset

//应用状态，用于各模块状态传递
data class DataComState(
    val state: Boolean,
    val msg: String = ""
)
