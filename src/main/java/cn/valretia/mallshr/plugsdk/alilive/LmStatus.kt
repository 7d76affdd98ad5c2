/*
 * Enumerates three Lm statuses: Wait, Ing and Not.
 */
package cn.valretia.mallshr.plugsdk.alilive

enum class LmStatus {
    Wait,
    Ing,
    Not,
}
