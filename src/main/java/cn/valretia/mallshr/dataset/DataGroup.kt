/*
 * Holds the data classes for group posts, labels and comments, plus small form holders carrying a
 * label or group id, media and text. Item keeps the server's like state and count as immutable
 * constructor values and mirrors them into Compose state, so the UI can change loveStateNew and
 * loveNubNew and recompose without replacing the item.
 */
package cn.valretia.mallshr.dataset

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import cn.valretia.mallshr.dataset.DataMedia.Media

class DataGroup {
    /**
     * The Compose state lives in the class body, so equals, hashCode and copy ignore it; copy()
     * reseeds it from loveState and loveNub, dropping any local change.
     */
    data class Item(
        val itemKey: String = "",
        val groupId:Int = 0,
        var userId: Int = 0,
        val title: String = "",
        val media: List<Media> = emptyList(),
        val userName: String = "",
        val userThumb: String = "",
        val timeStamp: Int = 0,
        val timeDate: String = "",
        val loveState: Boolean = false,
        val loveNub: Int = 0,
        val cityName: String = "",
        val commentNub: Int = 0,
        val labelId: Int = 0,
        val labelName: String = ""
    ) {
        // Observable copies of the like state and count, seeded from the server values
        private val _loveStateNew = mutableStateOf(loveState);
        private val _loveNubNew = mutableIntStateOf(loveNub);

        /**
         * Reading these getters inside composition subscribes the reader, so setting them triggers
         * recomposition while loveState and loveNub stay untouched.
         */
        var loveStateNew: Boolean
            get() {
                return _loveStateNew.value
            }
            set(value) {
                _loveStateNew.value = value
            }
        var loveNubNew: Int
            get() {
                return _loveNubNew.intValue
            }
            set(value) {
                _loveNubNew.intValue = value
            }
    }

    data class Form(val labelId: Int, val media: List<Media>, val desc: String)

    data class LabelItem(
        val itemKey: String,
        val labelId: Int = 0,
        val labelNub: Int = 0,
        val labelThumb: String = "",
        val labelName: String = ""
    )

    data class LabelInfo(
        val labelId: Int = 0,
        val labelNub: Int = 0,
        val labelThumb: String = "",
        val labelName: String = "",
    )

    /**
     * Unlike Item, it carries no like state.
     */
    data class CommentItem(
        val itemKey: String = "",
        val commentId: Int = 0,
        var userId: Int = 0,
        val groupId: Int = 0,
        val title: String = "",
        val media: List<Media> = emptyList(),
        val userName: String = "",
        val userThumb: String = "",
        val timeStamp: Int = 0,
        val timeDate: String = "",
    )

    data class CommentForm(val groupId: Int, val media: List<Media>, val desc: String)

    data class ReportForm(val groupId: Int, val adminUid: Int, val desc: String)
}
