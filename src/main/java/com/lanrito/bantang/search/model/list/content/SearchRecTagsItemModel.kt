/*
 * words is only a constructor input. subWords is words when that is non-empty, else name, else "";
 * for example, words "" and name "X" give "X".
 */
package com.lanrito.bantang.search.model.list.content

/**
 * 推荐标签（品牌或分类）：点击后以subWords作为附加搜索词
 *
 * @param type 0 品牌，1 分类
 */
class SearchRecTagsItemModel(val pic: String?,
                             val name: String?,
                             words: String,
                             val id: Int,
                             val bean: Any?,
                             val pos: Int,
                             val type: Int) {
    val subWords: String = if (words.isEmpty()) name ?: "" else words
}
