/*
 * Hands a received goods message to the shared state's receive handler unchanged.
 */
package cn.valretia.mallshr.plugsdk.im

//商品消息
internal class ImCustomerStateOnMessGoods constructor(
    private val state: ImCustomerState,
    private val mess: TableImCustomerMess
){

    suspend fun invoke(){

        state.onAddReceiveMess(mess)

    }
}
