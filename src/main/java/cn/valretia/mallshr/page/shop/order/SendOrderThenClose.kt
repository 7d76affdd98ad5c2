/*
 * Wraps onSub with a block that runs onSuccess first, then onClose.
 */
package cn.valretia.mallshr.page.shop.order

suspend fun BaleOrderSendState.sendOrderThenClose(
    onSuccess: () -> Unit
) {
    onSub {
        onSuccess()
        onClose()
    }
}
