/*
 * Two outcomes a live stream can end in: closed or ended.
 */
package cn.valretia.mallshr.plugsdk.alilive

enum class ErrorType{
    Closed,
    End,
}
