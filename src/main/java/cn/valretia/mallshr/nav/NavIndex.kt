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

@Composable
fun NavIndex() {
    // The controller is remembered across recomposition, so the back stack is kept while NavIndex
    // stays in composition.
    val navController = rememberNavController()

    // 获取当前的 ViewModelStoreOwner，各页面通过它共享同一份 ComVm
    val viewModelStoreOwner = LocalViewModelStoreOwner.current
        ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")

    // Owners that provide default creation extras, such as the saved state and the application,
    // pass them on to the factory. Any other owner falls back to empty extras, so a ComVm factory
    // that needs those values would not get them.
    val viewModelCreationExtras = if (viewModelStoreOwner is HasDefaultViewModelProviderFactory) {
        viewModelStoreOwner.defaultViewModelCreationExtras
    } else {
        CreationExtras.Empty
    }
    // The ComVm is resolved here, outside NavHost, so its owner is the one around NavIndex and not
    // a back stack entry. It therefore outlives popped destinations, and every page passed comVm
    // sees the same instance.
    val comVm = viewModel<ComVm>(
        viewModelStoreOwner = viewModelStoreOwner,
        key = "com_vm", // 【关键点】给一个固定的 Key，让所有页面都认这一份数据
        extras = viewModelCreationExtras
    )

    // The start destination is the launch page. Forward navigation slides left and back navigation
    // slides right, all over 400 ms, so enter and exit stay mirrored.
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
        composable(route = Root.PageComAppLaunch.route) {
            NavIndex5_1(navController, comVm)(this, it)
        }
        composable(route = Root.PageClientIndex.route) {
            NavIndex5_2(navController, comVm)(this, it)
        }
        // Both values are path segments, so the caller must supply them in order. A title
        // containing '/' has to be URI-encoded, or it splits into extra segments and the route no
        // longer matches.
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
            NavIndexDestination5(navController)(this, it)
        }

        // IntType means a liveId segment that does not parse as an Int does not match this route.
        composable(route = "${Root.PageClientLiveInfo.route}/{liveId}",
            arguments = listOf(
                navArgument("liveId") {
                    type = NavType.IntType
                    defaultValue = 0
                })) {
            NavDestination7(navController, comVm)(this, it)
        }
        composable(route = Root.PageComLogin.route) {
            NavDestination8(navController)(this, it)
        }

        composable(route = Root.PageClientLiveSearch.route) {
            NavDestination9(navController)(this, it)
        }

        composable(route = Root.PageClientMallCate.route) {
            NavIndex5_10(navController)(this, it)
        }
        composable(
            route = "${Root.PageClientMallGoodsInfo.route}/{goodsId}",
            arguments = listOf(navArgument(name = "goodsId" ){
                type = NavType.IntType
                defaultValue = 0
            })
        ) {
            NavIndex5_12(navController, comVm)(this, it)
        }
        // When no type is given, the page sees "com".
        composable(route = "${Root.PageClientCart.route}/{type}",
            arguments = listOf(navArgument(name = "type" ){
                type = NavType.StringType
                defaultValue = "com"
            })) {
            NavIndex5_14(navController, comVm)(this, it)
        }

        // When no order status is given, the page sees "ALL".
        composable(route = "${Root.PageClientOrder.route}/{orderStatus}",
            arguments = listOf(navArgument(name = "orderStatus" ){
                type = NavType.StringType
                defaultValue = "ALL"
            })) {
            NavIndex5_16(navController)(this, it)
        }

        // Query-style arguments are optional, so the caller may leave out either videoId or
        // videoUrl and get 0 or "". A URL value has to be URI-encoded, or its own '?', '&' or '/'
        // would break the match.
        composable(route = "${Root.PageClientVideoInfo.route}?videoId={videoId}&videoUrl={videoUrl}",
            arguments = listOf(navArgument(name = "videoId" ){
                type = NavType.IntType
                defaultValue = 0
            },navArgument(name = "videoUrl" ){
                type = NavType.StringType
                defaultValue = ""
            })) {
            NavIndex5_19(navController)(this, it)
        }

        composable(
            route = "${Root.PageClientUserAddress.route}/{mode}",
            arguments = listOf(navArgument(name = "mode" ){
                type = NavType.StringType
                defaultValue = "com"
            })) {
            NavIndex5_21(navController, comVm)(this, it)
        }

        composable(
            route = "${Root.PageClientShop.route}/{sysKey}",
            arguments = listOf(navArgument(name = "sysKey" ){
                type = NavType.IntType
                defaultValue = 0
            })) {
            NavIndex5_23(navController, comVm)(this, it)
        }

        // When no title is given, the page shows the fixed category title instead of an empty
        // string.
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
            NavIndex5_26(navController)(this, it)
        }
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
            NavIndex5_29(navController)(this, it)
        }


        /**
         * 门店页
         */

        composable(route = Root.PageShopApply.route) {
            NavIndex5_30(navController)(this, it)
        }

        composable(route = Root.PageShopIndex.route) {
            NavIndex5_31(navController)(this, it)
        }

        composable(route = Root.PageShopGoods.route) {
            NavIndex5_32(navController)(this, it)
        }
        // The goodsId query argument is optional. Leaving it out yields 0, so one destination
        // serves both adding goods and editing goods by id.
        composable(route = "${Root.PageShopGoodsAdd.route}?goodsId={goodsId}", arguments =
            listOf(navArgument(name = "goodsId"){
                type =  NavType.IntType
                defaultValue = 0
            })
        ) {
            NavIndex5_34(navController)(this, it)
        }
        composable(route = Root.PageShopLive.route) {
            NavIndexDestination35(navController)(this, it)
        }
        // The keyword query argument is optional. Leaving it out yields "", so the list opens
        // without a filter.
        composable(
            route = "${Root.PageClientLiveList.route}?keyword={keyword}",
            arguments =  listOf(navArgument(name = "keyword"){
                type =  NavType.StringType
                defaultValue = ""
            })) {
            NavIndexDestination37(navController)(this, it)
        }
        composable(route = Root.PageClientMessList.route) {
            NavIndexDestination38(navController)(this, it)
        }

        // Both label values are optional query arguments, unlike the path form used by the label
        // info route below.
        composable(
            route = "${Root.PageClientGroupAdd.route}?labelId={labelId}&labelName={labelName}",
            arguments =  listOf(navArgument(name = "labelId"){
                type =  NavType.IntType
                defaultValue = 0
            },navArgument(name = "labelName"){
                type =  NavType.StringType
                defaultValue = ""
            })) {
            NavIndexDestination41(navController)(this, it)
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
            NavIndexDestination44(navController)(this, it)
        }

        // Both filters are optional query arguments. Leaving them out yields cateId 0 and empty
        // keywords.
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
            NavIndexDestination47(navController, comVm)(this, it)
        }
        // The order id is a string here, not an Int, so non-numeric ids still match.
        composable(
            route = "${Root.PageShopOrderInfo.route}/{orderId}",
            arguments = listOf(navArgument(name = "orderId"){
                type =  NavType.StringType
                defaultValue = ""
            })
        ) {
            NavIndexDestination49(navController)(this, it)
        }

        composable(
            route = "${Root.PageShopOrderRefund.route}/{orderId}",
            arguments = listOf(navArgument(name = "orderId"){
                type =  NavType.StringType
                defaultValue = ""
            })
        ) {
            NavIndexDestination51(navController)(this, it)
        }
        composable(route = Root.PageShopFee.route) {
            NavIndexDestination52(navController)(this, it)
        }
        composable(route = Root.PageShopGoodsCate.route) {
            NavIndexDestination53(navController)(this, it)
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
            NavIndexDestination55(navController)(this, it)
        }


        composable(
            route = "${Root.PageClientUserOrderRefund.route}/{orderId}",
            arguments = listOf(navArgument(name = "orderId"){
                type =  NavType.StringType
                defaultValue = ""
            })
        ) {
            NavIndexDestination57(navController)(this, it)
        }

        composable(
            route = Root.PageShopLogin.route,
        ) {
            NavIndexDestination58(navController)(this, it)
        }

        composable(
            route = Root.PageClientUserGroup.route,
        ) {
            NavIndexDestination59(navController)(this, it)
        }
        composable(
            route = Root.PageClientSet.route,
        ) {
            NavIndexDestination60(navController)(this, it)
        }
        composable(
            route = Root.PageClientUserShop.route,
        ) {
            NavDestination61(navController)(this, it)
        }
        composable(
            route = Root.PageClientUserLive.route,
        ) {
            NavDestination62(navController)(this, it)
        }

        composable(route = "${Root.PageClientMessInfo.route}/{newsId}",arguments =
        listOf(navArgument(name = "newsId"){
            type =  NavType.IntType
            defaultValue = 0
        })) {
            NavDestination64(navController)(this, it)
        }


        // The title is a path segment, so it needs URI-encoding like the other path titles.
        composable(route = "${Root.PageClientNewsInfoHtml.route}/{newsId}/{title}",arguments =
        listOf(navArgument(name = "newsId"){
            type =  NavType.IntType
            defaultValue = 0
        },navArgument(name = "title"){
            type =  NavType.StringType
            defaultValue = ""
        })) {
            NavDestination67(navController)(this, it)
        }


        composable(route = "${Root.PageClientNewsInfoId.route}/{newsId}",arguments =
        listOf(navArgument(name = "newsId"){
            type =  NavType.IntType
            defaultValue = 0
        })) {
            NavDestination69(navController)(this, it)
        }

        composable(
            route = Root.PageClientUserCancel.route,
        ) {
            NavDestination70(navController)(this, it)
        }
        // The peerId query argument is optional and yields 0L when left out.
        composable(
            route = "${Root.PageCompCustomer.route}?peerId={peerId}",
            arguments =
            listOf(navArgument(name = "peerId") {
                // The default must be a Long literal. NavType.LongType rejects an Int default such
                // as 0 when the argument is built.
                type =  NavType.LongType
                defaultValue = 0L
            })
        ) {
            NavDestination72(navController, comVm)(this, it)
        }
    }
}
