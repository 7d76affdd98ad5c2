/*
 * Callbacks for customer messaging: one per message kind (text, image, goods), plus warnings,
 * closure with an error code, and the initial list passed as a nullable String.
 */
package top.talrania.ndklib.mutim

interface MutImCustomerObserver {
    fun onMessText(messId:Long,fromUid:Long,text:String?,timeAdd:Long)
    fun onMessImage(messId:Long,fromUid:Long,url:String?,timeAdd:Long)
    fun onMessGoods(messId: Long,fromUid:Long,goodsId:Long,goodsName:String?,goodsThumb:String?,goodsPrice:Long,timeAdd:Long)
    fun onWarn(warnCode:Int,warnMsg:String?)
    fun onClosed(errorCode: Int, errorMsg: String?)
    fun onMessInit(list: String?)
}
