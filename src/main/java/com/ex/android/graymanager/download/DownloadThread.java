/*
 * Downloads one URL on a background thread into saveDir, naming the file after the URL's last path
 * segment, and reports to the service's handler. Messages carry notifyId in arg1 and use what 0
 * for progress, 1 for completion and 2 for failure, with the file's absolute path in obj once the
 * file exists. run() decides on completion only after download() returns, since download() sets
 * failed and totalBytes.
 */
package com.ex.android.graymanager.download;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadThread extends Thread {

    private Handler handler;
    private String url;
    private int notifyId;
    private String saveDir = "";
    /**
     * Content length from the response; when the server gives none it is -1 and no progress is
     * reported.
     */
    private int totalBytes = 0;
    private File targetFile;
    private boolean failed = false;

    public DownloadThread(Handler handler, String url, String saveDir, int notifyId) {
        this.handler = handler;
        this.url = url;
        this.notifyId = notifyId;
        this.saveDir = saveDir;
    }

    /**
     * @param url 下载连接
     * @return 下载文件名
     * @Description: 获取下载文件名
     */
    private String getFileName(String url) {
        return url.substring(url.lastIndexOf("/") + 1, url.length());
    }

    @Override
    public void run() {
        long downloadTotal = download();
        // With an unknown length totalBytes is -1, so any download without an exception counts as
        // complete; a failure has already sent status 2.
        if (!failed && downloadTotal >= totalBytes) {
            sendStatus(1, 0);
        }
    }

    public long download() {
        long downloadTotal = 0;
        InputStream in = null;
        FileOutputStream out = null;
        HttpURLConnection conn = null;
        try {
            URL downloadUrl = new URL(url);
            conn = (HttpURLConnection) downloadUrl.openConnection();
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(30000);
            in = conn.getInputStream();
            // saveDir is joined with "/" as given, so a null saveDir yields a path starting with
            // "null/".
            this.targetFile = new File(saveDir + "/" + getFileName(url));
            out = new FileOutputStream(this.targetFile);
            totalBytes = conn.getContentLength();
            byte[] buf = new byte[4096];

            int length;
            int count = 0;
            while ((length = in.read(buf)) > 0) {
                downloadTotal += length;
                out.write(buf, 0, length);
                // Report the first chunk, then only when the percentage exceeds the number of reports sent
                int progress = totalBytes > 0 ? (int) (downloadTotal * 100 / totalBytes) : 0;
                // Example with totalBytes 10000 and 4096-byte reads: after the first chunk
                // progress is 40 and count is 0, so it is sent and count becomes 1; next progress
                // is 81 > 1, so it is sent again. A report goes out whenever the percentage
                // exceeds the running report count.
                if (totalBytes > 0 && (count == 0 || progress > count)) {
                    count++;
                    sendStatus(0, (int) (downloadTotal * 100 / totalBytes));
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
            // Any IO error, from connecting to creating or writing the file, sets failed so run()
            // does not also report completion.
            failed = true;
            sendStatus(2, 0);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return downloadTotal;
    }

    private void sendStatus(int status, int progress) {
        // Without a handler, status is silently dropped.
        if (handler == null) {
            return;
        }
        Message msg = new Message();
        msg.what = status;
        msg.arg1 = notifyId;
        msg.arg2 = progress;
        // obj holds the path only once the target file was created; errors before that send no
        // path.
        if (targetFile != null) {
            msg.obj = this.targetFile.getAbsolutePath();
        }
        handler.sendMessage(msg);
    }

}
