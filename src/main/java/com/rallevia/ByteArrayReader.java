/*
 * Decodes protocol-buffer wire data straight from a slice of a byte array: tags, varints,
 * little-endian fixed-width values, and length-prefixed strings and bytes. Every read advances
 * bufferPos toward bufferEnd. pushLimit lowers bufferEnd and popLimit raises it again, both
 * through recomputeLimit, so a nested length bounds all reads inside it. pushLimit and popLimit
 * must be called in pairs, and popLimit must receive the value that pushLimit returned. readTag
 * records the last tag it read, which checkLastTagWas and skipField use to check where a group
 * ends.
 */
package com.rallevia;

import java.io.IOException;
import java.util.Arrays;

final class ByteArrayReader extends CodedInputStream {
    /**
     * The whole backing array; reads index it directly but only use positions from bufferStart up
     * to bufferEnd.
     */
    private final byte[] buffer;
    /**
     * Absolute index of the next byte to read.
     */
    private int bufferPos;
    /**
     * The constructor's offset; getTotalBytesRead and every limit are counted from here, not from
     * index 0.
     */
    private int bufferStart;
    /**
     * Exclusive end of the readable window; it starts at off + len and is lowered while a limit is
     * pushed.
     */
    private int bufferEnd;
    /**
     * Limit as a byte count from bufferStart; Integer.MAX_VALUE means no limit.
     */
    private int currentLimit;
    /**
     * Bytes cut from bufferEnd by the current limit, kept so recomputeLimit can add them back
     * before it applies a new limit.
     */
    private int sizeAdjustment;
    /**
     * The value readTag returned last, or 0 once the end of the window was reached.
     */
    private int lastTag;
    private boolean aliasingEnabled;
    /**
     * Holds the constructor's aliasingEnabled argument; readBytes checks it together with the
     * aliasingEnabled field.
     */
    private final boolean shareBuffer;

    /**
     * Starts with no limit, so the readable window is exactly buffer[off, off + len).
     */
    private ByteArrayReader(byte[] buffer, int off, int len, boolean aliasingEnabled) {
        super((byte) 0);
        this.currentLimit = Integer.MAX_VALUE;
        this.aliasingEnabled = false;
        this.buffer = buffer;
        this.bufferEnd = off + len;
        this.bufferPos = off;
        this.bufferStart = off;
        this.shareBuffer = aliasingEnabled;
    }

    ByteArrayReader(byte[] buffer, int off, int len, boolean aliasingEnabled, byte marker) {
        this(buffer, off, len, aliasingEnabled);
    }

    /**
     * Works out bufferEnd from currentLimit: it first undoes the previous cut, then cuts again if
     * the window measured from bufferStart is longer than the limit. Example: start 0, end 100 and
     * limit 30 give sizeAdjustment 70 and end 30; popping back to Integer.MAX_VALUE adds the 70
     * back to restore end 100 and resets the adjustment to 0.
     */
    private void recomputeLimit() {
        this.bufferEnd += this.sizeAdjustment;
        int bufferSizeAfterLimit = this.bufferEnd - this.bufferStart;
        if (bufferSizeAfterLimit > this.currentLimit) {
            this.sizeAdjustment = bufferSizeAfterLimit - this.currentLimit;
            this.bufferEnd -= this.sizeAdjustment;
        } else {
            this.sizeAdjustment = 0;
        }

    }

    @Override
    public final int readTag() throws InvalidProtocolBufferException {
        // At the end of the window, including a pushed limit, 0 is returned and stored, so the
        // caller sees end of input and checkLastTagWas(0) passes.
        if (this.isAtEnd()) {
            this.lastTag = 0;
            return 0;
        } else {
            this.lastTag = this.readRawVarint32();
            // A tag for which WireFormat.b yields 0 is rejected instead of being returned.
            if (WireFormat.b(this.lastTag) == 0) {
                throw InvalidProtocolBufferException.f();
            } else {
                return this.lastTag;
            }
        }
    }

    @Override
    public final void checkLastTagWas(int value) {
        // sneakyThrow lets this override, which declares no exception, raise the checked parsing
        // exception.
        if (this.lastTag != value) throw sneakyThrow(InvalidProtocolBufferException.g());
    }

    @Override
    public final boolean skipField(int tag) throws IOException {
        // Only case 4 returns false, which lets a caller stop. Every other accepted case consumes
        // the field's bytes and returns true, and an unknown value throws.
        switch (WireFormat.a(tag)) {
            case 0:
                int i;
                // With 10 or more bytes left, the loop indexes the array without a bounds check
                // per byte; otherwise readRawByte checks each byte and throws at the window end.
                if (this.bufferEnd - this.bufferPos >= 10) {
                    byte[] buffer = this.buffer;
                    i = 0;

                    while(i < 10) {
                        // A non-negative byte has its high bit clear and ends the varint; after 10
                        // bytes without one, the input is rejected.
                        if (buffer[this.bufferPos++] >= 0) {
                            return true;
                        }

                        ++i;
                    }
                } else {
                    for(i = 0; i < 10; ++i) {
                        if (this.readRawByte() >= 0) {
                            return true;
                        }
                    }
                }

                throw InvalidProtocolBufferException.e();
            case 1:
                this.skipRawBytes(8);
                return true;
            case 2:
                this.skipRawBytes(this.readRawVarint32());
                return true;
            case 3:
                // skipMessage consumes the nested content; then the last tag read must equal
                // WireFormat.a(WireFormat.b(tag), 4), or checkLastTagWas throws.
                this.skipMessage();
                this.checkLastTagWas(WireFormat.a(WireFormat.b(tag), 4));
                return true;
            case 4:
                return false;
            case 5:
                this.skipRawBytes(4);
                return true;
            default:
                throw InvalidProtocolBufferException.h();
        }
    }

    @Override
    public final boolean isAtEnd() {
        // bufferEnd is lowered by pushLimit, so this is also true at the end of a pushed limit.
        return this.bufferPos == this.bufferEnd;
    }
    @Override
    public final double readDouble() throws InvalidProtocolBufferException {
        return Double.longBitsToDouble(this.readRawLittleEndian64());
    }
    @Override
    public final int pushLimit(int byteLimit) throws InvalidProtocolBufferException {
        // byteLimit is relative to the current position. Adding it to the bytes already read can
        // overflow int, and the second check catches that as a negative sum.
        if (byteLimit < 0) {
            throw InvalidProtocolBufferException.d();
        } else {
            byteLimit += this.getTotalBytesRead();
            if (byteLimit < 0) {
                throw InvalidProtocolBufferException.k();
            } else {
                int oldLimit = this.currentLimit;
                // A nested limit may not reach past the enclosing one. Example: with 10 bytes
                // read, pushLimit(20) sets currentLimit to 30 and returns the previous limit for
                // popLimit.
                if (byteLimit > oldLimit) {
                    throw InvalidProtocolBufferException.c();
                } else {
                    this.currentLimit = byteLimit;
                    this.recomputeLimit();
                    return oldLimit;
                }
            }
        }
    }
    @Override
    public final int getTotalBytesRead() {
        // Counts from bufferStart, so bytes before the constructor's offset never count.
        return this.bufferPos - this.bufferStart;
    }

    @Override
    public final float readFloat() throws InvalidProtocolBufferException {
        return Float.intBitsToFloat(this.readRawLittleEndian32());
    }

    @Override
    public final void popLimit(int oldLimit) {
        // The window end is widened back by recomputeLimit; oldLimit must be the value the
        // matching pushLimit returned.
        this.currentLimit = oldLimit;
        this.recomputeLimit();
    }

    @Override
    public final long readInt64() throws InvalidProtocolBufferException {
        return this.readRawVarint64();
    }

    @Override
    public final long readUInt64() throws InvalidProtocolBufferException {
        return this.readRawVarint64();
    }

    @Override
    public final int readInt32() throws InvalidProtocolBufferException {
        return this.readRawVarint32();
    }

    @Override
    public final long readFixed64() throws InvalidProtocolBufferException {
        return this.readRawLittleEndian64();
    }

    @Override
    public final int readFixed32() throws InvalidProtocolBufferException {
        return this.readRawLittleEndian32();
    }

    @Override
    public final boolean readBool() throws InvalidProtocolBufferException {
        // Decoded as a 64-bit varint, so encodings up to 10 bytes long are accepted; any nonzero
        // value is true.
        return this.readRawVarint64() != 0L;
    }

    @Override
    public final String readString() throws InvalidProtocolBufferException {
        int size = this.readRawVarint32();
        // The length must fit in what remains before bufferEnd, so a string cannot run past a
        // pushed limit. Size 0 gives an empty string, while a negative size or a size above the
        // remaining bytes throws, and the position only moves on success.
        if (size > 0 && size <= this.bufferEnd - this.bufferPos) {
            String result = new String(this.buffer, this.bufferPos, size, Internal.b);
            this.bufferPos += size;
            return result;
        } else if (size == 0) {
            return "";
        } else if (size < 0) {
            throw InvalidProtocolBufferException.d();
        } else {
            throw InvalidProtocolBufferException.c();
        }
    }

    @Override
    public final String readStringRequireUtf8() throws InvalidProtocolBufferException {
        int size = this.readRawVarint32();
        // Same length checks as readString; the size <= 0 branch only ever sees negative sizes,
        // because 0 is handled just before it.
        if (size > 0 && size <= this.bufferEnd - this.bufferPos) {
            String result = Utf8.b(this.buffer, this.bufferPos, size);
            this.bufferPos += size;
            return result;
        } else if (size == 0) {
            return "";
        } else if (size <= 0) {
            throw InvalidProtocolBufferException.d();
        } else {
            throw InvalidProtocolBufferException.c();
        }
    }

    @Override
    public final com.rallevia.ByteString readBytes() throws InvalidProtocolBufferException {
        int size = this.readRawVarint32();
        com.rallevia.ByteString result;
        if (size > 0 && size <= this.bufferEnd - this.bufferPos) {
            // The choice between ByteString.b and ByteString.a depends on both shareBuffer and
            // aliasingEnabled.
            if (this.shareBuffer && this.aliasingEnabled) {
                result = com.rallevia.ByteString.b(this.buffer, this.bufferPos, size);
            } else {
                result = com.rallevia.ByteString.a(this.buffer, this.bufferPos, size);
            }

            this.bufferPos += size;
            return result;
        } else if (size == 0) {
            // Size 0 returns the static ByteString.a without moving the position.
            return com.rallevia.ByteString.a;
        } else {
            byte[] result2;
            if (size > 0 && size <= this.bufferEnd - this.bufferPos) {
                result2 = Arrays.copyOfRange(this.buffer, this.bufferPos, this.bufferPos + size);
                this.bufferPos += size;
                return com.rallevia.ByteString.b(result2);
            } else if (size > 0) {
                throw InvalidProtocolBufferException.c();
            } else if (size != 0) {
                throw InvalidProtocolBufferException.d();
            } else {
                result2 = Internal.d;
                return com.rallevia.ByteString.b(result2);
            }
        }
    }

    @Override
    public final int readUInt32() throws InvalidProtocolBufferException {
        return this.readRawVarint32();
    }

    @Override
    public final int readEnum() throws InvalidProtocolBufferException {
        return this.readRawVarint32();
    }

    @Override
    public final int readSFixed32() throws InvalidProtocolBufferException {
        return this.readRawLittleEndian32();
    }

    @Override
    public final long readSFixed64() throws InvalidProtocolBufferException {
        return this.readRawLittleEndian64();
    }

    @Override
    public final int readSInt32() throws InvalidProtocolBufferException {
        return e(this.readRawVarint32());
    }

    @Override
    public final long readSInt64() throws InvalidProtocolBufferException {
        return a(this.readRawVarint64());
    }

    private byte readRawByte() throws InvalidProtocolBufferException {
        // bufferEnd reflects any pushed limit, so single-byte reads also stop there.
        if (this.bufferPos == this.bufferEnd) {
            throw InvalidProtocolBufferException.c();
        } else {
            return this.buffer[this.bufferPos++];
        }
    }

    private void skipRawBytes(int size) throws InvalidProtocolBufferException {
        // A size of 0 does nothing; when the check fails, the position is not moved.
        if (size >= 0 && size <= this.bufferEnd - this.bufferPos) {
            this.bufferPos += size;
        } else if (size < 0) {
            throw InvalidProtocolBufferException.d();
        } else {
            throw InvalidProtocolBufferException.c();
        }
    }

    /**
     * The fast path decodes straight from the array and writes bufferPos only on success, so every
     * fallback to readRawVarint64SlowPath restarts from the varint's first byte, with bounds
     * checks per byte.
     */
    private int readRawVarint32() throws InvalidProtocolBufferException {
        int pos = this.bufferPos;
        int limit = this.bufferEnd;
        if (limit == pos) {
            return (int)this.readRawVarint64SlowPath();
        } else {
            byte[] buffer = this.buffer;
            int tmp = buffer[pos++];
            // A non-negative first byte is a complete one-byte value, 0 to 127.
            if (tmp >= 0) {
                this.bufferPos = pos;
                return tmp;
            } else if (limit - pos < 9) {
                return (int)this.readRawVarint64SlowPath();
            } else if ((tmp ^= buffer[pos++] << 7) < 0) {
                tmp ^= -128;
            } else if ((tmp ^= buffer[pos++] << 14) >= 0) {
                tmp ^= 16256;
            } else if ((tmp ^= buffer[pos++] << 21) < 0) {
                tmp ^= -2080896;
            } else {
                // The fifth byte supplies the top bits of the int; bits that shift past 32 are
                // dropped.
                int last = buffer[pos++];
                tmp ^= last << 28;
                tmp ^= 266354560;
                // the high byte had its continuation bit set: skip the remaining bytes of a 64-bit varint
                if (last < 0) {
                    if (buffer[pos++] < 0) {
                        if (buffer[pos++] < 0) {
                            if (buffer[pos++] < 0) {
                                if (buffer[pos++] < 0) {
                                    if (buffer[pos++] < 0) {
                                        // The tenth byte still has its high bit set, so decoding
                                        // restarts in the slow path from bufferPos.
                                        return (int)this.readRawVarint64SlowPath();
                                    }
                                }
                            }
                        }
                    }
                }
            }

            this.bufferPos = pos;
            return tmp;
        }
    }

    /**
     * Same structure as readRawVarint32 but keeps all 64 bits, using at most 10 bytes; bufferPos
     * is likewise written only on success.
     */
    private long readRawVarint64() throws InvalidProtocolBufferException {
        int pos = this.bufferPos;
        int limit = this.bufferEnd;
        if (limit == pos) {
            return this.readRawVarint64SlowPath();
        } else {
            byte[] buffer = this.buffer;
            int next = buffer[pos++];
            if (next >= 0) {
                this.bufferPos = pos;
                return next;
            } else if (limit - pos < 9) {
                // Fewer than 10 bytes in the window: use the bounds-checked slow path.
                return this.readRawVarint64SlowPath();
            } else {
                long l;
                if ((next ^= buffer[pos++] << 7) < 0) {
                    l = next ^ -128;
                } else if ((next ^= buffer[pos++] << 14) >= 0) {
                    l = next ^ 16256;
                } else if ((next ^= buffer[pos++] << 21) < 0) {
                    l = next ^ -2080896;
                } else if ((l = (long)buffer[pos++] << 28 ^ next) >= 0L) {
                    l ^= 266354560L;
                } else if ((l ^= (long)buffer[pos++] << 35) < 0L) {
                    l ^= -34093383808L;
                } else if ((l ^= (long)buffer[pos++] << 42) >= 0L) {
                    l ^= 4363953127296L;
                } else if ((l ^= (long)buffer[pos++] << 49) < 0L) {
                    l ^= -558586000294016L;
                } else {
                    l ^= (long)buffer[pos++] << 56;
                    l ^= 71499008037633920L;
                    // When the value so far is negative, the tenth byte is read; if that byte also
                    // has its high bit set, decoding restarts in the slow path.
                    if (l < 0L && buffer[pos++] < 0L) {
                        return this.readRawVarint64SlowPath();
                    }
                }

                this.bufferPos = pos;
                return l;
            }
        }
    }

    @Override
    final long readRawVarint64SlowPath() throws InvalidProtocolBufferException {
        long result = 0L;

        for(int shift = 0; shift < 64; shift += 7) {
            byte b = this.readRawByte();
            result |= (long)(b & 127) << shift;
            if ((b & 128) == 0) {
                return result;
            }
        }

        // Ten bytes that all have the continuation bit set are rejected.
        throw InvalidProtocolBufferException.e();
    }

    private int readRawLittleEndian32() throws InvalidProtocolBufferException {
        int pos = this.bufferPos;
        // The bytes are little-endian and masked with 255 so that negative bytes do not
        // sign-extend: bytes 01 00 00 00 decode to 1, and FF FF FF FF to -1.
        if (this.bufferEnd - pos < 4) {
            throw InvalidProtocolBufferException.c();
        } else {
            byte[] buffer = this.buffer;
            this.bufferPos = pos + 4;
            return buffer[pos] & 255 | (buffer[pos + 1] & 255) << 8 | (buffer[pos + 2] & 255) << 16 | (buffer[pos + 3] & 255) << 24;
        }
    }

    private long readRawLittleEndian64() throws InvalidProtocolBufferException {
        int pos = this.bufferPos;
        // Same layout over 8 bytes; each byte is cast to long before shifting, because an int
        // shift by 32 or more would wrap around.
        if (this.bufferEnd - pos < 8) {
            throw InvalidProtocolBufferException.c();
        } else {
            byte[] buffer = this.buffer;
            this.bufferPos = pos + 8;
            return (long)buffer[pos] & 255L | ((long)buffer[pos + 1] & 255L) << 8 | ((long)buffer[pos + 2] & 255L) << 16 | ((long)buffer[pos + 3] & 255L) << 24 | ((long)buffer[pos + 4] & 255L) << 32 | ((long)buffer[pos + 5] & 255L) << 40 | ((long)buffer[pos + 6] & 255L) << 48 | ((long)buffer[pos + 7] & 255L) << 56;
        }
    }

    // throws a checked exception from a method that does not declare it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so there is no cast check at run time and the original
        // throwable propagates; the RuntimeException return type lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }

}
