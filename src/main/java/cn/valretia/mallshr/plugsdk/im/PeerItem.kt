/*
 * Holds one chat peer row for a list screen. Each displayed field also has a Compose state copy,
 * which is seeded from the constructor values once. The edit methods change only those copies,
 * which triggers recomposition without touching the constructor fields.
 */
package cn.valretia.mallshr.plugsdk.im

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * Equality, hashing and copy use only the constructor fields, so the state copies never affect
 * them.
 */
data class PeerItem(
    val id: Long,
    var peerId: Long,
    var peerName: String,
    val peerThumb: String,
    var messDesc: String,
    var existNoRead: Boolean,
    val addTime: Long,
    var saveState: Boolean,
) {
    ///////////////////////////////////////////////////////////
    //// 副本属性，使用副本框架重组使用UI更新
    //////////////////////////////////////////////////////////
    var peerNameState by mutableStateOf(peerName)
    var peerThumbState by mutableStateOf(peerThumb)
    var existNoReadState by mutableStateOf(existNoRead)
    var messDescState by mutableStateOf(messDesc)
    /**
     * Seeded only at construction, so a later change to addTime doesn't reach it.
     */
    var timeAddState by mutableLongStateOf(addTime)

    ///////////////////////////////////////
    /// 函数
    //////////////////////////////////////

    /**
     * 修改头像和名称
     */
    fun onEditThumbAndName(peerName: String, peerThumb: String) {
        peerNameState = peerName
        peerThumbState = peerThumb
    }

    /**
     * 收到未读消息
     */
    fun onEditNoReadANDMess(messDesc: String) {
        existNoReadState = true
        messDescState = messDesc
    }

    /**
     * 已读消息
     */
    fun onEditIsRead(messDesc: String) {
        existNoReadState = false
    }

    fun onEditDesc() {
        // Copies the plain messDesc into the observed copy, so assign messDesc first and then call
        // this to show it.
        messDescState = messDesc
    }
}
