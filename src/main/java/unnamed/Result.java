/*
 * Holds one decoded barcode: its text, its raw bytes with a count of valid bits, the points found
 * in the image, its format and a timestamp. Metadata and result points can be added after
 * construction, while the other fields are final.
 */
package unnamed;

import cn.jj.qrcode.zxing.BarcodeFormat;
import cn.jj.qrcode.zxing.ResultMetadataType;

import java.util.EnumMap;
import java.util.Map;

public final class Result {

    public final String text;
    public final byte[] rawBytes;
    public final int numBits;
    public ResultPoint[] resultPoints;
    public final BarcodeFormat format;
    public Map<ResultMetadataType, Object> metadata;
    public final long timestamp;

    public Result(String text,
                  byte[] rawBytes,
                  ResultPoint[] resultPoints,
                  BarcodeFormat format) {
        this(text, rawBytes, resultPoints, format, System.currentTimeMillis());
    }

    public Result(
            String text,
            byte[] rawBytes,
            ResultPoint[] resultPoints,
            BarcodeFormat format,
            long timestamp) {
        // numBits defaults to every bit of rawBytes, so 3 bytes give 24, and to 0 when rawBytes is
        // null; the shorter constructor also stamps the current time in milliseconds.
        this(text, rawBytes, rawBytes == null ? 0 : 8 * rawBytes.length, resultPoints, format, timestamp);
    }

    /**
     * @param numBits overrides the number of bits in rawBytes considered valid.
     */
    public Result(String text,
                  byte[] rawBytes,
                  int numBits,
                  ResultPoint[] resultPoints,
                  BarcodeFormat format,
                  long timestamp) {
        this.text = text;
        this.rawBytes = rawBytes;
        this.numBits = numBits;
        this.resultPoints = resultPoints;
        this.format = format;
        // Metadata starts as null, and getResultMetadata returns null until a put creates the map.
        this.metadata = null;
        this.timestamp = timestamp;
    }

    public String getText() {
        return text;
    }

    public byte[] getRawBytes() {
        return rawBytes;
    }

    public int getNumBits() {
        return numBits;
    }

    public ResultPoint[] getResultPoints() {
        return resultPoints;
    }

    public BarcodeFormat getBarcodeFormat() {
        return format;
    }

    public Map<ResultMetadataType, Object> getResultMetadata() {
        return metadata;
    }

    public void putMetadata(ResultMetadataType type, Object value) {
        if (metadata == null) {
            metadata = new EnumMap<ResultMetadataType, Object>(ResultMetadataType.class);
        }
        metadata.put(type, value);
    }

    public void putAllMetadata(Map<ResultMetadataType, Object> metadata) {
        if (metadata != null) {
            if (this.metadata == null) {
                // The caller's map is adopted by reference, not copied, so later putMetadata calls
                // write into that same map.
                this.metadata = metadata;
            } else {
                this.metadata.putAll(metadata);
            }
        }
    }

    public void addResultPoints(ResultPoint[] newPoints) {
        ResultPoint[] oldPoints = resultPoints;
        // With no existing points, newPoints replaces them even when it is null or empty.
        // Otherwise old and new points are joined in that order, so 3 old and 2 new give 5, and a
        // null or empty newPoints changes nothing.
        if (oldPoints == null) {
            resultPoints = newPoints;
        } else if (newPoints != null && newPoints.length > 0) {
            ResultPoint[] allPoints = new ResultPoint[oldPoints.length + newPoints.length];
            System.arraycopy(oldPoints, 0, allPoints, 0, oldPoints.length);
            System.arraycopy(newPoints, 0, allPoints, oldPoints.length, newPoints.length);
            resultPoints = allPoints;
        }
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return text;
    }
}
