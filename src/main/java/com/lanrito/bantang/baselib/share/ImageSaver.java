/*
 * Downloads an image over HTTP, writes the response body into the app cache directory, then
 * reports the saved file path to a registered Callback. downloadImage builds and starts an
 * HttpTask. The task's parse step streams the bytes to disk and returns the file path, and its
 * success step hands that path to notifySaved. The callback field is read only when onSuccess
 * runs, so setCallback must be called before the download completes or the path is dropped.
 */
package com.lanrito.bantang.baselib.share;

import com.ex.android.http.request2.HttpRequest;
import com.ex.android.http.task.HttpTask;
import com.ex.android.http.task.kind.SimpleCallback;
import com.ex.sdk.android.utils.storage.StorageUtils;
import com.ex.sdk.java.utils.io.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Description:保存图片到本地
 */
public class ImageSaver {

    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void downloadImage(final String imageUrl) {
        HttpTask httpTask = new HttpTask();
        httpTask.setParams(HttpRequest.fromUrl(imageUrl));
        httpTask.setCallback(new SimpleCallback<String>() {
            @Override
            public String parse(HttpTask task, InputStream result) throws Exception {
                return writeStream(task, result);
            }

            public String writeStream(HttpTask task, InputStream inputStream) throws Exception{
                File file = null;
                FileOutputStream fos = null;
                try {
                    // The file name is the URL's hashCode plus .jpg, so saving the same URL again
                    // overwrites one file. hashCode can be negative, which gives names such as
                    // -12345.jpg.
                    file = new File(StorageUtils.getCacheDirPath() + "/" + imageUrl.hashCode() + ".jpg");
                    fos = new FileOutputStream(file);
                    byte[] buffer = new byte[1024];
                    for (int len = 0; (len = inputStream.read(buffer)) != -1; ) {
                        fos.write(buffer, 0, len);
                    }
                    return file.getAbsolutePath();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    StreamUtils.closeQuietly(fos);
                }
                // Reached only when writing threw an IOException; any other exception propagates
                // out of parse.
                return null;
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(int failCode) {
            }

            @Override
            public void onSuccess(String result) {
                notifySaved(result);
            }

            public void notifySaved(String path) {
                // The path is forwarded as it is, including null, and nothing is reported when no
                // callback is set.
                if (callback != null) {
                    callback.onSaved(path);
                }
            }

            @Override
            public void onFinish() {
            }
        });
        httpTask.start();
    }

    // 图片保存完成的回调
    public interface Callback {
        void onSaved(String path);
    }
}
