/*
 * Tracks whether the soft keyboard is showing by watching the activity's decor view height on
 * every global layout, and wraps the InputMethodManager show and hide calls. The constructor
 * registers the layout listener and destroy removes it. The first nonzero height becomes the
 * baseline, and each later height change is reported to the listener as baseline minus current
 * height. The InputMethodManager is fetched lazily on the first show or hide call and then reused.
 */
package com.ex.sdk.android.helper

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import com.ex.sdk.android.utils.view.ViewHelper

/**
 * 描述：键盘帮助类
 */
public class KeyboardHandler(private val activity: Activity) : ViewTreeObserver.OnGlobalLayoutListener {

    private var inputMethodManager: InputMethodManager? = null

    private var keyboardView: View? = null
    /**
     * Last decor view height seen; 0 means no height has been measured yet.
     */
    private var preHeight: Int = 0
    /**
     * Baseline height taken at the first nonzero layout and never updated afterwards.
     */
    private var originHeight: Int = 0
    /**
     * 软键盘是否显示
     */
    public var isKeyboardShowing: Boolean = false
        private set

    private val hideKeyboardMillis = 250

    private var keyBoardListener: KeyBoardListener? = null

    init {
        keyboardView = activity.window.decorView
        // Registered at construction, so callbacks keep arriving until destroy is called.
        keyboardView?.viewTreeObserver?.addOnGlobalLayoutListener(this)
    }

    public fun setKeyBoardListener(listener: KeyBoardListener?) {
        keyBoardListener = listener
    }

    private fun initInputMethodMgr() {
        if (inputMethodManager == null) {
            // Cached here so that later show and hide calls skip the system service lookup.
            this.inputMethodManager =
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        }
    }

    /**
     * 显示软键盘
     *
     * @param flag
     * 这里表示是否强制显示
     */
    public fun showSoftInput(view: View?, flag: Int = InputMethodManager.SHOW_IMPLICIT): Boolean {
        initInputMethodMgr()
        return this.inputMethodManager!!.showSoftInput(view, flag)
    }

    /**
     * 关闭软键盘
     *
     * @param flag
     * 这里表示是否强制关闭
     */
    public fun hideSoftInput(tokenView: View, flag: Int = InputMethodManager.HIDE_NOT_ALWAYS): Boolean {
        initInputMethodMgr()
        return inputMethodManager!!.hideSoftInputFromWindow(tokenView.windowToken, flag)
    }

    public fun destroy() {
        keyboardView?.let { ViewHelper.removeOnGlobalLayoutListener(it, this) }
    }

    /**
     * rootView 高度变化监听
     */
    override fun onGlobalLayout() {
        val decorView = keyboardView ?: return
        val currHeight = decorView.height
        // A zero height means the view is not laid out yet; skipping it keeps the baseline from
        // being set to zero.
        if (currHeight == 0) {
            return
        }
        var hasChange = false
        // On the first measurement both fields take the same height, so nothing is reported.
        if (preHeight == 0) {
            preHeight = currHeight
            originHeight = currHeight
        } else {
            if (preHeight != currHeight) {
                hasChange = true
                preHeight = currHeight
            } else {
                hasChange = false
            }
        }
        if (hasChange) {
            // For example, a baseline of 1920 and a current height of 1200 give 720, reported as
            // showing. Returning to 1920 gives 0, reported as hidden.
            val heightDifference = originHeight - currHeight
            val flag = if (heightDifference == 0) {
                false
            } else {
                true
            }
            isKeyboardShowing = flag
            // Runs only when the height differs from the previous layout, so repeated layouts at
            // the same height send no callback.
            keyBoardListener?.onKeyboardChanged(flag, heightDifference)
        }
    }

    interface KeyBoardListener {
        /**
         * 软键盘状态发生变化
         *
         * @param showing
         * 软键盘是否显示
         * @param height
         * 软键盘高度
         */
        fun onKeyboardChanged(showing: Boolean, height: Int)
    }

}
