/*
 * Holds the Compose-observable state of a goods option picker: the product data on show, the
 * attribute groups, the chosen option in each group and the options that can still be combined.
 * onShow fills all of this from a product's base data, headers and SKU list and opens the picker;
 * a product without SKUs counts as fully selected at once. Each option tap runs onAttr, then
 * onOptional, then onCheck. Together they narrow the selectable keys, reset choices that no SKU
 * can combine with, and, once every group has a choice, copy the matching SKU's id, image, name,
 * price and stock into the shown fields. onBuyNub only accepts a quantity after a SKU is resolved.
 */
package cn.valretia.mallshr.page.client.mall

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList

import cn.valretia.mallshr.corecomp.toast.CoreToastStateNew
import cn.valretia.mallshr.dataset.DataGoods
import cn.valretia.mallshr.tool.ToolUrl
import cn.valretia.mallshr.tool.ZipSize

class PackGoodsSkuState {

    private val showState = mutableStateOf(false)
    var show: Boolean
        set(value) {
            showState.value = value
        }
        get() {
            return showState.value
        }

    val toastStateNew = CoreToastStateNew()

    private val buyDataStateState = mutableStateOf(false)
    var buyDataState: Boolean
        set(value) {
            buyDataStateState.value = value
        }
        get() {
            return buyDataStateState.value
        }

    /**
     * True once purchase data is complete: either the product has no SKUs or every group's choice
     * matched a SKU. onBuyNub checks it before storing a quantity.
     */
    private val skuCheckState = mutableStateOf(false)
    var skuCheck: Boolean
        set(value) {
            skuCheckState.value = value
        }
        get() {
            return skuCheckState.value
        }

    private val skuDataGoodsIdState = mutableIntStateOf(0)
    var skuDataGoodsId: Int
        set(value) {
            skuDataGoodsIdState.intValue = value
        }
        get() {
            return skuDataGoodsIdState.intValue
        }

    private val skuDataThumbState = mutableStateOf("")
    var skuDataThumb: String
        set(value) {
            skuDataThumbState.value = value
        }
        get() {
            return skuDataThumbState.value
        }

    private val skuDataNameState = mutableStateOf("")
    var skuDataName: String
        set(value) {
            skuDataNameState.value = value
        }
        get() {
            return skuDataNameState.value
        }

    private val skuDataUnitState = mutableStateOf("")
    var skuDataUnit: String
        set(value) {
            skuDataUnitState.value = value
        }
        get() {
            return skuDataUnitState.value
        }

    private val skuDataSkuNameState = mutableStateOf("")
    var skuDataSkuName: String
        set(value) {
            skuDataSkuNameState.value = value
        }
        get() {
            return skuDataSkuNameState.value
        }

    private val skuDataStockState = mutableIntStateOf(0)
    var skuDataStock: Int
        set(value) {
            skuDataStockState.intValue = value
        }
        get() {
            return skuDataStockState.intValue
        }

    /**
     * Starts at 1 until onShow copies goodsLowest in. onShow also uses goodsLowest as the starting
     * buy count.
     */
    private val skuDataLowestState = mutableIntStateOf(1)
    var skuDataLowest: Int
        set(value) {
            skuDataLowestState.intValue = value
        }
        get() {
            return skuDataLowestState.intValue
        }

    private val skuDataSkuIdState = mutableIntStateOf(0)
    var skuDataSkuId: Int
        set(value) {
            skuDataSkuIdState.intValue = value
        }
        get() {
            return skuDataSkuIdState.intValue
        }

    private val skuDataPriceState = mutableLongStateOf(0L)
    var skuDataPrice: Long
        set(value) {
            skuDataPriceState.longValue = value
        }
        get() {
            return skuDataPriceState.longValue
        }

    private val skuDataBuyNubState = mutableIntStateOf(0)
    var skuDataBuyNub: Int
        set(value) {
            skuDataBuyNubState.intValue = value
        }
        get() {
            return skuDataBuyNubState.intValue
        }

    /**
     * There is one entry per header, and skuAttrIdListData runs parallel to it with the same
     * length and order. In that list 0 means the group has no choice yet.
     */
    var headListData: SnapshotStateList<DataGoods.BuyHeadAttrList> = mutableStateListOf()
    var optionalAttrListData: SnapshotStateList<Int> = mutableStateListOf() // 可选属性标识
    var skuAttrIdListData: SnapshotStateList<Int> = mutableStateListOf()
    /**
     * A plain list, not snapshot state, so Compose does not observe it. onShow replaces it whole,
     * and onOptional and onCheck only read it.
     */
    private var skuAllListData: List<DataGoods.BuySkuAllList> = listOf()

    fun onShow(
        baseData: DataGoods.InfoBase,
        headData: List<DataGoods.SkuHead>,
        listData: List<DataGoods.SkuList>,
        buyState: Boolean = false
    ) {
        skuDataGoodsId = baseData.goodsId
        skuDataName = baseData.goodsName
        skuDataSkuId = 0
        skuDataBuyNub = baseData.goodsLowest
        skuDataThumb = ToolUrl.toA(baseData.goodsThumb, ZipSize.Fix290)
        skuDataSkuName = ""
        skuDataPrice = baseData.goodsPrice
        skuDataStock = baseData.goodsStock
        // A unit of "0" is shown as no unit.
        skuDataUnit = if (baseData.goodsUnit != "0") baseData.goodsUnit else ""
        skuDataLowest = baseData.goodsLowest

        // Without SKUs the base price and stock stay in place and the selection counts as
        // complete. The header and selection lists keep whatever they held before.
        if (!baseData.skuState) {
            buyDataState = buyState
            show = true
            skuCheck = true
            return // 不作处理
        }

        val allList = mutableListOf<Int>()
        val skuNameList = mutableStateListOf<DataGoods.SkuNameList>()
        val skuAllList = mutableListOf<DataGoods.BuySkuAllList>()
        // Each SKU's option keys are kept with that SKU as its skuKeyArr and are also pooled into
        // allList.
        listData.forEach {
            val keyList = mutableListOf<Int>()
            it.skuNameList.forEach { j ->
                keyList.add(j.key)
            }
            allList.addAll(keyList)
            skuNameList.addAll(it.skuNameList)
            skuAllList.add(
                DataGoods.BuySkuAllList(
                    it.skuId,
                    it.skuName,
                    it.skuPrice,
                    it.skuStock,
                    it.skuThumb,
                    keyList,
                    it.skuNameList
                )
            )
        }
        // Removes duplicates but keeps first-seen order, so SKUs with keys [12,21] and [12,22]
        // give [12,21,22].
        val allCodeList = allList.toSet().toList()
        val nameList = mutableListOf<DataGoods.SkuNameList>()
        // first cannot fail here because every key came from some skuNameList entry. When a key
        // appears more than once, the first entry seen wins.
        allCodeList.forEach { number ->
            nameList.add(skuNameList.first {
                it.key == number
            })
        }
        val headAttrList = mutableListOf<DataGoods.BuyHeadAttrList>()
        val attrIdList = mutableListOf<Int>()
        // Each header receives the option values whose headId matches its id. It also adds one 0
        // slot to attrIdList, so the selection list is as long as the header list.
        headData.forEach {
            val skuNameData = nameList.filter { j -> j.headId == it.id }
            attrIdList.add(0)
            val idList = skuNameData.map { j -> j.key }
            headAttrList.add(
                DataGoods.BuyHeadAttrList(
                    it.id,
                    it.name,
                    idList,
                    skuNameData
                )
            )
        }
        headListData.clear()
        headListData.addAll(headAttrList)
        optionalAttrListData.clear()
        // Right after onShow every known key is optional.
        optionalAttrListData.addAll(allCodeList)
        skuAttrIdListData.clear()
        skuAttrIdListData.addAll(attrIdList)
        skuAllListData = skuAllList
        buyDataState = buyState
        skuCheck = false // 重置属性是否选择
        show = true
    }

    fun onClose() {
        show = false
    }

    fun onAttr(index: Int, indexA: Int, lack: Boolean) {
        // index picks the header and indexA picks the option within it.
        val key = headListData[index].list[indexA].key
        // When lack is true, or the header already has a choice, all other choices are cleared and
        // only this key is kept. Otherwise the key joins the existing choices.
        if (lack) {
            // 代表点击规格
            skuAttrIdListData.fill(0)
            skuAttrIdListData[index] = key
        } else if (skuAttrIdListData[index] > 0) {
            // 清空 选定其他可组合项目
            skuAttrIdListData.fill(0)
            skuAttrIdListData[index] = key
        } else {
            // 选定其他可组合项目
            skuAttrIdListData[index] = key
        }
        onOptional(index) // 刷新可选
    }

    private fun onOptional(index: Int) {
        val newList = mutableListOf<Int>()
        val selectList = skuAttrIdListData.filter { it > 0 }
        val selectSize = selectList.size
        // A SKU counts as compatible when its keys contain every current choice. For example, with
        // choices [12,0] and SKUs [12,21], [12,22] and [13,21], only the first two qualify, so 12,
        // 21 and 22 become optional.
        skuAllListData.forEach {
            val thisSize = selectList.filter { j ->
                it.skuKeyArr.any { value -> value == j }
            }.size
            if (thisSize == selectSize) {
                newList.addAll(it.skuKeyArr)
            }
        }
        // The whole tapped header stays selectable, so switching within that group stays possible.
        // In the example above this adds 13.
        newList.addAll(headListData[index].idList)
        val allOptionalList = newList.toSet().toList()
        // Any choice outside the optional set is reset to 0, which marks its group as unselected
        // again.
        val newSkuAttrIds = skuAttrIdListData.map { value ->
            if (allOptionalList.contains(value)) value else 0
        }
        skuAttrIdListData.clear()
        skuAttrIdListData.addAll(newSkuAttrIds)
        optionalAttrListData.clear()
        optionalAttrListData.addAll(allOptionalList)
        onCheck()
    }

    private fun onCheck() {
        // If any group lacks a choice, the selection is incomplete and the shown fields keep their
        // last values.
        if (skuAttrIdListData.any { it == 0 }) {
            skuCheck = false
            return
        }
        // Picks the first SKU whose keys contain all the choices. With no headers the choice list
        // is empty, so 0 == 0 holds and the first SKU matches.
        val thisData = skuAllListData.find {
            val thisSize = skuAttrIdListData.filter { j ->
                it.skuKeyArr.any { value -> value == j }
            }.size
            thisSize == skuAttrIdListData.size
        }
        if (thisData != null) {
            skuDataSkuId = thisData.skuId
            skuDataThumb = ToolUrl.toA(thisData.skuThumb, ZipSize.Fix290)
            skuDataSkuName = thisData.skuName
            skuDataPrice = thisData.skuPrice
            skuDataStock = thisData.skuStock
            // Keeps the smaller of the buy count and the stock, so a count of 5 with stock 3
            // becomes 3.
            skuDataBuyNub = if (thisData.skuStock > skuDataBuyNub) {
                skuDataBuyNub
            } else {
                thisData.skuStock
            }
            skuCheck = true
        } else {
            skuCheck = false
        }
    }

    /**
     * Suspends because showing the toast is awaited. When a SKU is resolved it stores v unchanged.
     */
    suspend fun onBuyNub(v: Int) {
        if (skuCheck)
            skuDataBuyNub = v
        else
            toastStateNew.onToastShow("请选择规格")
    }
}
