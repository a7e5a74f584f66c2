/*
 * Records a click on a search suggestion as a "search_click" event. The module "suggest_word" is
 * set on the caller's page.
 */
package com.lanrito.bantang.search.statistics.click

import com.ex.android.statagent.StatEventBuilder as StatAgent
import com.ex.sdk.android.core.statistics.router.PingbackPage
import com.lanrito.bantang.baselib.pingback.StatUtil
import com.lanrito.bantang.baselib.stat.StatSearchParmas
import com.lanrito.bantang.baselib.stat.setExtendSearchParmas
import com.lanrito.bantang.baselib.statistics.PingbackPageUtil
import com.lanrito.bantang.search.model.suggest.SuggestItemModel

object SuggestClickDelegate {
    fun onSuggestItemClick(item: SuggestItemModel, statSearchParmas: StatSearchParmas, pingbackPage: PingbackPage) {
        // Both the search parameters and the search type come from statSearchParmas, so the
        // searchType attribute repeats a value taken from the same object that
        // setExtendSearchParmas attaches. The word itself is item.word.
        StatAgent.newEvent("search_click")
            .setBaseInfo(
                StatUtil.getBaseInfoByPage(
                    PingbackPageUtil.copyPageAndSetModule(
                        pingbackPage, "suggest_word"
                    )
                )
            )
            .setExtendSearchParmas(statSearchParmas)
            .putExtendAttr("search_word", item.word)
            .putExtendAttr("search_type", statSearchParmas.searchType)
            .post()
    }
}
