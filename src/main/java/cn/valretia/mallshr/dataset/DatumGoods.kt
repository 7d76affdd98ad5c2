/*
 * Declares the data shapes for goods, grouped as nested classes of DatumGoods: a full goods record
 * with base fields, media, attributes, categories, SKU heads, SKU rows and a description, plus
 * list items and editable form rows. Info and Form have the same eight fields. The form-row
 * classes hold Compose state copies of their constructor values, so edits can be observed while
 * the original values stay fixed.
 */
package cn.valretia.mallshr.dataset

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import cn.valretia.mallshr.dataset.DataMedia.Media

class DatumGoods {
    /**
     * Every field has a default, so Info() builds an empty record of blank strings, zeros and
     * empty lists. Form has the same fields but must get every value.
     */
    data class Info(
        val base: Base=Base(),
        val media: List<Media> = listOf(),
        val attr: List<AttrItem> = listOf(),
        val cate: AppCate = AppCate(),
        val shopCate: ShopCateItem = ShopCateItem(),
        val skuHead: List<SkuHeadItem> = listOf(),
        val skuList: List<SkuListItem> = listOf(),
        val goodsDesc: Desc = Desc()
    )

    data class Form(
        val base: Base,
        val media: List<Media>,
        val attr: List<AttrItem>,
        val cate: AppCate,
        val shopCate: ShopCateItem,
        val skuHead: List<SkuHeadItem>,
        val skuList: List<SkuListItem>,
        val goodsDesc: Desc
    )

    data class Base(
        val goodsId: Int = 0,
        val goodsName: String = "",
        val goodsPrice: Long = 0,
        val goodsWeight: Int = 0,
        val goodsStock: Int = 0,
        val goodsLowest: Int = 0,
        val goodsThumb: String = "",
        val goodsUnit: String = "",
        val goodsDiscount: Int=1000
    )

    data class AttrItem(val name: String, val value: String)
    data class AttrFormItem(val name: String, val value: String){
        /**
         * These are declared in the class body, not the constructor, so they are left out of
         * equals, hashCode, toString and copy. Two rows with the same name and value compare equal
         * even after edits, and copy() starts new state from the constructor values.
         */
        var namNew by mutableStateOf (name)
        var valueNew  by mutableStateOf (value)
    }

    data class AppCate(
        val cateId: String = "",
        val cateName: String = ""
    )

    data class ShopCateForm(val cateId: Int, val cateName: String)
    data class ShopCateItem(
        val cateId: Int = 0,
        val cateName: String = ""
    )

    data class Desc(
        val desc: String = "",
        val media: List<Media> = listOf()
    )

    data class Item(
        val itemKey: String,
        val goodsId: Long = 0,
        val goodsName: String = "",
        val marketPrice: Long = 0,
        val goodsPrice: Long = 0,
        val goodsStock: Int = 0,
        val goodsWeight: Int = 0,
        val goodsThumb: String = "",
        val goodsScore: Int = 10000,
        val videoState: Boolean = false,
        val goodsSale: Int = 0,
        val goodsLowest: Int = 1,
        val goodsUnit: String = "",
        val goodsStatus: String = "F"
    ){
        /**
         * As in AttrFormItem, this state starts as goodsStatus but is not part of equality or
         * copy().
         */
        var goodsStatusNew by mutableStateOf (goodsStatus)
    }

    data class SkuHeadItem(val id: Int, val name: String)
    data class SkuFromNameItem(val value: String, val headId: Int, val headName: String){
        /**
         * Starts as value. Being a body property, it is left out of equals and copy().
         */
        var valueNew  by mutableStateOf (value)
    }

    data class SkuListItem(
        val skuId: Int,
        val skuName: String,
        val skuPrice: Long,
        val skuStock: Int,
        val skuThumb: String = "",
        val skuWeight: Int=0,
        val skuNameList: List<SkuNameItem>
    )

    data class SkuNameItem(val key: Int, val name: String, val headId: Int)
}
