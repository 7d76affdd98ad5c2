/*
 * Enum with four states: NotLogin, Fail, Success and Not.
 */
package cn.valretia.mallshr.plugsdk.im

enum class CurrentState {
    NotLogin,
    Fail,
    Success,
    Not
}
