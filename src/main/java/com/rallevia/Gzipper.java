/*
 * Gzip-compresses a whole byte array in memory and logs the sizes before and after.
 */
package com.rallevia;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public final class Gzipper {
  public static byte[] compress(byte[] data) throws IOException
    {
       ByteArrayOutputStream baos = new ByteArrayOutputStream();
       GZIPOutputStream gzipOutputStream = new GZIPOutputStream(baos);

       gzipOutputStream.write(data);
       // finish writes the gzip trailer before the buffer is read out; close then releases the
       // stream.
       gzipOutputStream.finish();
       gzipOutputStream.close();
       byte[] outData =  baos.toByteArray();

        baos.close();
       Logger.debug("Gzipper " + data.length + " bytes to " + outData.length + " bytes");
       return outData;
    }

}
