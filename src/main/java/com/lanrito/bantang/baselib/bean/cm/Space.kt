package com.lanrito.bantang.baselib.bean.cm

/**
 * 列表中的空白行：高度（px）与背景色
 */
class Space(var height: Int, var backgroundColor: Int)
