/*
 * An immutable pair of name and bytes; the array is stored as given, so later edits to it show
 * through.
 */
package com.ex.android.http.request2;

/**
 * 以字节数组上传的分块
 */
public class ByteArrayPart {
    private final String name;
    private final byte[] bytes;

    public ByteArrayPart(String name, byte[] bytes) {
        this.name = name;
        this.bytes = bytes;
    }

    public String getName() {
        return name;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
