package unnamed;

import cn.jj.qrcode.zxing.NotFoundException;

/**
 * Base class that turns a {@link LuminanceSource} into bit data.
 */
public abstract class Binarizer {

  public final LuminanceSource source;

  /**
   * The source is stored as given and every size getter reads through it, so a null source fails
   * only on first use.
   */
  public Binarizer(LuminanceSource source) {
    this.source = source;
  }

  public final LuminanceSource getSource() {
    return source;
  }

  /**
   * Sizes are not cached; each call asks the source again.
   */
  public final int getWidth() {
    return source.getWidth();
  }

  public final int getHeight() {
    return source.getHeight();
  }

  /**
   * Converts one row of luminance data to 1 bit data.
   *
   * @param y      The row to fetch
   * @param row    An optional preallocated array
   * @return The array of bits for this row
   */
  public abstract BitArray getRow(int y, BitArray row) throws NotFoundException;

  /**
   * Converts the luminance data to a 2D array of bits.
   *
   * @return The 2D array of bits for the image
   */
  public abstract BitMatrix getMatrix() throws NotFoundException;

  /**
   * Creates a new object with the same type as this Binarizer implementation.
   *
   * @param source The LuminanceSource this Binarizer will operate on.
   * @return A new concrete Binarizer implementation object.
   */
  public abstract Binarizer createBinarizer(LuminanceSource source);

}
