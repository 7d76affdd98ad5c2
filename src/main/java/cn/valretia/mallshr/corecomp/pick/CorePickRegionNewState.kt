/*
 * Drives a drill-down region picker through Compose state: onShow parses the raw region JSON once,
 * then pages show the regions whose pid matches a chosen parent. onContent appends a choice to the
 * breadcrumb pageDataHead and descends a level. onHead jumps back to a breadcrumb's level. onSub
 * joins the breadcrumb names into text.
 */
package cn.valretia.mallshr.corecomp.pick

import android.content.Context
import android.content.res.Resources
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import cn.valretia.mallshr.R
import com.google.gson.Gson
import com.google.gson.JsonIOException
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader

class CorePickRegionNewState {

    var show by mutableStateOf(false)
    /**
     * Flat list of every parsed region; while it stays empty, each onShow call tries loading
     * again.
     */
    private var originalDataList = listOf<CorePickRegionItem>()

    val pageDataList = mutableStateListOf<CorePickRegionItem>()

    val pageDataHead = mutableStateListOf<CorePickRegionItem>()
    private var regionText by mutableStateOf("")
    /**
     * Upper bound on the level onChildList accepts; with the default 3, levels 0 through 3 pass.
     */
    private var regionDataLevel = 3
    /**
     * Level of the regions now in pageDataList, which is also the breadcrumb index a new choice
     * takes.
     */
    private var pageDataLevel by mutableIntStateOf(0)
    fun onShow(context: Context, level: Int = 3) {
        regionDataLevel = level
        show = true
        if (originalDataList.isEmpty()) {
            onGetList(context)
        } else {
            onChildList(0)
        }
    }

    private fun onGetList(context: Context) {
        // A missing resource yields null, so loading then quietly does nothing.
        val stream: InputStream? = try {
            context.resources.openRawResource(R.raw.region)
        } catch (e: Resources.NotFoundException) {
            null
        }
        stream?.use {
            BufferedReader(InputStreamReader(it)).use { br ->
                var bean: CorePickRegionList? = null
                try {
                    bean = Gson().fromJson(br, CorePickRegionList::class.java)
                } catch (e: JsonIOException) {
                }
                if (null != bean) {
                    originalDataList = bean.list
                    onChildList(0)
                }
            }
        }
    }

    fun onSub() {
        regionText = pageDataHead.joinToString(separator = "/") { it.name }
    }

    private fun onChildList(pid: Int = 0, level: Int = 0) {
        if (level > regionDataLevel) return
        originalDataList.filter { it.pid == pid }.let {
            // A region with no children leaves the page and level unchanged, so the choice only
            // lands in the breadcrumb.
            if (it.isNotEmpty()) {
                pageDataList.clear()
                pageDataList.addAll(it)
                pageDataLevel = level
            }
        }
    }

    fun onContent(v: Int) {
        pageDataList.getOrNull(v)?.let {
            // Drops breadcrumb entries at or past the current level, e.g. choosing at level 1 with
            // head [A, B, C] keeps [A], then appends the new item.
            pageDataHead.filterIndexed { index, _ -> index < pageDataLevel }.let { f ->
                pageDataHead.clear()
                pageDataHead.addAll(f)
            }
            pageDataHead.add(it)
            onChildList(it.id, pageDataLevel + 1)
        }
    }

    fun onHead(v: Int) {
        pageDataHead.getOrNull(v)?.let {
            // Reloads the tapped entry's siblings at its own level without trimming the
            // breadcrumb; the next onContent trims it.
            onChildList(it.pid, v)
        }
    }
}
