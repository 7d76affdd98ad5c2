/*
 * Names the two AppConfig base hosts so that ToolUrl.toICom can take either one.
 */
package cn.valretia.mallshr.tool

import cn.valretia.mallshr.config.AppConfig

enum class ZipUpUrl(val url:String){
    Tx(AppConfig.upTxUrl),
    My(AppConfig.upMyUrl),

}
