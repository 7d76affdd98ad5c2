/*
 * One customer message: its id, sender uid, numeric type, text content and Long add time.
 */
package top.talrania.ndklib.mutim

data class MutImCustomerMessItem(
    val messId:Long,
    val fromUid:Long,
    val messType:Int,
    val content:String,
    val timeAdd:Long
)
