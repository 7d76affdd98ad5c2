/*
 * Declares immutable data holders for goods, with no behaviour beyond what Kotlin data classes
 * generate (equals, hashCode, copy, componentN). Item, SkuItem and AppCateItem describe list
 * entries. Info bundles one goods detail from InfoBase, InfoAttr rows, DataMedia.Media entries,
 * SkuHead columns, SkuList rows and a GoodsDesc. BuyHeadAttrList and BuySkuAllList hold SKU values
 * regrouped for choosing a specification. No state is shared and no call order is needed.
 */
package cn.valretia.mallshr.dataset

/**
 * Serves only as a namespace, so the nested classes are referenced as DataGoods.Item,
 * DataGoods.Info and so on.
 */
class DataGoods {

    /**
     * Only itemKey must be given; every other field defaults to zero or an empty string, so an
     * entry built from just a key is valid.
     */
    data class AppCateItem(val itemKey: String, //item展示key
                           val cateId: Int = 0, //分类id
                           val cateName: String = "", //分类名称
                           val catePid: Int = 0, //父级id
                           val level: Int = 0, //分类级别
                           val cateThumb: String = "" //分类图片
    )

    //Item 数据类
    data class Item(val itemKey: String, //自定义展示组件id
                    val goodsId: Long = 0L, //商品ID
                    val goodsStock: Int = 0, //商品库存
                    val marketPrice: Long = 0L, //商品市场价
                    val goodsPrice: Long = 0L, //商品价格
                    val goodsUnit: String = "", //商品单位
                    val skuState: Boolean = false, //商品是否有规格
                    val skuList: List<SkuItem> = emptyList(), //商品规格数据
                    val videoState: Boolean = false, //商品是否有视频
                    val shopShow: Boolean = false, //商铺是否显示商铺名称
                    val sysName: String = "", //店铺名称
                    val goodsName: String = "", //商品名称
                    val goodsThumb: String = "", //商品封面图
                    val goodsLowest: Int = 1 //商品最低下单量
    )

    //商品规格数据类
    data class SkuItem(val skuId: Long = 0L, //商品规格ID
                       val skuName: String = "", //商品规格名称
                       val skuMarketPrice: Long = 0L, //规格市场价
                       val skuPrice: Long = 0L, //商品规格价格
                       val skuStock: Int = 0 //商品规格库存
    )

    //Info 数据类
    data class Info(val base: InfoBase = InfoBase(), //商品详情基础信息
                    val attr: List<InfoAttr> = emptyList(), //商品参数信息列表
                    val media: List<DataMedia.Media> = emptyList(), //商品媒体信息列表
                    val skuHead: List<SkuHead> = emptyList(), //商品规格表头数据
                    val skuList: List<SkuList> = emptyList(), //商品规格表格数据
                    val goodsDesc: GoodsDesc = GoodsDesc() //商品图文描述
    )

    /**
     * Every field has a default, so the InfoBase() used by Info() is a placeholder named 商品详情
     * whose minimum order quantity is 1, not 0.
     */
    data class InfoBase(
        val goodsId: Int = 0, //商品ID
        val sysKey: Int = 0, //商铺ID
        val goodsName: String = "商品详情", //商品名称
        val goodsPrice: Long = 0L, //商品单价
        val goodsWeight: Int = 0, //商品重量
        val goodsStock: Int = 0, //商品库存
        val goodsScore: Int = 0, //商品评分
        val goodsSale: Int = 0, //商品销量
        val skuState: Boolean = false, //是否拥有规格
        val goodsLowest: Int = 1, //商品最低下单量
        val goodsThumb: String = "", //商品封面图片
        val goodsUnit: String = "" //商品单位
    )

    /**
     * One name/value parameter row; neither field has a default, so both must always be passed.
     */
    data class InfoAttr(val name: String,
                        val value: String
    )

    /**
     * One specification column header, keyed by an Int id with no default.
     */
    data class SkuHead(val id: Int,
                       val name: String
    )

    /**
     * One specification table row; only skuThumb and skuWeight may be omitted, and skuNameList
     * must be passed even when empty.
     */
    data class SkuList(val skuId: Int,
                       val skuName: String,
                       val skuPrice: Long,
                       val skuStock: Int,
                       val skuThumb: String = "",
                       val skuWeight: Int = 0,
                       val skuNameList: List<SkuNameList>
    )

    /**
     * headId has the same Int type as SkuHead.id, but nothing here checks that a matching header
     * exists.
     */
    data class SkuNameList(val key: Int,
                           val name: String,
                           val headId: Int
    )

    /**
     * Both fields default to empty, so GoodsDesc() stands for goods with no text and no media.
     */
    data class GoodsDesc(val desc: String = "",
                         val media: List<DataMedia.Media> = emptyList()
    )

    /**
     * idList and list are independent lists; nothing here keeps their sizes or contents in step.
     */
    data class BuyHeadAttrList(val id: Int, //属性ID
                               val name: String, //属性名称
                               val idList: List<Int>, //属性对应的SKU值
                               val list: List<SkuNameList> //可用的规格
    )

    /**
     * Unlike SkuList, skuThumb has no default here, so every caller must pass it, even as an empty
     * string.
     */
    data class BuySkuAllList(val skuId: Int, //skuId
                             val skuName: String, //sku名称
                             val skuPrice: Long, //sku价格
                             val skuStock: Int, //sku库存
                             val skuThumb: String, //sku封面
                             val skuKeyArr: List<Int>, //当前规格对应的key组合
                             val skuNameList: List<SkuNameList> //当前规格的名称
    )

}
