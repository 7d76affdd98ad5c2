/*
 * Declares the goods and shop-category endpoints for listing, reading, adding and deleting goods
 * and changing their status, and for reading, editing and deleting categories. Calls send
 * AppConfig.tokenShop in the "Token" header unless a token is passed. Category edits return
 * NetRes.ShopCateSub, while the other writes here return NetRes.Base.
 */
package cn.valretia.mallshr.http

import cn.valretia.mallshr.config.AppConfig
import cn.valretia.mallshr.dataset.DatumGoods
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface NetGoods {

    @GET("shopGoods?act=ShopCateDel")
    suspend fun onShopCateDel(
        @Query("cateId") cateId: Int,
        @Header("Token") token: String = AppConfig.tokenShop
    ): NetRes.Base

    @POST("shopGoods?act=ShopCateEdit")
    suspend fun onShopCateEdit(
        @Body bodyData: DatumGoods.ShopCateForm,
        @Header("Token") token: String = AppConfig.tokenShop
    ): NetRes.ShopCateSub

    @GET("shopGoods?act=GoodsDel")
    suspend fun onGoodsDel(
        @Query("goodsId") goodsId: Long,
        @Header("Token") token: String = AppConfig.tokenShop
    ): NetRes.Base

    @GET("shopGoods?act=Goodsinfo")
    suspend fun onGoodsInfo(
        @Query("goodsId") goodsId: Int,
        @Header("Token") token: String = AppConfig.tokenShop
    ): NetRes.GoodsInfo

    @POST("shopGoods?act=GoodsAdd")
    suspend fun onGoodsAdd(
        @Body bodyData: DatumGoods.Form,
        @Header("Token") token: String = AppConfig.tokenShop
    ): NetRes.Base

    @GET("shopGoods?act=GetShopCate")
    suspend fun onShopCate(@Header("Token") token: String = AppConfig.tokenShop): NetRes.GoodsCate

    /**
     * goodsStatus is sent exactly as given, so which values are accepted rests with the server.
     */
    @GET("shopGoods?act=GoodsState")
    suspend fun onGoodsStatus(
        @Query("goodsId") goodsId: Long,
        @Query("goodsStatus") goodsStatus: String,
        @Header("Token") token: String = AppConfig.tokenShop
    ): NetRes.Base

    /**
     * The defaults filter nothing. Called with only pageCurrent=1, the request carries sort=,
     * keywords=, cateId=0 and status=ALL, because Retrofit sends empty strings rather than
     * dropping them.
     */
    @GET("shopGoods?act=goodsList")
    suspend fun onGoodsList(
        @Query("sort") sort: String = "",
        @Query("pageCurrent") pageCurrent: Int,
        @Query("keywords") keywords: String = "",
        @Query("cateId") cateId: Int = 0,
        @Query("status") status: String = "ALL",
        @Header("Token") token: String = AppConfig.tokenShop
    ): NetRes.GoodsList

    companion object {
        fun instance() = NetHttp.createService(NetGoods::class.java)
    }

}
