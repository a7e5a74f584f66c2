/*
 * Offers null and empty checks, Java-serialization of objects to files and back, quiet stream
 * closing, and conversion of name-value pairs to a JSON object string with fastjson. The
 * directory-based read and write methods build a File from the directory and name, then hand off
 * to the File-based methods. Failures are printed and reported as false or null rather than
 * thrown.
 */
package com.ex.android.http.json;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class CommonUtils {
    public static boolean isEmptyText(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * Whitespace-only text counts as blank, so "  " gives true here but false from isEmptyText.
     */
    public static boolean isBlankText(String cs) {
        return cs == null || cs.trim().length() == 0;
    }



    public static boolean isEmptyList(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static <T> boolean isEmptyArray(T[] arraies) {
        return arraies == null || arraies.length == 0;
    }



    public static boolean writeObjectToDir(Object data, File dir, String fileName) {
        if (dir == null || isEmptyText(fileName)) {
            return false;
        }
        File outputFile = new File(dir, fileName);
        return writeObjectToFile(data, outputFile);
    }

    /**
     * Returns true only once writeObject completes; any exception, such as data that is not
     * Serializable, is printed and gives false. FileOutputStream creates or truncates the file
     * first, so a failed write can leave it empty or partial.
     */
    public static boolean writeObjectToFile(Object data, File outputFile) {
        if (data == null || outputFile == null) {
            return false;
        }
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(new FileOutputStream(outputFile));
            oos.writeObject(data);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the object stream also closes the FileOutputStream it wraps and flushes any
            // buffered bytes.
            closeQuietly(oos);
        }

        return false;
    }

    public static Object readObjectFromDir(File dir, String fileName) {
        if (dir == null || isEmptyText(fileName)) {
            return null;
        }
        File file = new File(dir, fileName);
        return readObjectFromFile(file);
    }

    /**
     * Gives null for a missing file and for any read or class-resolution failure, so callers
     * cannot tell failure from absence and must cast the result themselves.
     */
    public static Object readObjectFromFile(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(new FileInputStream(file));
            return ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(ois);
        }

        return null;
    }

    public static void closeQuietly(InputStream is) {
        try {
            if (null != is) {
                is.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void closeQuietly(OutputStream os) {
        try {
            if (null != os) {
                os.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }



    /**
     * Pairs that are null or have an empty name are skipped, null values become "", and a later
     * duplicate name overwrites an earlier one. For example [a=1, a=2, b=null] yields the keys
     * a="2" and b="". Key order follows the HashMap, not the list.
     */
    public static String toJsonString(List<NameValuePair> nvps) {
        if (isEmptyList(nvps)) {
            return "{}";
        }
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < nvps.size(); i++) {
            NameValuePair nvp = nvps.get(i);
            if (nvp != null && !isEmptyText(nvp.getName())) {
                map.put(nvp.getName(), nullToEmpty(nvp.getValue()));
            }
        }
        return JSON.toJSONString(map);
    }

    public static String nullToEmpty(String str) {
        return (str == null ? "" : str);
    }
}
