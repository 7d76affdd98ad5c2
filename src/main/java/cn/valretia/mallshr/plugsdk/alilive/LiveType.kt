/*
 * Selects the mode that LiveState drives and LiveView renders; Not means none.
 */
package cn.valretia.mallshr.plugsdk.alilive

enum class LiveType {
    PlayBase,
    PushBase,
    Lm,
    Not,
}
