package cn.valretia.mallshr.page.client.mall

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

//包组件-购物车-购买地址
class PackCartBuyAddress {
    //地址ID
    var id by mutableIntStateOf(0)
    //地址
    var name by mutableStateOf("")
    //联系人
    var userName by mutableStateOf("")
    //联系人手机号
    var mobile by mutableStateOf("")
}
