/*
 * Saves and reads customer chat messages in the shr_customer_mess table with Room, running each
 * DAO method as a suspending call through CoroutinesRoom.execute. Writes go through one insertion
 * adapter, built in the constructor on the same database. Reads acquire a RoomSQLiteQuery, walk a
 * cursor and map each row into a TableImCustomerMess. userMaxMessId reports the highest stored
 * mess_id, and the two session queries return one page of a two-party conversation, newest first;
 * sessionMessList can page further back from a given mess_id.
 */
package cn.valretia.mallshr.plugsdk.im;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DaoMess_Impl implements DaoMess {
  // Shared by the insertion adapter and every query, so all of them act on the same database and
  // its transactions.
  private final RoomDatabase __db;

  // Built once in the constructor and reused for both single and batch inserts, so the compiled
  // INSERT statement is not rebuilt per call.
  private final EntityInsertionAdapter<TableImCustomerMess> __insertionAdapterOfTableImCustomerMess;

  public DaoMess_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTableImCustomerMess = new EntityInsertionAdapter<TableImCustomerMess>(__db) {
      @Override
      protected String createQuery() {
        // OR IGNORE makes a row that hits a constraint conflict get skipped silently instead of
        // throwing or replacing. nullif(?, 0) turns an id of 0 into NULL, so an entity with id 0
        // is written without that value, while an entity with id 7 is written as 7.
        return "INSERT OR IGNORE INTO `shr_customer_mess` (`id`,`mess_id`,`from_uid`,`to_uid`,`mess_type`,`text_data`,`image_url`,`goods_id`,`goods_name`,`goods_thumb`,`goods_price`,`time_add`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, TableImCustomerMess value) {
        // Positions 1 to 12 must follow the column order in createQuery exactly. On Android,
        // bindString throws when given null, so text, image, goods name and thumb must be non-null
        // when inserted.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getMessId());
        stmt.bindLong(3, value.getFromUid());
        stmt.bindLong(4, value.getToUid());
        stmt.bindLong(5, value.getMessType());
        stmt.bindString(6, value.getTextData());
        stmt.bindString(7, value.getImageUrl());
        stmt.bindLong(8, value.getGoodsId());
        stmt.bindString(9, value.getGoodsName());
        stmt.bindString(10, value.getGoodsThumb());
        stmt.bindLong(11, value.getGoodsPrice());
        stmt.bindLong(12, value.getTimeAdd());
      }
    };
  }

  @Override
  public Object addItem(final TableImCustomerMess item, final Continuation<? super Unit> $completion) {
    // The true flag marks this as a write that runs in a transaction context.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The explicit transaction makes the insert commit only after setTransactionSuccessful
        // runs.
        __db.beginTransaction();
        try {
          __insertionAdapterOfTableImCustomerMess.insert(item);
          // If insert throws, this line is skipped, and endTransaction in the finally block rolls
          // the insert back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object addAll(final List<TableImCustomerMess> items,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The whole list is inserted in one transaction. If any insert throws, none of the rows
          // are kept. Rows skipped by OR IGNORE do not abort the others. An empty list commits
          // nothing.
          __insertionAdapterOfTableImCustomerMess.insert(items);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object userMaxMessId(final Continuation<? super Long> $completion) {
    // Sorting descending with LIMIT 1 yields the largest mess_id, or no row at all when the table
    // is empty.
    final String _sql = "SELECT mess_id FROM shr_customer_mess ORDER BY mess_id DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag marks a plain read. The cancellation signal lets a cancelled coroutine abort
    // the running query.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          // null is returned in two cases: the table has no rows, or the top row stores NULL in
          // mess_id. Callers must handle both.
          if(_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getLong(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closing the cursor and releasing the pooled statement happen in finally, so they also
          // run when reading throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object sessionMessList(final long userId, final long peerId, final long maxMessId,
      final int pagNub, final Continuation<? super List<TableImCustomerMess>> $completion) {
    // The OR matches messages in both directions between the two users. mess_id < ? is strict, so
    // the bound message itself is excluded. With a page size of 20, a first page holding mess_ids
    // 100 down to 81 is followed by a call with maxMessId 81, which returns 80 down to 61.
    final String _sql = "SELECT * FROM shr_customer_mess WHERE ((to_uid = ? AND from_uid=?) OR (to_uid=? AND from_uid=?)) AND mess_id < ? ORDER BY mess_id DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    // Bind order matters: 1 is to_uid=userId, 2 is from_uid=peerId, 3 is to_uid=peerId, 4 is
    // from_uid=userId. Swapping any pair would break the two-way match.
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, peerId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, peerId);
    _argIndex = 4;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 5;
    _statement.bindLong(_argIndex, maxMessId);
    _argIndex = 6;
    // pagNub fills the LIMIT. A value of 0 returns an empty list, and SQLite treats a negative
    // LIMIT as no limit.
    _statement.bindLong(_argIndex, pagNub);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<TableImCustomerMess>>() {
      @Override
      public List<TableImCustomerMess> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are resolved by name once per query, not per row. The lookup throws
          // if a column is missing from the result.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMessId = CursorUtil.getColumnIndexOrThrow(_cursor, "mess_id");
          final int _cursorIndexOfFromUid = CursorUtil.getColumnIndexOrThrow(_cursor, "from_uid");
          final int _cursorIndexOfToUid = CursorUtil.getColumnIndexOrThrow(_cursor, "to_uid");
          final int _cursorIndexOfMessType = CursorUtil.getColumnIndexOrThrow(_cursor, "mess_type");
          final int _cursorIndexOfTextData = CursorUtil.getColumnIndexOrThrow(_cursor, "text_data");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
          final int _cursorIndexOfGoodsId = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_id");
          final int _cursorIndexOfGoodsName = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_name");
          final int _cursorIndexOfGoodsThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_thumb");
          final int _cursorIndexOfGoodsPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_price");
          final int _cursorIndexOfTimeAdd = CursorUtil.getColumnIndexOrThrow(_cursor, "time_add");
          // The list is sized to the row count up front, so it does not regrow while rows are
          // added.
          final List<TableImCustomerMess> _result = new ArrayList<TableImCustomerMess>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TableImCustomerMess _item;
            final int _tmpId;
            // id is read as an int, although the adapter binds it with bindLong.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final long _tmpMessId;
            _tmpMessId = _cursor.getLong(_cursorIndexOfMessId);
            final long _tmpFromUid;
            _tmpFromUid = _cursor.getLong(_cursorIndexOfFromUid);
            final long _tmpToUid;
            _tmpToUid = _cursor.getLong(_cursorIndexOfToUid);
            final int _tmpMessType;
            _tmpMessType = _cursor.getInt(_cursorIndexOfMessType);
            final String _tmpTextData;
            _tmpTextData = _cursor.getString(_cursorIndexOfTextData);
            final String _tmpImageUrl;
            _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            final long _tmpGoodsId;
            _tmpGoodsId = _cursor.getLong(_cursorIndexOfGoodsId);
            final String _tmpGoodsName;
            _tmpGoodsName = _cursor.getString(_cursorIndexOfGoodsName);
            final String _tmpGoodsThumb;
            _tmpGoodsThumb = _cursor.getString(_cursorIndexOfGoodsThumb);
            final long _tmpGoodsPrice;
            _tmpGoodsPrice = _cursor.getLong(_cursorIndexOfGoodsPrice);
            final long _tmpTimeAdd;
            _tmpTimeAdd = _cursor.getLong(_cursorIndexOfTimeAdd);
            // Arguments are passed in the same column order that the INSERT uses.
            _item = new TableImCustomerMess(_tmpId,_tmpMessId,_tmpFromUid,_tmpToUid,_tmpMessType,_tmpTextData,_tmpImageUrl,_tmpGoodsId,_tmpGoodsName,_tmpGoodsThumb,_tmpGoodsPrice,_tmpTimeAdd);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object sessionMessListInit(final long userId, final long peerId, final int pagNub,
      final Continuation<? super List<TableImCustomerMess>> $completion) {
    // This is the first-page form of sessionMessList, with no mess_id bound. The smallest mess_id
    // in its result is the value a caller would pass as maxMessId to load the next older page.
    final String _sql = "SELECT * FROM shr_customer_mess WHERE ((to_uid = ? AND from_uid=?) OR (to_uid=? AND from_uid=?)) ORDER BY mess_id DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, peerId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, peerId);
    _argIndex = 4;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 5;
    // Here pagNub takes position 5, because this query has no mess_id argument.
    _statement.bindLong(_argIndex, pagNub);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<TableImCustomerMess>>() {
      @Override
      public List<TableImCustomerMess> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMessId = CursorUtil.getColumnIndexOrThrow(_cursor, "mess_id");
          final int _cursorIndexOfFromUid = CursorUtil.getColumnIndexOrThrow(_cursor, "from_uid");
          final int _cursorIndexOfToUid = CursorUtil.getColumnIndexOrThrow(_cursor, "to_uid");
          final int _cursorIndexOfMessType = CursorUtil.getColumnIndexOrThrow(_cursor, "mess_type");
          final int _cursorIndexOfTextData = CursorUtil.getColumnIndexOrThrow(_cursor, "text_data");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
          final int _cursorIndexOfGoodsId = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_id");
          final int _cursorIndexOfGoodsName = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_name");
          final int _cursorIndexOfGoodsThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_thumb");
          final int _cursorIndexOfGoodsPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_price");
          final int _cursorIndexOfTimeAdd = CursorUtil.getColumnIndexOrThrow(_cursor, "time_add");
          // An empty conversation yields an empty list, never null.
          final List<TableImCustomerMess> _result = new ArrayList<TableImCustomerMess>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TableImCustomerMess _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final long _tmpMessId;
            _tmpMessId = _cursor.getLong(_cursorIndexOfMessId);
            final long _tmpFromUid;
            _tmpFromUid = _cursor.getLong(_cursorIndexOfFromUid);
            final long _tmpToUid;
            _tmpToUid = _cursor.getLong(_cursorIndexOfToUid);
            final int _tmpMessType;
            _tmpMessType = _cursor.getInt(_cursorIndexOfMessType);
            final String _tmpTextData;
            _tmpTextData = _cursor.getString(_cursorIndexOfTextData);
            final String _tmpImageUrl;
            _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            final long _tmpGoodsId;
            _tmpGoodsId = _cursor.getLong(_cursorIndexOfGoodsId);
            final String _tmpGoodsName;
            _tmpGoodsName = _cursor.getString(_cursorIndexOfGoodsName);
            final String _tmpGoodsThumb;
            _tmpGoodsThumb = _cursor.getString(_cursorIndexOfGoodsThumb);
            final long _tmpGoodsPrice;
            _tmpGoodsPrice = _cursor.getLong(_cursorIndexOfGoodsPrice);
            final long _tmpTimeAdd;
            _tmpTimeAdd = _cursor.getLong(_cursorIndexOfTimeAdd);
            // Each row becomes a new TableImCustomerMess, built in the same argument order used by
            // sessionMessList.
            _item = new TableImCustomerMess(_tmpId,_tmpMessId,_tmpFromUid,_tmpToUid,_tmpMessType,_tmpTextData,_tmpImageUrl,_tmpGoodsId,_tmpGoodsName,_tmpGoodsThumb,_tmpGoodsPrice,_tmpTimeAdd);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The same cleanup as the other reads applies, so the pooled statement is released on
          // every path.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // The table's columns map to longs, ints and strings directly, so no type converters are needed
  // and the list is empty.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
