/*
 * Data types for index screen navigation: nav items carry a type, title and icon id, while bar
 * items carry a type and title.
 */
package cn.valretia.mallshr.page.client.index

class PageIndexData{
    data class NavItem(
        val type:NavType=NavType.Home,
        val title:String="首页",
        val icon:Int
    )
    enum class NavType{
        Home,Group,Mall,User,
    }
    data class BarItem(
        val type:BarType=BarType.Live,
        val title:String="直播"
    )
    enum class BarType{
        Love,Live,Video
    }
}
