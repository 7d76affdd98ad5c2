/*
 * Wraps each screen change in a helper that builds a route string from a Root entry's route and
 * hands it to the NavHostController passed in. The object keeps no state. Required values are
 * added as path segments after "/". Optional values are added as query parameters, as in
 * "?name=value&other=value", so defaults still yield a full route. A few helpers pop the current
 * entry before navigating, so the new screen replaces the current one instead of stacking above
 * it.
 */
package cn.valretia.mallshr.tool

import android.net.Uri
import androidx.navigation.NavHostController

import cn.valretia.mallshr.nav.Root

/**
 * Most arguments are put into the route unencoded, so a "/", "?", "&" or "#" inside a value changes how
 * the route is split into segments and query parameters.
 */
object ToolNav {
    //商城
    fun toGoodsInfo(nav:NavHostController,goodsId:Long)=nav.navigate(Root.PageClientMallGoodsInfo.route+"/"+goodsId)

    /**
     * The type is appended as a path segment; with the default "com", the route is the cart route
     * plus "/com".
     */
    fun toCart(nav:NavHostController,type:String="com")= nav.navigate(Root.PageClientCart.route+"/"+type)
    //视频
    fun toVideoInfo(nav:NavHostController,videoId:Int,videoUrl:String)=
        nav.navigate(Root.PageClientVideoInfo.route+"?videoId=$videoId&videoUrl=${Uri.encode(videoUrl)}")
    //直播
    fun toLiveInfo(nav: NavHostController,liveId:Int)=nav.navigate(Root.PageClientLiveInfo.route+"/"+liveId)
    fun toLiveSearch(nav: NavHostController)=nav.navigate(Root.PageClientLiveSearch.route)
    /**
     * With the default empty keyword, the route ends in "?keyword=", so the parameter is present
     * but empty.
     */
    fun toLiveList(nav:NavHostController,keyWord:String="")=
        nav.navigate(Root.PageClientLiveList.route+"?keyword=${keyWord}")
    //群组
    fun toGroupLabelInfo(nav:NavHostController,id:Int,name:String)=nav.navigate(Root.PageClientGroupLabelInfo.route+"/$id/$name")
    /**
     * With labelId 3 and labelName "Pets", the route becomes "...?labelId=3&labelName=Pets". With
     * the defaults, it becomes "...?labelId=0&labelName=".
     */
    fun toGroupAdd(nav:NavHostController,labelId:Int=0,labelName:String="")=
        nav.navigate(Root.PageClientGroupAdd.route+"?labelId=$labelId&labelName=${labelName}")
    fun toLogin(nav:NavHostController)=nav.navigate(Root.PageComLogin.route)
    //商城
    fun toMallList(nav: NavHostController,keyWord:String, cateId:Int=0)=
        nav.navigate(Root.PageClientMallList.route+"?keywords=$keyWord&cateId=$cateId")
    fun toMallCate(nav: NavHostController)=nav.navigate(Root.PageClientMallCate.route)
    fun toShop(nav:NavHostController,sysKey:Int)=nav.navigate(Root.PageClientShop.route+"/$sysKey")
    fun toShopLive(nav:NavHostController)=nav.navigate(Root.PageShopLive.route)
    fun toShopApply(nav:NavHostController)=nav.navigate(Root.PageShopApply.route)
    //店铺订单
    fun toShopOrderInfo(nav:NavHostController,orderId:String)= nav.navigate(Root.PageShopOrderInfo.route+"/"+orderId)
    //店铺商品
    fun toShopGoodsAdd(nav:NavHostController,goodsId:Long=0L)= nav.navigate(Root.PageShopGoodsAdd.route+"?goodsId=$goodsId")
    fun toShopGoodsCate(nav:NavHostController)=nav.navigate(Root.PageShopGoodsCate.route)
    //用户
    fun toUserAddress(nav:NavHostController,type:String)=nav.navigate(Root.PageClientUserAddress.route+"/$type")

    /**
     * Only pushes the order list, so back returns to the caller; compare toUserOrderDel below.
     */
    fun toUserOrder(nav:NavHostController,status:String)=nav.navigate(Root.PageClientOrder.route+"/$status")
    fun toUserOrderInfo(nav: NavHostController,orderId:String)=nav.navigate(Root.PageClientUserOrderInfo.route+"/$orderId")
    /**
     * Pops the current entry first, then opens the order list, so the list takes that entry's
     * place on the back stack.
     */
    fun toUserOrderDel(nav:NavHostController,status: String) {
        nav.popBackStack()
        nav.navigate(Root.PageClientOrder.route+"/$status")
    }

    fun toUserGroup(nav:NavHostController)=nav.navigate(Root.PageClientUserGroup.route)
    fun toUserMess(nav: NavHostController)=nav.navigate(Root.PageClientMessList.route)
    fun toUserShop(nav:NavHostController)=nav.navigate(Root.PageClientUserShop.route)
    fun toUserRefundInfo(nav:NavHostController,orderId:String)=nav.navigate(Root.PageClientUserOrderRefund.route+"/$orderId")
    fun toUserLive(nav:NavHostController)= nav.navigate(Root.PageClientUserLive.route)
    fun toUserCancel(nav:NavHostController)= nav.navigate(Root.PageClientUserCancel.route)
    //新闻
    fun toNewsCate(nav:NavHostController,cateId:Int,cateTitle:String)=nav.navigate(Root.PageNewsCate.route+"/$cateId/$cateTitle")
    fun toMessInfo(nav:NavHostController,newsId:Int)=nav.navigate(Root.PageClientMessInfo.route+"/$newsId")
    fun toNewsOtherHtmlInfo(nav:NavHostController,id:Int,title:String)=nav.navigate(Root.PageClientNewsInfoHtml.route+"/$id/$title")
    /**
     * Same page as toNewKeyInfo. A real id is paired with "#" in the key slot, encoded, since a bare
     * "#" would start the URI's fragment and leave the slot empty.
     */
    fun toNewIdInfo(nav:NavHostController,newsId:Int)=nav.navigate(Root.PageNewsInfo.route+"/$newsId/%23")
    /**
     * Puts 0 in the id slot and the key in the second segment, the reverse of toNewIdInfo's
     * pairing.
     */
    fun toNewKeyInfo(nav:NavHostController,key:String)=nav.navigate(Root.PageNewsInfo.route+"/0/$key")
    fun toNewsXy(nav:NavHostController,key:String,title:String)= nav.navigate(Root.PageComNewsXy.route+"/$key/$title")
    fun toSet(nav:NavHostController)=nav.navigate(Root.PageClientSet.route)


    /** Takes the seller gate off the back stack, so back from the seller home leaves the seller side. */
    fun toShopIndex(nav:NavHostController)=nav.navigate(Root.PageShopIndex.route) {
        popUpTo(Root.PageShopLogin.route) { inclusive = true }
    }
    /**
     * Seller-side refund route, separate from the client route used by toUserRefundInfo.
     */
    fun toRefundInfo(nav: NavHostController,orderId:String)=nav.navigate(Root.PageShopOrderRefund.route+"/$orderId")

    /**
     * The Boolean result of popBackStack is discarded, so callers cannot tell whether anything was
     * popped.
     */
    fun toBack(nav:NavHostController) {
        nav.popBackStack()
    }
    /**
     * Generic form of toUserOrderDel: name must be a full route string, and the navigation runs
     * whatever the pop returned.
     */
    fun toNavDel(nav:NavHostController,name:String) {
        nav.popBackStack()
        nav.navigate(name)
    }
    /**
     * Passes a ready-made route straight through, with no Root prefix added.
     */
    fun toNav(nav:NavHostController,name:String)=nav.navigate(name)

    /**
     * With the default peerId of 0, the route becomes "...?peerId=0".
     */
    fun toCustomer(nav:NavHostController,peerId:Long=0L)=nav.navigate(Root.PageCompCustomer.route+"?peerId=${peerId}")
    /**
     * Builds the same string as toShop; for sysKey 7, both give the client shop route plus "/7".
     */
    fun toClientShop(nav: NavHostController,sysKey: Int) =nav.navigate("${Root.PageClientShop.route}/$sysKey")
}
