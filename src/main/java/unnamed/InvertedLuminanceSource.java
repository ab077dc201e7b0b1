/*
 * Wraps another luminance source and reports each value as 255 minus the original, so
 * light-on-dark images read like dark-on-light ones. Width and height are copied from the wrapped
 * source. crop and the OrrO0rO and OrrO0rr methods re-wrap their results, so the inversion
 * survives those operations. invert simply unwraps, and the two boolean methods are forwarded
 * unchanged.
 */
package unnamed;

public final class InvertedLuminanceSource
        extends LuminanceSource
{
    public final LuminanceSource source;
    
    public InvertedLuminanceSource(LuminanceSource source)
    {
        super(source.getWidth(), source.getHeight());
        this.source = source;
    }
    
    @Override
    public byte[] getRow(int y, byte[] row)
    {
        // Inverts the wrapped source's row buffer in place; a value of 48 becomes 207.
        row = this.source.getRow(y, row);
        int width = getWidth();
        for (int i = 0; i < width; i++) {
            row[i] = ((byte)(255 - (row[i] & 0xFF)));
        }
        return row;
    }
    
    @Override
    public byte[] getMatrix()
    {
        byte[] matrix = this.source.getMatrix();
        int length = getWidth() * getHeight();
        // Writes into a new array, so the array returned by the wrapped source is not changed by
        // this method.
        byte[] invertedMatrix = new byte[length];
        for (int i = 0; i < length; i++) {
            invertedMatrix[i] = ((byte)(255 - (matrix[i] & 0xFF)));
        }
        return invertedMatrix;
    }
    
    @Override
    public LuminanceSource invert()
    {
        // Inverting twice returns the original wrapped object rather than building another
        // wrapper.
        return this.source;
    }
    
    @Override
    public boolean OrrO0r()
    {
        return this.source.OrrO0r();
    }
    
    @Override
    public boolean OrrO0r0()
    {
        return this.source.OrrO0r0();
    }
    
    @Override
    public LuminanceSource OrrO0rO()
    {
        return new InvertedLuminanceSource(this.source.OrrO0rO());
    }
    
    @Override
    public LuminanceSource OrrO0rr()
    {
        return new InvertedLuminanceSource(this.source.OrrO0rr());
    }
    
    @Override
    public LuminanceSource crop(int left, int top, int width, int height)
    {
        return new InvertedLuminanceSource(this.source.crop(left, top, width, height));
    }
}
