/*
 * Exception carrying an Int error code and a message; the message also becomes the Exception
 * message, and toString prints both.
 */
package top.talrania.ndklib.mutim

class MutImException(errorCode: Int, errorMessage: String) : Exception(errorMessage) {
    val errorCode: Int
    val errorMessage: String
    override fun toString(): String {
        return "MutImException=>: ErrorCode=>" + errorCode + ", errorMessage: " + errorMessage
    }

    init {
        this.errorCode = errorCode
        this.errorMessage = errorMessage
    }
}
