/*
 * Fetches a peer's user info either by user id or by an integer sysKey. Both calls decode into
 * HttpRes.PeerInfo and send no token header.
 */
package cn.valretia.mallshr.http

import retrofit2.http.GET
import retrofit2.http.Query

interface HttpCom {

    @GET("clientCom?act=getUserInfo")
    suspend fun peerInfo(@Query("userId") peerId: Long): HttpRes.PeerInfo

    @GET("clientCom?act=getUserInfoFromSysKey")
    suspend fun peerInfoFromSysKey(@Query("sysKey") sysKey: Int): HttpRes.PeerInfo


    companion object {
        fun instance(): HttpCom = NetHttp.createService(HttpCom::class.java)
    }
}
