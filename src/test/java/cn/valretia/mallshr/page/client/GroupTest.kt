/*
 * Exercises the community post features through their view models under Robolectric. A post with
 * one uploaded picture is published, found again by keyword, liked and commented on, paged through
 * in the author's own list, and reported through the Compose report sheet. publish and search are
 * shared by the tests. The tests that log in use distinct mobile numbers and post texts, so each
 * keyword search is expected to find just that test's post.
 */
package cn.valretia.mallshr.page.client

import android.content.Context
import android.net.Uri
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import cn.valretia.mallshr.comp.ComposeTestRule
import cn.valretia.mallshr.config.AppConfig
import cn.valretia.mallshr.corecomp.up.CoreUpState
import cn.valretia.mallshr.dataset.DataComState
import cn.valretia.mallshr.dataset.DataGroup
import cn.valretia.mallshr.dataset.DataMedia
import cn.valretia.mallshr.http.HttpGroup
import cn.valretia.mallshr.page.client.group.comp.PackGroupReport
import cn.valretia.mallshr.page.client.index.comp.CompGroupVm
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class GroupTest {
    private val rules = ComposeTestRule()

    /**
     * JUnit finds rules through getters, so the annotation goes on the getter of chain. The same
     * ComposeTestRule also supplies rules.compose for the report sheet test.
     */
    @get:Rule
    val chain = rules.chain
    private val context: Context = ApplicationProvider.getApplicationContext()

    /** Publishes text with one picture in label 1 through the publish page's view model. */
    private fun publish(text: String) {
        val pic = File(context.cacheDir, "pic.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val vm = PageGroupAddVm()
        vm.onInit(1, "穿搭分享")
        vm.onChooseMedia(listOf(DataMedia.LocalItem("k", 1, Uri.fromFile(pic), mediaType = DataMedia.Type.Image)), context)
        waitFor { vm.form.media.singleOrNull()?.upstate == CoreUpState.Success }
        vm.form.desc = text
        vm.onCheckSub()
        // onCheckSub raises the toast whether or not the form passes, as emptyPostIsRefused shows,
        // so a successful publish is confirmed only by the title waited for below.
        assertTrue(vm.toastStateNew.show)
        vm.onSub()
        waitFor { vm.toastStateNew.title == "发布成功" }
    }

    /** The Group tab's posts found by keyword. */
    private fun search(text: String): CompGroupVm {
        val vm = CompGroupVm()
        vm.onSearch(text)
        waitFor { vm.pageDataList.isNotEmpty() }
        return vm
    }

    @Test
    fun publishAPostWithAPictureAndBrowseIt() {
        login("13900000301")
        publish("今天的穿搭")
        val post: DataGroup.Item = search("今天的穿搭").pageDataList.single()
        assertEquals("穿搭分享", post.labelName)
        assertTrue(post.media.single().imgUrl.startsWith("image/"))
    }

    @Test
    fun emptyPostIsRefused() {
        val vm = PageGroupAddVm()
        vm.onCheckSub()
        waitFor { vm.toastStateNew.show }
        assertEquals("图片或文字不能为空", vm.toastStateNew.title)
    }

    @Test
    fun likeAndCommentAPost() {
        login("13900000302")
        publish("周末野餐")
        val vm = search("周末野餐")
        vm.onLike(0, vm.pageDataList[0].groupId)
        assertEquals(1, vm.pageDataList[0].loveNubNew)
        // search builds a new view model on each poll, so this waits for the server's count. The
        // assertion above checks only the local count that onLike sets at once.
        waitFor { search("周末野餐").pageDataList[0].loveNub == 1 }

        var res: DataComState? = null
        runBlocking {
            vm.commState.onShow(vm.pageDataList[0].groupId)
            vm.commState.onSub(emptyList(), "好看") { res = it }
            vm.commState.onRefresh()
        }
        assertEquals(DataComState(true, "发布成功"), res)
        assertEquals("好看", vm.commState.pageDataList.single().title)
    }

    @Test
    fun myPostsPageToTheLastShowingEachOnce() {
        login("13900000304")
        runBlocking { repeat(12) { HttpGroup.instance().dynamicAdd(DataGroup.Form(1, emptyList(), "第${it}篇")) } }
        val vm = PageUserGroupVm()
        vm.onRefresh()
        waitFor { !vm.pageState.loading }
        vm.onNextPage()
        waitFor { vm.pageDataList.size > AppConfig.pageComNub && !vm.pageState.loading }
        val ids = vm.pageDataList.map { it.groupId }
        assertEquals(ids.distinct(), ids)
        // The wait above needs more than one page, so twelve posts span a page boundary; a post
        // repeated or lost at that boundary would fail one of these checks.
        assertEquals(12, ids.size)
        assertTrue(vm.pageState.end)
    }

    @Test
    fun reportAPostFromItsReportSheet() {
        login("13900000303")
        publish("可疑的帖子")
        val post = search("可疑的帖子").pageDataList[0]
        // A fresh CompGroupVm is used only for its report state, which the sheet below reads and
        // closes once the report succeeds.
        val state = CompGroupVm().reportState
        state.onShow(post.groupId, post.userId)
        rules.compose.setContent { PackGroupReport(state) }
        rules.compose.onNodeWithText("内容夸张").performClick()
        rules.compose.waitUntil(10_000) { state.toastStateNew.title == "举报成功" }
        rules.compose.waitUntil(10_000) { !state.show }
    }
}
