/*
 * Declares the response shapes for the app's HTTP interface, one nested data class per reply kind,
 * each pairing an errorCode and errorMsg with that reply's payload. Every class defaults errorCode
 * to 0 and errorMsg to the empty string, and most payload fields default to an empty list or a
 * fresh object. As data classes they get value equality, copy and component functions in
 * declaration order. Most fields are read-only, so a decoded reply stays as built; the few
 * declared var can be replaced in place.
 */
package cn.valretia.mallshr.http

import cn.valretia.mallshr.dataset.DataCart
import cn.valretia.mallshr.dataset.DataCom
import cn.valretia.mallshr.dataset.DataGoods
import cn.valretia.mallshr.dataset.DataGroup
import cn.valretia.mallshr.dataset.DataLive
import cn.valretia.mallshr.dataset.DataMedia
import cn.valretia.mallshr.dataset.DataNews
import cn.valretia.mallshr.dataset.DataOrder
import cn.valretia.mallshr.dataset.DataSet
import cn.valretia.mallshr.dataset.DataShop
import cn.valretia.mallshr.dataset.DataUser
import cn.valretia.mallshr.dataset.DataVideo

/**
 * 接口响应数据结构
 */
class HttpRes {
    /**
     * Shared error fields plus orderId; if the reply omits orderId it stays the empty string, the
     * same as an explicitly empty one.
     */
    data class AddCard(
        val errorCode: Int = 0,
        val errorMsg: String = "",
        val orderId: String = "",
    )

    /**
     * Carries its payload as one plain string rather than a nested object.
     */
    data class AliToken(
        val errorCode: Int = 0,
        val errorMsg: String = "",
        val data: String = "",
    )

    data class AppCateList(
        val errorCode: Int = 0,
        val errorMsg: String = "",
        val list: List<DataGoods.AppCateItem> = listOf(),
    )

    /**
     * data is a var, so code holding this reply can swap in another DataCom.AppConfig after it is
     * built.
     */
    data class AppConfig(
        val errorCode: Int = 0,
        val errorMsg: String = "",
        var data: DataCom.AppConfig = DataCom.AppConfig(),
    )

    data class Banner(
        val errorCode: Int = 0,
        val errorMsg: String = "",
        var list: List<DataMedia.Banner> = listOf(),
    )

    /**
     * Only the two fields every reply shares, usable wherever nothing beyond the error code and
     * message is read.
     */
    data class Base(
        val errorCode: Int = 0,
        val errorMsg: String = "",
    )

    /**
     * totalFee is a Long while totalWeight, skuNub and buyNub are Int, so only the fee has 64-bit
     * range; all four default to 0, as does an empty cart.
     */
    data class BuyCart(
        val errorCode: Int = 0,
        val errorMsg: String = "",
        val shop: List<DataCart.ShopItem> = listOf(),
        val totalFee: Long = 0,
        val totalWeight: Int = 0,
        val skuNub: Int = 0,
        val buyNub: Int = 0,
    )

    /**
     * data has no default, so building this in Kotlin needs a DataGoods.Info, unlike the replies
     * whose payload falls back to an empty object.
     */
    data class GoodsInfo(
        val errorCode: Int = 0,
        val errorMsg: String = "",
        val data: DataGoods.Info,
    )

    data class GoodsList(
        val errorCode: Int = 0,
        val errorMsg: String = "",
        val list: List<DataGoods.Item> = listOf(),
    )

    /**
     * itemKey has no default, so it must be supplied alongside list, which alone may be left
     * empty.
     */
    data class GroupComment(
        val errorCode: Int = 0,
        val errorMsg: String = "",
        val itemKey: String,
        val list: List<DataGroup.CommentItem> = listOf(),
    )

    data class GroupItem(
        val errorCode: Int = 0,
        val errorMsg: String = "",
        val itemKey: String,
        val list: List<DataGroup.Item> = listOf(),
    )

    /**
     * Same fields as GroupLabelList, but the two types are distinct, so equals between them is
     * false even with identical contents.
     */
    data class GroupLabel(
        val errorCode: Int = 0,
        val errorMsg: String = "",
        val list: List<DataGroup.LabelItem> = listOf(),
    )

    data class GroupLabelInfo(
        val errorCode: Int = 0,
        val errorMsg: String = "",
        val data: DataGroup.LabelInfo = DataGroup.LabelInfo(),
    )

    data class GroupLabelList(
        val errorCode: Int = 0,
        val errorMsg: String = "",
        val list: List<DataGroup.LabelItem> = listOf(),
    )

    /**
     * itemKey comes first here, so component1 and positional construction start with itemKey
     * rather than errorCode as in most other replies.
     */
    data class LiveGoodsList(
        val itemKey: String = "",
        val errorCode: Int = 0,
        val errorMsg: String = "",
        val list: List<DataGoods.Item> = listOf(),
    )

    data class LiveInfo(
        val errorCode: Int = 0,
        val errorMsg: String = "",
        val data: DataLive.Base = DataLive.Base(),
    )

    data class LiveList(
        val errorCode: Int = 0,
        val errorMsg: String = "",
        val list: List<DataLive.LiveItem> = listOf(),
    )

    data class LoveLiveList(
        val errorCode: Int = 0,
        val errorMsg: String = "",
        val itemKey: String = "",
        val list: List<DataUser.LoveLiveItem> = listOf(),
    )

    data class MessList(
        val errorCode: Int = 0,
        val errorMsg: String = "",
        val list: List<DataNews.MessItem> = listOf(),
    )

    data class NewsBaseList(
        val errorCode: Int = 0,
        val errorMsg: String = "",
        val list: List<DataNews.Item> = listOf(),
    )

    /**
     * Holds the article body as a list of DataNews.ContentItem under date, while NewsInfoJson
     * carries it as a single content string under createTime.
     */
    data class NewsInfo(
        val errorCode: Int = 0,
        val errorMsg: String = "",
        val newsId: Int = 0,
        val title: String = "",
        val date: String = "",
        val list: List<DataNews.ContentItem> = listOf(),
    )

    data class NewsInfoJson(
        val errorCode: Int = 0,
        val errorMsg: String = "",
        val newsId: Int = 0,
        val title: String = "",
        val createTime: String = "",
        val content: String = "",
    )

    data class NewsList(
        val errorCode: Int = 0,
        val errorMsg: String = "",
        val list: List<DataNews.Item> = listOf(),
    )

    data class NewsSetId(
        val errorCode: Int = 0,
        val errorMsg: String = "",
        val setId: Int = 0,
    )

    data class NewsSetList(
        val errorCode: Int = 0,
        val errorMsg: String = "",
        val list: List<DataNews.ItemSet> = listOf(),
    )

    /**
     * Same header fields as NewsInfo, but the list holds DataNews.ContentXyItem entries instead.
     */
    data class NewsXy(
        val errorCode: Int = 0,
        val errorMsg: String = "",
        val newsId: Int = 0,
        val title: String = "",
        val date: String = "",
        val list: List<DataNews.ContentXyItem> = listOf(),
    )

    data class OrderCancel(
        val errorCode: Int = 0,
        val errorMsg: String = "",
        val refundId: String = "",
    )

    data class OrderInfo(
        val errorCode: Int = 0,
        val errorMsg: String = "",
        val data: DataOrder.Info = DataOrder.Info(),
    )

    data class OrderList(
        val errorCode: Int = 0,
        val errorMsg: String = "",
        val itemKey: String = "",
        val list: List<DataOrder.Item> = listOf(),
    )

    data class OrderRefundInfo(
        val errorCode: Int = 0,
        val errorMsg: String = "",
        val data: DataOrder.RefundInfo = DataOrder.RefundInfo(),
    )

    /**
     * user is a var defaulting to an empty DataCom.PeerInfo, so it can be replaced after the reply
     * is decoded.
     */
    data class PeerInfo(
        val errorCode: Int = 0,
        val errorMsg: String = "",
        var user: DataCom.PeerInfo = DataCom.PeerInfo(),
    )

    data class RegionList(
        val errorCode: Int = 0,
        val errorMsg: String = "",
        val list: List<DataSet.RegionItem> = listOf(),
    )

    /**
     * data has no default, so an instance cannot be built without a DataShop.InfoBase.
     */
    data class ShopBase(
        val errorCode: Int = 0,
        val errorMsg: String = "",
        val data: DataShop.InfoBase,
    )

    data class ShopGoodsCate(
        val errorCode: Int = 0,
        val errorMsg: String = "",
        val list: List<DataShop.CateItem> = listOf(),
    )

    /**
     * timeStamp is the only var here and an Int defaulting to 0; encrypt and mobile are fixed
     * strings defaulting to empty.
     */
    data class Sms(
        val errorCode: Int = 0,
        val errorMsg: String = "",
        var timeStamp: Int = 0,
        val encrypt: String = "",
        val mobile: String = "",
    )

    data class UserAddressList(
        val errorCode: Int = 0,
        val errorMsg: String = "",
        val list: List<DataUser.AddressItem> = listOf(),
    )

    data class UserGroupList(
        val errorCode: Int = 0,
        val errorMsg: String = "",
        val itemKey: String = "",
        val list: List<DataUser.GroupItem> = listOf(),
    )

    data class UserLogin(
        val errorCode: Int = 0,
        val errorMsg: String = "",
        val data: DataUser.LoginRes = DataUser.LoginRes(),
    )

    data class UserShopList(
        val errorCode: Int = 0,
        val errorMsg: String = "",
        val itemKey: String = "",
        val list: List<DataUser.ShopItem> = listOf(),
    )

    /**
     * Like LiveGoodsList, itemKey is declared before the error fields, so positional use and
     * component order differ from VideoList.
     */
    data class VideoCommentList(
        val itemKey: String = "",
        val errorCode: Int = 0,
        val errorMsg: String = "",
        val list: List<DataVideo.CommentItem> = listOf(),
    )

    /**
     * data is required, unlike most detail replies whose payload defaults to an empty object.
     */
    data class VideoInfo(
        val errorCode: Int = 0,
        val errorMsg: String = "",
        val data: DataVideo.Info,
    )

    /**
     * itemKey follows the error fields here, matching OrderList and UserShopList rather than
     * VideoCommentList.
     */
    data class VideoList(
        val errorCode: Int = 0,
        val errorMsg: String = "",
        val itemKey: String = "",
        val list: List<DataVideo.Item> = listOf(),
    )
}
