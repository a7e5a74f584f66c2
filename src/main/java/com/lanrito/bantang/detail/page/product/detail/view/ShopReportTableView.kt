/*
 * Builds a bordered report table in a GridLayout from a ShopReportInfo, with one header row
 * followed by body groups. setClumWidth must run before inflateReport, because each cell reads the
 * three column widths when it is created, and those widths stay 0 until then. inflateReport clears
 * the grid, then adds the header cells and then the body cells. Every cell gets an UNDEFINED spec,
 * so add order alone decides where it lands. Each cell is a TableTextView, which draws its own
 * left and bottom lines from flags set before it is added.
 */
package com.lanrito.bantang.detail.page.product.detail.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import com.ex.sdk.android.resource.ColorUtil
import com.ex.sdk.android.resource.DimensUtil
import com.ex.sdk.android.frame.view.JzydTextView
import com.lanrito.bantang.detail.common.bean.ShopReportInfo

class ShopReportTableView(context: Context?, attrs: AttributeSet?) : androidx.gridlayout.widget.GridLayout(context, attrs) {
    /**
     * Column widths are in pixels and are written only by setClumWidth; they are 0 before that
     * call.
     */
    private var column1Width = 0
    private var column2Width = 0
    private var column3Width = 0
    /**
     * 设置 列宽度
     *
     * @param viewWidth 控件宽度
     */
    fun setClumWidth(viewWidth: Int) {
        // For example, viewWidth 1001 gives 250, 300 and 451. The third column takes the
        // remainder, so the three widths always add up to viewWidth despite the truncation.
        val width = viewWidth.toFloat()
        column1Width = (width * 0.25f).toInt()
        column2Width = (width * 0.3f).toInt()
        column3Width = viewWidth - column1Width - column2Width
    }

    /**
     *  填充表格
     *
     * @param info [ShopReportInfo]
     */
    fun inflateReport(info: ShopReportInfo?) {
        // 每次调用前先移除所有 view
        removeAllViews()
        // Old cells are removed before this check, so a null info leaves the table empty rather
        // than stale.
        if (info == null) {
            return
        }
        // header
        inflateHeader(info)
        // body
        inflateBody(info)
    }

    /**
     * 填充 标题行
     *
     * @param info [ShopReportInfo]
     */
    private fun inflateHeader(info: ShopReportInfo) {
        // dip values are converted to pixels once per call and shared by every header cell.
        val padding10: Int = DimensUtil.dip2px(context, 10.0f)
        val padding11: Int = DimensUtil.dip2px(context, 11.0f)
        val colorWhite: Int = ColorUtil.parseColor("#ffffffff", 0)
        val colorTitle1: Int = ColorUtil.parseColor("#ff313227", 0)
        // info.header 不为空  并且  至少有一项
        if ((info.header?.size ?: 0) > 0) {
            info.header?.forEachIndexed { index, head ->
                val tvHeader = getTableTextView(Gravity.CENTER)
                // 字体颜色
                tvHeader.setTextColor(colorWhite)
                // 背景颜色
                tvHeader.setBackgroundColor(colorTitle1)
                // 字体加粗
                tvHeader.paint?.isFakeBoldText = true
                // 内边距
                tvHeader.setPadding(padding10, padding11, padding10, padding11)
                // 左边线
                if (index > 0) {
                    // Only cells after the first get a left line, which acts as a column
                    // separator; the outer left edge has none.
                    tvHeader.setNeedLeftBorder(true)
                }
                // 文本
                tvHeader.text = head.title
                val params = LayoutParams()
                // An index above 2 matches no branch, so that cell keeps the default width of
                // LayoutParams().
                when (index) {
                    0 -> { // 第一列
                        params.width = column1Width
                    }
                    1 -> { // 第二列
                        params.width = column2Width
                    }
                    2 -> { // 第三列
                        params.width = column3Width
                    }
                }
                // An UNDEFINED start index lets the grid place each cell in the next free
                // position, in the order cells are added.
                params.rowSpec = spec(UNDEFINED, 1)
                params.columnSpec = spec(UNDEFINED, 1)
                params.setGravity(Gravity.FILL)
                addView(tvHeader, params)
            }
        }
    }

    /**
     * 填充 报告主体
     *
     * @param info [ShopReportInfo]
     */
    private fun inflateBody(info: ShopReportInfo) {
        val padding10: Int = DimensUtil.dip2px(context, 10.0f)
        val padding11: Int = DimensUtil.dip2px(context, 11.0f)
        val colorTitle2: Int = ColorUtil.parseColor("#ff2a2b2d", 0)
        // Each body entry adds one first-column cell and then a pair of cells for each of its
        // contents.
        info.body?.forEachIndexed { index, body ->
            val tvHeader = getTableTextView(Gravity.CENTER)
            // 字体颜色
            tvHeader.setTextColor(colorTitle2)
            // 字体加粗
            tvHeader.paint?.isFakeBoldText = true
            // 内边距
            tvHeader.setPadding(padding10, padding11, padding10, padding11)
            // 下边线
            tvHeader.setNeedBottomBorder(true)
            // 文本
            tvHeader.text = body.title
            val headerParams = LayoutParams()
            // 列宽
            headerParams.width = column1Width
            val bodySize = body.contents?.size ?: 0
            // For example, 3 contents make the title cell span 3 rows, and the next 6 cells fill
            // columns 2 and 3 of those rows. With 0 or 1 contents it spans a single row.
            val headerSpec = if (bodySize > 1) { // 第一列 在 rowSpan 上占多个 size
                spec(UNDEFINED, bodySize)
            } else {
                spec(UNDEFINED, 1)
            }
            headerParams.rowSpec = headerSpec
            headerParams.columnSpec = spec(UNDEFINED, 1)
            headerParams.setGravity(Gravity.FILL)
            addView(tvHeader, headerParams)

            // 循环生成 第二列 第三列
            body.contents?.forEachIndexed { index, contentInfo ->
                val tvContentTitle = getTableTextView(Gravity.CENTER)
                // 字体颜色
                tvContentTitle.setTextColor(colorTitle2)
                // 内边距
                tvContentTitle.setPadding(padding10, padding11, padding10, padding11)
                // 左边线
                tvContentTitle.setNeedLeftBorder(true)
                // 下边线
                tvContentTitle.setNeedBottomBorder(true)
                // 文本
                tvContentTitle.text = contentInfo.title
                val params = LayoutParams()
                // 列宽
                params.width = column2Width
                params.rowSpec = spec(UNDEFINED, 1)
                params.columnSpec = spec(UNDEFINED, 1)
                params.setGravity(Gravity.FILL)
                addView(tvContentTitle, params)

                // 内容
                val tvContentDesc = getTableTextView(Gravity.LEFT)
                // 字体颜色
                tvContentDesc.setTextColor(colorTitle2)
                // 内边距
                tvContentDesc.setPadding(padding10, padding11, padding10, padding11)
                // 行间距
                tvContentDesc.setLineSpacing(DimensUtil.dip2px(context, 2.5f).toFloat(), 1.0f)
                // 左边线
                tvContentDesc.setNeedLeftBorder(true)
                // 下边线
                tvContentDesc.setNeedBottomBorder(true)
                // 文本
                tvContentDesc.text = contentInfo.desc
                val p2 = LayoutParams()
                // 列宽
                p2.width = column3Width
                p2.rowSpec = spec(UNDEFINED, 1)
                p2.columnSpec = spec(UNDEFINED, 1)
                p2.setGravity(Gravity.FILL)
                addView(tvContentDesc, p2)
            }
        }
    }

    /**
     * 工厂 获取通用的 [TableTextView]
     *
     * @param gravity 对齐方式
     */
    private fun getTableTextView(gravity: Int): TableTextView {
        val tv = TableTextView(context)
        // Every cell uses the same dip text size, whatever its role.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.52f)
        tv.gravity = gravity
        // init must run before the view draws; until then borderPaint has its default colour and
        // stroke width.
        tv.init()
        return tv
    }

    /**
     * 自定义 带边框的 JzydTextView
     *
     */
    class TableTextView(context: Context?) : JzydTextView(context) {
        /**
         * Shared by both border lines and configured only in init.
         */
        private val borderPaint = Paint()
        private var needLeftBorder = false // 左边是否要边线
        private var needBottomBorder = false // 下边是否有边线
        /**
         * 初始化
         */
        fun init() {
            borderPaint.color = ColorUtil.parseColor("#ffd8d8d8", 0)
            borderPaint.strokeWidth = DimensUtil.dip2px(context, 1.0f).toFloat()
        }

        /**
         * 设置 左边 边线
         * @param need true: 显示 false：不显示
         */
        fun setNeedLeftBorder(need: Boolean) {
            needLeftBorder = need
        }

        /**
         * 设置 底边 边线
         * @param need true: 显示 false：不显示
         */
        fun setNeedBottomBorder(need: Boolean) {
            needBottomBorder = need
        }

        /**
         * The lines are drawn after super.onDraw, so they sit on top of the text and background,
         * along x = 0 and y = canvas height.
         */
        override fun onDraw(canvas: Canvas?) {
            super.onDraw(canvas)
            if (needLeftBorder && canvas != null) {
                canvas.drawLine(0f, 0f, 0f, canvas.height.toFloat(), borderPaint)
            }
            if (needBottomBorder && canvas != null) {
                canvas.drawLine(0f, canvas.height.toFloat(),
                        canvas.width.toFloat(), canvas.height.toFloat(), borderPaint)
            }
        }
    }
}
