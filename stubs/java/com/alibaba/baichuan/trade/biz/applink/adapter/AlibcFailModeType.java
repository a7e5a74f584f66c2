// Stand-in for Alibaba Baichuan (com.alibaba.baichuan, not served by the registry): what an open
// does when the Taobao client cannot open the page (JumpH5: the degrade web page instead).
package com.alibaba.baichuan.trade.biz.applink.adapter;

public enum AlibcFailModeType {
    AlibcNativeFailModeJumpH5
}
