// Stand-in for the Qiyu customer-service SDK (com.qiyukf, not served by the registry): a quick
// entry button of the chat page. Only what the app names.
package com.qiyukf.unicorn.api;

public class QuickEntry {
    private final long id;
    private final String name;

    public QuickEntry(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
