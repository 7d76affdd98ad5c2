/*
 * Implements the cart data-access interface over a Room database table named shr_cart, mapping
 * each operation to one fixed SQL statement. The constructor builds an insertion adapter and three
 * shared prepared statements that later calls acquire, bind, run and release. Writes run inside a
 * transaction that is committed only after the statement succeeds. addItem and skuIsExist block
 * the caller, while updateSku, delSku, delAll and getListAll hand a Callable to CoroutinesRoom and
 * return its suspend result. getCartNub and skuCartNub return Flows that re-run their query when
 * Room reports a change to shr_cart.
 */
package cn.valretia.mallshr.comp.cart;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import cn.valretia.mallshr.dataset.DataCart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public final class DaoCart_Impl implements DaoCart {
    /**
     * The database every statement and query runs against; the anonymous callables reach it
     * through DaoCart_Impl.this.
     */
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<TableCart> __insertionAdapterOfTableCart;
    private final SharedSQLiteStatement __preparedStmtOfDelAll;
    private final SharedSQLiteStatement __preparedStmtOfDelSku;
    private final SharedSQLiteStatement __preparedStmtOfUpdateSku;

    public DaoCart_Impl(final RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfTableCart = new EntityInsertionAdapter<TableCart>(roomDatabase) {
            @Override
            protected String createQuery() {
                // INSERT OR IGNORE skips a row that breaks a table constraint instead of throwing.
                // nullif(?, 0) sends NULL in place of an id of 0, so a TableCart with id 0 binds
                // NULL while one with id 5 binds 5.
                return "INSERT OR IGNORE INTO `shr_cart` (`id`,`goods_id`,`sku_id`,`buy_nub`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement supportSQLiteStatement, TableCart tableCart) {
                // Bind indexes follow the INSERT column list: 1 id, 2 goods_id, 3 sku_id, 4
                // buy_nub.
                supportSQLiteStatement.bindLong(1, tableCart.getId());
                supportSQLiteStatement.bindLong(2, tableCart.getGoodsId());
                supportSQLiteStatement.bindLong(3, tableCart.getSkuId());
                supportSQLiteStatement.bindLong(4, tableCart.getBuyNub());
            }
        };
        this.__preparedStmtOfUpdateSku = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // The new quantity is parameter 1, ahead of the two key columns, which is why
                // updateSku binds buyNub first.
                return "UPDATE shr_cart SET buy_nub = ? WHERE goods_id =? AND sku_id=?";
            }
        };
        this.__preparedStmtOfDelSku = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM shr_cart WHERE goods_id = ? AND sku_id=?";
            }
        };
        this.__preparedStmtOfDelAll = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM shr_cart";
            }
        };
    }

    /**
     * No type converters are needed because every bound or read column is a long or an int.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void addItem(TableCart tableCart) {
        // Makes this blocking call fail fast if a coroutine-based transaction is already active.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfTableCart.insert(tableCart);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public Object updateSku(final long goodsId, final long skuId, final int buyNub, Continuation<? super Integer> continuation) {
        // true tells CoroutinesRoom to run the callable in a transaction context; the returned
        // Object is the suspend result or a suspension marker.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // The statement is shared by all callers, so it is handed back in the outer
                // finally only after the transaction has ended.
                SupportSQLiteStatement acquire = DaoCart_Impl.this.__preparedStmtOfUpdateSku.acquire();
                acquire.bindLong(1, buyNub);
                acquire.bindLong(2, goodsId);
                acquire.bindLong(3, skuId);
                try {
                    DaoCart_Impl.this.__db.beginTransaction();
                    try {
                        // executeUpdateDelete gives the number of rows changed, so 0 means no row
                        // matched the goods and sku pair.
                        Integer valueOf = Integer.valueOf(acquire.executeUpdateDelete());
                        DaoCart_Impl.this.__db.setTransactionSuccessful();
                        return valueOf;
                    } finally {
                        DaoCart_Impl.this.__db.endTransaction();
                    }
                } finally {
                    DaoCart_Impl.this.__preparedStmtOfUpdateSku.release(acquire);
                }
            }
        }, continuation);
    }

    @Override
    public Object delSku(final long goodsId, final long skuId, Continuation<? super Integer> continuation) {
        // Returns how many rows were removed, 0 when the pair was not in the cart.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                SupportSQLiteStatement acquire = DaoCart_Impl.this.__preparedStmtOfDelSku.acquire();
                acquire.bindLong(1, goodsId);
                acquire.bindLong(2, skuId);
                try {
                    DaoCart_Impl.this.__db.beginTransaction();
                    try {
                        Integer valueOf = Integer.valueOf(acquire.executeUpdateDelete());
                        DaoCart_Impl.this.__db.setTransactionSuccessful();
                        return valueOf;
                    } finally {
                        DaoCart_Impl.this.__db.endTransaction();
                    }
                } finally {
                    DaoCart_Impl.this.__preparedStmtOfDelSku.release(acquire);
                }
            }
        }, continuation);
    }

    @Override
    public Object delAll(Continuation<? super Integer> continuation) {
        // Nothing is bound here. The result is the count of rows removed, 0 for an already empty
        // cart.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                SupportSQLiteStatement acquire = DaoCart_Impl.this.__preparedStmtOfDelAll.acquire();
                try {
                    DaoCart_Impl.this.__db.beginTransaction();
                    try {
                        Integer valueOf = Integer.valueOf(acquire.executeUpdateDelete());
                        DaoCart_Impl.this.__db.setTransactionSuccessful();
                        return valueOf;
                    } finally {
                        DaoCart_Impl.this.__db.endTransaction();
                    }
                } finally {
                    DaoCart_Impl.this.__preparedStmtOfDelAll.release(acquire);
                }
            }
        }, continuation);
    }

    @Override
    public boolean skuIsExist(long goodsId, long skuId) {
        // EXISTS always yields one row holding 1 or 0, so one moveToFirst and a nonzero check turn
        // it into a boolean.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT goods_id FROM shr_cart WHERE goods_id=? AND sku_id=?)", 2);
        acquire.bindLong(1, goodsId);
        acquire.bindLong(2, skuId);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            boolean z = false;
            if (query.moveToFirst()) {
                z = query.getInt(0) != 0;
            }
            return z;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public Flow<Integer> getCartNub() {
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT SUM(buy_nub) FROM shr_cart", 0);
        // false means no transaction. The table array tells Room's invalidation tracker which
        // table changes should re-run the callable and emit a new value.
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"shr_cart"}, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                Cursor query = DBUtil.query(DaoCart_Impl.this.__db, acquire, false, null);
                try {
                    if (query.moveToFirst()) {
                        // On an empty cart SUM returns NULL, which the cursor reads as 0.
                        return Integer.valueOf(query.getInt(0));
                    }
                    return 0;
                } finally {
                    query.close();
                }
            }

            // The query object serves every re-run of the flow, so it is released only when this
            // callable is finalized, not after each emission.
            protected void finalize() {
                acquire.release();
            }
        });
    }

    @Override
    public Flow<Integer> skuCartNub(long goodsId, long skuId) {
        // The parameters are bound once, and every re-run of the flow reuses the same goods and
        // sku values.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT buy_nub FROM shr_cart WHERE goods_id =? AND sku_id=?", 2);
        acquire.bindLong(1, goodsId);
        acquire.bindLong(2, skuId);
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"shr_cart"}, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                Cursor query = DBUtil.query(DaoCart_Impl.this.__db, acquire, false, null);
                try {
                    // Emits 0 when the pair has no row, for example right after delSku removes it.
                    return query.moveToFirst() ? Integer.valueOf(query.getInt(0)) : 0;
                } finally {
                    query.close();
                }
            }

            protected void finalize() {
                acquire.release();
            }
        });
    }

    @Override
    public Object getListAll(Continuation<? super List<DataCart.Item>> continuation) {
        // ORDER BY id DESC puts rows with the highest id first. The aliases name columns 0
        // goodsId, 1 skuId and 2 buyNub.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT goods_id AS goodsId,sku_id AS skuId,buy_nub AS buyNub FROM shr_cart ORDER BY id DESC", 0);
        // The cancellation signal lets a cancelled coroutine abort the running query.
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<List<DataCart.Item>>() {
            @Override
            public List<DataCart.Item> call() throws Exception {
                Cursor query = DBUtil.query(DaoCart_Impl.this.__db, acquire, false, null);
                try {
                    // The list is presized from the cursor's row count so it does not have to grow
                    // while rows are added.
                    ArrayList<DataCart.Item> arrayList = new ArrayList<>(query.getCount());
                    while (query.moveToNext()) {
                        // The constructor takes buyNub first (column 2), then goodsId (column 0)
                        // and skuId (column 1). A row with goods 7, sku 3 and quantity 2 becomes
                        // Item(2, 7, 3).
                        arrayList.add(new DataCart.Item(query.getInt(2), query.getLong(0), query.getLong(1)));
                    }
                    return arrayList;
                } finally {
                    query.close();
                    // The query runs only once, so unlike in the flow methods it is released here
                    // right after the cursor closes.
                    acquire.release();
                }
            }
        }, continuation);
    }
}
