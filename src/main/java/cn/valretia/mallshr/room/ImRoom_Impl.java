/*
 * Supplies the concrete Room database for three tables (messages, peers and cart items), built
 * around the open helper that createOpenHelper assembles. Room uses that helper to create the
 * schema on a fresh file, or to run migrations and then check the schema on an existing one.
 * onOpen then records the database and starts change tracking for the tables listed in
 * createInvalidationTracker. The three DAO getters each build their DAO once, on first call. They
 * cache it in a volatile field and use this instance as the lock.
 */
package cn.valretia.mallshr.room;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import cn.valretia.mallshr.comp.cart.DaoCart;
import cn.valretia.mallshr.comp.cart.DaoCart_Impl;
import cn.valretia.mallshr.plugsdk.im.DaoMess;
import cn.valretia.mallshr.plugsdk.im.DaoMess_Impl;
import cn.valretia.mallshr.plugsdk.im.DaoPeer;
import cn.valretia.mallshr.plugsdk.im.DaoPeer_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ImRoom_Impl extends ImRoom {
  // Null until daoCart is first called; volatile so the unlocked read in the getter sees a fully
  // built instance published by another thread.
  private volatile DaoCart _daoCart;

  // Cache for daoMess, filled lazily under the same lock as the other two DAO fields.
  private volatile DaoMess _daoMess;

  // Cache for daoPeer, filled lazily under the same lock as the other two DAO fields.
  private volatile DaoPeer _daoPeer;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The delegate carries schema version 2, and the first hash string passed after it is the same
    // value createAllTables writes into room_master_table, letting Room tell whether the file's
    // schema matches this code.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase _db) {
        // Every column is NOT NULL, so DAO writes must supply non-null text, and id is
        // AUTOINCREMENT, so deleted ids are not handed out again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `shr_customer_mess` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mess_id` INTEGER NOT NULL, `from_uid` INTEGER NOT NULL, `to_uid` INTEGER NOT NULL, `mess_type` INTEGER NOT NULL, `text_data` TEXT NOT NULL, `image_url` TEXT NOT NULL, `goods_id` INTEGER NOT NULL, `goods_name` TEXT NOT NULL, `goods_thumb` TEXT NOT NULL, `goods_price` INTEGER NOT NULL, `time_add` INTEGER NOT NULL)");
        // Each index here must also appear, with the same name, column and ASC order, in
        // onValidateSchema, or validation of an existing file fails.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_shr_customer_mess_mess_id` ON `shr_customer_mess` (`mess_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_shr_customer_mess_from_uid` ON `shr_customer_mess` (`from_uid`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_shr_customer_mess_to_uid` ON `shr_customer_mess` (`to_uid`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_shr_customer_mess_time_add` ON `shr_customer_mess` (`time_add`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `shr_customer_peer` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `peer_id` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `peer_name` TEXT NOT NULL, `peer_thumb` TEXT NOT NULL, `mess_desc` TEXT NOT NULL, `exist_no_read` INTEGER NOT NULL, `time_add` INTEGER NOT NULL, `save_state` INTEGER NOT NULL)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_shr_customer_peer_peer_id` ON `shr_customer_peer` (`peer_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_shr_customer_peer_user_id` ON `shr_customer_peer` (`user_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `shr_cart` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `goods_id` INTEGER NOT NULL, `sku_id` INTEGER NOT NULL, `buy_nub` INTEGER NOT NULL)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_shr_cart_goods_id` ON `shr_cart` (`goods_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_shr_cart_sku_id` ON `shr_cart` (`sku_id`)");
        // Keeps the schema identity hash in one fixed row; INSERT OR REPLACE means running this
        // again overwrites that row instead of adding a second one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '64f3b33c1a91e04c383be623790b4b9a')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase _db) {
        // Only the three entity tables are dropped; room_master_table stays, and createAllTables
        // refreshes its row afterwards.
        _db.execSQL("DROP TABLE IF EXISTS `shr_customer_mess`");
        _db.execSQL("DROP TABLE IF EXISTS `shr_customer_peer`");
        _db.execSQL("DROP TABLE IF EXISTS `shr_cart`");
        // mCallbacks is null when no callbacks were registered; the indexed loop notifies each one
        // in registration order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase _db) {
        // Runs after the tables exist, so callbacks can seed or query them.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase _db) {
        // The database is stored and tracking is started before user onOpen callbacks run, so
        // those callbacks already see change notifications working.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase _db) {
        // Clears any full-text-search sync triggers before migrations change tables; this database
        // declares no such tables, so normally nothing is found.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // No work is needed after migrations; onValidateSchema still runs to check the result.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase _db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase _db) {
        // Expected column set for the message table: the flag is NOT NULL, the number is the
        // primary-key position (1 for id, 0 for all others), and there is no default value.
        final HashMap<String, TableInfo.Column> _columnsShrCustomerMess = new HashMap<String, TableInfo.Column>(12);
        _columnsShrCustomerMess.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShrCustomerMess.put("mess_id", new TableInfo.Column("mess_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShrCustomerMess.put("from_uid", new TableInfo.Column("from_uid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShrCustomerMess.put("to_uid", new TableInfo.Column("to_uid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShrCustomerMess.put("mess_type", new TableInfo.Column("mess_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShrCustomerMess.put("text_data", new TableInfo.Column("text_data", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShrCustomerMess.put("image_url", new TableInfo.Column("image_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShrCustomerMess.put("goods_id", new TableInfo.Column("goods_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShrCustomerMess.put("goods_name", new TableInfo.Column("goods_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShrCustomerMess.put("goods_thumb", new TableInfo.Column("goods_thumb", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShrCustomerMess.put("goods_price", new TableInfo.Column("goods_price", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShrCustomerMess.put("time_add", new TableInfo.Column("time_add", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys are declared; an empty set still has to be passed so equals compares
        // like with like.
        final HashSet<TableInfo.ForeignKey> _foreignKeysShrCustomerMess = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesShrCustomerMess = new HashSet<TableInfo.Index>(4);
        _indicesShrCustomerMess.add(new TableInfo.Index("index_shr_customer_mess_mess_id", false, Arrays.asList("mess_id"), Arrays.asList("ASC")));
        _indicesShrCustomerMess.add(new TableInfo.Index("index_shr_customer_mess_from_uid", false, Arrays.asList("from_uid"), Arrays.asList("ASC")));
        _indicesShrCustomerMess.add(new TableInfo.Index("index_shr_customer_mess_to_uid", false, Arrays.asList("to_uid"), Arrays.asList("ASC")));
        _indicesShrCustomerMess.add(new TableInfo.Index("index_shr_customer_mess_time_add", false, Arrays.asList("time_add"), Arrays.asList("ASC")));
        final TableInfo _infoShrCustomerMess = new TableInfo("shr_customer_mess", _columnsShrCustomerMess, _foreignKeysShrCustomerMess, _indicesShrCustomerMess);
        // Reads the real columns and indexes from the open file, so a column added by hand or a
        // missing index makes equals fail.
        final TableInfo _existingShrCustomerMess = TableInfo.read(_db, "shr_customer_mess");
        // On the first mismatch the method returns at once, so later tables are not checked; the
        // message names the expected and found schemas for diagnosis.
        if (!_infoShrCustomerMess.equals(_existingShrCustomerMess)) {
          return new RoomOpenHelper.ValidationResult(false, "shr_customer_mess(cn.valretia.mallshr.plugsdk.im.TableImCustomerMess).\n"
              + " Expected:\n" + _infoShrCustomerMess + "\n"
              + " Found:\n" + _existingShrCustomerMess);
        }
        // Same check for the peer table: nine columns, id as the only primary-key column, two
        // single-column indexes.
        final HashMap<String, TableInfo.Column> _columnsShrCustomerPeer = new HashMap<String, TableInfo.Column>(9);
        _columnsShrCustomerPeer.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShrCustomerPeer.put("peer_id", new TableInfo.Column("peer_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShrCustomerPeer.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShrCustomerPeer.put("peer_name", new TableInfo.Column("peer_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShrCustomerPeer.put("peer_thumb", new TableInfo.Column("peer_thumb", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShrCustomerPeer.put("mess_desc", new TableInfo.Column("mess_desc", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShrCustomerPeer.put("exist_no_read", new TableInfo.Column("exist_no_read", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShrCustomerPeer.put("time_add", new TableInfo.Column("time_add", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShrCustomerPeer.put("save_state", new TableInfo.Column("save_state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysShrCustomerPeer = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesShrCustomerPeer = new HashSet<TableInfo.Index>(2);
        _indicesShrCustomerPeer.add(new TableInfo.Index("index_shr_customer_peer_peer_id", false, Arrays.asList("peer_id"), Arrays.asList("ASC")));
        _indicesShrCustomerPeer.add(new TableInfo.Index("index_shr_customer_peer_user_id", false, Arrays.asList("user_id"), Arrays.asList("ASC")));
        final TableInfo _infoShrCustomerPeer = new TableInfo("shr_customer_peer", _columnsShrCustomerPeer, _foreignKeysShrCustomerPeer, _indicesShrCustomerPeer);
        final TableInfo _existingShrCustomerPeer = TableInfo.read(_db, "shr_customer_peer");
        if (!_infoShrCustomerPeer.equals(_existingShrCustomerPeer)) {
          return new RoomOpenHelper.ValidationResult(false, "shr_customer_peer(cn.valretia.mallshr.plugsdk.im.TableImCustomerPeer).\n"
              + " Expected:\n" + _infoShrCustomerPeer + "\n"
              + " Found:\n" + _existingShrCustomerPeer);
        }
        // Same check for the cart table: four columns and indexes on goods_id and sku_id.
        final HashMap<String, TableInfo.Column> _columnsShrCart = new HashMap<String, TableInfo.Column>(4);
        _columnsShrCart.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShrCart.put("goods_id", new TableInfo.Column("goods_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShrCart.put("sku_id", new TableInfo.Column("sku_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShrCart.put("buy_nub", new TableInfo.Column("buy_nub", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysShrCart = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesShrCart = new HashSet<TableInfo.Index>(2);
        _indicesShrCart.add(new TableInfo.Index("index_shr_cart_goods_id", false, Arrays.asList("goods_id"), Arrays.asList("ASC")));
        _indicesShrCart.add(new TableInfo.Index("index_shr_cart_sku_id", false, Arrays.asList("sku_id"), Arrays.asList("ASC")));
        final TableInfo _infoShrCart = new TableInfo("shr_cart", _columnsShrCart, _foreignKeysShrCart, _indicesShrCart);
        final TableInfo _existingShrCart = TableInfo.read(_db, "shr_cart");
        if (!_infoShrCart.equals(_existingShrCart)) {
          return new RoomOpenHelper.ValidationResult(false, "shr_cart(cn.valretia.mallshr.comp.cart.TableCart).\n"
              + " Expected:\n" + _infoShrCart + "\n"
              + " Found:\n" + _existingShrCart);
        }
        // Reached only when all three tables matched exactly.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "64f3b33c1a91e04c383be623790b4b9a", "fa93f7adba2a2299abdc2846bf97329c");
    // The database name comes from the configuration; with a null name, SupportSQLiteOpenHelper
    // opens an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    // The configured factory builds the helper, so the callback above controls create, upgrade and
    // open for whichever SQLite implementation is in use.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no full-text shadow tables and no views; a new table
    // must be added to the name list or its observers are never notified.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "shr_customer_mess","shr_customer_peer","shr_cart");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, since the deletes and VACUUM below can block for a
    // long time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes share one transaction, so either every table is emptied or, if one
      // statement throws, none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `shr_customer_mess`");
      _db.execSQL("DELETE FROM `shr_customer_peer`");
      _db.execSQL("DELETE FROM `shr_cart`");
      super.setTransactionSuccessful();
    } finally {
      // The transaction is ended even on failure; the WAL checkpoint then writes pending pages
      // back into the main file, and its cursor is closed so no statement stays open.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped when a caller's outer
      // transaction is still active.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation asks for, so Room can
    // check that each one was supplied when the database was built.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(DaoMess.class, DaoMess_Impl.getRequiredConverters());
    _typeConvertersMap.put(DaoPeer.class, DaoPeer_Impl.getRequiredConverters());
    _typeConvertersMap.put(DaoCart.class, DaoCart_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty because no automatic migrations are declared.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No automatic migrations are returned, so upgrades rely on migrations given in the builder or
    // on destructive recreation.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public DaoMess daoMess() {
    // Fast path without locking. If two threads both see null, one builds the DAO inside the lock;
    // the other then finds the field set on the second check and returns the same instance.
    if (_daoMess != null) {
      return _daoMess;
    } else {
      // All three getters lock on this object, so building one DAO briefly blocks the others and
      // any other code that synchronizes on the database.
      synchronized(this) {
        if(_daoMess == null) {
          _daoMess = new DaoMess_Impl(this);
        }
        return _daoMess;
      }
    }
  }

  @Override
  public DaoPeer daoPeer() {
    // Same double-checked creation as daoMess, for the peer DAO.
    if (_daoPeer != null) {
      return _daoPeer;
    } else {
      synchronized(this) {
        if(_daoPeer == null) {
          _daoPeer = new DaoPeer_Impl(this);
        }
        return _daoPeer;
      }
    }
  }

  @Override
  public DaoCart daoCart() {
    // Same double-checked creation as daoMess, for the cart DAO.
    if (_daoCart != null) {
      return _daoCart;
    } else {
      synchronized(this) {
        if(_daoCart == null) {
          _daoCart = new DaoCart_Impl(this);
        }
        return _daoCart;
      }
    }
  }
}
