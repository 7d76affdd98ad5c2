/*
 * Result of a customer message-list request: a success flag, optional error text and an optional
 * list of items.
 */
package top.talrania.ndklib.mutim

data class MutImCustomerListRes(
    val state:Boolean,
    val errorMsg:String?,
    val list:List<MutImCustomerMessItem>?
)
