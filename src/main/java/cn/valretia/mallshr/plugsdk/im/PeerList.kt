/*
 * Keeps a paged, observable list of chat peers for a Compose screen by turning TableImCustomerPeer
 * rows into PeerItem objects. addListInit replaces the content with the first page, and addList
 * appends later pages while skipping peers already present. Both set end when a page has fewer
 * than pageNub rows and record the last row's timeAdd in maxAddTime as the cursor for the next
 * page. Other methods insert, reorder or restyle single entries in place, and clear resets
 * everything before a fresh load.
 */
package cn.valretia.mallshr.plugsdk.im

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class PeerList {
    var end by mutableStateOf(false)
    var loading by mutableStateOf(false)
    var isInit by mutableStateOf(true)
    /**
     * Page size: a page shorter than this is taken as the last one, so 10 rows against 16 sets
     * end.
     */
    var pageNub by mutableIntStateOf(16)

    var maxAddTime by mutableLongStateOf(0L)

    // 列表数据
    var list = mutableStateListOf<PeerItem>()

    /**
     * Resets the paging flags and the cursor but keeps pageNub.
     */
    fun clear() {
        end = false
        loading = false
        isInit = true
        maxAddTime = 0L
        list.clear()
    }
    fun addListInit(list: List<TableImCustomerPeer>) {
        // 整合数据
        val listItem = list.map { item ->
            PeerItem(
                id = item.id,
                peerId = item.peerId,
                peerName = item.peerName,
                peerThumb = item.peerThumb,
                messDesc = item.desc,
                existNoRead = item.existNoRead,
                addTime = item.timeAdd,
                saveState = item.saveState
            )
        }
        // Clearing first makes a reload replace the entries rather than append to them.
        this.list.clear()
        if (list.size < this.pageNub) {
            end = true
        }
        this.list.addAll(listItem)
        isInit = false
        // 设置最大时间等于最小记录的时间
        val maxPeer = this.list.lastOrNull()
        this.maxAddTime = maxPeer?.addTime ?: 0
    }

    fun addList(list: List<TableImCustomerPeer>) {
        // 整合数据
        val listItem = list.map { item ->
            PeerItem(
                id = item.id,
                peerId = item.peerId,
                peerName = item.peerName,
                peerThumb = item.peerThumb,
                messDesc = item.desc,
                existNoRead = item.existNoRead,
                addTime = item.timeAdd,
                saveState = item.saveState
            )
        }
        if (list.size < this.pageNub) {
            end = true
        }
        // 过滤已存在的数据
        listItem.forEach { peer ->
            val exist = this.list.lastOrNull { it.peerId == peer.peerId }
            // Duplicates are matched by peerId across the whole list, so a peer already shown
            // keeps its current position and object.
            if (exist == null) {
                this.list.add(peer)
            }
        }
        // 设置最大时间等于最小记录的时间
        val maxPeer = list.lastOrNull()
        // Read from the raw page, not the filtered items, so the cursor still advances when every
        // row was a duplicate, and it falls back to 0 on an empty page.
        this.maxAddTime = maxPeer?.timeAdd ?: 0
    }

    // 添加一条记录
    fun addItem(it: TableImCustomerPeer) {
        val item = PeerItem(
            id = it.id,
            peerId = it.peerId,
            peerName = it.peerName,
            peerThumb = it.peerThumb,
            messDesc = it.desc,
            existNoRead = it.existNoRead,
            addTime = it.timeAdd,
            saveState = it.saveState
        )
        // Appends without a duplicate check or a cursor update.
        list.add(item)
    }

    // 客服-添加客户消息时，将客户插入到列表第二位
    fun addItemFirst(it: PeerItem) {
        // 列表必须大于1个以上才能插入第二位
        if (list.size > 1) {
            // Index 1 keeps the entry at index 0 on top, so with 3 entries the new one becomes the
            // second.
            list.add(1, it)
        } else {
            // 否则直接添加到末尾
            list.add(it)
        }
    }

    fun addItemTopFromRoom(it: TableImCustomerPeer) {
        val item = PeerItem(
            id = it.id,
            peerId = it.peerId,
            peerName = it.peerName,
            peerThumb = it.peerThumb,
            messDesc = it.desc,
            existNoRead = it.existNoRead,
            addTime = it.timeAdd,
            saveState = it.saveState
        )
        // 添加到第一位客户就会显示到页面第一位
        list.add(0, item)
    }

    // 将客户移动到最上面
    fun onMoveTopFromPeerId(peerId: Long): PeerItem? {

        // 先找到客户
        val index = list.indexOfFirst { t -> t.peerId == peerId }
        // An unlisted peer yields null and leaves the list unchanged.
        if (index == -1) {
            return null
        }
        // 从原位置移除
        val item = list.removeAt(index)
        // 添加到第一位
        list.add(0, item)
        // Returns the same object, so callers can update its state copies.
        return item
    }

    // 更新名称和头像根据PeerId复本更新
    fun updateThumbAndNameFindPeerId(peerId: Long, peerName: String, peerThumb: String) {
        val item: PeerItem? = list.firstOrNull { t -> t.peerId == peerId }
        // 为空直接返回
        if (item == null) {
            return
        }
        // 修改名称和头像
        item.peerNameState = peerName
        // Only the state copies change, so the item's peerName and peerThumb keep their old
        // values.
        item.peerThumbState = peerThumb
    }
}
