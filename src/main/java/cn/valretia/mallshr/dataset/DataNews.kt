/*
 * Groups data classes as nested types, so callers refer to them as DataNews.Item and so on;
 * ItemSet holds a list of ContentItem and ContentXyItem holds a list of ContentXyITextItem, both
 * empty by default.
 */
package cn.valretia.mallshr.dataset

class DataNews {
    data class Item(
        val itemKey: String,
        val newsId: Int,
        val title:String,
        val date:String="",
        val desc:String="",
        val thumb:String="",
    )

    data class MessItem(
        val itemKey: String,
        val newsId: Int,
        val title:String,
        val brief:String="",
        val updateTime:String="",
    )

    data class ItemSet(
        val itemKey: String,
        val newsId: Int,
        val title:String,
        val date:String="",
        val list: List<ContentItem> = listOf()
    )

    data class ContentItem(
        val name:String="",
        val value:String=""
    )

    data class ContentXyItem(
        val name:String="",
        val value:String="",
        val size: Int=0,
        val key:String="",
        val url:String="",
        val strList:List<ContentXyITextItem> = listOf()
    )

    /**
     * value is the only var in these classes, so this text can change after construction while
     * bold stays fixed.
     */
    data class ContentXyITextItem(
        val bold:Boolean=false,
        var value:String=""
    )

}
