package cn.valretia.mallshr.dataset

/**
 * Holder for nested types. RegionItem needs itemKey and regionId; its other fields default to
 * empty or zero.
 */
class DataSet {
    /**
     * 地区信息
     *
     * @param itemKey 分组字母
     * @param regionId ID
     * @param regionName 地区名称
     * @param fullName 全名称
     * @param pinyin 拼音
     * @param lat 纬度
     * @param lng 经度
     * @param parentId 父级ID
     * @param regionType 地区等级
     */
    data class RegionItem(
        val itemKey: String,
        val regionId: Int,
        val regionName: String = "",
        val fullName: String = "",
        val pinyin: String = "",
        val lat: Float = 0f,
        val lng: Float = 0f,
        val parentId: Int = 0,
        val regionType: String = ""
    )
}
