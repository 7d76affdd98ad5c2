/*
 * Keeps a Compose-observable, paged list of chat messages and turns TableImCustomerMess rows into
 * MessItem. addListInit replaces the list with a first page, addList prepends further pages, and
 * addItem or addRecvItem append single messages at the bottom. end, isInit and maxMessId are
 * shared paging state that clear or onInit reset before a fresh load.
 */
package cn.valretia.mallshr.plugsdk.im

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf

class MessList {
    // 列表是否到底了
    private val endHolder = mutableStateOf(false)
    var end: Boolean
        get() = endHolder.value
        set(value) {
            endHolder.value = value
        }

    // 列表是否正在获取
    private val loadingHolder = mutableStateOf(false)
    var loading: Boolean
        get() = loadingHolder.value
        set(value) {
            loadingHolder.value = value
        }

    // 是否是初始列表
    private val isInitHolder = mutableStateOf(true)
    var isInit: Boolean
        get() = isInitHolder.value
        set(value) {
            isInitHolder.value = value
        }

    // 每次获取条数
    private val pageNubHolder = mutableIntStateOf(16)
    /**
     * A fetched batch smaller than this marks the list as ended: 10 rows set end to true, while
     * exactly 16 leave end false until a later short or empty batch.
     */
    private var pageNub: Int
        get() = pageNubHolder.intValue
        set(value) {
            pageNubHolder.intValue = value
        }

    // 当前获取到的最大id
    private val maxMessIdHolder = mutableLongStateOf(0L)
    /**
     * Holds the smallest messId of the most recently loaded page, because both loaders take the
     * first element of an ascending sort.
     */
    var maxMessId: Long
        get() = maxMessIdHolder.longValue
        set(value) {
            maxMessIdHolder.longValue = value
        }

    // 主列表
    var list = mutableStateListOf<MessItem>()

    // 列表数据清空
    fun clear() {
        this.end = false
        this.loading = false
        this.isInit = true
        this.maxMessId = 0
        this.list.clear()
    }

    /**
     * Same resets as clear; none of the add methods write loading, so within this class only these
     * two resets change it.
     */
    fun onInit() {
        this.end = false
        this.loading = false
        this.isInit = true
        this.maxMessId = 0

        this.list.clear()
    }

    //添加数据(多条)
    fun addListInit(
        list: List<TableImCustomerMess>,
        userId: Long
    ) {
        // Codes 1, 2 and 3 select text, image or goods; a sender equal to userId gives the User
        // variant, any other sender the Peer variant.
        val newItems = list.map {
            val type = when (it.messType) {
                1 -> {
                    if (it.fromUid == userId) MessType.UserText else MessType.PeerText
                }

                2 -> {
                    if (it.fromUid == userId) MessType.UserImage else MessType.PeerImage
                }

                3 -> {
                    if (it.fromUid == userId) MessType.UserGoods else MessType.PeerGoods
                }

                else -> {
                    // Any other code, from either sender, falls back to UserText.
                    MessType.UserText
                }
            }

            MessItem(
                messId = it.messId,
                fromUid = it.fromUid,
                toUid = it.toUid,
                messType = type,
                textData = it.textData,
                imageUrl = it.imageUrl,
                goodsId = it.goodsId,
                goodsName = it.goodsName,
                goodsThumb = it.goodsThumb,
                goodsPrice = it.goodsPrice,
                timeAdd = it.timeAdd,
                sendState = MessSendState.Success
            )
        }

        // An empty batch also sets end, since 0 is below pageNub.
        if (list.size < this.pageNub) this.end = true

        // Sorted ascending by messId, so ids 42, 40, 41 become 40, 41, 42, and maxMessId below
        // then stores 40; an empty batch stores 0.
        val sortedItems = newItems.sortedBy { it.messId }
        println("=========aa===$sortedItems")

        this.list.clear()
        this.list.addAll(sortedItems)
        this.isInit = false
        this.maxMessId = sortedItems.firstOrNull()?.messId ?: 0
    }

    //添加数据(多条)
    fun addList(
        list: List<TableImCustomerMess>,
        userId: Long
    ) {
        val newItems = list.map {
            val type = when (it.messType) {
                1 -> {
                    if (it.fromUid == userId) MessType.UserText else MessType.PeerText
                }

                2 -> {
                    if (it.fromUid == userId) MessType.UserImage else MessType.PeerImage
                }

                3 -> {
                    if (it.fromUid == userId) MessType.UserGoods else MessType.PeerGoods
                }

                else -> {
                    MessType.UserText
                }
            }

            MessItem(
                messId = it.messId,
                fromUid = it.fromUid,
                toUid = it.toUid,
                messType = type,
                textData = it.textData,
                imageUrl = it.imageUrl,
                goodsId = it.goodsId,
                goodsName = it.goodsName,
                goodsThumb = it.goodsThumb,
                goodsPrice = it.goodsPrice,
                timeAdd = it.timeAdd,
                sendState = MessSendState.Success
            )
        }

        if (list.size < this.pageNub) this.end = true

        val sortedItems = newItems.sortedBy { it.messId }

        // Inserts the whole sorted page above the existing items, which keeps ascending order only
        // if every new id is below the current first one; nothing is deduplicated.
        this.list.addAll(0, sortedItems)
        this.maxMessId = sortedItems.firstOrNull()?.messId ?: 0
    }

    //添加一个
    fun addItem(data: MessItem) {
        // Appends at the bottom without touching maxMessId or end; the caller supplies the send
        // state.
        this.list.add(data)
    }

    //添加接收的
    fun addRecvItem(it: TableImCustomerMess) {
        // Received rows are always treated as coming from the peer, whatever fromUid holds;
        // unknown codes become PeerText.
        val type = when (it.messType) {
            1 -> {
                MessType.PeerText
            }

            2 -> {
                MessType.PeerImage
            }

            3 -> {
                MessType.PeerGoods
            }

            else -> {
                MessType.PeerText
            }
        }

        val item = MessItem(
            messId = it.messId,
            fromUid = it.fromUid,
            toUid = it.toUid,
            messType = type,
            textData = it.textData,
            imageUrl = it.imageUrl,
            goodsId = it.goodsId,
            goodsName = it.goodsName,
            goodsThumb = it.goodsThumb,
            goodsPrice = it.goodsPrice,
            timeAdd = it.timeAdd,
            sendState = MessSendState.Success
        )

        // Appended at the bottom with Success state and no duplicate check on messId.
        this.list.add(item)
    }
}
