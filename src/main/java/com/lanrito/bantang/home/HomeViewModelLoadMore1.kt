package com.lanrito.bantang.home

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

internal class HomeViewModelLoadMore1(private val model: HomeViewModel) {
    suspend operator fun invoke(scope: CoroutineScope): Deferred<Unit> {
        // The list request must complete first; its result feeds the follow-up step.
        val result0 = model.getListRequest(true).await()

        return model.runAsync(HomeViewModelLoadMore11(result0))
    }
}
