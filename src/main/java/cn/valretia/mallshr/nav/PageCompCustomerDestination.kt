/*
 * Adapts a back-stack entry to the customer page, passing on the shared ComVm as pageVm together
 * with the peerId argument.
 */
package cn.valretia.mallshr.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import cn.valretia.mallshr.page.com.ComVm
import cn.valretia.mallshr.page.com.PageCompCustomer

/**
 * Holds both the controller and the ComVm, so every visit through one instance uses the same view
 * model.
 */
internal class PageCompCustomerDestination(private val navController: NavHostController,private val comVm: ComVm) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // peerId is read with getLong, so a missing bundle, missing key or value stored under
        // another type yields 0L.
        PageCompCustomer(navController = navController, pageVm = comVm, peerId = entry.arguments?.getLong("peerId") ?: 0L)
    }
}
