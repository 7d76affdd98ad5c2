/*
 * Pairs a permission name with a boolean result for that permission.
 */
package cn.valretia.mallshr.corecomp.permission

data class CorePerDataState(val name: String, val state: Boolean)
