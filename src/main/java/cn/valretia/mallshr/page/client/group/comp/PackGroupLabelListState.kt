/*
 * Loads the group label list from HttpGroup page by page into an observable list, with paging
 * status kept in pageState and errors shown through toastStateNew. onRefresh restarts at page 1,
 * onShow calls it only when nothing is loaded, and onNextPage asks for the following page. All of
 * them go through onList, which fetches pageDataCurrent and passes successful results to onAddList
 * to replace or append the items and record whether more pages remain.
 */
package cn.valretia.mallshr.page.client.group.comp

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList

import cn.valretia.mallshr.comp.card.PageState
import cn.valretia.mallshr.config.AppConfig
import cn.valretia.mallshr.corecomp.toast.CoreToastStateNew
import cn.valretia.mallshr.dataset.DataGroup
import cn.valretia.mallshr.http.HttpGroup

public class PackGroupLabelListState {
    /**
     * Page number sent in the next request; reset to 1 on refresh and moved forward only after a
     * successful response.
     */
    private var pageDataCurrent by mutableIntStateOf(1);
    public val pageDataList: SnapshotStateList<DataGroup.LabelItem> = mutableStateListOf();
    public var pageState: PageState = PageState();
    public var show by mutableStateOf(false);
    public val toastStateNew: CoreToastStateNew = CoreToastStateNew();

    /**
     * Reuses items that are already loaded; otherwise it waits for the first fetch to finish or
     * fail before setting show.
     */
    public suspend fun onShow(): Unit {
        if(!pageDataList.isEmpty()) {
            show = true;
            return
        }
        onRefresh();
        show = true;
    }

    public suspend fun onNextPage(): Unit {
        if(pageState.end || pageState.loading || pageDataList.isEmpty()) return
        onList();
    }

    public suspend fun onRefresh(): Unit {
        pageDataCurrent = 1;
        pageState.end = false;
        onList(true);
    }

    private suspend fun onAddList(isRefresh: Boolean = false, list: List<DataGroup.LabelItem>): Unit {
        //    判断是刷新还是加载
        if(isRefresh) {
            if(list.isEmpty()) {
                pageDataList.clear();
                pageState.onFirstNo();
            } else {
                pageDataCurrent = 2;
//                    如果相同大于pageComNub则代表获取分页数据的可能性极大
                if(list.size >= AppConfig.pageComNub) {
                    pageDataList.clear();
                    pageDataList.addAll(list);
                    pageState.onFirstLoadEnd();
                } else {
                    pageDataList.clear();
                    pageDataList.addAll(list);
                    pageState.onFirstPageEnd();
                }
            }
        } else {
            pageDataList.addAll(list);
            pageDataCurrent = pageDataCurrent + 1;
//                如果相同大于pageComNub则代表获取分页数据的可能性极大
            if(list.size < AppConfig.pageComNub) {
                pageState.onPageEnd();
            } else {
                pageState.onLoadEnd();
            }
        }
    }

    private suspend fun onList(isRefresh: Boolean = false): Unit {
        pageState.loading = true;

        // On a non-200 code or an exception, loading is cleared here and the list and page number
        // stay unchanged.
        try {
            val res = HttpGroup.instance().getLabelList(pageDataCurrent);
            if(res.errorCode == 200) {
                onAddList(isRefresh, res.list);
            } else {
                pageState.loading = false;
                toastStateNew.onToastShow(res.errorMsg);
            }
        } catch (e: Exception) {
            toastStateNew.onToastShow("系统繁忙");
            pageState.loading = false;
        }
    }
}
