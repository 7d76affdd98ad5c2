/*
 * Loads one goods item's details by id and holds them as Compose state for a details page. onInit
 * stores the id and starts a coroutine in viewModelScope that calls HttpGoods.goodsInfo. On
 * errorCode 200, onAdd copies the base info, attributes, description, media and both SKU lists
 * into state. Otherwise the server message, or a fixed busy message on any exception, is shown
 * through toastStateNew.
 */
package cn.valretia.mallshr.page.client

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import cn.valretia.mallshr.corecomp.toast.CoreToastStateNew
import cn.valretia.mallshr.dataset.DataGoods
import cn.valretia.mallshr.dataset.DataMedia
import cn.valretia.mallshr.http.HttpGoods
import cn.valretia.mallshr.page.client.mall.PackGoodsSkuState

import kotlinx.coroutines.launch

/**
 * 商城商品信息
 */

class PageMallGoodsInfoVm : ViewModel() {

	var goodsId = 0
	var toastStateNew = CoreToastStateNew()
	val skuState = PackGoodsSkuState()

	// 商品基础信息
	var goodsDataBase by mutableStateOf(DataGoods.InfoBase())
	// 商品媒体信息
	var goodsDataMedia by mutableStateOf(listOf<DataMedia.Media>())
	// 商品属性信息
	var goodsDataAttr by mutableStateOf(listOf<DataGoods.InfoAttr>())
	// 商品SKU头
	var goodsDataSkuHead = mutableStateListOf<DataGoods.SkuHead>()
	// 商品SKU列表
	var goodsDataSkuList = mutableStateListOf<DataGoods.SkuList>()
	// 商品详情说明
	var goodsDataDesc by mutableStateOf(DataGoods.GoodsDesc())

	/**
	 * 初始化
	 */
	fun onInit(
		goodsId: Int
	) {
		// This must be set before onInfo runs, because the request reads this field rather than
		// taking a parameter.
		this.goodsId = goodsId

		onInfo()
	}

	/**
	 * 添加信息
	 */
	private fun onAdd(
		v: DataGoods.Info
	) {
		// All of these are Compose state, so the page shows the loaded goods.
		goodsDataBase = v.base
		goodsDataAttr = v.attr
		goodsDataDesc = v.goodsDesc
		goodsDataMedia = v.media
		// Replaced, not appended: the page loads again each time it comes back into view.
		goodsDataSkuHead.clear()
		goodsDataSkuHead.addAll(v.skuHead)
		goodsDataSkuList.clear()
		goodsDataSkuList.addAll(v.skuList)
	}

	/**
	 * 商品详情信息
	 */
	private fun onInfo() = viewModelScope.launch {
		try {
			val goods = HttpGoods.instance()
			// 第一个参数使用默认值
			val info = goods.goodsInfo(goodsId = goodsId)
			// Only 200 counts as success; any other code leaves the loaded state as it was and
			// shows errorMsg.
			if (info.errorCode == 200) {
				onAdd(info.data)
			} else {
				toastStateNew.onToastShow(info.errorMsg)
			}
		} catch (e: Exception) {
			// Any exception from the request or from onAdd ends here with this fixed message, and
			// state is not changed.
			toastStateNew.onToastShow("系统繁忙")
		}
	}

}
