package cn.valretia.mallshr.plugsdk.im

data class TableImCustomerMess(
    val id: Int = 0,
    val messId: Long,
    val fromUid: Long,
    val toUid: Long,
    val messType: Int,
    val textData: String,
    val imageUrl: String,
    val goodsId: Long,
    val goodsName: String,
    val goodsThumb: String,
    val goodsPrice: Long,
    val timeAdd: Long,
)
