/*
 * Shows a bottom sheet dialog whose only content is a ProductDetailFragment. The dialog's own
 * arguments are copied across: "params" becomes the child's "data", and "page" keeps its key. The
 * content frame is sized to three quarters of the screen height; for example, 2000 px gives 1500
 * px.
 */
package com.lanrito.bantang.detail.page.product.detail

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.lanrito.bantang.detailpage.R

/**
 * 商品购买弹层：从底部弹出，内容为 ProductDetailFragment。
 * 入参 params：ProductDetailParams（交给详情页作 data），page：PingbackPage。
 */
class ProductBottomDialogFra : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // opened whole (3/4 of the screen), so its 去购买 bar at the bottom shows
        return BottomSheetDialog(requireContext()).apply { behavior.state = BottomSheetBehavior.STATE_EXPANDED }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val content = FrameLayout(inflater.context)
        content.id = R.id.flProductDetail
        content.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resources.displayMetrics.heightPixels * 3 / 4)
        return content
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // On recreation the fragment manager restores the child, so adding it again would stack a
        // second one.
        if (savedInstanceState != null) {
            return
        }
        val detail = ProductDetailFragment()
        val args = Bundle()
        args.putParcelable("data", arguments?.getParcelable("params"))
        args.putParcelable("page", arguments?.getParcelable("page"))
        detail.arguments = args
        // commitNow attaches the child before this method returns.
        childFragmentManager.beginTransaction().add(R.id.flProductDetail, detail).commitNow()
    }
}
