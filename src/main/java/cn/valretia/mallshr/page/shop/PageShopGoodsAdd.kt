/*
 * Builds a Compose screen for adding or editing a goods item. Every form field reads from and
 * writes straight into ScreenGoodsAddVm, and tapping a selector row opens a sheet for the group,
 * the in-shop category, the specs, the parameters or the description. A positive goodsId loads the
 * existing item once on first composition. Save runs onCheck in a coroutine. The toast callback at
 * the bottom sends the key "sub" to onSub and "goodsClear" to onClear. Media picked in the chooser
 * goes to the view model's media state on the IO dispatcher.
 */
package cn.valretia.mallshr.page.shop

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import cn.valretia.mallshr.comp.bar.CompBarBase
import cn.valretia.mallshr.comp.box.CompBoxNav
import cn.valretia.mallshr.comp.button.CompButton
import cn.valretia.mallshr.comp.form.CompFormItem
import cn.valretia.mallshr.comp.form.coreFormGroup
import cn.valretia.mallshr.comp.input.CompInput
import cn.valretia.mallshr.comp.input.CompInputSeat
import cn.valretia.mallshr.comp.input.CompInputTextarea
import cn.valretia.mallshr.comp.lay.CompLay
import cn.valretia.mallshr.corecomp.edit.CoreEditMediaTx
import cn.valretia.mallshr.corecomp.meidaChoose.CoreMediaChooseNew
import cn.valretia.mallshr.corecomp.meidaChoose.rememberCoreMediaChooseNew
import cn.valretia.mallshr.corecomp.sheet.CoreSheetBottom
import cn.valretia.mallshr.corecomp.toast.CoreToastNew
import cn.valretia.mallshr.page.shop.goods.PackGoodsAttr
import cn.valretia.mallshr.page.shop.goods.PackGoodsCateApp
import cn.valretia.mallshr.page.shop.goods.PackGoodsDesc
import cn.valretia.mallshr.page.shop.goods.PackGoodsShopCate
import cn.valretia.mallshr.page.shop.goods.PackGoodsSku
import cn.valretia.mallshr.style.styleClickable
import cn.valretia.mallshr.theme.ThemeBase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * A goodsId of 0, the default, means add mode. viewModel() returns the instance held by the
 * current ViewModelStoreOwner, so form state survives recomposition and configuration changes.
 */
@Composable
fun PageShopGoodsAdd(
    navController: NavHostController,
    goodsId: Int = 0,
    pageVm: ScreenGoodsAddVm = viewModel()
) {
    val pageScope = rememberCoroutineScope()
    val pageScope2 = rememberCoroutineScope()
    // This chooser state is passed both to the media editor in the form and to CoreMediaChooseNew
    // below, which links the gallery editor to the picker's result callback.
    val chooseState = rememberCoreMediaChooseNew()
    // The context is read here because a CompositionLocal can only be read during composition, not
    // inside the coroutine that uses it later.
    val context = LocalContext.current

    // A Unit key runs this effect once each time the screen enters composition, not on every
    // recomposition. For a goodsId of 0 or below nothing loads and the form stays in add mode.
    LaunchedEffect(Unit) {
        if (goodsId > 0) {
            pageVm.onInfo(goodsId)
        }
    }

    CompLay(top = {
        CompBarBase(navController, "增加/编辑商品")
    }, bottom = {
        CompBoxNav {
            // onCheck runs in pageScope, which is cancelled when this screen leaves composition,
            // so leaving mid-save cancels the coroutine.
            CompButton(true, 40.dp, text = "保存", loadingText = "保存中...") {
                pageScope.launch {
                    pageVm.onCheck()
                }
            }
        }
    }) {
        // The whole form scrolls inside the content slot of CompLay, with the top bar and the save
        // bar staying fixed.
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
            // 商品图册
            CoreEditMediaTx(
                Modifier.background(ThemeBase.color.fillExtra).padding(8.dp),
                pageVm.mediaState,
                chooseState
            )

            // 基础信息
            Column(Modifier.coreFormGroup()) {
                CompFormItem(required = true, title = "名称", highlighted = true) {
                    // The name is capped at 60 characters. It is written straight into
                    // pageVm.base, so the text redraws only if goodsName is Compose-observable
                    // state.
                    CompInputTextarea(
                        value = pageVm.base.goodsName,
                        maxLength = 60,
                        placeholder = "商品名称(必填)",
                        height = 120.dp,
                        onInputValue = {
                            pageVm.base.goodsName = it
                        }
                    )
                }
                CompFormItem(required = true, title = "分组", highlighted = true) {
                    // The text shown in this row comes from appCateName, and tapping the row opens
                    // the app group sheet through appCateState.
                    CompInputSeat(Modifier.styleClickable {
                        pageScope.launch { pageVm.appCateState.onShow() }
                    }, pageVm.appCateName, "选择分组(必填)") {
                        Icon(Icons.Filled.KeyboardArrowRight, null)
                    }
                }
                CompFormItem(required = true, title = "价格", highlighted = true) {
                    // The price is kept as a string of at most 9 characters. KeyboardType.Decimal
                    // only hints which keyboard the IME shows and does not filter what is typed or
                    // pasted.
                    CompInput(
                        value = pageVm.base.goodsPrice,
                        maxLength = 9,
                        placeholder = "商品价格(必填)",
                        keyboardType = KeyboardType.Decimal,
                        onValueChange = {
                            pageVm.base.goodsPrice = it
                        }
                    )
                }
            }

            // 更多信息
            Column(Modifier.coreFormGroup()) {
                CompFormItem(title = "库存", highlighted = true) {
                    CompInput(
                        value = pageVm.base.goodsStock,
                        maxLength = 9,
                        placeholder = "输入商品库存",
                        keyboardType = KeyboardType.Number,
                        onValueChange = {
                            pageVm.base.goodsStock = it
                        }
                    )
                }
                CompFormItem(title = "起售", highlighted = true) {
                    CompInput(
                        value = pageVm.base.goodsLowest,
                        maxLength = 9,
                        placeholder = "起售数量(默认为1)",
                        keyboardType = KeyboardType.Number,
                        onValueChange = {
                            pageVm.base.goodsLowest = it
                        }
                    )
                }
                // The leading "折" label marks the value as a discount in tenths, so 7.5 is entered
                // as shown in the placeholder.
                CompFormItem(title = "折扣", highlighted = true, leading = { Text("折") }) {
                    CompInput(
                        value = pageVm.base.goodsDiscount,
                        maxLength = 9,
                        placeholder = "输入商品折扣:7.5",
                        keyboardType = KeyboardType.Decimal,
                        onValueChange = {
                            pageVm.base.goodsDiscount = it
                        }
                    )
                }
                CompFormItem(title = "分类", highlighted = true) {
                    CompInputSeat(Modifier.styleClickable {
                        pageScope.launch { pageVm.shopCateState.onShow() }
                    }, pageVm.shopCateName, "选择店内分类") {
                        Icon(Icons.Filled.KeyboardArrowRight, null)
                    }
                }
                CompFormItem(title = "单位", highlighted = true) {
                    CompInput(
                        value = pageVm.base.goodsUnit,
                        maxLength = 10,
                        placeholder = "填写商品单位:件,千克",
                        onValueChange = {
                            pageVm.base.goodsUnit = it
                        }
                    )
                }
                CompFormItem(title = "重量", highlighted = true, leading = { Text("千克") }) {
                    CompInput(
                        value = pageVm.base.goodsWeight,
                        maxLength = 10,
                        placeholder = "填写商品重量",
                        keyboardType = KeyboardType.Decimal,
                        onValueChange = {
                            pageVm.base.goodsWeight = it
                        }
                    )
                }
                // A summary word appears only when at least one spec row exists. An empty list
                // passes an empty text alongside the placeholder.
                val goodsSkuText = if (pageVm.skuList.isNotEmpty()) "已填写" else ""
                CompFormItem(title = "规格", highlighted = true) {
                    CompInputSeat(Modifier.styleClickable {
                        // The current skuHead and skuList are handed to the sheet, so it opens
                        // showing the specs already set rather than blank ones.
                        pageScope.launch { pageVm.skuState.onShow(pageVm.skuHead, pageVm.skuList) }
                    }, goodsSkuText, "设置商品规格") {
                        Icon(Icons.Filled.KeyboardArrowRight, null)
                    }
                }
                val goodsAttrText = if (pageVm.attr.isNotEmpty()) "已填写" else ""
                CompFormItem(title = "参数", highlighted = true) {
                    CompInputSeat(Modifier.styleClickable {
                        // Unlike the spec row, attrState.onShow is called directly, not inside a
                        // launched coroutine.
                        pageVm.attrState.onShow(pageVm.attr)
                    }, goodsAttrText, "设置商品参数") {
                        Icon(Icons.Filled.KeyboardArrowRight, null)
                    }
                }
                // The description counts as filled when either its text or its media list is
                // non-empty. For example, images with no text still show the summary word.
                val descText = if (pageVm.descText.isNotEmpty() || pageVm.descMedia.isNotEmpty()) "已填写" else ""
                CompFormItem(title = "描述", highlighted = true) {
                    CompInputSeat(Modifier.styleClickable {
                        pageVm.editSate.onShow(pageVm.descMedia, pageVm.descText)
                    }, descText, "设置商品描述") {
                        Icon(Icons.Filled.KeyboardArrowRight, null)
                    }
                }
            }
        }
    }

    // 商品分组
    PackGoodsCateApp(pageVm.appCateState) {
        // onAppCateSub handles the confirm action from the group sheet.
        pageVm.onAppCateSub()
    }

    // 商品分类
    CoreSheetBottom(pageVm.shopCateState.show, 0.8f, {
        // Dismissing the sheet only sets show to false, so the category chosen before stays
        // unchanged.
        pageVm.shopCateState.show = false
    }) {
        PackGoodsShopCate(pageVm.shopCateState) {
            // Picking a category copies its id and name into the view model and then closes the
            // sheet, so the row at 151 shows the new name.
            pageVm.shopCateId = it.cateId
            pageVm.shopCateName = it.cateName
            pageVm.shopCateState.show = false
        }
    }

    // 选择规格
    PackGoodsSku(pageVm.skuState) {
        // onSkuSub handles the confirm action from the spec sheet.
        pageVm.onSkuSub()
    }

    // 选择参数
    PackGoodsAttr(pageVm.attrState) {
        // onAttrSub handles the confirm action from the parameter sheet.
        pageVm.onAttrSub()
    }

    // 商品描述
    PackGoodsDesc(pageVm.editSate) {
        pageVm.onEditSub()
        pageVm.editSate.editSate
    }

    // 资源选择器
    CoreMediaChooseNew(chooseState) { list ->
        pageScope.launch(Dispatchers.IO) {
            // Chosen media is processed on Dispatchers.IO, off the main thread, using the context
            // captured during composition.
            pageVm.mediaState.onChooseMedia(list, context)
        }
    }

    // The toast reports a string key. Only "sub" and "goodsClear" trigger an action, and any other
    // key is ignored.
    CoreToastNew(pageVm.toastStateNew) {
        if (it == "sub") {
            pageVm.onSub()
        } else if (it == "goodsClear") {
            pageVm.onClear()
        }
    }
}
