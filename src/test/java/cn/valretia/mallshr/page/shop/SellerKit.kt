/*
 * Sets up the seller tests against the local API server. start points ApiServer at the port in
 * AppConfig.apiUrl, restores its seed data and clears both tokens, so it must run before the other
 * helpers. The buyer's steps go straight over HTTP through call. The seller's steps go through the
 * app's own Net* classes, which are called only after enterShop has stored the tokens in
 * AppConfig. settle and finish drive the Robolectric main looper until a condition holds.
 */
package cn.valretia.mallshr.page.shop

import android.os.Looper
import cn.valretia.mallshr.config.AppConfig
import cn.valretia.mallshr.http.NetGoods
import cn.valretia.mallshr.http.NetOrder
import cn.valretia.mallshr.http.NetSet
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.Shadows.shadowOf
import standin.api.ApiServer
import java.net.URI
import java.time.Duration

/** The seller tests' setting: the stand-in API with its seed data, a seller's log-in, and a buyer's paid order. */
object SellerKit {
    const val SHOP_MOBILE = "13800000001"
    private val http = OkHttpClient()

    fun start() {
        // Starting on the port taken from apiUrl means the app's own requests and call reach the
        // same server; reset then puts every test on the same seed data.
        ApiServer.start(URI(AppConfig.apiUrl).port)
        ApiServer.reset()
        // Both tokens are cleared so that no log-in carries over from an earlier test.
        AppConfig.token = ""
        AppConfig.tokenShop = ""
    }

    /** A raw call to the stand-in, for the buyer's side that these tests only set up. */
    fun call(path: String, token: String, body: String? = null): JsonObject {
        // The user token goes in the Token header; login passes none while it is still getting
        // one.
        val req = Request.Builder().url(AppConfig.apiUrl + path).header("Token", token)
        // A body turns the request into a JSON POST; without one the builder sends its default
        // GET.
        if (body != null) req.post(body.toRequestBody("application/json".toMediaType()))
        // use closes the response; body!! throws on a bodiless reply, and asJsonObject throws
        // unless the reply is a JSON object.
        http.newCall(req.build()).execute().use { return JsonParser.parseString(it.body!!.string()).asJsonObject }
    }

    /** Logs in by SMS code and answers the user token. */
    fun login(mobile: String): String {
        val sms = call("compApi?act=GetMessageCode&sendType=login&mobile=$mobile", "")
        // The code is not read from the SMS reply but from the server's record of the last code
        // sent to this number; encrypt and timeStamp from the code request are sent back with it,
        // timeStamp as a raw JSON value.
        val form = """{"loginMobile":"$mobile","code":"${ApiServer.lastSmsCode(mobile)}","encrypt":"${sms["encrypt"].asString}","timeStamp":${sms["timeStamp"]}}"""
        return call("clientLogin?act=MobileLogin", "", form)["data"].asJsonObject["token"].asString
    }

    /** Logs the seed shop's owner in and into the seller centre. */
    fun enterShop() {
        AppConfig.token = login(SHOP_MOBILE)
        // The shop token comes from NetSet's status call, which runs only after the user token
        // above is stored, so these two lines keep their order.
        AppConfig.tokenShop = runBlocking { NetSet.instance().onStatus() }.token
    }

    /**
     * single() throws unless page 1 of the keyword search holds exactly one goods, so callers must
     * pass a name that matches one seed goods only.
     */
    fun goodsId(name: String): Long = runBlocking { NetGoods.instance().onGoodsList(pageCurrent = 1, keywords = name) }.list.single().goodsId

    /** The buyer's token, once paidOrder has logged the buyer in. */
    var buyer = ""

    /** A buyer buys one of the named goods and pays; answers the shop's order id. */
    fun paidOrder(goodsName: String): String {
        buyer = login("13800000077")
        call("clientUserAddress?act=AddAddress", buyer, """{"userName":"买家","userMobile":"13800000077","addressInfo":"人民路1号"}""")
        // Takes the first address in the buyer's list.
        val address = call("clientUserAddress?act=GetList", buyer)["list"].asJsonArray[0].asJsonObject["addressId"].asInt
        val buy = call("clientBuy?act=onBuyAdd", buyer, """{"addressId":$address,"list":[{"goodsId":${goodsId(goodsName)},"skuId":0,"buyNub":1}]}""")
        // The order is marked paid directly on the server, with no payment step.
        ApiServer.markPaid(buy["orderId"].asString)
        // Answers the id from the seller's SENDWAIT list read through NetOrder, not the orderId
        // from onBuyAdd.
        return runBlocking { NetOrder.instance().onOrderList(1, "SENDWAIT") }.list.first().orderId
    }

    /** A paid order whose buyer asks for the whole of it back; answers its id. */
    fun refundAsked(): String {
        val orderId = paidOrder("防风夹克")
        // The refund is asked with the buyer's token, on the id that paidOrder read from the
        // seller's side.
        call("clientUserOrder?act=OnOrderRefund&orderId=$orderId", buyer)
        return orderId
    }

    /** Runs the main looper (its clock too, for the toasts' delays) until cond holds. */
    fun settle(cond: () -> Boolean) {
        // Each round moves the looper's clock on 3 seconds and runs what falls due, then checks;
        // 500 rounds give at most 1500 seconds of looper time and at least 5 seconds of real sleep
        // before the AssertionError.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            if (cond()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /**
     * Waits the same way until the coroutine Job has completed.
     */
    fun Job.finish() = settle { isCompleted }
}
