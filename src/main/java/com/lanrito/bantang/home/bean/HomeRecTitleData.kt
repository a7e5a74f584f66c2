package com.lanrito.bantang.home.bean

/**
 * 首页"推荐"标题行
 */
class HomeRecTitleData
