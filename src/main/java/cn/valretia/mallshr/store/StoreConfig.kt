/*
 * Persists the user's id, name, thumb and token, an agreement flag and two keyword strings in one
 * Preferences DataStore named "appStore", shared by every StoreConfig instance through the
 * companion's Context extension. Each setter writes one key inside an edit transaction and catches
 * any exception, so a failed write keeps the old value and returns normally. Flow getters re-emit
 * on every change to the store, while the First getters suspend for a single snapshot. A missing
 * key reads as 0, 0L or the empty string, so callers cannot tell an unset value from one saved as
 * that default.
 */
package cn.valretia.mallshr.store

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map

class StoreConfig {
    companion object {
        /**
         * The delegate returns the same DataStore for every Context it is read through, so the
         * whole process uses one instance for this file.
         */
        private val Context.config: DataStore<Preferences> by preferencesDataStore(name = "appStore")
        private val userId = longPreferencesKey("userId")
        private val userName = stringPreferencesKey("userName")
        private val userThumb = stringPreferencesKey("userThumb")
        private val userToken = stringPreferencesKey("userToken")
        private val agreement = intPreferencesKey("agreement")
        private val mallKw = stringPreferencesKey("mallKw")
        private val liveKw = stringPreferencesKey("liveKw")

    }

    suspend fun setMallKw(context: Context, v: String){
        try {
            context.config.edit { it[mallKw] = v }
        }catch (e: Exception){
            println("mallKw======")
        }
    }
    /**
     * Only the first emitted snapshot is taken, so this returns the value stored at call time and
     * does not follow later changes; if mallKw was never saved, the result is "".
     */
    suspend fun getMallKwFirst(context: Context): String {
        val prefs = context.config.data.firstOrNull()
        return prefs?.get(mallKw) ?: ""
    }

    suspend fun setLiveKw(context: Context, v: String){
        try {
            context.config.edit { it[liveKw] = v }
        }catch (e: Exception){
            println("liveKw======")
        }
    }
    suspend fun getLiveKwFirst(context: Context): String {
        val prefs = context.config.data.firstOrNull()
        return prefs?.get(liveKw) ?: ""
    }

    /**
     * Each emission maps the whole preference set to one value, so this re-emits whenever any key
     * in the store changes, not only userId; with no userId stored it yields 0L.
     */
    fun getUserId(context: Context): Flow<Long> = context.config.data.map { it[userId] ?: 0L }
    suspend fun getUserIdFirst(context: Context): Long {
        val prefs = context.config.data.firstOrNull()
        return prefs?.get(userId) ?: 0L
    }

    suspend fun setUserId(context: Context, v: Long){
        try {
            context.config.edit { it[userId] = v }
        }catch (e: Exception){
            println("setUserId======")
        }
    }


    fun getUserName(context: Context): Flow<String> = context.config.data.map { it[userName] ?: "" }
    suspend fun getUserNameFirst(context: Context): String {
        val prefs = context.config.data.firstOrNull()
        return prefs?.get(userName) ?: ""
    }

    suspend fun setUserName(context: Context, v: String){
        try {
            context.config.edit { it[userName] = v }
        }catch (e: Exception){
            println("setUserName======")
        }
    }

    fun getUserThumb(context: Context): Flow<String> = context.config.data.map { it[userThumb] ?: "" }
    suspend fun getUserThumbFirst(context: Context): String {
        val prefs = context.config.data.firstOrNull()
        return prefs?.get(userThumb) ?: ""
    }

    suspend fun setUserThumb(context: Context, v: String){
        try {
            context.config.edit { it[userThumb] = v }
        }catch (e: Exception){
            println("setUserThumb======")
        }
    }

    fun getUserToken(context: Context): Flow<String> = context.config.data.map { it[userToken] ?: "" }
    suspend fun getUserTokenFirst(context: Context): String {
        val prefs = context.config.data.firstOrNull()
        return prefs?.get(userToken) ?: ""
    }

    /**
     * Unlike the other string setters, a failure here is dropped without printing anything.
     */
    suspend fun setUserToken(context: Context, v: String){
        try {
            context.config.edit { it[userToken] = v }
        }catch (e: Exception){}
    }



    /**
     * Emits 0 until setEditAgree has stored a value.
     */
    fun getAgreement(context: Context): Flow<Int> = context.config.data.map { it[agreement] ?: 0 }

    suspend fun setEditAgree(context: Context, v: Int){
        try {
            context.config.edit { it[agreement] = v }
        }catch (e: Exception){}
    }
}
