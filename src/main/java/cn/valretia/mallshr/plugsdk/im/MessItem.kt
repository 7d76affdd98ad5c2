/*
 * One chat message; messState and timeAddState wrap Compose state, so UI that reads them
 * recomposes when they change.
 */
package cn.valretia.mallshr.plugsdk.im

import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf

data class MessItem(
    var messId: Long,
    var fromUid: Long,
    var toUid: Long,
    val messType: MessType,
    var textData: String,
    var imageUrl: String,
    val goodsId: Long,
    var goodsName: String,
    var goodsThumb: String,
    var goodsPrice: Long,
    var timeAdd: Long,
    var sendState: MessSendState
) {

    /**
     * Seeded once from sendState at construction, after which messState and sendState are
     * independent; data-class equals, hashCode and copy see only the constructor properties, not
     * these holders.
     */
    private val messStateHolder = mutableStateOf(this.sendState)
    var messState: MessSendState
        get() = messStateHolder.value
        set(value) {
            messStateHolder.value = value
        }

    private val timeAddStateHolder = mutableLongStateOf(this.timeAdd)
    var timeAddState: Long
        get() = timeAddStateHolder.longValue
        set(value) {
            timeAddStateHolder.longValue = value
        }
}
