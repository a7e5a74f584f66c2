/*
 * Robolectric shadow that makes DexFile list the classes found as .class files under the class
 * path's directory roots. loadDex only builds a DexFile whose shadowed constructor ignores the
 * path. entries walks every file root each time it is called, so code scanning a dex for class
 * names sees the test build's classes. close has nothing to release.
 */
package com.lanrito.bantang.host;

import dalvik.system.DexFile;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.stream.Stream;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDexFile;

/**
 * The host's part of {@link DexFile} under Robolectric. On a device the APK's dex files list the
 * app's classes, and ARouter reads them to find the route classes its compiler generated. Here the
 * app's classes (its own and its AARs', see build/android-prep.sh) are the class files in the
 * folders of the class path, so a DexFile opened on the app's source path lists those.
 * Registered for every Robolectric run in src/test/resources/robolectric.properties.
 */
@Implements(DexFile.class)
public class ShadowClassPathDexFile extends ShadowDexFile {

    /**
     * Ignores the file name, because entries never reads it, so any path opens.
     */
    @Implementation
    protected void __constructor__(String fileName) {
    }

    @Implementation
    protected static DexFile loadDex(String sourcePathName, String outputPathName, int flags) throws IOException {
        // The output path and flags are ignored; the result lists the same class-path classes as
        // any other DexFile here.
        return new DexFile(sourcePathName);
    }

    @Implementation
    protected Enumeration<String> entries() throws IOException {
        Set<String> names = new LinkedHashSet<>();
        Enumeration<URL> roots = ShadowClassPathDexFile.class.getClassLoader().getResources("");
        while (roots.hasMoreElements()) {
            URL root = roots.nextElement();
            // Only directory roots reached through file URLs are walked; any other protocol is
            // skipped.
            if (!"file".equals(root.getProtocol())) {
                continue;
            }
            Path dir;
            try {
                dir = Paths.get(root.toURI());
            } catch (URISyntaxException e) {
                throw new IOException(e);
            }
            try (Stream<Path> files = Files.walk(dir)) {
                files.map(f -> dir.relativize(f).toString())
                        .filter(f -> f.endsWith(".class"))
                        .forEach(f -> names.add(f.substring(0, f.length() - 6).replace(File.separatorChar, '.')));
            } catch (UncheckedIOException e) {
                // Files.walk reports read errors lazily as UncheckedIOException; rethrowing its
                // cause restores the declared IOException.
                throw e.getCause();
            }
        }
        return Collections.enumeration(names);
    }

    @Implementation
    protected void close() {
    }
}
