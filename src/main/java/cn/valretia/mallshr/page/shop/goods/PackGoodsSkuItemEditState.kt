/*
 * Drives a dialog for adding or editing one SKU. onShow clears every field for a new entry, while
 * onShowEdit fills them from an existing SkuListItem and its index. Both rebuild attr from
 * headList and reset upData, then call upState.onInit before setting show. onUp uploads a picked
 * image into upData, and onSubCheck validates the inputs and passes a new SkuListItem to its
 * callback.
 */
package cn.valretia.mallshr.page.shop.goods

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import cn.valretia.mallshr.corecomp.toast.CoreToastStateNew
import cn.valretia.mallshr.corecomp.up.CoreUpItem
import cn.valretia.mallshr.corecomp.up.CoreUpState
import cn.valretia.mallshr.corecomp.up.CoreUpTxNew
import cn.valretia.mallshr.dataset.DataMedia
import cn.valretia.mallshr.dataset.DatumGoods
import cn.valretia.mallshr.tool.ToolMath
import cn.valretia.mallshr.tool.ToolUrl
import cn.valretia.mallshr.tool.ZipSize

class PackGoodsSkuItemEditState {
    var show by mutableStateOf(false)

    val toastStateNew = CoreToastStateNew()

    val upState = CoreUpTxNew()
    var upData by mutableStateOf(
        CoreUpItem(DataMedia.Type.Image, upStateIni = CoreUpState.Success)
    )

    // sku成员
    var price by mutableStateOf("")     // 价格
    var stock by mutableStateOf("")     // 库存
    var weight by mutableStateOf("")    // 重量

    var index = -1                      // 对齐商品sku成员列表的待编辑索引
    val attr = mutableStateListOf<DatumGoods.SkuFromNameItem>()

    suspend fun onShow(headList: List<DatumGoods.SkuHeadItem>, context: Context) {
        // Resetting upData keeps a thumbnail from an earlier edit from carrying over.
        upData = CoreUpItem(DataMedia.Type.Image, upStateIni = CoreUpState.Success)
        // There is one empty value slot per head, in head order, and skuName is later joined in
        // this order.
        val aLi = headList.map {
            DatumGoods.SkuFromNameItem("", it.id, it.name)
        }
        attr.clear()
        attr.addAll(aLi)

        price = ""
        stock = ""
        weight = ""
        index = -1
        upState.onInit(context)

        show = true
    }

    suspend fun onShowEdit(
        data: DatumGoods.SkuListItem,
        headList: List<DatumGoods.SkuHeadItem>,
        index: Int = -1,
        context: Context,
    ) {
        upData = CoreUpItem(
            DataMedia.Type.Image,
            data.skuThumb,
            ToolUrl.toA(data.skuThumb, ZipSize.Fill290),
            upStateIni = CoreUpState.Success
        )
        val aLi = headList.map {
            // Values are matched by headId. A head with no entry gets an empty value, which
            // onSubCheck rejects.
            val item = data.skuNameList.firstOrNull{ n-> n.headId == it.id }
            val name = item?.name ?: ""
            DatumGoods.SkuFromNameItem(name, it.id, it.name)
        }
        attr.clear()
        attr.addAll(aLi)

        price = ToolMath.toRmb(data.skuPrice)
        stock = data.skuStock.toString()
        weight = ToolMath.toKg(data.skuWeight)
        this.index = index     // 编辑模式index >= 0
        upState.onInit(context)

        show = true
    }

    fun onUp(context: Context, data: DataMedia.LocalItem) {
        upData = CoreUpItem(
            DataMedia.Type.Image,
            mediaUri = data.mediaUri,
            upStateIni = CoreUpState.Loading
        )
        // On success the returned mediaId goes into imgUrl, and onSubCheck copies it into the SKU.
        upState.onUpNew(
            upData,
            context,
            { _, _ -> },
            { _, mediaId ->
                upData.imgUrl = mediaId
                upData.upstate = CoreUpState.Success
            },
            { _, _ ->
                upData.upstate = CoreUpState.Error
            }
        )
    }

    fun onInputAttr(index: Int, value: String) {
        // An out-of-range index is ignored instead of throwing.
        if (attr.getOrNull(index) != null) {
            attr[index].valueNew = value
        }
    }

    suspend fun onSubCheck(onSuccess: (DatumGoods.SkuListItem) -> Unit) {
        // The first empty attribute value stops the check before the price is looked at.
        for (i in attr) {
            if (i.valueNew.isEmpty()) {
                toastStateNew.onToastShow("属性值不能为空")
                return
            }
        }

        val priceFloat = price.toFloatOrNull()
        // Text that does not parse, zero and negative prices all show this toast, e.g. "abc" or
        // "0".
        if (priceFloat == null || priceFloat <= 0f) {
            toastStateNew.onToastShow("价格不能为空")
            return
        }

        // For example, the values Red and XL give Red*XL.
        val skuName = attr.joinToString("*") {
            it.valueNew
        }
        val skuNameList = attr.map{
            DatumGoods.SkuNameItem( 0, it.valueNew, it.headId)
        }
        // A blank or unparsable weight or stock falls back to 0 instead of failing.
        val skuWeight = weight.toFloatOrNull() ?: 0f
        val skuStock = stock.toIntOrNull() ?: 0

        // Price is stored in hundredths (12.5 becomes 1250) and weight in thousandths (0.25
        // becomes 250). toLong and toInt truncate toward zero.
        val item = DatumGoods.SkuListItem(
            0,
            skuName,
            (priceFloat * 100).toLong(),
            skuStock,
            upData.imgUrl,
            (skuWeight * 1000).toInt(),
            skuNameList
        )
        // index is not read here, so the caller decides whether to add the item or replace an
        // existing one.
        onSuccess.invoke(item)
    }
}
