package cn.valretia.mallshr.corecomp.permission

/**
 * description : 权限提示消息数据
 */
data class CorePerDataMsg(val title: String, val desc: String, val failTitle: String, val failDesc: String)
