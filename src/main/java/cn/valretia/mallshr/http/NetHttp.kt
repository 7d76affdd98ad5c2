/*
 * Holds the single Retrofit client, built on first use of NetHttp from AppConfig.apiUrl, that
 * turns JSON replies into Kotlin classes through Moshi's reflective Kotlin adapter.
 */
package cn.valretia.mallshr.http

import cn.valretia.mallshr.config.AppConfig
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object NetHttp {

    private val retrofit =
        Retrofit.Builder()
            .baseUrl(AppConfig.apiUrl)
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
            .build()

    fun <T> createService(clazz: Class<T>): T = retrofit.create(clazz)

}
