/*
 * Generic operation result: a success flag plus error text, which MutImUser leaves null on
 * success.
 */
package top.talrania.ndklib.mutim

data class MutImResCode(
    val state:Boolean,
    val errorMsg:String?
)
