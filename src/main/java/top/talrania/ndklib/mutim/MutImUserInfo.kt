/*
 * Immutable value holding a user's id, nickname and thumbnail string.
 */
package top.talrania.ndklib.mutim

data class MutImUserInfo(
    /**
     * 用户id
     * */
    val userId: Long,
    /**
     * 用户昵称
     * */
    val userName: String,
    /**
     * 用户头像
     * */
    val userThumb: String
)
