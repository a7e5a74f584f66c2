/*
 * Bottom-sheet colour picker sized to two thirds of the screen height, with a title line above a
 * frame that hosts ColorListMvpFragment. On a fresh start the dialog passes its relations, params
 * and page to that grid as arguments; after a restore it leaves the saved grid alone. While its
 * view exists, every RelationEvent it hears is re-posted as ColorCheckedEvent and the dialog
 * closes.
 */
package com.lanrito.bantang.detail.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import com.ex.sdk.android.core.statistics.router.PingbackPage
import com.ex.sdk.android.frame.rx.rxbus.RxBus
import com.lanrito.bantang.baselib.bean.BaseRelationBean
import com.lanrito.bantang.detail.common.ColorCheckedEvent
import com.lanrito.bantang.detail.common.RelationEvent
import com.lanrito.bantang.detailpage.R
import io.reactivex.disposables.CompositeDisposable

/**
 * 色号选择弹层：底部弹出，标题为规格名，内容为 ColorListMvpFragment 的色号网格。
 * 点选一个色号后转发为 ColorCheckedEvent 并关闭。
 * 参数的默认值给出系统重建弹层（旋转、进程恢复）时用的无参构造；重建的色号网格沿用它自己的 arguments。
 */
class ColorListBtmDialogFra(
    private val relations: ArrayList<BaseRelationBean>? = null,
    private val params: ColorListParams = ColorListParams(null, null, null),
    private val page: PingbackPage = PingbackPage(),
    private val formatName: String? = null
) : DialogFragment() {

    /**
     * Holds only view-scoped subscriptions: filled in onViewCreated and cleared in onDestroyView.
     * clear() keeps the container usable, so a recreated view can subscribe again.
     */
    private val disposables = CompositeDisposable()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Multiplying before dividing keeps the integer result exact enough: a 2400 px screen
        // gives 1600, and 2401 px also gives 1600.
        return FixBottomSheetDialog(requireContext(), resources.displayMetrics.heightPixels * 2 / 3, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = LinearLayout(inflater.context)
        root.orientation = LinearLayout.VERTICAL
        val title = TextView(inflater.context)
        // Both a null and an empty format name fall back to the default title.
        title.text = if (formatName.isNullOrEmpty()) "选择色号" else formatName
        title.textSize = 16f
        // 12 dp in pixels, truncated: density 3.0 gives 36, and 2.625 gives 31.
        val padding = (12 * resources.displayMetrics.density).toInt()
        title.setPadding(padding, padding, padding, padding)
        root.addView(title)
        val content = FrameLayout(inflater.context)
        // The child grid is added into this id, and a restored child is put back into the
        // container with the same id.
        content.id = R.id.flColorList
        root.addView(content, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Subscribed before the early return below, so a restored dialog still forwards picks and
        // closes.
        disposables.add(RxBus.toSubscriber(RelationEvent::class.java).subscribe {
            RxBus.postEvent(ColorCheckedEvent(it.relation))
            dismissAllowingStateLoss()
        })
        // After a restore the FragmentManager brings back the saved grid with its own arguments;
        // adding another would stack a second grid, and this instance's constructor values are
        // only the defaults here.
        if (savedInstanceState != null) {
            return
        }
        val list = ColorListMvpFragment()
        val args = Bundle()
        // A null list becomes an empty one, so the grid always receives a list.
        args.putSerializable("datas", relations ?: ArrayList<BaseRelationBean>())
        args.putParcelable("trans", params)
        args.putParcelable("page", page)
        list.arguments = args
        // commitNow attaches the grid before onViewCreated returns.
        childFragmentManager.beginTransaction().add(R.id.flColorList, list).commitNow()
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }
}
