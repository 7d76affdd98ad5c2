/*
 * Holds the state of a media picker in Compose-observable fields and fills it by querying the
 * device MediaStore for images, videos or both. A caller opens it with onShow, which sets the
 * selection limit, the media type and a payload string; onPerInit then runs onSearch, which
 * replaces the whole of pageList. onSelect toggles one item's check flag within the limit. Both
 * query helpers keep only rows larger than 5000 bytes and build a content URI for each row from
 * its id.
 */
package cn.valretia.mallshr.corecomp.meidaChoose

import android.content.ContentUris
import android.content.Context
import android.os.Build
import android.provider.BaseColumns._ID
import android.provider.MediaStore
import android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI
import android.provider.MediaStore.MediaColumns.DATA
import android.provider.MediaStore.MediaColumns.DISPLAY_NAME
import android.provider.MediaStore.MediaColumns.HEIGHT
import android.provider.MediaStore.MediaColumns.MIME_TYPE
import android.provider.MediaStore.MediaColumns.SIZE
import android.provider.MediaStore.MediaColumns.WIDTH
import android.provider.MediaStore.VOLUME_EXTERNAL
import android.provider.MediaStore.Video.VideoColumns.DURATION
import android.provider.MediaStore.Video.VideoColumns.RESOLUTION
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import cn.valretia.mallshr.dataset.DataMedia

class CoreMediaChooseNewState(
    val context: Context
) {
    /**
     * Set to true only by onShow and to false only by onClose.
     */
    var show by mutableStateOf(false)
    var attach: String = ""
    private var perMediaState by mutableStateOf(false)
    var searchType = DataMedia.ChooseType.All
    /**
     * A snapshot state list, so replacing its contents lets observing composables redraw.
     */
    val pageList = mutableStateListOf<DataMedia.LocalItem>()
    /**
     * Upper bound on checked items that onSelect enforces; defaults to a single pick.
     */
    var selectDataTotalNub by mutableIntStateOf(1)
    /**
     * Always recounted from the check flags, never incremented, so it cannot drift from pageList.
     */
    var selectDataCurrentNub by mutableIntStateOf(0)

    fun onShow(
        type: DataMedia.ChooseType,
        selectNub: Int = 1,
        attach: String = ""
    ) {
        selectDataTotalNub = selectNub
        selectDataCurrentNub = 0
        searchType = type
        this.attach = attach
        // Each item is copied with checkIni false, then the list is cleared and refilled, so every
        // element is replaced by a new instance instead of being changed in place.
        if (pageList.isNotEmpty()) {
            val nl = pageList.map {
                it.copy(checkIni = false)
            }
            pageList.clear()
            pageList.addAll(nl)
        }
        show = true
    }

    fun onPerInit() {
        perMediaState = true
        onSearch()
    }

    fun onClose() {
        show = false
    }

    /**
     * Unchecking always succeeds, but checking needs room under the limit. For example, with total
     * 2 and current 2, tapping an unchecked item does nothing, while tapping a checked one
     * unchecks it and the count drops to 1. An out-of-range index changes nothing, but the count
     * is still recomputed.
     */
    fun onSelect(index: Int) {
        pageList.getOrNull(index)?.let {
            if (it.check) {
                pageList[index].check = false
            } else if (selectDataTotalNub > selectDataCurrentNub) {
                pageList[index].check = true
            }
        }
        selectDataCurrentNub = pageList.count { it.check }
    }

    /**
     * Reads searchType as set by onShow, so onShow must run first for the type to apply.
     */
    fun onSearch() {
        when (searchType) {
            DataMedia.ChooseType.Image -> {
                pageList.clear()
                pageList.addAll(
                    onSearchImage()
                )
            }

            DataMedia.ChooseType.Video -> {
                pageList.clear()
                pageList.addAll(
                    onSearchVideo()
                )
            }

            DataMedia.ChooseType.All -> {
                val rl = mutableListOf<DataMedia.LocalItem>()
                rl.addAll(onSearchImage())
                rl.addAll(onSearchVideo())
                // Each query is already sorted by id in descending order, but the merged list must
                // be sorted again so images and videos interleave by id.
                rl.sortByDescending { it.id }
                pageList.clear()
                pageList.addAll(rl)
            }
        }
        // Recounted because the refreshed list replaces every item the old count was taken from.
        selectDataCurrentNub = pageList.count { it.check }
    }

    private fun onSearchImage(): List<DataMedia.LocalItem> {
        val rList = mutableListOf<DataMedia.LocalItem>()
        var mediaUri = EXTERNAL_CONTENT_URI
        // From Android Q the URI for the external volume is requested explicitly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mediaUri = MediaStore.Images.Media.getContentUri(VOLUME_EXTERNAL)
        }
        val selectFiles = arrayOf(
            _ID,
            MIME_TYPE,
            DATA,
            SIZE,
            HEIGHT,
            WIDTH,
            DISPLAY_NAME
        )
        // Has no selection and sorts by id in descending order; if the resolver returns a null
        // cursor, the result is an empty list.
        context.contentResolver.query(
            mediaUri,
            selectFiles,
            null,
            null,
            "${MediaStore.Images.Media._ID} DESC"
        )?.use {
            val columnId = it.getColumnIndex(_ID)
            val columnName = it.getColumnIndex(DISPLAY_NAME)
            val columnSize = it.getColumnIndex(SIZE)
            val columnPath = it.getColumnIndex(DATA)
            val columnWidth = it.getColumnIndex(WIDTH)
            val columnHeight = it.getColumnIndex(HEIGHT)
            val columnMimeType = it.getColumnIndex(MIME_TYPE)
            // getColumnIndex returns -1 for a missing column, so no rows are read when there is no
            // id column; the other column indexes are not checked.
            if (columnId > -1) {
                while (it.moveToNext()) {
                    // 到这里就是一张图片
                    val size = it.getLong(columnSize)
                    val mimeType = it.getString(columnMimeType)
                    // SIZE is in bytes, so rows of 5000 bytes or fewer are skipped.
                    if (size > 5000) {
                        val id = it.getLong(columnId)
                        val external =
                            ContentUris.withAppendedId(EXTERNAL_CONTENT_URI, id)
                        rList.add(
                            DataMedia.LocalItem(
                                itemKey = "image_$id",
                                id = id,
                                mediaUri = external,
                                path = it.getString(columnPath),
                                mediaType = DataMedia.Type.Image,
                                mediaHeight = it.getInt(columnHeight),
                                mediaWidth = it.getInt(columnWidth),
                                mediaName = it.getString(columnName),
                                mediaSize = (size / 1024).toInt(),
                                mimeType = mimeType,
                            )
                        )
                    }
                }
            }
        }
        // Returns a read-only copy of the builder list.
        return rList.toList()
    }

    private fun onSearchVideo(): List<DataMedia.LocalItem> {
        val rList = mutableListOf<DataMedia.LocalItem>()
        var mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mediaUri = MediaStore.Video.Media.getContentUri(VOLUME_EXTERNAL)
        }
        val selectFiles = arrayOf(
            _ID,
            MIME_TYPE,
            DATA,
            SIZE,
            DISPLAY_NAME,
            DURATION,
            WIDTH,
            HEIGHT,
            RESOLUTION
        )
        context.contentResolver.query(
            mediaUri,
            selectFiles,
            null,
            null,
            "${MediaStore.Images.Media._ID} DESC"
        )?.use {
            val columnId = it.getColumnIndex(_ID)
            val columnName = it.getColumnIndex(DISPLAY_NAME)
            val columnSize = it.getColumnIndex(SIZE)
            val columnPath = it.getColumnIndex(DATA)
            val columnWidth = it.getColumnIndex(WIDTH)
            val columnHeight = it.getColumnIndex(HEIGHT)
            val columnDuration = it.getColumnIndex(DURATION)
            val columnResolution = it.getColumnIndex(RESOLUTION)
            val columnMimeType = it.getColumnIndex(MIME_TYPE)
            // Same guard as for images: no id column means no rows are read.
            if (columnId > -1) {
                while (it.moveToNext()) {
                    // 到这里就是一个视频
                    val size = it.getLong(columnSize)
                    if (size > 5000) {
                        val id = it.getLong(columnId)
                        val external = ContentUris.withAppendedId(
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            id
                        )
                        // DURATION is in milliseconds, and dividing by 1000 truncates it to whole
                        // seconds, so 65,400 becomes 65. The size is read again from the same
                        // column, so the value is the same as the filtered one.
                        rList.add(
                            DataMedia.LocalItem(
                                itemKey = "image_$id",
                                id = id,
                                mediaUri = external,
                                path = it.getString(columnPath),
                                mediaType = DataMedia.Type.Video,
                                mediaHeight = it.getInt(columnHeight),
                                mediaWidth = it.getInt(columnWidth),
                                mediaName = it.getString(columnName),
                                mediaSize = (it.getLong(columnSize) / 1024).toInt(),
                                mediaTime = (it.getLong(columnDuration) / 1000).toInt(),
                                resolution = it.getString(columnResolution),
                                mimeType = it.getString(columnMimeType)
                            )
                        )
                    }
                }
            }
        }
        return rList.toList()
    }
}
