/*
 * Holds player loading and error text as Compose state; loading starts true, errorMsg empty.
 */
package cn.valretia.mallshr.page.shop.live

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class ShopLivePlayerObs {
    var loading by mutableStateOf(true)
    var errorMsg by mutableStateOf("")
}
