/*
 * Defines the data shapes of network replies for shop, goods, live, order and fee features. Every
 * shape carries errorCode and errorMsg next to its own payload, which is a scalar, a list or a
 * single Datum object. Each property has a default (0, 0L, an empty string, an empty list or a
 * default-built Datum object), so every class can be built with no arguments. Being data classes,
 * they also get value equality, copy and toString.
 */
package cn.valretia.mallshr.http

import cn.valretia.mallshr.dataset.DatumApply
import cn.valretia.mallshr.dataset.DatumFee
import cn.valretia.mallshr.dataset.DatumGoods
import cn.valretia.mallshr.dataset.DatumLive
import cn.valretia.mallshr.dataset.DatumOrder

/**
 * NetRes holds no state of its own and only groups the reply types. Because the nested classes are
 * not inner, they are built as NetRes.Fee() and need no NetRes instance. Fields declared with var
 * (itemKey, pushUrl, url, userPush, userPlay, anchorPlay) can be reassigned after construction,
 * while every other field is fixed. Money fields such as fee and dateNowFee are Long, while
 * dateNowNub is Int. A reply missing its payload keeps the defaults, so an empty list or empty
 * string cannot be told apart from an absent one.
 */
class NetRes {

    /**
     * 基础返回
     */
    data class Base(
        val errorCode: Int = 0,
        val errorMsg: String = ""
    )

    /**
     * 可提现金额
     */
    data class Fee(
        val errorCode: Int = 0,
        val errorMsg: String = "",
        val fee: Long = 0L
    )

    /**
     * 提现记录
     */
    data class FeeLog(
        val errorCode: Int = 0,
        val errorMsg: String = "",
        val itemKey: String = "",
        val list: List<DatumFee.LogItem> = listOf()
    )

    /**
     * 提现记录 详情
     */
    data class FeeLogInfo(
        val errorCode: Int = 0,
        val errorMsg: String = "",
        val fee: Long = 0L,
        val list: List<DatumFee.LogInfoLi> = listOf()
    )

    /**
     * 商家 概述
     */
    data class ManageCount(
        val errorCode: Int = 0,
        val errorMsg: String = "",
        val dateNowFee: Long = 0,
        val dateNowNub: Int = 0
    )

    /**
     * 商家信息
     */
    data class ShopStatus(
        val errorCode: Int = 0,
        val errorMsg: String = "",
        val title: String = "",
        val desc: String = "",
        val status: String = "",
        val token: String = ""
    )

    /**
     * 店铺信息
     */
    data class ApplyInfo(
        val errorCode: Int = 0,
        val errorMsg: String = "",
        val auth: DatumApply.MessAuth = DatumApply.MessAuth(),
        val info: DatumApply.Info = DatumApply.Info()
    )

    /**
     * 商品分类
     */
    data class GoodsCate(
        val errorCode: Int = 0,
        val errorMsg: String = "",
        var itemKey: String = "",
        val list: List<DatumGoods.ShopCateItem> = listOf()
    )

    /**
     * 商品分类
     */
    data class ShopCateSub(
        val errorCode: Int = 0,
        val errorMsg: String = "",
        val data: DatumGoods.ShopCateItem = DatumGoods.ShopCateItem()
    )

    /**
     * 商品列表
     */
    data class GoodsList(
        val errorCode: Int = 0,
        val errorMsg: String = "",
        var itemKey: String = "",
        val list: List<DatumGoods.Item> = listOf()
    )

    /**
     * 商品信息
     */
    data class GoodsInfo(
        val errorCode: Int = 0,
        val errorMsg: String = "",
        val data: DatumGoods.Info = DatumGoods.Info()
    )

    /**
     * 直播信息
     */
    data class LiveInfo(
        val errorCode: Int = 0,
        val errorMsg: String = "",
        val data: DatumLive.Base = DatumLive.Base()
    )

    /**
     * 开始直播
     */
    data class LiveStart(
        val errorCode: Int = 0,
        val errorMsg: String = "",
        var pushUrl: String = ""
    )

    /**
     * 直播地址
     */
    data class LiveUrlItem(
        val errorCode: Int = 0,
        val errorMsg: String = "",
        var url: String = ""
    )

    /**
     * 直播地址 列表
     */
    data class LiveLmUrl(
        val errorCode: Int = 0,
        val errorMsg: String = "",
        var userPush: String = "",
        var userPlay: String = "",
        var anchorPlay: String = ""
    )

    /**
     * 直播商品 列表
     */
    data class LiveGoodsList(
        val errorCode: Int = 0,
        val errorMsg: String = "",
        var itemKey: String = "",
        val list: List<DatumLive.GoodsItem> = listOf()
    )

    /**
     * 订单列表、退货列表
     */
    data class OrderList(
        val errorCode: Int = 0,
        val errorMsg: String = "",
        val list: List<DatumOrder.Item> = listOf()
    )

    /**
     * 订单信息
     */
    data class OrderInfo(
        val errorCode: Int = 0,
        val errorMsg: String = "",
        val data: DatumOrder.Info = DatumOrder.Info()
    )

    /**
     * 订单退货信息
     */
    data class OrderRefundInfo(
        val errorCode: Int = 0,
        val errorMsg: String = "",
        val data: DatumOrder.RefundInfo = DatumOrder.RefundInfo()
    )

}
