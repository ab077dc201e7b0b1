/*
 * Abstract writer whose subclasses copy their bytes either into a ByteBuffer or into a slice of a
 * byte array given by start and length.
 */
package com.rallevia;

import java.io.IOException;
import java.nio.ByteBuffer;

public abstract class ByteWriter {

  public abstract void writeTo(ByteBuffer out) throws IOException;

  public abstract void writeTo(byte[] buf, int start, int length) throws IOException;
}
