/*
 * Declares a Room database over three tables, two for chat messages and peers and one for the
 * cart, and hands out a single shared instance through which callers reach each table's DAO.
 */
package cn.valretia.mallshr.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import cn.valretia.mallshr.comp.cart.DaoCart
import cn.valretia.mallshr.comp.cart.TableCart
import cn.valretia.mallshr.plugsdk.im.DaoMess
import cn.valretia.mallshr.plugsdk.im.DaoPeer
import cn.valretia.mallshr.plugsdk.im.TableImCustomerMess
import cn.valretia.mallshr.plugsdk.im.TableImCustomerPeer

@Database(
    entities = [
        TableImCustomerMess::class, TableImCustomerPeer::class, TableCart::class],
    version = 2,
    exportSchema = false
)
abstract class ImRoom : RoomDatabase() {

    abstract fun daoMess(): DaoMess
    abstract fun daoPeer(): DaoPeer
    abstract fun daoCart(): DaoCart

    companion object {
        /**
         * Volatile so that an instance written inside the synchronized block is seen by threads
         * that read it on the unlocked fast path.
         */
        @Volatile
        private var INSTANCE: ImRoom? = null

        fun getDatabase(context: Context): ImRoom {
            // 如果 INSTANCE 不为 null，则直接返回；否则创建数据库实例
            return INSTANCE ?: synchronized(this) {
                // Passing the application context means the long-lived singleton never holds on to
                // whatever Activity or other context the caller supplied.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    ImRoom::class.java,
                    "im_db" // 数据库名字
                ).build()
                INSTANCE = instance
                instance
            }
        }
    }
}
