/*
 * Keeps List<CustomerMess> as a runtime type for Gson to deserialise into.
 */
package cn.valretia.mallshr.plugsdk.im

import com.google.gson.reflect.TypeToken

class ImCustomerStateOnMessInitType : TypeToken<List<CustomerMess>>()
