/*
 * Lets any bean supply the image address for a page; the result may be null.
 */
package com.lanrito.bantang.detail.standard.widget

/**
 * ImagePageAdapter 的一页：给出图片地址
 */
interface IImagePagePic {
    fun getImagePagePicUrl(): String?
}
