/*
 * An immutable pair of part name and file path; the path is stored as plain text, and nothing here
 * checks that the file exists.
 */
package com.ex.android.http.request2;

/**
 * 以文件上传的分块
 */
public class FilePart {
    private final String name;
    private final String filePath;

    public FilePart(String name, String filePath) {
        this.name = name;
        this.filePath = filePath;
    }

    public String getName() {
        return name;
    }

    public String getFilePath() {
        return filePath;
    }
}
