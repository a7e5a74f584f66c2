package com.lanrito.bantang.home

import com.lanrito.bantang.home.bean.HomeFeedResult
import com.lanrito.bantang.home.bean.HomeTabContent

/**获取列表数据*/
suspend fun HomeViewModel.getListRequest(isLoadMore: Boolean) = request {
    // On failure, only load-more calls reset the load-more state.
    model.requestWithSync(model.requestListById(pageNum), HomeFeedResult::class.java) { e ->
        if (isLoadMore) {
            launchUI {
                ui.autoLoadMore.loadMoreComplete()
            }
        }
    }
}

suspend fun HomeViewModel.getTabDataByClick(tabId: String) = request {
    model.requestWithSync(model.getTabData(tabId), HomeTabContent::class.java).let {
        // Set via launchUI so the assignment happens on the UI thread.
        launchUI {
            tabClickData.value = it
        }
    }
}
