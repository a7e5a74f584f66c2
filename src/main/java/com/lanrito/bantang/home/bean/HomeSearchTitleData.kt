package com.lanrito.bantang.home.bean

/**
 * 首页搜索入口行
 */
class HomeSearchTitleData
