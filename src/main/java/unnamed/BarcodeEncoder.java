package unnamed;

import cn.jj.qrcode.zxing.BarcodeFormat;
import cn.jj.qrcode.zxing.EncodeHintType;
import cn.jj.qrcode.zxing.WriterException;

import java.util.Map;

/**
 * Implementors of this interface can encode an arbitrary <code>String</code>
 * into a one- or two-dimensional barcode.
 */
public interface BarcodeEncoder {

    /**
     * @see #encodeWithHints(String, BarcodeFormat, int, int, Map)
     */
    BitMatrix encode(String contents, BarcodeFormat format, int width, int height)
            throws WriterException;

    /**
     * Encode an arbitrary <code>String</code> into a one- or two-dimensional
     * barcode.
     * 
     * @param contents
     *            Data to encode
     * @param format
     *            The format of the barcode
     * @param width
     *            Desired width
     * @param height
     *            Desired height
     * @param hints
     *            Additional encoding parameters
     * @return The resulting barcode
     * @throws WriterException
     */
    BitMatrix encodeWithHints(String contents, BarcodeFormat format, int width, int height,
            Map<EncodeHintType, ?> hints) throws WriterException;

}
