/*
 * Converts a grayscale luminance source into a black-and-white BitMatrix with local thresholds
 * instead of one global cutoff. getBlackMatrix splits the image into 8×8 blocks.
 * calculateBlackPoints then gives each block a black point. setBlackPoints thresholds each block
 * against the average black point of its surrounding 5×5 blocks, through thresholdBlock. The
 * result is cached in blackMatrix, so later calls return the same matrix without reading the
 * source again. Images narrower or shorter than 40 pixels go to the parent binarizer instead.
 */
package unnamed;

import cn.jj.qrcode.zxing.NotFoundException;

public final class HybridBinarizer
        extends BaseBinarizer
{
    public static final int blockSize = 8;
    public static final int blockSizePower = 3;
    public static final int blockMask = 7;
    public static final int minFrameSize = 40;
    public static final int minDynamicRange = 24;
    /**
     * Null until the first getBlackMatrix call; after that, every call returns this same instance.
     */
    public BitMatrix blackMatrix;
    
    public HybridBinarizer(LuminanceSource source)
    {
        super(source);
    }
    
    @Override
    public BitMatrix getBlackMatrix()
            throws NotFoundException
           {
        if (blackMatrix != null) return blackMatrix;
        LuminanceSource source = getLuminanceSource();
        int width = source.getWidth();
        int height = source.getHeight();
        if ((width >= 40) && (height >= 40))
        {
            byte[] luminances = source.getMatrix();
            // Rounds up so a partial block at the edge still gets a block; width 100 gives 100 >>
            // 3 = 12 plus 1 for the remainder 4, so 13 blocks.
            int subWidth = width >> 3;
            if ((width & 7) != 0) {
                subWidth++;
            }
            int subHeight = height >> 3;
            if ((height & 7) != 0) {
                subHeight++;
            }
            // All black points must exist before thresholding starts, because each block's
            // threshold reads neighbours below and to the right as well as above and to the left.
            int[][] blackPoints = calculateBlackPoints(luminances, subWidth, subHeight, width, height);
            
            BitMatrix newMatrix = new BitMatrix(width, height);
            setBlackPoints(luminances, subWidth, subHeight, width, height, blackPoints, newMatrix);
            blackMatrix = newMatrix;
        }
        else
        {
            // Images too small for block-based thresholding use the parent binarizer
            blackMatrix = super.getBlackMatrix();
        }
        return blackMatrix;
    }
    
    @Override
    public Binarizer createBinarizer(LuminanceSource source)
    {
        return new HybridBinarizer(source);
    }
    
    public static void setBlackPoints(byte[] luminances, int subWidth, int subHeight, int width, int height, int[][] blackPoints, BitMatrix matrix)
    {
        // The last block row and column are pulled back to start 8 pixels from the edge. With
        // width 100, block 12 would start at 96, but it starts at 92 and overlaps block 11.
        int maxYOffset = height - 8;
        int maxXOffset = width - 8;
        for (int y = 0; y < subHeight; y++)
        {
            int yOffset = y << 3;
            if (yOffset > maxYOffset) {
                yOffset = maxYOffset;
            }
            // Keeps the 5×5 window inside the blackPoints array. With subHeight 13, y = 0 maps to
            // 2 and y = 12 maps to 10, so rows 8 to 12 are used. This needs at least 5 blocks per
            // side, which the 40-pixel minimum guarantees (40 >> 3 = 5).
            int top = clampSize(y, subHeight - 3);
            for (int x = 0; x < subWidth; x++)
            {
                int xOffset = x << 3;
                if (xOffset > maxXOffset) {
                    xOffset = maxXOffset;
                }
                int left = clampSize(x, subWidth - 3);
                // Average the black points of the surrounding 5x5 blocks
                int sum = 0;
                for (int z = -2; z <= 2; z++)
                {
                    int[] blackRow = blackPoints[(top + z)];
                    sum += blackRow[(left - 2)] + blackRow[(left - 1)] + blackRow[left] + blackRow[(left + 1)] + blackRow[(left + 2)];
                }
                int average = sum / 25;
                
                thresholdBlock(luminances, xOffset, yOffset, average, width, matrix);
            }
        }
    }
    
    /**
     * Returns 2 for any size below 2, otherwise the smaller of size and max, so an index ± 2
     * always stays in range.
     */
    public static int clampSize(int size, int max)
    {
        return size >= 2 ? Math.min(size, max) : 2;
    }
    
    /**
     * Marks a pixel black when its unsigned luminance is at or below threshold. The & 0xFF turns
     * signed bytes into 0 to 255, so byte -1 reads as 255, which is white.
     */
    public static void thresholdBlock(byte[] luminances, int xOffset, int yOffset, int threshold, int stride, BitMatrix matrix)
    {
        // offset is the index of the block's top-left pixel in the row-major array and moves down
        // one image row (stride) per outer iteration.
        int offset = yOffset * stride + xOffset;
        for (int y = 0; y < 8; offset += stride)
        {
            for (int x = 0; x < 8; x++)
            {
                if ((luminances[(offset + x)] & 0xFF) <= threshold)
                {
                    matrix.set(xOffset + x, yOffset + y);
                }
            }
            y++;
        }
    }
    
    /**
     * Computes one black point per block, row by row and left to right. The low-contrast case can
     * therefore use the already finished blocks above and to the left.
     */
    public static int[][] calculateBlackPoints(byte[] luminances, int subWidth, int subHeight, int width, int height)
    {
        int maxYOffset = height - 8;
        int maxXOffset = width - 8;
        int[][] blackPoints = new int[subHeight][subWidth];
        for (int y = 0; y < subHeight; y++)
        {
            int yOffset = y << 3;
            if (yOffset > maxYOffset) {
                yOffset = maxYOffset;
            }
            for (int x = 0; x < subWidth; x++)
            {
                int xOffset = x << 3;
                if (xOffset > maxXOffset) {
                    xOffset = maxXOffset;
                }
                int sum = 0;
                int min = 255;
                int max = 0;
                for (int yy = 0, offset = yOffset * width + xOffset; yy < 8; offset += width)
                {
                    for (int xx = 0; xx < 8; xx++)
                    {
                        int pixel = luminances[(offset + xx)] & 0xFF;
                        sum += pixel;
                        if (pixel < min) {
                            min = pixel;
                        }
                        if (pixel > max) {
                            max = pixel;
                        }
                    }
                    // Once the range exceeds 24, min and max no longer matter. The loop only adds
                    // up the remaining rows, so sum still covers all 64 pixels before the break.
                    if (max - min > 24)
                    {
                        // Contrast is high enough: only sum the remaining rows
                        for (yy++, offset += width; yy < 8; offset += width)
                        {
                            for (int xx = 0; xx < 8; xx++) {
                                sum += (luminances[(offset + xx)] & 0xFF);
                            }
                            yy++;
                        }
                        break;
                    }
                    yy++;
                }
                // Shifting by 6 divides by 64, the pixel count of one block.
                int average = sum >> 6;
                if (max - min <= 24)
                {
                    // Low-contrast block: take half the minimum, or the neighbours' average if that is higher
                    average = min / 2;
                    // Needs the blocks above, to the left and above-left, which exist only away
                    // from the first row and column. The left block counts twice in the weighted
                    // average.
                    if ((y > 0) && (x > 0))
                    {
                        // Example: min 60 gives 30. With neighbours above 100, left 120 and
                        // above-left 100, the average is (100 + 240 + 100) / 4 = 110. Since 60 <
                        // 110, the block's black point becomes 110.
                        int averageNeighborBlackPoint = (blackPoints[(y - 1)][x] + 2 * blackPoints[y][(x - 1)] + blackPoints[(y - 1)][(x - 1)]) / 4;
                        if (min < averageNeighborBlackPoint) {
                            average = averageNeighborBlackPoint;
                        }
                    }
                }
                blackPoints[y][x] = average;
            }
        }
        return blackPoints;
    }
}
