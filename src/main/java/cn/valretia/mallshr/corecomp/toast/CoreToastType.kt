/*
 * Chooses whether CoreToastStateNew shows a timed toast or a confirm box.
 */
package cn.valretia.mallshr.corecomp.toast

enum class CoreToastType {
    Toast,
    Confirm,
}
