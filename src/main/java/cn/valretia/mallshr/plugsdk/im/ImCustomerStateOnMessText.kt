/*
 * Forwards a received text message unchanged to the shared state's receive handler.
 */
package cn.valretia.mallshr.plugsdk.im

internal class ImCustomerStateOnMessText constructor(
    private val state: ImCustomerState,
    private val mess: TableImCustomerMess
){

    suspend fun invoke(){

        state.onAddReceiveMess(mess)

    }
}
