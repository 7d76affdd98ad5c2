package cn.valretia.mallshr.page.shop

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import cn.valretia.mallshr.corecomp.mediaPre.CoreMediaPreStateNew

@Composable
fun PageShopOrderRefundBoxContent(pageVm: ScreenOrderRefundVm, preState: CoreMediaPreStateNew) {
    // Title row first, then the action menu. Item order here is the order on screen.
    LazyColumn(
        Modifier
            .fillMaxSize()
    ) {
        PageShopOrderRefundTitleItem(pageVm)
        PageShopOrderRefundMenuItem(pageVm)
    }
}
