/*
 * The constant names are the values sent in the extra, so renaming one changes what is sent.
 */
package com.lanrito.bantang.page.main.tab;

/**
 * The bottom tabs of the home page; the name travels in the home intent's TabType extra.
 */
public enum BtTabType {
    HONE,
    COLLECT,
    USERSETTING
}
