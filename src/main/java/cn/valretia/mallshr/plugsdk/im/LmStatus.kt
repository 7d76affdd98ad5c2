/*
 * Holds one of three status values: Not, Wait or Ing.
 */
package cn.valretia.mallshr.plugsdk.im

enum class LmStatus { Not, Wait, Ing }
