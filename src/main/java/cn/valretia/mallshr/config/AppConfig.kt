/*
 * Holds process-wide settings and the signed-in session. The server addresses are worked out once,
 * when the object first loads, from apiUrl. The login fields are plain mutable values that other
 * code writes and reads.
 */
package cn.valretia.mallshr.config

/**
 * The signed-in session and the server addresses that the whole app reads.
 *
 * The API's base address is a setting: the system property "mallshr.api" when it is given (the
 * start command and the tests point it at the stand-in server on loopback), else the real API.
 * The upload hosts and the WebSocket address live on the same server.
 */
object AppConfig {
    val apiUrl: String = System.getProperty("mallshr.api") ?: "https://liveapi.shop.example/shr/v1/"

    /**
     * This is everything before the first "/shr/" in apiUrl. If apiUrl has no "/shr/",
     * substringBefore returns the whole of apiUrl.
     */
    private val hostUrl = apiUrl.substringBefore("/shr/")

    /** Files uploaded to object storage (COS) are read back under this address. */
    val upTxUrl: String = "$hostUrl/tx/"

    /** Files uploaded through the API's own compUp are read back under this address. */
    val upMyUrl: String = "$hostUrl/my/"

    /**
     * Only the first "http" is replaced, so an https host becomes wss and an http host becomes ws.
     */
    val wsUrl: String = hostUrl.replaceFirst("http", "ws") + "/ws"

    /** Rows in one page of every list call. */
    const val pageComNub = 10

    var token = ""
    var tokenShop = ""
    var userId = 0L
    var userName = ""
    var userThumb = ""

    /**
     * A property named token already produces a getToken method on the JVM, so this function takes
     * a different JVM name to avoid the clash.
     */
    @JvmName("readToken")
    fun getToken() = token
}
