/*
 * Holds a Long ptr together with a non-null list of customer message items.
 */
package top.talrania.ndklib.mutim

data class MutImCustomerMessInit(
    val ptr:Long,
    val list:List<MutImCustomerMessItem>
)
