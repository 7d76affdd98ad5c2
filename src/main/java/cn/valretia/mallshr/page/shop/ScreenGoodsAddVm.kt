/*
 * Holds the state for the add/edit goods screen. Each sub-editor (groups, attributes, specs,
 * description, images) keeps its own state, and the matching on…Sub method copies its result into
 * this view model's snapshot lists and fields. onInfo fills those same fields from the server when
 * editing existing goods. onCheck validates the form, then asks for confirmation tagged "sub".
 * onSub assembles a DatumGoods.Form from the current state, posts it and reports the outcome
 * through toastStateNew.
 */
package cn.valretia.mallshr.page.shop

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import cn.valretia.mallshr.corecomp.edit.CoreEditMediaTxState
import cn.valretia.mallshr.corecomp.toast.CoreToastStateNew
import cn.valretia.mallshr.dataset.DataMedia
import cn.valretia.mallshr.dataset.DatumGoods
import cn.valretia.mallshr.http.NetGoods
import cn.valretia.mallshr.page.shop.goods.BaleGoodsSkuState
import cn.valretia.mallshr.page.shop.goods.PackGoodsAttrState
import cn.valretia.mallshr.page.shop.goods.PackGoodsCateAppState
import cn.valretia.mallshr.page.shop.goods.PackGoodsDescState
import cn.valretia.mallshr.page.shop.goods.PackGoodsShopCateState
import cn.valretia.mallshr.tool.ToolMath.toDiscountToIntDefault
import cn.valretia.mallshr.tool.ToolMath.toKgToIntOrDefault
import cn.valretia.mallshr.tool.ToolMath.toKg
import cn.valretia.mallshr.tool.ToolMath.toRmb
import cn.valretia.mallshr.tool.ToolMath.toRmbToIntOrDefault

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ScreenGoodsAddVm : ViewModel() {

    //商品id
    var goodsId = 0

    /**
     * Main image editor. onCheck blocks submission while its media list is empty, and onSub
     * converts its form media into the submitted list.
     */
    val mediaState = CoreEditMediaTxState()

    /**
     * All user feedback goes through this: plain toasts, and confirm dialogs tagged "sub" or
     * "goodsClear" so the caller can tell them apart.
     */
    val toastStateNew = CoreToastStateNew()

    //app分组
    val appCateState = PackGoodsCateAppState()

    //店铺分组
    val shopCateState = PackGoodsShopCateState()

    //商品参数
    var attrState = PackGoodsAttrState()

    //商品规格
    var skuState = BaleGoodsSkuState()

    /**
     * Description editor state; onEditSub reads the inner editSate form from it.
     */
    val editSate = PackGoodsDescState()

    //基本信息
    var base = Base()

    //详情页商品参数
    val attr = mutableStateListOf<DatumGoods.AttrItem>()

    //商品分组
    private var appCateId by mutableStateOf("")
    /**
     * The id is private and is set only by onInfo or onAppCateSub, while the name is exposed for
     * display.
     */
    var appCateName by mutableStateOf("")

    //店铺分类
    var shopCateId by mutableIntStateOf(0)
    var shopCateName by mutableStateOf("")

    //其他图片(主图)
    var media = emptyList<DataMedia.Media>()

    //商品详页_规格参数
    val skuHead = mutableStateListOf<DatumGoods.SkuHeadItem>()
    val skuList = mutableStateListOf<DatumGoods.SkuListItem>()

    //商品描述
    var descText by mutableStateOf("")
    var descMedia = mutableStateListOf<DataMedia.Media>()


    /**
     * 清空
     */
    fun onClear() {
        //基本信息
        base.onClear()
        //其他图片
        mediaState.form.media.clear()
        // The group and shop-category fields and goodsId are left as they are here; only base
        // info, images, attributes, specs and description are reset.
        attr.clear()
        skuHead.clear()
        skuList.clear()
        this.descText = ""
        descMedia.clear()
    }

    /**
     * 商品信息
     */
    @Suppress("DeferredResultUnused")
    fun onInfo(goodsId: Int): Job = viewModelScope.launch {
        // Any exception and any non-200 errorCode are ignored silently, so the form just keeps its
        // previous contents.
        try {
            val response = NetGoods.instance().onGoodsInfo(goodsId)
            when (response.errorCode) {
                200 -> {
                    val data = response.data
                    //基本信息
                    base.onInit(data.base)
                    // Each list is cleared before addAll so that reloading replaces the contents
                    // instead of appending duplicates.
                    attr.clear()
                    attr.addAll(data.attr)
                    //app
                    appCateId = data.cate.cateId
                    appCateName = data.cate.cateName
                    //店铺
                    shopCateId = data.shopCate.cateId
                    shopCateName = data.shopCate.cateName
                    //商品详页_规格
                    skuHead.clear()
                    skuList.clear()
                    skuHead.addAll(data.skuHead)
                    skuList.addAll(data.skuList)
                    //详描述
                    descText = data.goodsDesc.desc
                    descMedia.clear()
                    descMedia.addAll(data.goodsDesc.media)
                    //其他图片
                    mediaState.onShowUrl(data.media)
                }
            }
        } catch (_: Exception) {
        }
    }

    /**
     * 分组提交
     */
    fun onAppCateSub() {
        //商品分组
        appCateId = appCateState.pageDataHead.joinToString("-") { "${it.cateId}" }
        // With head items of cateId 3 and 17 named A and B, the id becomes "3-17" and the name
        // "A/B". An empty head yields an empty id, which onCheck rejects.
        appCateName = appCateState.pageDataHead.joinToString("/") { it.cateName }
    }

    /**
     * 参数提交
     */
    fun onAttrSub() {
        val list = attrState.list.map {
            // Rows missing either a name or a value are dropped, so a row with name "Color" and an
            // empty value is not kept.
            if (it.namNew.isEmpty() || it.valueNew.isEmpty()) {
                null
            } else DatumGoods.AttrItem(
                name = it.namNew,
                value = it.valueNew
            )
        }.filterNotNull()
        attr.clear()
        attr.addAll(list)
    }

    /**
     * 规格提交
     */
    fun onSkuSub() {
        // With no specs, the spec lists are emptied but base price, stock and weight keep whatever
        // values they had.
        if (skuState.skuDataList.isEmpty()) {
            skuHead.clear()
            skuList.clear()
            return
        }
        //设置价格,存库
        val minPrice = (skuState.skuDataList.minOfOrNull { it.skuPrice }) ?: 0L
        // The goods price shown is the lowest skuPrice across all specs, formatted by toRmb.
        base.goodsPrice = toRmb(minPrice)

        //库存
        var sumStock = 0
        skuState.skuDataList.forEach {
            // Stock is the total of all spec stocks; specs of 5 and 12 give "17".
            sumStock += it.skuStock
        }
        base.goodsStock = "$sumStock"

        //最低公斤
        base.goodsWeight =
            toKg((skuState.skuDataList.minOfOrNull { it.skuWeight }) ?: 0)
        skuHead.clear()
        skuHead.addAll(skuState.headDataList)
        skuList.clear()
        skuList.addAll(skuState.skuDataList)
    }

    /**
     * 描述提交
     */
    fun onEditSub() {
        // Copies the editor's text and converted media, replacing the previous description.
        descText = editSate.editSate.form.desc
        descMedia.clear()
        descMedia.addAll(editSate.editSate.form.onUpMediaToMedia())
    }

    /**
     * 校验
     */
    suspend fun onCheck() {
        // Checks run in order with early returns, so only the first failure is shown, and the
        // confirm dialog is reached only when every check passes.
        when {
            mediaState.form.media.isEmpty() -> {
                toastStateNew.onToastShow("商品图片不能为空")
                return
            }

            base.goodsName.isEmpty() -> {
                toastStateNew.onToastShow("商品名称为空")
                return
            }

            appCateId.isEmpty() -> {
                toastStateNew.onToastShow("请选择分组")
                return
            }

            (base.goodsPrice.toFloatOrNull()?.let { (it * 100).toInt() }
                ?: 0) < 1 -> {
                // The price is scaled by 100 and truncated: "0.01" gives 1 and passes, while
                // "0.005" or unparseable text gives 0 and fails.
                toastStateNew.onToastShow("请填写价格")
                return
            }

            (base.goodsLowest.toIntOrNull() ?: 1) < 1 -> {
                // Unparseable text defaults to 1 and passes, while "0" or a negative number fails.
                toastStateNew.onToastShow("请起售不能小于1")
                return
            }
        }
        toastStateNew.onConfirmShow("确认提交?", value = "sub")
    }

    /**
     * 提交
     */
    @Suppress("DeferredResultUnused")
    fun onSub() = viewModelScope.launch {
        // Inside its own initializer this local is not yet in scope, so base there still means the
        // property. After this line, base refers to the new DatumGoods.Base. goodsThumb is always
        // sent empty.
        val base = DatumGoods.Base(
            goodsId = +base.goodsId,
            goodsName = base.goodsName,
            goodsPrice = toRmbToIntOrDefault(base.goodsPrice, 0),
            goodsWeight = toKgToIntOrDefault(base.goodsWeight, 0),
            goodsStock = base.goodsStock.toIntOrNull() ?: 0,
            goodsLowest = base.goodsLowest.toIntOrNull() ?: 1,
            goodsThumb = "",
            goodsUnit = base.goodsUnit,
            goodsDiscount = toDiscountToIntDefault(base.goodsDiscount, 1000)
        )
        // The snapshot lists are copied with toList, except descMedia, which is passed as the
        // state list itself.
        val form = DatumGoods.Form(
            base = base,
            media = mediaState.form.onUpMediaToMedia(),
            attr = attr.toList(),
            cate = DatumGoods.AppCate(
                cateId = appCateId,
                cateName = appCateName
            ),
            shopCate = DatumGoods.ShopCateItem(
                cateId = shopCateId,
                cateName = shopCateName
            ),
            skuHead = skuHead.toList(),
            skuList = skuList.toList(),
            goodsDesc = DatumGoods.Desc(
                desc = descText,
                media = descMedia
            )
        )
        try {
            val response = NetGoods.instance().onGoodsAdd(form)
            println("####$response")
            when (response.errorCode) {
                200 -> {
                    // An id below 1 means new goods, so a "goodsClear" confirm offers to keep
                    // adding. Otherwise this was an edit.
                    if (base.goodsId < 1) {
                        toastStateNew.onConfirmShow("新增成功", "是否继续添加?", value = "goodsClear")
                    } else toastStateNew.onToastShow("修改成功")
                }

                else -> {
                    toastStateNew.onToastShow(response.errorMsg)
                }
            }
        } catch (_: Exception) {
            // Any failure during the request shows the same generic busy message.
            toastStateNew.onToastShow("系统繁忙")
        }
    }


}
