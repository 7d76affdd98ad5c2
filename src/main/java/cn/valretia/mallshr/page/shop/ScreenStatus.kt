/*
 * Names the five states a shop screen can be in, from loading to error.
 */
package cn.valretia.mallshr.page.shop

enum class ScreenStatus {
    Loading,
    LoginNo,
    Other,
    Success,
    Error
}
