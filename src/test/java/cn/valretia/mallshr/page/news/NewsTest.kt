/*
 * Loads one news category's list, opens one item by its id and checks its title and its single
 * body block. Both view models load asynchronously, so each assertion follows a waitFor on the
 * list it reads.
 */
package cn.valretia.mallshr.page.news

import cn.valretia.mallshr.config.AppConfig
import cn.valretia.mallshr.page.client.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.api.ApiServer
import java.net.URI

@RunWith(RobolectricTestRunner::class)
class NewsTest {
    @Test
    fun readTheNewsOfACategory() {
        ApiServer.start(URI(AppConfig.apiUrl).port)
        val cate = PageNewsCateVm()
        cate.onInit(5033)
        // The category must hold exactly two items before one is picked by title.
        waitFor { cate.pageDataList.size == 2 }
        val item = cate.pageDataList.first { it.title == "新用户下单指南" }
        // The list opens an item by id, with "#" in the key slot (ToolNav.toNewIdInfo).
        val info = PageNewsInfoVm()
        info.onInit(item.newsId, "#")
        waitFor { info.newsDataList.isNotEmpty() }
        assertEquals("新用户下单指南", info.newsDataTitle)
        // The item's body comes back as one block, whose value is the whole text.
        assertEquals("选好商品加入购物车，结算时选择收货地址并完成支付即可。", info.newsDataList.single().value)
    }
}
