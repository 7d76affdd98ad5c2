/*
 * Submits through state.onSub with a block that runs the caller's onSub, then sets show to false.
 */
package cn.valretia.mallshr.page.client.order

internal suspend fun submitCancel(
    state: PackOrderCancelState,
    onSub:()->Unit
) {
    state.onSub{
        onSub()
        state.show = false
    }
}
