/*
 * Builds the app's single navigation graph. It creates a NavController, fetches one shared ComVm
 * from the surrounding ViewModelStoreOwner, and registers every screen route under a NavHost that
 * starts at the app-launch page. Each route string is Root's base route plus path segments or
 * query parameters, whose names, types and defaults are declared beside it. Each route's
 * destination factory is built with the controller and, for some screens, the shared ComVm.
 * Forward navigation slides content left and back navigation slides it right, both over 400 ms.
 * Callers must build route strings in exactly the patterns registered here, or navigation finds no
 * matching destination.
 */
package cn.valretia.mallshr.nav

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument

import cn.valretia.mallshr.page.com.ComVm

/**
 * Must run inside a composition that provides a ViewModelStoreOwner, or it fails at once with the
 * error below.
 */
@Composable
fun NavIndex() {
    // The controller is remembered across recompositions and handed to every destination, so all
    // screens push and pop on the same back stack.
    val navController = rememberNavController()

    // 获取当前的 ViewModelStoreOwner，各页面通过它共享同一份 ComVm
    val viewModelStoreOwner = LocalViewModelStoreOwner.current
        ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")

    // Owners that implement HasDefaultViewModelProviderFactory, such as activities and fragments,
    // supply extras the default factory can use when creating ComVm; any other owner gets
    // CreationExtras.Empty.
    val viewModelCreationExtras = if (viewModelStoreOwner is HasDefaultViewModelProviderFactory) {
        viewModelStoreOwner.defaultViewModelCreationExtras
    } else {
        CreationExtras.Empty
    }
    // This call sits outside the NavHost, so ComVm is scoped to the enclosing owner rather than to
    // any back-stack entry and outlives individual screens. A repeated request with the same owner
    // and key returns the existing instance, so every destination below that takes comVm shares
    // one object.
    val comVm = viewModel<ComVm>(
        viewModelStoreOwner = viewModelStoreOwner,
        key = "com_vm", // 【关键点】给一个固定的 Key，让所有页面都认这一份数据
        extras = viewModelCreationExtras
    )

    // Transitions are set once for the whole graph: a forward navigation slides the new page in
    // towards the left, and popping reverses the direction, each using a 400 ms tween.
    NavHost(
        navController,
        Root.PageComAppLaunch.route,
        enterTransition = {        slideIntoContainer(
            towards = AnimatedContentTransitionScope.SlideDirection.Left,
            animationSpec = tween(400)
        )},
        exitTransition = {       slideOutOfContainer(
            towards = AnimatedContentTransitionScope.SlideDirection.Left,
            animationSpec = tween(400)
        )},
        popEnterTransition = {   slideIntoContainer(
            towards = AnimatedContentTransitionScope.SlideDirection.Right,
            animationSpec = tween(400)
        )},
        popExitTransition = {       slideOutOfContainer(
            towards = AnimatedContentTransitionScope.SlideDirection.Right,
            animationSpec = tween(400)
        )}
    ) {
        // Start destination, matching the route passed to NavHost above. Each destination factory
        // is invoked with the composable lambda's animated scope receiver and the
        // NavBackStackEntry that holds the route's parsed arguments.
        composable(route = Root.PageComAppLaunch.route) {
            PageComAppLaunchDestination(navController, comVm)(this, it)
        }
        composable(route = Root.PageClientIndex.route) {
            PageClientIndexDestination(navController, comVm)(this, it)
        }
        // Both path segments are strings and are read in order, so navigating to
        // "${Root.PageComNewsXy.route}/a/b" yields key "a" and title "b".
        composable(
            route = "${Root.PageComNewsXy.route}/{key}/{title}",
            arguments = listOf(
                navArgument("key") {
                    type = NavType.StringType
                    defaultValue = ""
                },
                navArgument("title") {
                    type = NavType.StringType
                    defaultValue = ""
                },
            )
        ) {
            PageComNewsXyDestination(navController)(this, it)
        }

        // liveId is declared IntType, so the segment is read as an Int; navigating to
        // "${Root.PageClientLiveInfo.route}/15" gives liveId 15.
        composable(route = "${Root.PageClientLiveInfo.route}/{liveId}",
            arguments = listOf(
                navArgument("liveId") {
                    type = NavType.IntType
                    defaultValue = 0
                })) {
            PageClientLiveInfoDestination(navController, comVm)(this, it)
        }
        composable(route = Root.PageComLogin.route) {
            PageComLoginDestination(navController)(this, it)
        }

        composable(route = Root.PageClientLiveSearch.route) {
            PageClientLiveSearchDestination(navController)(this, it)
        }

        composable(route = Root.PageClientMallCate.route) {
            PageClientMallCateDestination(navController)(this, it)
        }
        composable(
            route = "${Root.PageClientMallGoodsInfo.route}/{goodsId}",
            arguments = listOf(navArgument(name = "goodsId" ){
                type = NavType.IntType
                defaultValue = 0
            })
        ) {
            // The goods detail page receives the same ComVm instance as the cart, address, shop
            // and other pages that take comVm.
            PageClientMallGoodsInfoDestination(navController, comVm)(this, it)
        }
        // The declared default for type is "com", the same default the address route's mode uses.
        composable(route = "${Root.PageClientCart.route}/{type}",
            arguments = listOf(navArgument(name = "type" ){
                type = NavType.StringType
                defaultValue = "com"
            })) {
            PageClientCartDestination(navController, comVm)(this, it)
        }

        // orderStatus is a plain string segment with default "ALL"; for example
        // "${Root.PageClientOrder.route}/ALL" passes that status through.
        composable(route = "${Root.PageClientOrder.route}/{orderStatus}",
            arguments = listOf(navArgument(name = "orderStatus" ){
                type = NavType.StringType
                defaultValue = "ALL"
            })) {
            PageClientOrderDestination(navController)(this, it)
        }

        // Query-style parameters after "?" are optional, so navigating to the bare route leaves
        // videoId at 0. A videoUrl containing reserved characters such as "/" or "&" must be
        // URI-encoded by the caller, or it will not parse into the argument.
        composable(route = "${Root.PageClientVideoInfo.route}?videoId={videoId}&videoUrl={videoUrl}",
            arguments = listOf(navArgument(name = "videoId" ){
                type = NavType.IntType
                defaultValue = 0
            },navArgument(name = "videoUrl" ){
                type = NavType.StringType
                defaultValue = ""
            })) {
            PageClientVideoInfoDestination(navController)(this, it)
        }

        composable(
            route = "${Root.PageClientUserAddress.route}/{mode}",
            arguments = listOf(navArgument(name = "mode" ){
                type = NavType.StringType
                defaultValue = "com"
            })) {
            PageClientUserAddressDestination(navController, comVm)(this, it)
        }

        // sysKey is IntType, so callers must put an integer in this segment; "/7" gives sysKey 7.
        composable(
            route = "${Root.PageClientShop.route}/{sysKey}",
            arguments = listOf(navArgument(name = "sysKey" ){
                type = NavType.IntType
                defaultValue = 0
            })) {
            PageClientShopDestination(navController, comVm)(this, it)
        }

        // Unlike the other title arguments in this graph, this one has a fixed non-empty default.
        composable(
            route = "${Root.PageNewsCate.route}/{cateId}/{title}",
            arguments = listOf(
                navArgument(name = "cateId") {
                    type = NavType.IntType
                    defaultValue = 0
                },
                navArgument(name = "title") {
                    type = NavType.StringType
                    defaultValue = "新闻资讯"
                }
            )
        ) {
            PageNewsCateDestination(navController)(this, it)
        }
        // The segments are positional: "${Root.PageNewsInfo.route}/12/x" gives newsId 12 and key
        // "x".
        composable(
            route = "${Root.PageNewsInfo.route}/{newsId}/{key}",
            arguments = listOf(
                navArgument(name = "newsId" ){
                    type = NavType.IntType
                    defaultValue = 0
                },
                navArgument(name = "key" ){
                    type = NavType.StringType
                    defaultValue = ""
                },
            )
        ) {
            PageNewsInfoDestination(navController)(this, it)
        }


        /**
         * 门店页
         */

        composable(route = Root.PageShopApply.route) {
            PageShopApplyDestination(navController)(this, it)
        }

        composable(route = Root.PageShopIndex.route) {
            PageShopIndexDestination(navController)(this, it)
        }

        composable(route = Root.PageShopGoods.route) {
            PageShopGoodsDestination(navController)(this, it)
        }
        // goodsId is a query parameter, so the same screen is reachable by the bare route, which
        // yields goodsId 0, and by "?goodsId=5", which yields 5.
        composable(route = "${Root.PageShopGoodsAdd.route}?goodsId={goodsId}", arguments =
            listOf(navArgument(name = "goodsId"){
                type =  NavType.IntType
                defaultValue = 0
            })
        ) {
            PageShopGoodsAddDestination(navController)(this, it)
        }
        composable(route = Root.PageShopLive.route) {
            PageShopLiveDestination(navController)(this, it)
        }
        // "?keyword=abc" yields keyword "abc"; the bare route falls back to the declared default.
        composable(
            route = "${Root.PageClientLiveList.route}?keyword={keyword}",
            arguments =  listOf(navArgument(name = "keyword"){
                type =  NavType.StringType
                defaultValue = ""
            })) {
            PageClientLiveListDestination(navController)(this, it)
        }
        composable(route = Root.PageClientMessList.route) {
            PageClientMessListDestination(navController)(this, it)
        }

        // Here the label arguments are query parameters, while the label-info route below takes
        // the same names as path segments. Callers must use the "?labelId=3&labelName=x" form for
        // this page and "/3/x" for the other.
        composable(
            route = "${Root.PageClientGroupAdd.route}?labelId={labelId}&labelName={labelName}",
            arguments =  listOf(navArgument(name = "labelId"){
                type =  NavType.IntType
                defaultValue = 0
            },navArgument(name = "labelName"){
                type =  NavType.StringType
                defaultValue = ""
            })) {
            PageClientGroupAddDestination(navController)(this, it)
        }

        composable(
            route = "${Root.PageClientGroupLabelInfo.route}/{labelId}/{labelName}",
            arguments =  listOf(navArgument(name = "labelId"){
                type =  NavType.IntType
                defaultValue = 0
            },navArgument(name = "labelName"){
                type =  NavType.StringType
                defaultValue = ""
            })) {
            PageClientGroupLabelInfoDestination(navController)(this, it)
        }

        // cateId and keywords can be given independently; for example "?keywords=tea" leaves
        // cateId at 0.
        composable(
            route = "${Root.PageClientMallList.route}?cateId={cateId}&keywords={keywords}",
            arguments = listOf(navArgument(name = "cateId"){
                type =  NavType.IntType
                defaultValue = 0
            },navArgument(name = "keywords"){
                type =  NavType.StringType
                defaultValue = ""
            })
        ) {
            PageClientMallListDestination(navController, comVm)(this, it)
        }
        // orderId is StringType here, unlike the integer ids elsewhere, so order ids travel as
        // text and are not parsed as numbers.
        composable(
            route = "${Root.PageShopOrderInfo.route}/{orderId}",
            arguments = listOf(navArgument(name = "orderId"){
                type =  NavType.StringType
                defaultValue = ""
            })
        ) {
            PageShopOrderInfoDestination(navController)(this, it)
        }

        composable(
            route = "${Root.PageShopOrderRefund.route}/{orderId}",
            arguments = listOf(navArgument(name = "orderId"){
                type =  NavType.StringType
                defaultValue = ""
            })
        ) {
            PageShopOrderRefundDestination(navController)(this, it)
        }
        composable(route = Root.PageShopFee.route) {
            PageShopFeeDestination(navController)(this, it)
        }
        composable(route = Root.PageShopGoodsCate.route) {
            PageShopGoodsCateDestination(navController)(this, it)
        }



        /**
         * client
         */
        composable(
            route = "${Root.PageClientUserOrderInfo.route}/{orderId}",
            arguments = listOf(navArgument(name = "orderId"){
                type =  NavType.StringType
                defaultValue = ""
            })
        ) {
            PageClientUserOrderInfoDestination(navController)(this, it)
        }


        // The client order detail and refund routes use the same string orderId segment pattern as
        // the shop order routes above.
        composable(
            route = "${Root.PageClientUserOrderRefund.route}/{orderId}",
            arguments = listOf(navArgument(name = "orderId"){
                type =  NavType.StringType
                defaultValue = ""
            })
        ) {
            PageClientUserOrderRefundDestination(navController)(this, it)
        }

        // Routes without placeholders are matched by the bare Root route string alone.
        composable(
            route = Root.PageShopLogin.route,
        ) {
            PageShopLoginDestination(navController)(this, it)
        }

        composable(
            route = Root.PageClientUserGroup.route,
        ) {
            PageClientUserGroupDestination(navController)(this, it)
        }
        composable(
            route = Root.PageClientSet.route,
        ) {
            PageClientSetDestination(navController)(this, it)
        }
        composable(
            route = Root.PageClientUserShop.route,
        ) {
            PageClientUserShopDestination(navController)(this, it)
        }
        composable(
            route = Root.PageClientUserLive.route,
        ) {
            PageClientUserLiveDestination(navController)(this, it)
        }

        // newsId is parsed as an Int; "${Root.PageClientMessInfo.route}/9" gives newsId 9.
        composable(route = "${Root.PageClientMessInfo.route}/{newsId}",arguments =
        listOf(navArgument(name = "newsId"){
            type =  NavType.IntType
            defaultValue = 0
        })) {
            PageClientMessInfoDestination(navController)(this, it)
        }


        // This route needs both segments in order, newsId then title, while the news-by-id route
        // below takes newsId alone.
        composable(route = "${Root.PageClientNewsInfoHtml.route}/{newsId}/{title}",arguments =
        listOf(navArgument(name = "newsId"){
            type =  NavType.IntType
            defaultValue = 0
        },navArgument(name = "title"){
            type =  NavType.StringType
            defaultValue = ""
        })) {
            PageClientNewsInfoHtmlDestination(navController)(this, it)
        }


        composable(route = "${Root.PageClientNewsInfoId.route}/{newsId}",arguments =
        listOf(navArgument(name = "newsId"){
            type =  NavType.IntType
            defaultValue = 0
        })) {
            PageClientNewsInfoIdDestination(navController)(this, it)
        }

        composable(
            route = Root.PageClientUserCancel.route,
        ) {
            PageClientUserCancelDestination(navController)(this, it)
        }
        // peerId is LongType, so its default must be the Long literal 0L; an Int 0 would not match
        // the declared type. The customer page also receives the shared comVm.
        composable(
            route = "${Root.PageCompCustomer.route}?peerId={peerId}",
            arguments =
            listOf(navArgument(name = "peerId") {
                type =  NavType.LongType
                defaultValue = 0L
            })
        ) {
            PageCompCustomerDestination(navController, comVm)(this, it)
        }
    }
}
