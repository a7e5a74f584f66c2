package com.lanrito.bantang.search.model.common

/**
 * 编辑框文字
 */
class EditorTextModel(val text: String)
