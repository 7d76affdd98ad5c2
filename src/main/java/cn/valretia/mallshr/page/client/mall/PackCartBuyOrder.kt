/*
 * Keeps Compose state for submitting a cart purchase, which a screen can observe. onSub sends the
 * items and address through HttpCart and clears loading in every path. On errorCode 200 it stores
 * orderId and then calls onSuccess; on any other code, or an exception, it calls onFail.
 */
package cn.valretia.mallshr.page.client.mall

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import cn.valretia.mallshr.dataset.DataCart
import cn.valretia.mallshr.http.HttpCart
import cn.valretia.mallshr.http.HttpRes

class PackCartBuyOrder {
    var loading by mutableStateOf(false)
    var orderId by mutableStateOf("")
    suspend fun onSub(list: List<DataCart.Item>, addressId: Int, onSuccess: () -> Unit, onFail: (String) -> Unit) {
        loading = true
        return try {
            val res: HttpRes.AddCard = HttpCart.instance().onBuyAdd(DataCart.BuyForm(list, addressId))
            if(res.errorCode == 200) {
                loading = false
                // orderId is set before onSuccess, so the callback can read it; on failure the
                // earlier value stays.
                orderId = res.orderId
                onSuccess()
            } else {
                loading = false
                onFail(res.errorMsg)
            }
        } catch (_: Exception) {
            // An exception gets the same loading reset as a rejected response, so the button stops
            // showing its loading text.
            loading = false
            onFail("系统繁忙")
        }
    }
}
