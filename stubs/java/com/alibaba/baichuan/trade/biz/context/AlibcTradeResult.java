// Stand-in for Alibaba Baichuan (com.alibaba.baichuan, not served by the registry): a finished
// trade, handed to AlibcTradeCallback.onTradeSuccess (never reached here, no trade can open).
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {
}
