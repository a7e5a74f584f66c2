// Stand-in for Alibaba Baichuan (com.alibaba.baichuan, not served by the registry): the
// commission ids an open carries (ad position id, union id, sub position id).
package com.alibaba.baichuan.trade.biz.core.taoke;

public class AlibcTaokeParams {

    public String pid;
    public String unionId;
    public String subPid;

    public AlibcTaokeParams(String pid, String unionId, String subPid) {
        this.pid = pid;
        this.unionId = unionId;
        this.subPid = subPid;
    }
}
