/*
 * Operation result holding a success flag, message id, add time and optional error text.
 */
package top.talrania.ndklib.mutim

data class MutImResMessCode(
    val state:Boolean,
    val messId:Long,
    val timeAdd:Long,
    val errorMsg:String?
)
