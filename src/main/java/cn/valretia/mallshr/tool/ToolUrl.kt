/*
 * Builds full media URLs by joining a base host, a stored path or media id, and a ZipSize suffix.
 * The image helpers return "" for an empty path instead of a bare host, while the video helpers
 * toV and toVCom add no such check.
 */
package cn.valretia.mallshr.tool

import cn.valretia.mallshr.config.AppConfig

object ToolUrl {
    //腾讯网络图片
    fun toA(url: String,size:ZipSize)=if(url.isNotEmpty()) AppConfig.upTxUrl+url+size.param else ""
    //我的OSS网络图片
    fun toB(url: String,size:ZipSize)=if(url.isNotEmpty()) AppConfig.upMyUrl+url+size.param else ""
    //Tx
    fun toV(url: String)=AppConfig.upTxUrl+url

    /**
     * General form of toA and toB: the host comes from the ZipUpUrl constant instead of being
     * fixed.
     */
    fun toICom(up: ZipUpUrl, mediaId:String, size:ZipSize)=
        if(mediaId.isNotEmpty()) up.url+mediaId+size.param else ""

    fun toVCom(up: ZipUpUrl,mediaId:String)=up.url+mediaId

    fun toCustomerThumb(url:String)= "${url}?imageMogr2/quality/71/format/webp/interlace/0/thumbnail/x540"

    fun toCustomerImage(url:String)=url
}
