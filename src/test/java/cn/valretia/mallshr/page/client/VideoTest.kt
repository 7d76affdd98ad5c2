/*
 * Loads the short-video feed, opens one video's page and posts a comment on it.
 * PageVideoIndexVm.onInit takes the video id, the URL passed through ToolUrl.toV and a context,
 * then loads the title and a list of other videos. After onCommSub reports success, the comment
 * list is refreshed and the new comment must come first.
 */
package cn.valretia.mallshr.page.client

import androidx.test.core.app.ApplicationProvider
import cn.valretia.mallshr.dataset.DataComState
import cn.valretia.mallshr.page.client.index.comp.video.PackVideo
import cn.valretia.mallshr.tool.ToolUrl
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VideoTest {
    @Test
    fun browseOpenAndCommentOnAShortVideo() {
        login("13900000201")
        val list = PackVideo()
        list.onRefresh()
        waitFor { list.pageDataList.isNotEmpty() }
        val item = list.pageDataList.first { it.videoTitle == "三种T恤搭配" }

        val vm = PageVideoIndexVm()
        vm.onInit(item.videoId, ToolUrl.toV(item.videoUrl), ApplicationProvider.getApplicationContext())
        waitFor { vm.param.title == "三种T恤搭配" && vm.videoListState.pageDataList.isNotEmpty() }
        // The list of other videos must leave out the video being played.
        assertTrue(vm.videoListState.pageDataList.none { it.videoId == item.videoId })

        vm.editState.form.desc = "搭配很好看"
        var res: DataComState? = null
        vm.onCommSub { res = it }
        waitFor { res != null }
        assertEquals(DataComState(true, "发布成功"), res)
        // The comment list is refreshed before it is read, and the newest comment is expected at
        // its head.
        runBlocking { vm.commentState.onRefresh() }
        assertEquals("搭配很好看", vm.commentState.pageDataList.first().content)
        // onOut leaves the player once the checks are done.
        vm.playState.onOut()
    }
}
