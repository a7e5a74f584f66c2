/*
 * Maps a string's first character to an index letter through its pinyin. Anything that does not
 * come out as A to Z, and an empty string, gives '#'.
 */
package com.lanrito.bantang.search.util

import com.github.promeg.pinyinhelper.Pinyin

/**
 * 首字母（大写A-Z）：汉字取拼音首字母，英文字母取其大写，其他字符与空串为'#'
 */
fun String.getFirstLetter(): Char {
    if (isEmpty()) return '#'
    val letter = Pinyin.toPinyin(substring(0, 1), "").first().uppercaseChar()
    return if (letter in 'A'..'Z') letter else '#'
}
