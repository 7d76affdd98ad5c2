/*
 * Runs one customer-service chat session over a MutImCustomer client, keeps the Compose-visible
 * peer list and open conversation in step with it, and stores received and successfully sent
 * messages, plus peer rows, in Room. onStart must run first: it opens the DAOs, connects, and on
 * success hands the server the highest stored message id. Incoming messages arrive on observer
 * callbacks, are launched onto IO in the caller's scope, saved, then appended to the open
 * conversation or used to update or create a peer entry. Sends show a negative-id placeholder
 * first, then take the server id and time or are marked failed. Most entry points return early
 * unless currentState is Success.
 */
package cn.valretia.mallshr.plugsdk.im

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import cn.valretia.mallshr.corecomp.up.CoreUpTxNew
import cn.valretia.mallshr.dataset.DataCom
import cn.valretia.mallshr.http.HttpCom
import cn.valretia.mallshr.room.ImRoom
import com.google.gson.Gson
import com.tencent.mm.opensdk.utils.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import top.talrania.ndklib.mutim.MutImCustomer
import top.talrania.ndklib.mutim.MutImCustomerObserver

class ImCustomerState {
    /**
     * Compose-observable connection state; most suspend entry points check it for Success and
     * return silently otherwise, so calls made before a successful onStart or after onOut do
     * nothing.
     */
    var currentState by mutableStateOf(CurrentState.Not)
    var userInfo = UserInfo()
    var peerInfo = UserInfo()
    var peerList = PeerList()
    var messList = MessList()
    /**
     * Counts the onStart calls that get past the token and already-connected guards, whether or
     * not the connection succeeds.
     */
    var clientNub:Int = 0
    private val imCustomer = MutImCustomer()
    /**
     * Guards the lateinit DAOs below: it is set only after both are assigned, and
     * onChangePeerFromPeerId and onUpdateRoomPeer read it before touching daoPeer.
     */
    private var daoState: Boolean = false
    private lateinit var daoMess:DaoMess
    internal lateinit var daoPeer: DaoPeer
    // Local placeholder ids are negative so they never collide with server ids
    private var localMessId:Long = -1L
    /**
     * Serialises the non-open-peer branch of onAddReceiveMess, since each callback runs in its own
     * IO coroutine and two messages from a new peer could otherwise both miss the lookup and
     * insert it twice.
     */
    private val receiveMutex = Mutex()
    var peerShow by mutableStateOf(false)
    var messShow by mutableStateOf(false)
    var inputShow by mutableStateOf(false)
    var noReadState by mutableStateOf(false)
    var isPage by mutableStateOf(false)
    private val upTx = CoreUpTxNew()
    internal val gson = Gson()

    fun onStart(
        pageScope: CoroutineScope,
        context: Context,
        userId:Long,
        userName:String,
        userThumb:String,
        userToken:String
    ) {
        // An empty token clears all in-memory data and leaves the state at NotLogin without
        // contacting the server.
        if(userToken.isEmpty()) {
            onOutClear(CurrentState.NotLogin)
            return
        }
        // A second call while connected is ignored, so the observer and client are not set up
        // twice.
        if(currentState == CurrentState.Success) {
            return
        }
        // The database is opened once per instance; later reconnects reuse the same DAOs.
        if(!daoState) {
            val db = ImRoom.getDatabase(context)
            daoMess = db.daoMess()
            daoPeer = db.daoPeer()
            daoState = true
        }
        userInfo.setInfo(userId, userName,userThumb)
        // Each message callback builds a TableImCustomerMess addressed to the current user, with
        // messType 1 for text, 2 for image and 3 for goods, and null strings replaced by empty
        // ones.
        val obj = object :MutImCustomerObserver {
            override fun onClosed(errorCode: Int, errorMsg: String?) {
                Log.i("imCustomerError","code:${errorCode},mess:${errorMsg}")
                // A closed connection only sets the state to Fail and drops the client; peer and
                // message lists stay in memory.
                onOut()
            }

            override fun onMessGoods(
                messId: Long,
                fromUid: Long,
                goodsId: Long,
                goodsName: String?,
                goodsThumb: String?,
                goodsPrice: Long,
                timeAdd: Long
            ) {
                val mess = TableImCustomerMess(
                    messId = messId,
                    fromUid = fromUid,
                    toUid = userInfo.userId,
                    messType = 3,
                    textData = "",
                    imageUrl = "",
                    goodsId = goodsId,
                    goodsName = goodsName ?: "",
                    goodsThumb = goodsThumb ?: "",
                    goodsPrice = goodsPrice,
                    timeAdd = timeAdd,
                )
                // Handling is launched in the page scope, so messages arriving after that scope is
                // cancelled are not stored.
                pageScope.launch(Dispatchers.IO) {
                    onAddReceiveMess(mess)
                }
            }

            override fun onMessImage(
                messId: Long,
                fromUid: Long,
                url: String?,
                timeAdd: Long
            ) {
                val mess = TableImCustomerMess(
                    messId = messId,
                    fromUid = fromUid,
                    toUid = userInfo.userId,
                    messType = 2,
                    textData = "",
                    imageUrl = url ?: "",
                    goodsId = 0L,
                    goodsName = "",
                    goodsThumb = "",
                    goodsPrice = 0L,
                    timeAdd = timeAdd,
                )
                pageScope.launch(Dispatchers.IO) {
                    onAddReceiveMess(mess)
                }
            }

            override fun onMessInit(list: String?) {
                System.out.println("=======初始化消息=${list}")
                pageScope.launch(Dispatchers.IO) {
                    // The payload is a JSON array; a null result ends the coroutine, while a parse
                    // exception is not caught here.
                    val data = gson.fromJson(list, Array<CustomerMess>::class.java) ?: return@launch
                    onInitListAdd(data.toList())
                }
            }
            override fun onMessText(messId: Long, fromUid: Long, text: String?, timeAdd: Long) {
                val mess = TableImCustomerMess(
                    messId = messId,
                    fromUid = fromUid,
                    toUid = userInfo.userId,
                    messType = 1,
                    textData = text ?: "",
                    imageUrl = "",
                    goodsId = 0L,
                    goodsName = "",
                    goodsThumb = "",
                    goodsPrice = 0L,
                    timeAdd = timeAdd,
                )
                pageScope.launch(Dispatchers.IO) {
                    onAddReceiveMess(mess)
                }
            }
            override fun onWarn(warnCode: Int, warnMsg: String?) {
                Log.i("imCustomerWarn","code:${warnCode},mess:${warnMsg}")
            }
        }
        // Only a true state marks Success and triggers the initial sync; on failure currentState
        // keeps its previous value.
        val state = imCustomer.onClient("im.service.example", 5000 , userToken, obj)
        if(state.state) {
            currentState = CurrentState.Success
            pageScope.launch(Dispatchers.IO) {
                onImNoReadMessInit()
            }
            System.out.println("=====>链接成功")
        }
        clientNub++
    }

    suspend fun onTxUpInit(
        context: Context,
    ) {
        if(currentState != CurrentState.Success) return
        upTx.onInit(context)
    }
    suspend fun onTxUpImage(
        uri: Uri,
        onSuccess: (String)-> Unit,
        onError:(String)-> Unit
    ) {
        if(currentState != CurrentState.Success) return
        upTx.onUpImage(uri, onSuccess, onError)
    }

    private suspend fun onImNoReadMessInit() {
        if(currentState != CurrentState.Success) return
        // With an empty table the sync starts from id 0.
        val maxMessId = daoMess.userMaxMessId() ?: 0L
        imCustomer.onMessInit(maxMessId)
    }

    fun onMessOut() {
        peerInfo.clear()
        messShow = false
    }

    suspend fun onInitListAdd(
        list:List<CustomerMess>
    ) {
        if(currentState != CurrentState.Success) return
        // Each entry's content is itself JSON; entries whose content fails to parse are logged and
        // dropped rather than failing the batch.
        val messList = list.mapNotNull {
            try {
                val data = gson.fromJson(it.content, CustomerMessItem::class.java)
                return@mapNotNull TableImCustomerMess(
                    messId = it.messId,
                    fromUid = it.fromUid,
                    toUid = userInfo.userId,
                    messType = it.messType,
                    textData = data.textData,
                    imageUrl = data.imageUrl,
                    goodsId = data.goodsId,
                    goodsName = data.goodsName,
                    goodsThumb = data.goodsThumb,
                    goodsPrice = data.goodsPrice,
                    timeAdd = it.timeAdd,
                )
            } catch (e:Exception) {
                System.out.println("解析错误${e}")
                return@mapNotNull null
            }
        }
        // groupBy keeps list order, so the last message per sender is the latest in the order
        // received. For example, uid 7 sending text "a" then an image, and uid 9 sending "c",
        // yields two items: 7 with the fixed image label and the image's time, and 9 with "c".
        val peerMap = messList.groupBy { it.fromUid }
        val peerList = peerMap.map {
            val last = it.value.last()
            val messText = when(last.messType) {
                2 -> "有图片消息"
                3 -> "有商品信息"
                else-> last.textData
            }
            PeerInitItem(
                peerId = last.fromUid,
                desc = messText,
                timeAdd = last.timeAdd,
            )
        }
        // Messages are stored before peers are created, so any failure in peer creation leaves the
        // messages saved.
        daoMess.addAll(messList)
        onPeerNoSave(peerList)
    }

    private suspend fun onPeerNoSave(
        list: List<PeerInitItem>
    ): Unit = withContext(Dispatchers.IO) {
        if(currentState != CurrentState.Success) return@withContext
        val addList = ArrayList<Long>()
        list.forEach {
            // Only peers with no Room row for this session are inserted, with empty name and
            // thumb; existing rows are left untouched.
            if(daoPeer.sessionPeerIsExist(userInfo.userId, it.peerId) == null) {
                daoPeer.addItem(
                    TableImCustomerPeer(0L, it.peerId, userInfo.userId, "", "", it.desc, true, it.timeAdd, false)
                )
                addList.add(it.peerId)
            }
        }
        // Each new peer is then filled from the HTTP profile; withContext waits for all these
        // async children before returning.
        addList.forEach {
            async() { onUpdateRoomPeer(it) }
        }
    }

    suspend fun onAddReceiveMess(
        data: TableImCustomerMess,
    ) {
        if(currentState != CurrentState.Success) return
        // The unread flag is raised only while the chat page is not showing, and is never cleared
        // here.
        if(!isPage && !noReadState) {
            noReadState = true
        }
        daoMess.addItem(data)
        // A message from the peer whose conversation is open goes straight into messList and
        // leaves the peer list unchanged.
        if(data.fromUid == peerInfo.userId) {
            messList.addRecvItem(data)
            return
        }
        receiveMutex.withLock { onReceiveMessNotSession(data) }
    }

    private suspend fun onReceiveMessNotSession(data: TableImCustomerMess,
    ) {
        val peerMess = when(data.messType) {
            2 -> "有图片消息"
            3 -> "有商品消息"
            else-> data.textData
        }
        // Only the in-memory list is searched first; a match just gets its description and time
        // updated in place.
        val item = peerList.list.firstOrNull { it.peerId == data.fromUid }
        if(item == null) {
            //联系人不存在
            onReceiveListNotPeer(data, peerMess)
            return
        }
        item.messDescState = peerMess
        item.timeAddState = data.timeAdd
    }

    private suspend fun onReceiveListNotPeer(
        data: TableImCustomerMess,
        peerDesc: String,
    ) {
        // A peer known to Room but not yet loaded into the list is added at the top with its
        // stored id, name and thumb.
        val peer = daoPeer.sessionPeerInfo(
            peerId = data.fromUid,
            sessionId = userInfo.userId
        )
        if(peer != null) {
            val item = PeerItem(
                peer.id,
                data.fromUid,
                peer.peerName,
                peer.peerThumb,
                peerDesc,
                true,
                data.timeAdd,
                true,
            )
            peerList.addItemFirst(item)
            return
        }
        // An unknown peer gets a temporary negative id from the same counter used by sends, and
        // its uid string as display name, until the profile is fetched.
        localMessId += -1
        val item = PeerItem(
            localMessId,
            data.fromUid,
            data.fromUid.toString(),
            "",
            peerDesc,
            true,
            data.timeAdd,
            true,
        )
        peerList.addItemFirst(item)
        onReceiveRoomNotPeer(data, peerDesc)
    }

    private suspend fun onReceiveRoomNotPeer(
        data: TableImCustomerMess,
        peerDesc: String
    ): Unit = withContext(Dispatchers.IO) {
        // If the profile request fails, nothing is written to Room and the in-memory placeholder
        // stays as it is.
        val info = onPeerHttpInfo(data.fromUid) ?: return@withContext
        daoPeer.addItem(
            TableImCustomerPeer(0L, info.id, userInfo.userId, info.name, info.thumb, peerDesc, true, data.timeAdd, true)
        )
    }

    /**
     * Pages the peer list from Room; the loading flag rejects overlapping calls and end stops
     * further paging.
     */
    suspend fun onPeerList() {
        if(currentState != CurrentState.Success) return
        if(peerList.end || peerList.loading) {
            System.out.println("没有更多了")
            return
        }
        peerList.loading = true
        // The first page comes from sessionListInit; later pages are keyed by maxAddTime of what
        // is already loaded, with the same page size.
        if(peerList.isInit) {
            val list = daoPeer.sessionListInit(
                sessionId = userInfo.userId,
                pageNub = peerList.pageNub
            )
            System.out.println("本地联系人1==>{${list}}")
            peerList.addListInit(list)
            peerList.loading = false
            return
        }
        val list = daoPeer.sessionList(
            timeAdd = peerList.maxAddTime,
            sessionId = userInfo.userId,
            pageNub = peerList.pageNub
        )
        System.out.println("本地联系人2==>{${list}}")
        peerList.addList(list)
        peerList.loading = false
    }

    /**
     * Pages the open conversation from Room, using maxMessId of the loaded messages as the cursor
     * after the first page.
     */
    suspend fun onSessionMessList() {
        if(currentState != CurrentState.Success) return
        if(messList.end || messList.loading) return
        messList.loading = true
        if(!messList.isInit) {
            val list = daoMess.sessionMessList(
                sessionId = userInfo.userId,
                peerId = peerInfo.userId,
                messId = messList.maxMessId,
                pageNub = peerList.pageNub
            )
            messList.addList(list, userInfo.userId)
            messList.loading = false
            return
        }
        // Errors on the first page are swallowed so that loading is always reset and the screen is
        // not locked out of retrying.
        try {
            val list = daoMess.sessionMessListInit(
                sessionId = userInfo.userId,
                peerId = peerInfo.userId,
                pageNub = peerList.pageNub
            )
            messList.addListInit(list, userInfo.userId)
        } catch (_: Exception){}
        messList.loading = false
    }

    /**
     * Opens a conversation by peer id, trying the in-memory list, then Room, then the HTTP
     * profile. Returns false if the DAOs were never opened or the profile request fails; each
     * success path resets messList and shows the message screen.
     */
    suspend fun onChangePeerFromPeerId(
        peerId: Long
    ):Boolean {
        if(!daoState) return false
        // An existing list entry is moved to the top rather than duplicated.
        val item = peerList.onMoveTopFromPeerId(peerId)
        if(item != null) {
            peerInfo.setInfo(item.peerId, item.peerName, item.peerThumb)
            messList.onInit()
            messShow = true
            return true
        }
        val peer = daoPeer.sessionPeerInfo(peerId, userInfo.userId)
        if(peer != null) {
            peerList.addItemTopFromRoom(peer)
            peerInfo.setInfo(peer.peerId, peer.peerName, peer.peerThumb)
            messList.onInit()
            messShow = true
            return true
        }
        // A peer fetched from the server is stored in Room, put at the top of peerList and opened.
        val info = onPeerHttpInfo(peerId) ?: return false
        val newPeer = TableImCustomerPeer(
            0L,
            info.id,
            userInfo.userId,
            info.name,
            info.thumb,
            "",
            false,
            info.time,
            true
        )
        daoPeer.addItem(newPeer)
        peerList.addItemTopFromRoom(newPeer)
        peerInfo.setInfo(info.id, info.name, info.thumb)
        messList.onInit()
        messShow = true
        return true
    }
    /**
     * Opens a conversation from values the caller already has, then refreshes the Room row;
     * because onUpdateRoomPeer waits for its async child, this returns only after the HTTP request
     * finishes.
     */
    suspend fun onChangePeerFromList(
        peerId: Long,
        peerName: String,
        peerThumb: String,
    ):Boolean {
        peerInfo.setInfo(peerId, peerName, peerThumb)
        System.out.println("=======${peerInfo.userThumb}")
        messList.onInit()
        messShow = true
        onUpdateRoomPeer(peerId)
        return true
    }
    /**
     * Refreshes an existing Room peer row from the server; nothing happens if the row is missing
     * or the request fails.
     */
    private suspend fun onUpdateRoomPeer(
        peerId: Long
    ): Unit = withContext(Dispatchers.IO) {
        if(!daoState) return@withContext
        async {
            val peer = daoPeer.sessionPeerInfo(peerId, userInfo.userId) ?: return@async
            val info = onPeerHttpInfo(peerId) ?: return@async
            // Reuses the stored row id with the fetched name, thumb and time, passes an empty
            // description, and does not touch peerList.
            daoPeer.addItem(
                TableImCustomerPeer(peer.id, info.id, userInfo.userId, info.name, info.thumb, "", false, info.time, true)
            )
        }
    }
    /**
     * Returns the profile only when errorCode is 200; any other code or any exception gives null.
     */
    internal suspend fun onPeerHttpInfo(
        peerId: Long
    ): DataCom.PeerInfo? {
        try {
            val http = HttpCom.instance()
            val bean = http.peerInfo(peerId = peerId)
            return if(bean.errorCode == 200) bean.user
            else null
        } catch (e: Exception) {
            System.out.println("=======>onChangePeer==>http${e}")
            return null
        }
    }
    /**
     * Same contract as onPeerHttpInfo, but looks the peer up by a system key instead of a user id.
     */
    private suspend fun onPeerHttpInfoFrom(
        sysKey: Int
    ): DataCom.PeerInfo? {
        try {
            val http = HttpCom.instance()
            val bean = http.peerInfoFromSysKey(
                sysKey = sysKey,
            )
            return if(bean.errorCode == 200) bean.user
            else return null
        } catch (e: Exception) {
            System.out.println("=======>onChangePeer==>http${e}")
            return null
        }
    }
    /**
     * Sends goods optimistically. Starting from -1, the first send after creation uses id -2. On
     * success the placeholder takes the server id and time and is saved with messType 3; on
     * failure it is marked Fail and never written to Room.
     */
    suspend fun onSendGoods(
        goodsId: Long,
        goodsName: String,
        goodsThumb: String,
        goodsPrice: Long,
    ) {
        if(currentState != CurrentState.Success) return
        localMessId += -1
        val item = MessItem(
            messId = localMessId,
            fromUid = userInfo.userId,
            toUid = peerInfo.userId,
            messType = MessType.UserGoods,
            textData = "",
            imageUrl = "",
            goodsId = goodsId,
            goodsName = goodsName,
            goodsThumb = goodsThumb,
            goodsPrice = goodsPrice,
            timeAdd = 0L,
            sendState = MessSendState.Load
        )
        // The placeholder is shown before the network call, with time 0 until the server supplies
        // one.
        messList.addItem(item)
        val mess = imCustomer.onSendGoods(
            toUid = peerInfo.userId,
            goodsId = goodsId,
            goodsName = goodsName,
            goodsThumb = goodsThumb,
            goodsPrice = goodsPrice,
        )
        if(mess.state) {
            item.messId = mess.messId
            item.timeAddState = mess.timeAdd
            item.messState = MessSendState.Success
            val roomMess = TableImCustomerMess(
                messId = item.messId,
                fromUid = item.fromUid,
                toUid = item.toUid,
                messType = 3,
                textData = "",
                imageUrl = "",
                goodsId = item.goodsId,
                goodsName = item.goodsName,
                goodsThumb = item.goodsThumb,
                goodsPrice = item.goodsPrice,
                timeAdd = mess.timeAdd
            )
            daoMess.addItem(roomMess)
            return
        }
        item.messState = MessSendState.Fail
    }
    /**
     * Same optimistic flow as onSendGoods for an already uploaded image url, saved with messType
     * 2.
     */
    suspend fun onSendImage(
        url: String,
    ) {
        if(currentState != CurrentState.Success) return
        localMessId += -1
        val item = MessItem(
            messId = localMessId,
            fromUid = userInfo.userId,
            toUid = peerInfo.userId,
            messType = MessType.UserImage,
            textData = "",
            imageUrl = url,
            goodsId = 0L,
            goodsName = "",
            goodsThumb = "",
            goodsPrice = 0L,
            timeAdd = 0L,
            sendState = MessSendState.Load
        )
        messList.addItem(item)
        val mess = imCustomer.onSendImage(
            toUid = peerInfo.userId,
            url = url
        )
        if(mess.state) {
            item.messId = mess.messId
            item.timeAddState = mess.timeAdd
            item.messState = MessSendState.Success
            val roomMess = TableImCustomerMess(
                messId = item.messId,
                fromUid = item.fromUid,
                toUid = item.toUid,
                messType = 2,
                textData = "",
                imageUrl = url,
                goodsId = 0L,
                goodsName = "",
                goodsThumb = "",
                goodsPrice = 0L,
                timeAdd = mess.timeAdd
            )
            daoMess.addItem(roomMess)
            return
        }
        item.messState = MessSendState.Fail
    }
    /**
     * Same optimistic flow for text, saved with messType 1.
     */
    suspend fun onSendText(
        text: String,
    ) {
        if(currentState != CurrentState.Success) return
        localMessId += -1
        val item = MessItem(
            messId = localMessId,
            fromUid = userInfo.userId,
            toUid = peerInfo.userId,
            messType = MessType.UserText,
            textData = text,
            imageUrl = "",
            goodsId = 0L,
            goodsName = "",
            goodsThumb = "",
            goodsPrice = 0L,
            timeAdd = 0L,
            sendState = MessSendState.Load
        )
        messList.addItem(item)
        val mess = imCustomer.onSendText(
            toUid = peerInfo.userId,
            desc = text
        )
        if(mess.state) {
            item.messId = mess.messId
            item.timeAddState = mess.timeAdd
            item.messState = MessSendState.Success
            val roomMess = TableImCustomerMess(
                messId = item.messId,
                fromUid = item.fromUid,
                toUid = item.toUid,
                messType = 1,
                textData = text,
                imageUrl = "",
                goodsId = 0L,
                goodsName = "",
                goodsThumb = "",
                goodsPrice = 0L,
                timeAdd = mess.timeAdd
            )
            daoMess.addItem(roomMess)
            return
        }
        item.messState = MessSendState.Fail
    }
    /**
     * Drops the connection but keeps user, peer and message data, so a later onStart can reconnect
     * and reuse what is shown.
     */
    fun onOut(
        outState:CurrentState = CurrentState.Fail
    ) {
        currentState = outState
        imCustomer.onDropClient()
        System.out.println("退出成功1")
    }
    /**
     * Full logout: clears every list and both user records before dropping the client, so nothing
     * from the old session remains in memory.
     */
    fun onOutClear(
        outState:CurrentState = CurrentState.Fail
    ) {
        currentState = outState
        peerList.clear()
        messList.clear()
        userInfo.clear()
        peerInfo.clear()
        imCustomer.onDropClient()
        System.out.println("退出成功")
    }
}
