/*
 * Shows a searchable list of brands where the user can tick up to five and send the picks back to
 * the calling screen as an activity result. Page parameters from the intent go to
 * SearchAllBrandViewModel in onCreateInitData, the layout and listeners are set up in
 * onCreateInitContent, and onCreateInitCompleted starts the load whose LiveData updates refill the
 * adapter and the A–Z side bar. Selection state lives on each SearchBrandItemModel and is reported
 * to the view model, which later builds the selected list for the result. Search text changes
 * filter the list through the view model, and an empty query reloads the full list.
 */
package com.lanrito.bantang.search.viewer

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ex.sdk.android.toast.ToastUtil
import com.ex.sdk.android.core.statistics.router.PingbackPage
import com.ex.sdk.android.frame.rx.rxbus.ActivityAwareObserver
import com.ex.sdk.android.helper.KeyboardHandler
import com.ex.sdk.android.keyboard.KeyboardHeightObserver
import com.ex.sdk.android.keyboard.KeyboardHeightProvider
import com.ex.sdk.android.widget.view.list.recycler.listener.item.ExRecyclerItemListener
import com.ex.sdk.android.widget.view.list.recycler.core.ExRecyclerView
import com.ex.sdk.android.widget.view.text.ExTextView
import com.lanrito.bantang.baselib.frame.BaseBanTangActivity
import com.lanrito.bantang.baselib.statistics.PingbackPageUtil
import com.lanrito.bantang.search.R
import com.lanrito.bantang.search.adapter.SearchBrandAllItemAdapter
import com.lanrito.bantang.search.model.list.brand.SearchBrandItemModel
import com.lanrito.bantang.search.params.AllBrandPageParams
import com.lanrito.bantang.search.view.AZSideBarView
import com.lanrito.bantang.search.viewmodel.SearchAllBrandViewModel
import com.lanrito.bantang.search.widget.SearchEditorWidget
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

class AllBrandDisplayActivity : BaseBanTangActivity(), KeyboardHeightObserver {

    private lateinit var statusBarContainer: FrameLayout
    private lateinit var recycler: ExRecyclerView
    private lateinit var resetButton: ExTextView
    private lateinit var confirmButton: ExTextView
    private lateinit var sideBarList: AZSideBarView

    private lateinit var editorWidget: SearchEditorWidget

    private lateinit var adapter: SearchBrandAllItemAdapter
    /**
     * Kept as a field because the side bar listener scrolls through it directly, not through the
     * recycler.
     */
    private val layoutManager = LinearLayoutManager(this)

    private lateinit var searchAllBrandViewModel: SearchAllBrandViewModel

    private lateinit var keyboardHandler: KeyboardHandler
    private lateinit var keyboardHeightProvider: KeyboardHeightProvider

    override fun onCreateInitData() {
        super.onCreateInitData()
        searchAllBrandViewModel = ViewModelProvider(this)[SearchAllBrandViewModel::class.java]

        keyboardHandler = KeyboardHandler(this)
        keyboardHeightProvider = KeyboardHeightProvider(this)
        // Posted to the handler so show() runs after the current setup pass, not inside
        // onCreateInitData itself.
        handler.post(object : Runnable {
            override fun run() {
                keyboardHeightProvider.show()
            }
        })

        // A missing "page_params" extra falls back to a default AllBrandPageParams, so the view
        // model is always bound to some params.
        val pageParams = intent.getParcelableExtra<AllBrandPageParams>("page_params")
        searchAllBrandViewModel.bindAllBrandPageParams(pageParams ?: AllBrandPageParams())
    }

    override fun onCreateInitContent() {
        super.onCreateInitContent()
        setContentView(R.layout.bantang_search_activity_brand)
        findViews()
        initStatusBarView()
        initAdapter()
    }

    private fun findViews() {
        statusBarContainer = findViewById(R.id.status_bar_container)
        recycler = findViewById(R.id.recycler)
        resetButton = findViewById(R.id.reset)
        confirmButton = findViewById(R.id.confirm)
        sideBarList = findViewById(R.id.side_bar_list)
        resetButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Selections are cleared first, then the rows are redrawn unchecked.
                searchAllBrandViewModel.resetAllSelected()
                adapter.notifyDataSetChanged()
            }
        })
        confirmButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                sendResult()
            }
        })
        sideBarList.setOnLetterChangeListener(object : AZSideBarView.OnLetterChangeListener {
            override fun onLetterChange(s: String?) {
                if (s != null) {
                    // The view model maps a side bar letter to a data position, and offset 0
                    // places that row at the top of the list; null letters are ignored.
                    val findIndexPosition = searchAllBrandViewModel.findIndexPosition(s)
                    layoutManager.scrollToPositionWithOffset(findIndexPosition, 0)
                }
            }
        })
    }

    private fun sendResult() {
        // The emitted empty string is never read; it only starts a chain so buildSelectedData runs
        // on a computation thread while the result is delivered on the main thread.
        Observable.just("")
            .map(object : Function<String, AllBrandPageParams> {
                override fun apply(t: String): AllBrandPageParams {
                    return AllBrandPageParams(searchAllBrandViewModel.buildSelectedData().toMutableList())
                }
            })
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ActivityAwareObserver<AllBrandPageParams>(this) {
                override fun doSubscribe(disposable: Disposable) {
                }

                // The selection goes back under "brand_select_result" with RESULT_OK, and the
                // screen then closes; reset alone never returns anything.
                override fun doNext(t: AllBrandPageParams) {
                    val intent = Intent()
                    intent.putExtra("brand_select_result", t)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            })
    }

    private fun initAdapter() {
        adapter = SearchBrandAllItemAdapter()
        recycler.setExAdapter(adapter)
        recycler.setLayoutManager(layoutManager)
        adapter.setItemListener(object : ExRecyclerItemListener {
            override fun onItemClick(
                adapter: RecyclerView.Adapter<*>?,
                holder: RecyclerView.ViewHolder?,
                viewType: Int,
                view: View?,
                dataPosition: Int,
                sectionPosition: Int,
                sectionChildPosition: Int,
                intent: Intent?,
                payload: Any?
            ) {
                // The cast is nullable, so a position with no item does nothing.
                val item = this@AllBrandDisplayActivity.adapter.getItem(dataPosition) as SearchBrandItemModel?
                item?.also {
                    val selected = it.selected
                    // The cap is checked only when ticking; unticking is always allowed. With five
                    // already ticked, tapping a sixth unticked brand shows the toast and returns
                    // unchanged, while tapping a ticked one drops the count to four.
                    if (!selected) {
                        // At most 5 brands can be selected
                        if (searchAllBrandViewModel.buildSelectedData().size >= 5) {
                            ToastUtil.show(this@AllBrandDisplayActivity, "最多可选5个品牌")
                            return
                        }
                    }
                    // The model is flipped first and then passed to the view model, so
                    // buildSelectedData sees the new state; only the tapped row is redrawn.
                    it.selected = !selected
                    searchAllBrandViewModel.updateSelected(it)
                    this@AllBrandDisplayActivity.adapter.notifyItemChanged(dataPosition)
                }
            }
        })
    }

    private fun initStatusBarView() {
        // Needs keyboardHandler, which is created in onCreateInitData.
        editorWidget = SearchEditorWidget(this, keyboardHandler)
        editorWidget.setupEditInputHint("搜索品牌名称")
        statusBarContainer.addView(editorWidget.view)
        attachView(editorWidget.view, true)

        editorWidget.setEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // The keyboard search action only closes the keyboard and returns true to consume
                // it; filtering already happens as the text changes, and other actions return
                // false.
                return when (actionId) {
                    EditorInfo.IME_ACTION_SEARCH -> {
                        editorWidget.clearFocus()
                        editorWidget.hideSoftInput()
                        true
                    }
                    else -> false
                }
            }
        })
        editorWidget.actionListener = object : SearchEditorWidget.OnSearchEditorActionListener {
            override fun onExitSearchClick() {
                finish()
            }

            override fun onClearTextClick() {
            }

            override fun onSearchButtonClick() {
                editorWidget.clearFocus()
                editorWidget.hideSoftInput()
            }

            override fun onTitleSearchTextChanged(changed: Boolean) {
                if (changed) {
                    // Text that is empty after trimming reloads the whole brand list and closes
                    // the keyboard. Any other text is passed to filter untrimmed, so " ab" filters
                    // on " ab".
                    val inputEmpty = editorWidget.isEditTextTrimEmpty
                    if (inputEmpty) {
                        searchAllBrandViewModel.performRefreshBrandList()
                        editorWidget.clearFocus()
                        editorWidget.hideSoftInput()
                    } else {
                        val keyWord = editorWidget.getEditText()
                        searchAllBrandViewModel.filter(keyWord)
                    }
                }
            }

            override fun onSwtichSerarchView(isInput: Boolean) {
            }

        }
    }

    override fun onCreateInitCompleted() {
        super.onCreateInitCompleted()
        // Each emission replaces the adapter items, redraws every row and rebuilds the side bar
        // letters from the view model, so all three stay in step.
        searchAllBrandViewModel.bindLiveDataObserver().observe(this, Observer {
            adapter.setItems(it)
            adapter.notifyDataSetChanged()
            sideBarList.setLetters(searchAllBrandViewModel.getLetterIndexArray())
        })
        // Starts the first load; its result reaches the adapter through the observer registered
        // just above.
        searchAllBrandViewModel.performRefreshBrandList()

        editorWidget.clearFocus()
        editorWidget.hideSoftInput()
        // Text watching is switched on last, so onTitleSearchTextChanged reports only edits made after
        // setup.
        editorWidget.setTextWatchEnabled(true)
    }

    override fun onKeyboardHeightChanged(height: Int, orientation: Int) {
    }

    override fun releaseResources() {
        super.releaseResources()
        // Releases the keyboard helpers created in onCreateInitData.
        keyboardHandler.destroy()
        keyboardHeightProvider.close()
    }

    override fun setupPingbackPage(): PingbackPage {
        // The "page" extra is used only if it is a PingbackPage; a missing extra or any other
        // Parcelable gives a new "search" page, and either page is then reset from "search".
        val parcelableExtra = intent.getParcelableExtra<Parcelable>("page")
        var pingbackPage = parcelableExtra as? PingbackPage
        if (pingbackPage == null) {
            pingbackPage = PingbackPageUtil.newPage("search")
        }
        return PingbackPageUtil.resetFromPage(pingbackPage, "search")
    }

    companion object {
        /**
         * Callers should match this code in onActivityResult to read "brand_select_result".
         */
        const val ALL_BRAND_REQUEST_CODE = 1001

        fun launchMeForResult(activity: Activity, intent: Intent) {
            // The intent is passed on unchanged; this screen reads its "page_params" and "page"
            // extras.
            activity.startActivityForResult(intent, ALL_BRAND_REQUEST_CODE)
        }
    }

    override fun finish() {
        // finish may run before initStatusBarView has set editorWidget; without this check,
        // reading the lateinit field would throw UninitializedPropertyAccessException.
        if (::editorWidget.isInitialized) {
            editorWidget.hideSoftInput()
        }
        super.finish()
    }
}
