/*
 * Lists four status values; the enum carries no data or behaviour.
 */
package cn.valretia.mallshr.comp.card

enum class CompCardDataStatus { Loading, Login, No, Success }
