/*
 * Draws one product card in a box-style list: a clickable cropped image with an optional play
 * mark, the title, quantity counters and an optional shop line, stacked top to bottom. Cart
 * quantities are not kept here; each counter gets the shared cartState and the goods, sku, stock
 * and limit values, and reports a new number through onCartUpdate with the sku it belongs to.
 */
package cn.valretia.mallshr.comp.goodsitem

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import cn.valretia.mallshr.comp.cart.CartState
import cn.valretia.mallshr.comp.icon.CompIconBase
import cn.valretia.mallshr.comp.icon.CompIconClick
import cn.valretia.mallshr.comp.media.CompImageDefault
import cn.valretia.mallshr.comp.number.CompNumberSku
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.dataset.DataGoods
import cn.valretia.mallshr.style.styleClickable
import cn.valretia.mallshr.theme.ThemeBase

//盒子式列表样式
@Composable
fun CompGoodsItemBox(
    cartState: CartState,
    goodsId: Long=0L, imageUrl: String="",
    title: String="",
    showPlay: Boolean=false, unit: String="", stock: Int=0, limit: Int=0, price: Long=0L,
    showShop: Boolean=false, shopName: String="",
    showSkus: Boolean=false, skus: List<DataGoods.SkuItem> = emptyList(),
    onClick: () -> Unit,
    onCartUpdate: (skuId: Long, number: Int) -> Unit
) {
    // Bottom padding is zero, so the card's last row, whether counters or the shop line, sits at
    // the card's lower edge.
    Column (
        Modifier
            .fillMaxWidth()
            .background(ThemeBase.color.fillExtra)
            .padding(start = 8.dp, top = 8.dp, end = 8.dp, bottom = 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){

        //商品图片（带点击事件）
        Box(
            Modifier.fillMaxWidth().height(142.dp).styleClickable(onClick = { onClick() }),
            contentAlignment = Alignment.BottomEnd
        ){
            // Crop fills the fixed 142dp-high box, so images of any aspect ratio give cards of the
            // same height.
            CompImageDefault(
                Modifier.fillMaxSize(),
                data = imageUrl,
                contentScale = ContentScale.Crop
            )
            // Drawn over the image at the bottom-right corner, from the Box's contentAlignment.
            if(showPlay){
                CompIconClick(
                    ThemeBase.icon.play,
                    ThemeBase.color.fontExtra,
                    size = 16.dp
                )
            }
        }

        //商品标题
        CompTextBase(
            Modifier.padding(vertical = 4.dp),
            title
        )

        //商品sku
        if(showSkus){
            // One counter per sku, each with that sku's own stock, name and price but the
            // goods-level limit and unit. If showSkus is true but skus is empty, no counter is
            // drawn at all.
            skus.forEach {
                CompNumberSku(
                    cartState,
                    goodsId, it.skuId, it.skuStock, limit,
                    it.skuName,
                    unit,
                    it.skuPrice
                ){ number ->
                    onCartUpdate(it.skuId, number)
                }
            }
        }else{
            // Without skus, one counter uses the goods-level stock and price, an empty name and
            // skuId 0L. onCartUpdate also receives 0L, so callers can tell this case from a real
            // sku.
            CompNumberSku(
                cartState,
                goodsId, 0L, stock, limit, "", unit, price){ number ->
                onCartUpdate(0L, number)
            }
        }

        //店铺信息
        if(showShop){
            // Fixed 28dp row with the shop icon before the name, and the name cut to one line so
            // long names don't change the card's height.
            Row (
                Modifier.fillMaxWidth().height(28.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ){
                CompIconBase(
                    size = 14.dp,
                    icon = ThemeBase.icon.shop
                )
                CompTextBase(
                    text = shopName, fontSize = ThemeBase.fontSize.small, color = ThemeBase.color.fontSecondary, maxLines = 1
                )
            }
        }
    }
}
