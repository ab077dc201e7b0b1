/*
 * Holds an immutable 2D point with float coordinates and value equality, plus static helpers for
 * distance, cross product and ordering three points into a fixed corner arrangement.
 */
package unnamed;

public class ResultPoint
{
    public final float x;
    public final float y;
    
    public ResultPoint(float x, float y)
    {
        this.x = x;
        this.y = y;
    }
    
    public final float getX()
    {
        return this.x;
    }
    
    public final float getY()
    {
        return this.y;
    }
    
    @Override
    public final boolean equals(Object other)
    {
        if ((other instanceof ResultPoint))
        {
            ResultPoint otherPoint = (ResultPoint)other;
            // Uses exact float comparison, so two points equal each other only when both
            // coordinates match exactly.
            return (this.x == otherPoint.x) && (this.y == otherPoint.y);
        }
        return false;
    }
    
    @Override
    public final int hashCode()
    {
        return 31 * Float.floatToIntBits(this.x) + Float.floatToIntBits(this.y);
    }
    
    @Override
    public final String toString()
    {
        return "(" + this.x + "," + this.y + ")";
    }
    
    /**
     * Reorders the array in place and needs at least three entries. The point facing the longest
     * side becomes B at index 1, and the cross-product sign fixes which of the others is A.
     * Example: (0,0), (10,0), (0,10). Side 1–2 is the longest, so B is (0,0), A is (10,0) and C is
     * (0,10). The cross product is 0·0 − 10·10 = −100, which is below 0, so A and C swap and the
     * result is (0,10), (0,0), (10,0).
     */
    public static void orderBestPatterns(ResultPoint[] patterns)
    {
        float zeroOneDistance = distance(patterns[0], patterns[1]);
        float oneTwoDistance = distance(patterns[1], patterns[2]);
        float zeroTwoDistance = distance(patterns[0], patterns[2]);
        ResultPoint pointB;
        ResultPoint pointA;
        ResultPoint pointC;
        if ((oneTwoDistance >= zeroOneDistance) && (oneTwoDistance >= zeroTwoDistance))
        {
            pointB = patterns[0];
            pointA = patterns[1];
            pointC = patterns[2];
        }
        else if ((zeroTwoDistance >= oneTwoDistance) && (zeroTwoDistance >= zeroOneDistance))
        {
            pointB = patterns[1];
            pointA = patterns[0];
            pointC = patterns[2];
        }
        else
        {
            pointB = patterns[2];
            pointA = patterns[0];
            pointC = patterns[1];
        }
        if (crossProductZ(pointA, pointB, pointC) < 0.0F)
        {
            ResultPoint temp = pointA;
            pointA = pointC;
            pointC = temp;
        }
        patterns[0] = pointA;
        patterns[1] = pointB;
        patterns[2] = pointC;
    }
    
    public static float distance(ResultPoint pattern1, ResultPoint pattern2)
    {
        return MathUtils.distance(pattern1.x, pattern1.y, pattern2.x, pattern2.y);
    }
    
    /**
     * Returns the z component of (C − B) × (A − B); its sign tells which side of the line from B
     * to C the point A lies on.
     */
    public static float crossProductZ(ResultPoint pointA, ResultPoint pointB, ResultPoint pointC)
    {
        float bX = pointB.x;
        float bY = pointB.y;
        return (pointC.x - bX) * (pointA.y - bY) - (pointC.y - bY) * (pointA.x - bX);
    }
}
