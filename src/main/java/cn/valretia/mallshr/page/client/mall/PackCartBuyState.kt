/*
 * Holds the state behind a cart checkout page: it takes the chosen cart items, loads their
 * settlement list and totals from the server, creates an order, then starts payment and queries
 * its result. onShow records the items and makes the page visible, and initShow copies the cart's
 * delivery address and loads the list when a token is present. onSubCheck gates submission behind
 * a confirm dialog, and onSub creates the order and stores its id, which onPay and onPayQuery then
 * use. Compose state fields drive the UI, while messages and confirm dialogs go through
 * toastStateNew.
 */
package cn.valretia.mallshr.page.client.mall

import android.content.Context

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateListOf

import cn.valretia.mallshr.comp.cart.CartState
import cn.valretia.mallshr.config.AppConfig
import cn.valretia.mallshr.corecomp.toast.CoreToastStateNew
import cn.valretia.mallshr.dataset.DataCart
import cn.valretia.mallshr.http.HttpCart
import cn.valretia.mallshr.page.client.PageCartIndexCount
import cn.valretia.mallshr.plugsdk.pay.PayState

class PackCartBuyState {

    var show by mutableStateOf(false)
    /**
     * A plain list, not observable state; onShow compares it by equality to decide whether the
     * loaded settlement list is still valid.
     */
    var buyDataList = listOf<DataCart.Item>()

    /**
     * 提示
     */
    val toastStateNew = CoreToastStateNew()

    /**
     * 订单列表
     */
    val shopDataList = mutableStateListOf<DataCart.ShopItem>()

    /**
     * 订单合计
     */
    val count = PageCartIndexCount()

    /**
     * 支付订单
     */
    val order = PackCartBuyOrder()

    /**
     * 支付
     */
    var payState = PayState()

    /**
     * 订单地址
     */
    val address = PackCartBuyAddress()

    var loginState by mutableStateOf(false)
    var httpLoading by mutableStateOf(true)
    var listNo by mutableStateOf(false)

    var subLoading by mutableStateOf(false)

    /**
     * Lists compare element by element, so passing the same items again keeps shopDataList, while
     * any change clears it so that the next initShow fetches again.
     */
    fun onShow(list: List<DataCart.Item>) {
        if (list != buyDataList) {
            shopDataList.clear()
        }
        buyDataList = list
        show = true
    }

    /**
     * The address is overwritten only when cartState.buyAddress is non-null; otherwise whatever
     * address was held before stays.
     */
    suspend fun initShow(cartState: CartState) {
        // 初始化地址
        cartState.buyAddress?.let {
            address.id = it.addressId
            address.name = it.addressFull
            address.mobile = it.mobile
            address.userName = it.userName
        }
        // 是否登录，加载结算列表
        if (AppConfig.token.isNotEmpty()) {
            loginState = true
            // The list is fetched only while it is empty, so showing the page again with the same
            // items keeps the earlier settlement list and totals.
            if (shopDataList.isEmpty()) {
                httpLoading = true
                // listNo starts true and becomes false only after a 200 response with at least one
                // shop.
                listNo = true
                onList()
            }
        } else {
            loginState = false
        }
    }

    /**
     * Only a 200 response replaces the list and totals; other codes or exceptions leave
     * shopDataList empty, so the next initShow retries the fetch.
     */
    private suspend fun onList() {
        try {
            val http = HttpCart.instance()
            val dataForm = DataCart.CartForm(list = buyDataList)
            val dataHttp = http.getBuyCart(dataForm)
            when (dataHttp.errorCode) {
                200 -> {
                    shopDataList.clear()
                    shopDataList.addAll(dataHttp.shop)
                    count.fee = dataHttp.totalFee
                    count.weight = dataHttp.totalWeight
                    count.nub = dataHttp.buyNub
                    httpLoading = false
                    listNo = dataHttp.shop.isEmpty()
                }
                else -> {
                    listNo = true
                    httpLoading = false
                }
            }
        } catch (e: Exception) {
            listNo = true
            httpLoading = false
        }
    }

    /**
     * 提交前检查
     */
    suspend fun onSubCheck() {
        if (order.loading) {
            return
        }
        // An order that already exists opens the payment panel instead of submitting a second
        // order.
        if (order.orderId.isNotEmpty()) {
            payState.show = true
            return
        }
        // An id below 1 counts as no address chosen, e.g. 0 shows the empty-address toast.
        if (address.id < 1) {
            toastStateNew.onToastShow("收货地址不能为空")
            return
        }
        if (shopDataList.isEmpty()) {
            toastStateNew.onToastShow("没有结算商品")
            return
        }
        // The value "sub" identifies this confirm to whoever handles the dialog's result.
        toastStateNew.onConfirmShow("确认提交订单",value = "sub")
    }

    suspend fun onSub(onSuccess: () -> Unit) {
        // subLoading is reset in every branch, including the exception path, so the flag never
        // stays stuck on.
        subLoading = true
        try {
            val http = HttpCart.instance()
            val dataForm = DataCart.BuyForm(list = buyDataList, addressId = address.id)
            val dataHttp = http.onBuyAdd(dataForm)

            when (dataHttp.errorCode) {
                200 -> {
                    subLoading = false
                    // With the id stored, a later onSubCheck goes straight to payment, and onPay
                    // and onPayQuery send this id.
                    order.orderId = dataHttp.orderId
                    onSuccess()
                }

                // 未登录
                9000 -> {
                    toastStateNew.onConfirmShow("未登录", value = "login", desc = "登陆后下单", btnName = "立即登陆")
                    subLoading = false
                }

                else -> {
                    toastStateNew.onToastShow(dataHttp.errorMsg)
                    subLoading = false
                }
            }
        } catch (e: Exception) {
            toastStateNew.onToastShow("系统繁忙")
            subLoading = false
        }
    }

    /**
     * 查询支付结果
     */
    suspend fun onPayQuery(onSuccess: () -> Unit) {
        // Without an order id there is nothing to query and onSuccess is not called.
        if (order.orderId.isEmpty()) {
            return
        }
        try {
            val http = HttpCart.instance()
            val dataHttp = http.onPayQuery(order.orderId)
            when (dataHttp.errorCode) {
                200 -> {
                    // On 200 only "COMPLETEPAY" shows a message and calls onSuccess; any other
                    // status returns silently without calling it.
                    when (dataHttp.status) {
                        "COMPLETEPAY" -> {
                            toastStateNew.onToastShow("支付完成")
                            onSuccess()
                        }
                    }
                }

                // For 900, other error codes and exceptions onSuccess is still called, so the
                // caller's callback runs after every outcome except a 200 whose status is not
                // complete.
                900 -> {
                    toastStateNew.onConfirmShow(
                        title = "未登录",
                        value = "login",
                        desc = "登陆后下单",
                        btnName = "立即登陆"
                    )
                    httpLoading = false
                    onSuccess()
                }

                else -> {
                    toastStateNew.onToastShow(dataHttp.errorMsg)
                    httpLoading = false
                    onSuccess()
                }
            }
        } catch (e: Exception) {
            toastStateNew.onToastShow("系统繁忙")
            httpLoading = false
            onSuccess()
        }
    }

    /**
     * 发起支付，未选择支付方式时为 z
     */
    suspend fun onPay(context: Context) {
        try {
            val http = HttpCart.instance()
            // With no pay type chosen, payType is null and "z" is sent as the model.
            val dataHttp = http.onPay(order.orderId, model = payState.payType?.v ?: "z")
            when (dataHttp.errorCode) {
                200 -> {
                    when (dataHttp.status) {
                        "COMPLETEPAY" -> {
                            toastStateNew.onToastShow("已支付")
                        }

                        "NOTPAY" -> {
                            // "NOTPAY" passes the returned data and the context to payState to
                            // start the payment; other statuses on a 200 response do nothing.
                            payState.onPay(dataHttp.data, context)
                        }
                    }
                }

                // Code 900 opens the same login confirm as onPayQuery.
                900 -> {
                    toastStateNew.onConfirmShow(
                        title = "未登录",
                        value = "login",
                        desc = "登陆后下单",
                        btnName = "立即登陆"
                    )
                    httpLoading = false
                }

                else -> {
                    toastStateNew.onToastShow(dataHttp.errorMsg)
                    httpLoading = false
                }
            }
        } catch (e: Exception) {
            toastStateNew.onToastShow("系统繁忙")
            httpLoading = false
        }
    }
}
