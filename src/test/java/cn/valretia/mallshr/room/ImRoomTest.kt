/*
 * Uses the ImRoom database directly. The cart goes through CartState, whose counts are read as
 * flows with first(). The customer-service message and peer tables go through their DAOs. Both
 * tests run inside runBlocking on Dispatchers.IO.
 */
package cn.valretia.mallshr.room

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import cn.valretia.mallshr.comp.cart.CartState
import cn.valretia.mallshr.dataset.DataCart
import cn.valretia.mallshr.plugsdk.im.TableImCustomerMess
import cn.valretia.mallshr.plugsdk.im.TableImCustomerPeer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ImRoomTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun cartKeepsQuantityPerSkuAndCountsPieces() = runBlocking(Dispatchers.IO) {
        val cart = CartState()
        cart.onInit(context)
        // Emptied first so nothing left from earlier tests enters the counts.
        cart.onClear()
        cart.onUpdate(goodsId = 7, skuId = 70, buyNub = 2)
        cart.onUpdate(goodsId = 7, skuId = 71, buyNub = 1)
        // A second update to SKU 70 replaces its quantity, 2, with 3 rather than adding to make 5.
        cart.onUpdate(goodsId = 7, skuId = 70, buyNub = 3)
        assertEquals(3, cart.onSkuCount(7, 70).first())
        // The total counts pieces, not lines: 3 + 1 = 4.
        assertEquals(4, cart.daoCart.cartNub.first())
        // Items read as quantity, goods and SKU; SKU 71 comes first and SKU 70, updated last,
        // comes at the end.
        assertEquals(listOf(DataCart.Item(1, 7, 71), DataCart.Item(3, 7, 70)), cart.getAll())
        cart.onDel(7, 71)
        // Deleting SKU 71 takes its one piece off, leaving 3.
        assertEquals(3, cart.daoCart.cartNub.first())
    }

    @Test
    fun customerMessageAndPeerReadBack() = runBlocking(Dispatchers.IO) {
        val db = ImRoom.getDatabase(context)
        // A session id from nanoTime keeps rows written by other tests from matching.
        val me = System.nanoTime()
        db.daoMess().addItem(TableImCustomerMess(0, 5, 9, me, 1, "hello", "", 0, "", "", 0, 100))
        db.daoPeer().addItem(TableImCustomerPeer(0, 9, me, "Ann", "", "hello", true, 100, true))
        // Reads the first page, up to 16 peers, of this session.
        val peers = db.daoPeer().sessionListInit(sessionId = me, pageNub = 16)
        assertEquals(listOf(9L), peers.map { it.peerId })
        assertTrue(peers[0].existNoRead)
        assertEquals(listOf("hello"), db.daoMess().sessionMessListInit(me, 9, 20).map { it.textData })
        // Answers the number of rows changed, here the one peer.
        assertEquals(1, db.daoPeer().updateIsRead(peerId = 9, userId = me))
        assertFalse(db.daoPeer().sessionPeerInfo(peerId = 9, sessionId = me)!!.existNoRead)
        // A peer with no row gives null.
        assertNull(db.daoPeer().sessionPeerIsExist(me, 10))
    }
}
