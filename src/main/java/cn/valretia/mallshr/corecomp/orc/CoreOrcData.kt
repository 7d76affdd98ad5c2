/*
 * Holds the response shapes for document recognition: each Http wrapper pairs an errorCode and
 * errorMsg with a data payload holding a business license, an ID card front or an ID card back.
 * Every property has a default, so each class can be built with no arguments.
 */
package cn.valretia.mallshr.corecomp.orc

class CoreOrcData {

    /**
     * The data default is a License built from its own defaults, so data is non-null even when it
     * is left unset.
     */
    data class HttpLicense(
        val errorCode: Int = 0,
        val errorMsg: String = "",
        val data: License = License()
    )

    data class License(
        val name: String = "",
        val range: String = "",
        val number: String = "",
        val person: String = "",
        val address: String = "",
        val dateType: Boolean = false,
        val dateStart: String = "",
        val dateEnd: String = ""
    )

    data class HttpIdCardFront(
        val errorCode: Int = 0,
        val errorMsg: String = "",
        val data: IdCardFront = IdCardFront()
    )

    data class IdCardFront(
        val sex: String = "",
        val name: String = "",
        val number: String = "",
        val birthday: String = "",
        val address: String = ""
    )

    data class HttpIdCardBack(
        val errorCode: Int = 0,
        val errorMsg: String = "",
        val data: IdCardBack = IdCardBack()
    )

    data class IdCardBack(
        val signing: String = "",
        val dateType: Boolean = false,
        val dateStart: String = "",
        val dateEnd: String = ""
    )
}
