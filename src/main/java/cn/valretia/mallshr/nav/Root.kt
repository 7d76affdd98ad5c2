/*
 * Names each navigable page by the route string it is reached through. Callers navigate with
 * entry.route; for example, the user tab opens the seller login with Root.PageShopLogin.route.
 */
package cn.valretia.mallshr.nav

/**
 * Every destination of NavIndex, by the route it registers; the arguments follow the route as
 * NavIndex declares them.
 */
enum class Root(val route: String) {
    /**
     * Every route is written out and equals its entry's name, so renaming an entry leaves its
     * route unchanged. A new entry needs a route that no other entry uses, or the two cannot be
     * told apart.
     */
    PageClientCart("PageClientCart"),
    PageClientGroupAdd("PageClientGroupAdd"),
    PageClientGroupLabelInfo("PageClientGroupLabelInfo"),
    PageClientIndex("PageClientIndex"),
    PageClientLiveInfo("PageClientLiveInfo"),
    PageClientLiveList("PageClientLiveList"),
    PageClientLiveSearch("PageClientLiveSearch"),
    PageClientMallCate("PageClientMallCate"),
    PageClientMallGoodsInfo("PageClientMallGoodsInfo"),
    PageClientMallList("PageClientMallList"),
    PageClientMessInfo("PageClientMessInfo"),
    PageClientMessList("PageClientMessList"),
    PageClientNewsInfoHtml("PageClientNewsInfoHtml"),
    PageClientNewsInfoId("PageClientNewsInfoId"),
    PageClientOrder("PageClientOrder"),
    PageClientSet("PageClientSet"),
    PageClientShop("PageClientShop"),
    PageClientUserAddress("PageClientUserAddress"),
    PageClientUserCancel("PageClientUserCancel"),
    PageClientUserGroup("PageClientUserGroup"),
    PageClientUserLive("PageClientUserLive"),
    PageClientUserOrderInfo("PageClientUserOrderInfo"),
    PageClientUserOrderRefund("PageClientUserOrderRefund"),
    PageClientUserShop("PageClientUserShop"),
    PageClientVideoInfo("PageClientVideoInfo"),
    PageComAppLaunch("PageComAppLaunch"),
    PageComLogin("PageComLogin"),
    PageComNewsXy("PageComNewsXy"),
    PageCompCustomer("PageCompCustomer"),
    PageNewsCate("PageNewsCate"),
    PageNewsInfo("PageNewsInfo"),
    PageShopApply("PageShopApply"),
    PageShopFee("PageShopFee"),
    PageShopGoods("PageShopGoods"),
    /**
     * PageShopGoodsAddDestination reads an Int goodsId from its entry and falls back to 0.
     */
    PageShopGoodsAdd("PageShopGoodsAdd"),
    PageShopGoodsCate("PageShopGoodsCate"),
    PageShopIndex("PageShopIndex"),
    PageShopLive("PageShopLive"),
    PageShopLogin("PageShopLogin"),
    PageShopOrderInfo("PageShopOrderInfo"),
    PageShopOrderRefund("PageShopOrderRefund");
}
