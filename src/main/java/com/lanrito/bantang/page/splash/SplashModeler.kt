/*
 * Keeps no state, so release has nothing to free.
 */
package com.lanrito.bantang.page.splash

/**
 * The splash page's data side. The launch requests are owned by the tasks SplashPresenter starts,
 * so there is nothing of its own to release.
 */
class SplashModeler {

    fun release() {
    }
}
