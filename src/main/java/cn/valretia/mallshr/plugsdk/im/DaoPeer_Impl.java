/*
 * Stores the IM peer rows of shr_customer_peer through Room. Writes use INSERT OR REPLACE or one
 * of three UPDATE statements, each in its own transaction. The UPDATE statements are prepared once
 * in the constructor and reused. A user's peers are read newest first and paged by time_add. Rows
 * with save_state 0 are read oldest first, also paged by time_add, and updatePeerInfo and
 * updatePeerInfoNo set save_state to 1. The suspend methods return through CoroutinesRoom.execute.
 * The blocking ones refuse to run inside a suspending transaction.
 */
package cn.valretia.mallshr.plugsdk.im;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for the shr_customer_peer table. sessionListInit, sessionPeerIsExist, addItem and
 * listNoSaveInit block the calling thread; the rest suspend through CoroutinesRoom.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DaoPeer_Impl implements DaoPeer {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TableImCustomerPeer> __insertionAdapterOfTableImCustomerPeer;

  // These shared statements are handed out by acquire and must be given back with release.
  // __update does the release for all three.
  private final SharedSQLiteStatement __preparedStmtOfUpdatePeerInfoNo;

  private final SharedSQLiteStatement __preparedStmtOfUpdateIsRead;

  private final SharedSQLiteStatement __preparedStmtOfUpdatePeerInfo;

  public DaoPeer_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // Bind placeholders 1 to 9 follow the column list in createQuery in order, so the two must
    // change together.
    this.__insertionAdapterOfTableImCustomerPeer = new EntityInsertionAdapter<TableImCustomerPeer>(__db) {
      @Override
      protected String createQuery() {
        // OR REPLACE: a row with the same id is replaced by the new one; id 0 becomes NULL, so
        // SQLite assigns a new row id.
        return "INSERT OR REPLACE INTO `shr_customer_peer` (`id`,`peer_id`,`user_id`,`peer_name`,`peer_thumb`,`mess_desc`,`exist_no_read`,`time_add`,`save_state`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, TableImCustomerPeer value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getPeerId());
        stmt.bindLong(3, value.getUserId());
        stmt.bindString(4, value.getPeerName());
        stmt.bindString(5, value.getPeerThumb());
        stmt.bindString(6, value.getDesc());
        // Booleans are stored as 0 or 1, and __readList turns them back with != 0.
        stmt.bindLong(7, value.getExistNoRead() ? 1 : 0);
        stmt.bindLong(8, value.getTimeAdd());
        stmt.bindLong(9, value.getSaveState() ? 1 : 0);
      }
    };
    this.__preparedStmtOfUpdatePeerInfoNo = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE shr_customer_peer SET save_state = 1 WHERE peer_id = ?";
      }
    };
    this.__preparedStmtOfUpdateIsRead = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE shr_customer_peer SET exist_no_read = 0 WHERE peer_id = ? AND user_id = ?";
      }
    };
    this.__preparedStmtOfUpdatePeerInfo = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE shr_customer_peer SET peer_name = ?, peer_thumb = ?, save_state = 1 WHERE peer_id = ?";
      }
    };
  }

  @Override
  public void addItem(final TableImCustomerPeer item) {
    // This blocking insert commits in a transaction of its own.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTableImCustomerPeer.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object addAll(final List<TableImCustomerPeer> items,
      final Continuation<? super Unit> $completion) {
    // Passing true runs the callable as a transaction. The whole list commits or rolls back
    // together, so one failing row leaves none of them inserted.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfTableImCustomerPeer.insert(items);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public List<TableImCustomerPeer> sessionListInit(final long sessionId, final int pageNub) {
    // First page, with no time bound: the newest pageNub rows for the user.
    final String _sql = "SELECT * FROM shr_customer_peer WHERE user_id = ? ORDER BY time_add DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, sessionId);
    _statement.bindLong(2, pageNub);
    return __queryList(_statement);
  }

  @Override
  public Object sessionList(final long sessionId, final long timeAdd, final int pageNub,
      final Continuation<? super List<TableImCustomerPeer>> $completion) {
    // The next pages are keyed on time_add. For example, if the last row shown had time_add 1700,
    // passing 1700 returns the rows strictly older than it. Because the comparison is strict, a
    // row with exactly that time_add is not returned.
    final String _sql = "SELECT * FROM shr_customer_peer WHERE user_id = ? AND time_add < ? ORDER BY time_add DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    _statement.bindLong(1, sessionId);
    _statement.bindLong(2, timeAdd);
    _statement.bindLong(3, pageNub);
    return __executeList(_statement, $completion);
  }

  @Override
  public Long sessionPeerIsExist(final long userId, final long peerId) {
    // Only peer_id is read. A non-null result is that peer id and means the row exists.
    final String _sql = "SELECT peer_id FROM shr_customer_peer WHERE user_id = ? AND peer_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, userId);
    _statement.bindLong(2, peerId);
    __db.assertNotSuspendingTransaction();
    // This runs on the calling thread, with no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // null when the session has no row for this peer.
      if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
        return _cursor.getLong(0);
      }
      return null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Object sessionPeerInfo(final long peerId, final long sessionId,
      final Continuation<? super TableImCustomerPeer> $completion) {
    final String _sql = "SELECT * FROM shr_customer_peer WHERE user_id = ? AND peer_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // The bind order differs from the parameter order: user_id gets sessionId, the second
    // argument, and peer_id gets peerId, the first.
    _statement.bindLong(1, sessionId);
    _statement.bindLong(2, peerId);
    // The signal lets cancelling the coroutine abort the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<TableImCustomerPeer>() {
      @Override
      public TableImCustomerPeer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // null when there is no such row.
          final List<TableImCustomerPeer> _list = __readList(_cursor);
          // Because of LIMIT 1, the list holds at most one row.
          return _list.isEmpty() ? null : _list.get(0);
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object updatePeerInfoNo(final long peerId, final Continuation<? super Integer> $completion) {
    // There is no user_id condition, so every user's row for this peer is marked. The result is
    // the number of rows changed.
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePeerInfoNo.acquire();
        _stmt.bindLong(1, peerId);
        return __update(__preparedStmtOfUpdatePeerInfoNo, _stmt);
      }
    }, $completion);
  }

  @Override
  public Object updateIsRead(final long peerId, final long userId,
      final Continuation<? super Integer> $completion) {
    // Clears the unread flag for one user and peer pair. The result is 0 when no such row exists.
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIsRead.acquire();
        _stmt.bindLong(1, peerId);
        _stmt.bindLong(2, userId);
        return __update(__preparedStmtOfUpdateIsRead, _stmt);
      }
    }, $completion);
  }

  @Override
  public Object updatePeerInfo(final long peerId, final String peerName, final String peerThumb,
      final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePeerInfo.acquire();
        // Bind order follows the SET list, then the WHERE clause. Like updatePeerInfoNo, this
        // reaches every user's row for the peer.
        _stmt.bindString(1, peerName);
        _stmt.bindString(2, peerThumb);
        _stmt.bindLong(3, peerId);
        return __update(__preparedStmtOfUpdatePeerInfo, _stmt);
      }
    }, $completion);
  }

  @Override
  public Object listNoSaveList(final long maxId, final int pageNub,
      final Continuation<? super List<TableImCustomerPeer>> $completion) {
    // maxId is compared against time_add, not id. Rows come oldest first, so passing the last
    // returned row's time_add gives the next page, with the same strict comparison as sessionList.
    final String _sql = "SELECT * FROM shr_customer_peer WHERE save_state = 0 AND time_add < ? ORDER BY time_add LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, maxId);
    _statement.bindLong(2, pageNub);
    return __executeList(_statement, $completion);
  }

  @Override
  public List<TableImCustomerPeer> listNoSaveInit(final int pageNub) {
    // First page of rows with save_state 0, oldest first, with no time bound.
    final String _sql = "SELECT * FROM shr_customer_peer WHERE save_state = 0 ORDER BY time_add LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, pageNub);
    return __queryList(_statement);
  }

  // Runs one shared UPDATE in a transaction and returns the number of rows changed; the statement
  // goes back for reuse even when the update throws.
  private Integer __update(final SharedSQLiteStatement shared, final SupportSQLiteStatement _stmt) {
    try {
      __db.beginTransaction();
      try {
        // The number of rows the UPDATE changed, which is 0 when none match.
        final Integer _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      // The outer finally gives the statement back even when beginTransaction or the update
      // throws.
      shared.release(_stmt);
    }
  }

  private List<TableImCustomerPeer> __queryList(final RoomSQLiteQuery _statement) {
    // The query runs on whatever thread calls this. Through __executeList, that is Room's
    // executor.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return __readList(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private Object __executeList(final RoomSQLiteQuery _statement,
      final Continuation<? super List<TableImCustomerPeer>> $completion) {
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<TableImCustomerPeer>>() {
      @Override
      public List<TableImCustomerPeer> call() throws Exception {
        // On this path, __queryList's release of the statement happens on the executor, after the
        // query.
        return __queryList(_statement);
      }
    }, $completion);
  }

  private static List<TableImCustomerPeer> __readList(final Cursor _cursor) {
    // Columns are found by name, so the column order of SELECT * does not matter. A missing column
    // throws.
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfPeerId = CursorUtil.getColumnIndexOrThrow(_cursor, "peer_id");
    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
    final int _cursorIndexOfPeerName = CursorUtil.getColumnIndexOrThrow(_cursor, "peer_name");
    final int _cursorIndexOfPeerThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "peer_thumb");
    final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "mess_desc");
    final int _cursorIndexOfExistNoRead = CursorUtil.getColumnIndexOrThrow(_cursor, "exist_no_read");
    final int _cursorIndexOfTimeAdd = CursorUtil.getColumnIndexOrThrow(_cursor, "time_add");
    final int _cursorIndexOfSaveState = CursorUtil.getColumnIndexOrThrow(_cursor, "save_state");
    // getCount gives the list's starting capacity, so the list does not grow while rows are added.
    final List<TableImCustomerPeer> _result = new ArrayList<TableImCustomerPeer>(_cursor.getCount());
    while(_cursor.moveToNext()) {
      // The arguments must follow the order of TableImCustomerPeer's constructor. The first three
      // are ids, then the strings, the unread flag, time_add, and save_state.
      _result.add(new TableImCustomerPeer(
          _cursor.getLong(_cursorIndexOfId),
          _cursor.getLong(_cursorIndexOfPeerId),
          _cursor.getLong(_cursorIndexOfUserId),
          _cursor.getString(_cursorIndexOfPeerName),
          _cursor.getString(_cursorIndexOfPeerThumb),
          _cursor.getString(_cursorIndexOfDesc),
          _cursor.getInt(_cursorIndexOfExistNoRead) != 0,
          _cursor.getLong(_cursorIndexOfTimeAdd),
          _cursor.getInt(_cursorIndexOfSaveState) != 0));
    }
    return _result;
  }

  // No type converters are needed: booleans are stored as 0/1 integers.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
