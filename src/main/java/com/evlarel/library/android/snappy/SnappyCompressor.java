/*
 * Compresses byte arrays with a native Snappy implementation loaded once during class
 * initialization. compress hands the whole array to compressRaw, which allocates a worst-case
 * buffer from the native bound, lets the native code fill it from offset 0, and returns a copy
 * trimmed to the reported length.
 */
package com.evlarel.library.android.snappy;

import java.io.IOException;

public class SnappyCompressor {
   private static SnappyNative nativeImpl;

   static {
      try {
         nativeImpl = SnappyNativeLoader.load();
      } catch (Exception e) {
         // If loading fails, class initialization fails too, and later uses of the class throw
         // NoClassDefFoundError.
         throw new ExceptionInInitializerError(e);
      }
   }

   public static byte[] compress(byte[] src) throws IOException {
      return compressRaw(src, src.length);
   }

   public static int maxCompressedLength(int source_len) {
      return nativeImpl.maxCompressedLength(source_len);
   }

   public static byte[] compressRaw(Object input, int inputSize) throws IOException {
      byte[] outputBuffer = new byte[maxCompressedLength(inputSize)];
      int compressedSize = nativeImpl.rawCompress(input, 0, inputSize, outputBuffer, 0);
      // Example: if the bound is 148 and the native call reports 40 bytes written, a 40-byte array
      // is returned.
      byte[] out = new byte[compressedSize];
      System.arraycopy(outputBuffer, 0, out, 0, compressedSize);
      return out;
   }
}
