/*
 * Subclasses register loaders. Callers then either load on their own thread with loadResourceSync
 * or share a background ResourceTask through createResourceTask. loadResourceSync checks the
 * memory map first. It then downloads a remote uri to a file and offers that path to the loaders
 * in order, caching the first non-null result under the original uri. runningTasks lets concurrent
 * requests for one uri share a task until ResourceTask reports back through onTaskFinished on the
 * main thread.
 */
package com.ex.sdk.android.vangogh.common.resource;

import android.content.Context;

import com.ex.sdk.android.vangogh.common.UriUtils;
import com.ex.sdk.java.utils.io.StreamUtils;
import com.ex.sdk.java.utils.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads resources by uri through its loaders and keeps each loaded one in memory by its uri. A
 * remote (http/https) uri is first downloaded into the config's cache folder, which keeps at most
 * maxSize bytes (the oldest files go first); a local uri is handed to the loaders as it is.
 */
public abstract class ResourceWorker<T> {

    /**
     * Shared by every worker. A cached pool adds threads as needed, so several uris can load at
     * once.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final ResourceConfig config;
    private final List<ResourceLoader> loaders = new ArrayList<>();
    /**
     * Keyed by the uri the caller passed, so a remote resource is cached under its http form, not
     * its download path.
     */
    private final Map<String, T> memoryCache = new HashMap<>();
    /**
     * Used by createResourceTask, which is to be called on the main thread, and by onTaskFinished,
     * which runs there. Unlike memoryCache it takes no lock.
     */
    private final Map<String, ResourceTask<T>> runningTasks = new HashMap<>();

    protected ResourceWorker(ResourceConfig config) {
        // A null config becomes default settings: no cache folder, no trimming, no logging.
        this.config = config == null ? new ResourceConfig() : config;
    }

    /**
     * Loaders are tried in the order they were added.
     */
    protected void addFactoryInternal(ResourceLoader loader) {
        loaders.add(loader);
    }

    public T getCachedResource(String uri) {
        if (uri == null) {
            return null;
        }
        // Locked because background tasks write the map while main-thread callers read it.
        synchronized (memoryCache) {
            return memoryCache.get(uri);
        }
    }

    /**
     * Loads on the calling thread: the cached object, or the downloaded/local resource through the
     * loaders; null when none can load it.
     */
    @SuppressWarnings("unchecked")
    public T loadResourceSync(Context context, String uri) {
        T resource = getCachedResource(uri);
        // A null uri returns null here, before the remote check.
        if (resource != null || uri == null) {
            return resource;
        }
        // An http or https uri becomes the absolute path of its downloaded file; any other uri
        // goes to the loaders unchanged. A failed download ends the load with null.
        String localUri = UriUtils.isRemoteUri(uri) ? download(uri) : uri;
        if (localUri == null) {
            return null;
        }
        for (ResourceLoader loader : loaders) {
            // If a loader throws, the assignment does not complete, so resource stays null and the
            // next loader is tried.
            try {
                resource = (T) loader.loadResource(context, localUri);
            } catch (Exception e) {
                log("load " + uri + " failed: " + e);
            }
            if (resource != null) {
                synchronized (memoryCache) {
                    memoryCache.put(uri, resource);
                }
                return resource;
            }
        }
        return null;
    }

    /**
     * Starts (or joins, for a uri already loading) a background load; call from the main thread.
     */
    public ResourceTask<T> createResourceTask(Context context, String uri) {
        if (uri == null || context == null) {
            return null;
        }
        // A uri that is already loading returns the running task, so its listeners share one load;
        // the context passed here is then unused.
        ResourceTask<T> task = runningTasks.get(uri);
        if (task == null) {
            task = new ResourceTask<>(this, context, uri);
            runningTasks.put(uri, task);
            EXECUTOR.execute(task);
        }
        return task;
    }

    void onTaskFinished(ResourceTask<T> task) {
        // Removal happens only when the map still holds this very task, so another task for the
        // same uri is left in place.
        if (runningTasks.get(task.getUri()) == task) {
            runningTasks.remove(task.getUri());
        }
    }

    private String download(String uri) {
        String cacheDir = config.getCacheDir();
        if (cacheDir == null || cacheDir.isEmpty()) {
            log("no cache folder to download " + uri);
            return null;
        }
        File dir = new File(cacheDir);
        // The file name is the uri's hashCode in hex, an underscore and the uri's length. Example:
        // a 20-character uri whose hashCode is 255 gives "ff_20", and a negative hash gives eight
        // hex digits.
        File file = new File(dir, Integer.toHexString(uri.hashCode()) + "_" + uri.length());
        // An existing file counts as downloaded, so later loads skip the network and do not
        // refresh it.
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        // Bytes go to a .tmp sibling and are renamed only after the whole body is copied. A
        // cut-off download therefore never appears under the final name that the exists check
        // above trusts.
        File tmp = new File(dir, file.getName() + ".tmp");
        InputStream in = null;
        OutputStream out = null;
        HttpURLConnection connection = null;
        try {
            // A folder that cannot be created surfaces as an exception from FileOutputStream
            // below, which the catch turns into null.
            dir.mkdirs();
            connection = (HttpURLConnection) new URL(uri).openConnection();
            // Any status other than 200 returns null without writing a file.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                log("download " + uri + " answered " + connection.getResponseCode());
                return null;
            }
            in = connection.getInputStream();
            out = new FileOutputStream(tmp);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Closed before the rename so every byte is written first. The finally block then
            // closes it again quietly.
            out.close();
            if (!tmp.renameTo(file)) {
                return null;
            }
            // Trimming runs only after a fresh download, and the new file is exempt from it.
            trimCache(dir, file);
            return file.getAbsolutePath();
        } catch (Exception e) {
            log("download " + uri + " failed: " + e);
            // A partial file is removed, so the next load starts the download from the beginning.
            tmp.delete();
            return null;
        } finally {
            StreamUtils.closeQuietly(in);
            StreamUtils.closeQuietly(out);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Deletes files in order of oldest modification time until the folder's total size is at most
     * maxSize, skipping keep. Example: maxSize 100 and files of 60 (oldest), 50 and the new 40
     * total 150. Deleting the 60 leaves 90, and the loop stops. If the other files run out first,
     * the loop ends with the folder still above the limit.
     */
    private void trimCache(File dir, File keep) {
        File[] files = dir.listFiles();
        if (files == null || config.getMaxSize() <= 0) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        for (File f : files) {
            if (total <= config.getMaxSize()) {
                break;
            }
            if (!f.equals(keep)) {
                total -= f.length();
                f.delete();
            }
        }
    }

    private void log(String msg) {
        // Logs only when the config enables it. The tag is the config's trace name, and each
        // message starts with the subclass's simple name.
        if (config.isEnabled()) {
            Logger.debug(config.getTraceName(), getClass().getSimpleName() + "   " + msg);
        }
    }
}
