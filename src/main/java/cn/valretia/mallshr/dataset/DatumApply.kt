/*
 * Declares plain data holders nested in DatumApply, with no behaviour beyond what data classes
 * generate. Form and Info each bundle a license, ID card, bank and store section. Except in Type,
 * every field has a default, so any class builds with no arguments and its nested sections start
 * blank.
 */
package cn.valretia.mallshr.dataset

class DatumApply {
    data class Type(
        val id: Int,
        val name: String
    )

    data class MessAuth(
        val title: String = "",
        val status: String = "",
        val desc: String = ""
    )

    /**
     * Form and Info declare the same fields and defaults, but as separate classes neither can be
     * passed as the other, so converting means copying each field.
     */
    data class Form(
        val type: Int = 0,
        val license: License = License(),
        val idCard: IdCard = IdCard(),
        val bank: Bank = Bank(),
        val store: Store = Store()
    )

    data class Info(
        val type: Int = 0,
        val license: License = License(),
        val idCard: IdCard = IdCard(),
        val bank: Bank = Bank(),
        val store: Store = Store()
    )

    data class IdCard(
        val sex: String = "",
        val name: String = "",
        val number: String = "",
        val address: String = "",
        val dateEnd: String = "",
        val signing: String = "",
        val birthday: String = "",
        val dateType: Boolean = false,
        val dateStart: String = "",
        val imgBackUrl: String = "",
        val imgFrontUrl: String = ""
    )

    data class License(
        val name: String = "",
        val range: String = "",
        val imgUrl: String = "",
        val number: String = "",
        val person: String = "",
        val address: String = "",
        val dateType: Boolean = false,
        val dateStart: String = "",
        val dateEnd: String = ""
    )

    /**
     * accountName and accountType are var, so a Bank can change in place, and its equals and
     * hashCode change with them.
     */
    data class Bank(
        val cityId: Int = 0,
        val bankName: String = "",
        val cityName: String = "",
        val provinceId: Int = 0,
        val accountBank: String = "",
        var accountName: String = "",
        var accountType: Int = 0,
        val provinceName: String = "",
        val accountNumber: String = ""
    )

    /**
     * Coordinates start at 0f and imgList starts as an empty read-only list.
     */
    data class Store(
        val lat: Float = 0f,
        val lng: Float = 0f,
        val logo: String = "",
        val email: String = "",
        val cityId: Int = 0,
        val mobile: String = "",
        val address: String = "",
        val imgList: List<DataMedia.Media> = listOf(),
        val cityName: String = "",
        val shopName: String = "",
        val shortname: String = ""
    )
}
