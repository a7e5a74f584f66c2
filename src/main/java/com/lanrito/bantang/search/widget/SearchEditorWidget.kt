/*
 * Builds a search title bar with two modes. One mode shows an input box with a clear icon and a
 * search button. The other shows a scrollable row of removable keyword tags in place of the input.
 * switchSearchEdit swaps between the two modes, and switchIvClearAllShowStatus keeps the clear
 * icon and the input's end margin in step. Edits in the input reach actionListener only after
 * setTextWatchEnabled(true), and each report carries whether the user made the change.
 * switchSearchEditViewStatus reads a SearchViewModel to pick the mode, then either rebuilds the
 * tags or loads the real search words into the input.
 */
package com.lanrito.bantang.search.widget

import android.animation.LayoutTransition
import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.ex.sdk.android.core.dimen.DimenValues
import com.ex.sdk.android.helper.KeyboardHandler
import com.ex.sdk.android.view.LayoutParamsUtil
import com.ex.sdk.android.utils.view.TextViewUtil
import com.ex.sdk.android.view.ViewUtil
import com.ex.sdk.android.widget.controller.base.ViewLayoutWidget
import com.ex.sdk.android.widget.view.text.ExEditText
import com.ex.sdk.android.widget.view.text.ExTextView
import com.ex.sdk.text.TextUtil
import com.lanrito.bantang.search.R
import com.lanrito.bantang.search.viewmodel.SearchViewModel

/**
 * mKeyboardHandler shows and hides the soft keyboard for mEtInput, and mActivity lets the delayed
 * keyboard task skip a finishing activity.
 */
class SearchEditorWidget(private val mActivity: Activity, private val mKeyboardHandler: KeyboardHandler) : ViewLayoutWidget(mActivity) {
    /**
     * 退出搜索
     */
    private lateinit var mExitSearch: FrameLayout
    /**
     * 编辑框
     */
    private lateinit var mFlSearchEditArea: RelativeLayout
    /**
     * 输入框
     */
    private lateinit var mEtInput: ExEditText
    /**
     * 清除所有输入关键词
     */
    private lateinit var mIvClearAll: ImageView
    /**
     * 搜索按钮区域
     */
    private lateinit var mFlSearchButtonArea: FrameLayout
    /**
     * 执行搜索按钮
     */
    private lateinit var mTvPerformSearch: ExTextView
    /**
     * 输入记录的关键词
     */
    private lateinit var mHsvTags: HorizontalScrollView
    /**
     * Holds one TextView per keyword inside mHsvTags, and invaliteSearchHorizontalScrollView
     * rebuilds it from scratch.
     */
    private lateinit var mLlTags: LinearLayout
    /**
     * A single instance lets removeCallbacks cancel a pending keyboard show before another is
     * posted.
     */
    private val mKeyboardShowTask = KeyboardShowTask()
    /**
     * EditText内容变化是否用户输入的，否，为代码逻辑控制输入的
     */
    private var mEditTextChangeByUserInput = true
    /**
     * 是否向actionListener报告输入变化
     */
    private var mTextWatchEnabled = false
    /**
     * Nullable, and every callback goes through a safe call, so without a listener the clicks
     * change only local views.
     */
    var actionListener: OnSearchEditorActionListener? = null

    interface OnSearchEditorActionListener {
        fun onExitSearchClick()
        fun onSwtichSerarchView(isInput: Boolean)
        fun onClearTextClick()
        fun onTitleSearchTextChanged(editTextChangeByUserInput: Boolean)
        fun onSearchButtonClick()
    }

    override fun onConstructorCreateView(activity: Activity, parent: ViewGroup?, args: Array<Any>?): View {
        return LayoutInflater.from(activity).inflate(R.layout.bantang_search_editor_widget_layout, parent, false)
    }

    override fun onConstructorInitView(activity: Activity, contentView: View, args: Array<Any>?) {
        super.onConstructorInitView(activity, contentView, args)
        (contentView as ViewGroup).layoutTransition = LayoutTransition()
        findViews(contentView)
        mIvClearAll.setOnClickListener { //删除按钮点击
            // Passing true marks the clearing as user input, so an enabled watcher reports
            // onTitleSearchTextChanged(true) before onClearTextClick fires.
            setSearchKeyword("", true)
            requestFocusAndShowKeyboard()
            actionListener?.onClearTextClick()
        }
        mTvPerformSearch.setOnClickListener { //执行搜索点击
            actionListener?.onSearchButtonClick()
        }
        mExitSearch.setOnClickListener { //进入或退出输入态
            actionListener?.onExitSearchClick()
        }
        // Tapping the tag row asks to switch to input mode, but only while the tags are visible.
        mLlTags.setOnClickListener {
            if (ViewUtil.isVisible(mHsvTags)) {
                actionListener?.onSwtichSerarchView(true)
            }
        }
        mEtInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // 输入框可见且内容为空时隐藏清除按钮
                switchIvClearAllShowStatus(!(isEditTextTrimEmpty && ViewUtil.isVisible(mEtInput)))
                if (s != null && mTextWatchEnabled) {
                    actionListener?.onTitleSearchTextChanged(mEditTextChangeByUserInput)
                }
                mEditTextChangeByUserInput = true
            }
        })
    }

    /**
     * 设置输入框的提示文字
     */
    fun setupEditInputHint(hint: String) {
        mEtInput.hint = hint
    }

    /**
     * 设置编辑框的内容
     *
     * @param keyword
     */
    fun setSearchKeyword(keyword: String, editTextChangeByUserInput: Boolean = false) {
        mEditTextChangeByUserInput = editTextChangeByUserInput
        // setText runs afterTextChanged synchronously, which uses the flag set just above and then
        // resets it.
        mEtInput.setText(keyword)
        // Puts the cursor at the end of the text, so "abc" gives selection 3.
        mEtInput.setSelection(TextUtil.length(TextViewUtil.getTextSequence(mEtInput)))
    }

    private fun findViews(contentView: View) {
        mExitSearch = contentView.findViewById(R.id.exit_search)
        mFlSearchEditArea = contentView.findViewById(R.id.fl_search_edit_area)
        mEtInput = contentView.findViewById(R.id.et_input)
        mIvClearAll = contentView.findViewById(R.id.iv_clear_all)
        mFlSearchButtonArea = contentView.findViewById(R.id.fl_search_button_area)
        mTvPerformSearch = contentView.findViewById(R.id.tv_perform_search)
        mHsvTags = contentView.findViewById(R.id.hsvTags)
        mLlTags = contentView.findViewById(R.id.llTags)
    }


    /**
     * 编辑框是否已获取焦点
     */
    val isEditInputFocus: Boolean
        get() = mEtInput.isFocused


    /**
     * 使编辑框获取焦点，并显示键盘
     */
    fun requestFocusAndShowKeyboard() {
        // Switches to input mode first, so the input is visible before it takes focus.
        switchSearchEdit(true)
        mEtInput.isFocusable = true
        mEtInput.requestFocus()
        mEtInput.removeCallbacks(mKeyboardShowTask)
        // The keyboard opens 200 ms later, and repeated calls within that window still end in a
        // single show.
        mEtInput.postDelayed(mKeyboardShowTask, 200)
    }

    /**
     * 使编辑框失去焦点
     */
    fun clearFocus() {
        mEtInput.clearFocus()
    }

    /**
     * 软键盘收起
     */
    fun hideSoftInput() {
        mKeyboardHandler.hideSoftInput(mEtInput)
    }

    /**
     * 获取编辑框的内容
     */
    fun getEditText(): String {
        return TextViewUtil.getText(mEtInput)
    }

    val isEditTextTrimEmpty: Boolean
        get() = TextViewUtil.isTrimEmpty(mEtInput)

    fun setEditorActionListener(editorActionListener: TextView.OnEditorActionListener) {
        mEtInput.setOnEditorActionListener(editorActionListener)
    }

    fun setTextWatchEnabled(enabled: Boolean) {
        mTextWatchEnabled = enabled
    }

    fun setOnFocusChangeListener(l: View.OnFocusChangeListener) {
        mEtInput.onFocusChangeListener = l
    }


    /**
     * 切换搜索可点击状态
     *
     * @param clickable 是否可点击
     */
    fun switchSearchClickable(clickable: Boolean) {
        if (clickable) {
            ViewUtil.show(mFlSearchButtonArea)
        } else {
            ViewUtil.gone(mFlSearchButtonArea)
        }
    }

    /**
     * 切换输入框编辑状态 TODO 此处应该有状态机
     *
     * @param isInput true:输入状态，false:搜索结果状态
     */
    fun switchSearchEdit(isInput: Boolean) {
        if (isInput) {
            ViewUtil.show(mEtInput)
            ViewUtil.gone(mHsvTags)
            // In input mode the clear icon appears only if there is non-blank text.
            switchIvClearAllShowStatus(!isEditTextTrimEmpty)
        } else {
            ViewUtil.show(mHsvTags)
            ViewUtil.gone(mEtInput)
            switchIvClearAllShowStatus(false)
        }
    }

    inner class KeyboardShowTask : Runnable {
        override fun run() {
            // The task runs after a delay, so it does nothing if the activity has started
            // finishing meanwhile.
            if (mActivity.isFinishing) {
                return
            }
            mKeyboardHandler.showSoftInput(mEtInput)
        }
    }

    /**
     * 切换清除按钮的展示状态
     */
    private fun switchIvClearAllShowStatus(isIvShow: Boolean) {
        val params = mEtInput.layoutParams as RelativeLayout.LayoutParams
        if (isIvShow) {
            ViewUtil.show(mIvClearAll)
            // An end margin of three times dp10 keeps room beside the input for the clear icon.
            params.marginEnd = DimenValues.dp10 * 3
        } else {
            ViewUtil.gone(mIvClearAll)
            params.marginEnd = 0
        }
        // Assigning layoutParams again makes the new margin take effect.
        mEtInput.layoutParams = params
    }

    fun switchSearchEditViewStatus(searchViewModel: SearchViewModel) {
        // Tags are shown only when the current display model shows search words and the filter has
        // not been reset.
        if (searchViewModel.nowDisplayModel().isSearchWordsShow() && !searchViewModel.isResetFilter()) {
            //展示标签
            switchSearchEdit(false)
            invaliteSearchHorizontalScrollView(searchViewModel, searchViewModel.getSearchSubWordList())
        } else {
            //展示输入框
            val s = searchViewModel.getRealSearchWords()
            // Loads the words as a programmatic change, so the watcher reports false.
            setSearchKeyword(s)
            requestFocusAndShowKeyboard()
            // Writes the same words back to the view model and then drops the sub-words, leaving
            // one plain keyword.
            searchViewModel.updateSearchWord(s, false)
            searchViewModel.removeSubSearchWords()
        }
    }

    private fun invaliteSearchHorizontalScrollView(searchViewModel: SearchViewModel, subWords: List<String>) {
        val list = ArrayList<String>()
        // Old tags are removed first, so repeated calls do not pile up duplicates.
        mLlTags.removeAllViews()
        // The main word comes first, and only if it is non-empty, followed by the sub-words. For
        // example, word "A" with subs ["B","C"] gives tags A, B, C.
        if (searchViewModel.getSearchWord().isNotEmpty()) {
            list.add(searchViewModel.getSearchWord())
        }
        list.addAll(subWords.toMutableList())
        for (s in list) {
            val tag = inflate(R.layout.bantang_search_view_editor_tag_layout, null, false) as TextView
            tag.text = s
            // A tapped tag removes itself and its word. Once no tags remain, or the filter is
            // reset, it reports a user text change and hides the clear icon.
            tag.setOnClickListener { v ->
                mLlTags.removeView(v)
                searchViewModel.removeSearchWords(s)
                if (mLlTags.childCount == 0 || searchViewModel.isResetFilter()) {
                    actionListener?.onTitleSearchTextChanged(true)
                    switchIvClearAllShowStatus(false)
                }
            }
            val params = LayoutParamsUtil.createLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.marginEnd = DimenValues.dp5
            mLlTags.addView(tag, params)
        }
        // Posted so the scroll runs after layout has measured mLlTags. Scrolling to its width
        // brings the last tag into view.
        mHsvTags.post { mHsvTags.scrollTo(mLlTags.width, 0) }
    }
}
