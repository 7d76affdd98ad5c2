/*
 * Groups plain data classes for user-related payloads inside one holder class: a login request and
 * its result, profile and address forms, and row models for addresses, groups, live entries and
 * shops. They hold no logic or shared state beyond defaults and generated equality and copy.
 */
package cn.valretia.mallshr.dataset

class DataUser {

    data class LoginForm(
        val loginMobile: String,
        val encrypt: String,
        val code: String,
        val timeStamp: Int)

    /**
     * Every field has a default, so a LoginRes can be built with no arguments, giving an empty
     * token and userId 0L.
     */
    data class LoginRes(
        val token: String = "",
        val userId: Long = 0L,
        val userName: String = "",
        val userThumb: String = ""
    )

    data class BaseForm(
        val userName: String,
        val userThumb: String)

    data class AddressForm(
        val addressId: Int = 0,
        val userName: String = "",
        val userMobile: String = "",
        val provinceName: String = "",
        val cityName: String = "",
        val countyName: String = "",
        val streetName: String = "",
        val addressInfo: String = "")

    /**
     * itemKey and addressId have no defaults and must always be supplied, while addressState
     * defaults to 1 and defaultState to false.
     */
    data class AddressItem(
        val itemKey: String,
        val addressId: Int,
        val lat: Float = 0f,
        val lng: Float = 0f,
        val mobile: String = "",
        val cityId: Int = 0,
        val address: String = "",
        val addressFull: String = "",
        val addressState: Int = 1,
        val userName: String = "",
        val defaultState: Boolean = false,
        val provinceName: String = "",
        val cityName: String = "",
        val countryName: String = "",
        val streetName: String = "")

    /**
     * media defaults to an empty list.
     */
    data class GroupItem(
        val itemKey: String = "",
        val groupId: Int = 0,
        val title: String = "",
        val media: List<DataMedia.Media> = listOf(),
        val timeDate: String = "",
        val loveNub: Int = 0,
        val commentNub: Int = 0,
        val labelId: Int = 0,
        val labelName: String = ""
    )

    /**
     * Only itemKey must be given, and liveState defaults to false.
     */
    data class LoveLiveItem(
        val itemKey: String,
        val sysKey: Int = 0,
        val sysName: String = "",
        val liveState: Boolean = false,
        val liveId: Int = 0,
        val sysThumb: String = "",
        val liveDesc: String = "")

    data class ShopItem(
        val itemKey: String = "",
        val sysKey: Int = 0,
        val sysName: String = "",
        val sysThumb: String = "")

}
