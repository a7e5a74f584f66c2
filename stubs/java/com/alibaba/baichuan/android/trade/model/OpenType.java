// Stand-in for Alibaba Baichuan (com.alibaba.baichuan, not served by the registry): how a page
// opens (Auto: the Taobao client when there is one, else a web page).
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    Auto
}
