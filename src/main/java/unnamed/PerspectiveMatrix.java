/*
 * An immutable 3x3 projective transform in which mRC is row R, column C, and constructor arguments
 * are given row by row. quadToQuad builds a quad-to-quad mapping by applying the
 * quad-to-unit-square adjoint first and then the square-to-destination matrix. The transformPoints
 * methods map points in place, dividing by the bottom row as homogeneous coordinates.
 */
package unnamed;

public final class PerspectiveMatrix {
    public final float m00, m10, m20, m01, m11,
            m21, m02, m12, m22;

    public PerspectiveMatrix(float m00, float m01, float m02, float m10, float m11,
                        float m12, float m20, float m21, float m22) {
        this.m00 = m00;
        this.m10 = m10;
        this.m20 = m20;
        this.m01 = m01;
        this.m11 = m11;
        this.m21 = m21;
        this.m02 = m02;
        this.m12 = m12;
        this.m22 = m22;
    }

    /**
     * Creates a mapping between two arbitrary quadrilaterals.
     */
    public static PerspectiveMatrix quadToQuad(float x0, float y0, float x1, float y1, float x2, float y2, float x3, float y3,
                                           float x0p, float y0p, float x1p, float y1p, float x2p, float y2p, float x3p,
                                           float y3p) {

        // Can do this by mapping to a square first, then to the destination quadrilateral
        PerspectiveMatrix square = quadToSquare(x0, y0, x1, y1, x2, y2, x3, y3);
        // Maps the unit-square corners (0,0), (1,0), (1,1) and (0,1) to the destination corners 0
        // to 3, in that order.
        PerspectiveMatrix quad = squareToQuad(x0p, y0p, x1p, y1p, x2p, y2p, x3p, y3p);

        // multiply puts its argument on the right, so square is applied to points first.
        return quad.multiply(square);
    }


    /**
     * Creates a mapping from a square to an arbitrary quadrilateral.
     */
    public static PerspectiveMatrix squareToQuad(float x0, float y0, float x1, float y1, float x2, float y2,
                                                  float x3, float y3) {
        // Both are zero exactly when the quad is a parallelogram; then the bottom row is 0 0 1.
        // Example: corners (0,0), (1,0), (1,1), (0,1) give the identity.
        float dx3 = x0 - x1 + x2 - x3;
        float dy3 = y0 - y1 + y2 - y3;
        if (dx3 == 0.0f && dy3 == 0.0f) {
            // Affine
            return new PerspectiveMatrix(x1 - x0, x2 - x1, x0, y1 - y0, y2 - y1, y0, 0.0f, 0.0f, 1.0f);
        } else {
            float dx1 = x1 - x2;
            float dy1 = y1 - y2;
            float dx2 = x3 - x2;
            float dy2 = y3 - y2;
            // Zero when corners 1, 2 and 3 are collinear; float division then yields Infinity or
            // NaN entries.
            float denominator = dx1 * dy2 - dx2 * dy1;

            float a13 = (dx3 * dy2 - dx2 * dy3) / denominator;
            float a23 = (dx1 * dy3 - dx3 * dy1) / denominator;

            // a13 and a23 are chosen so that corner (0,1) lands on (x3,y3) after dividing by
            // a23+1, and (1,0) on (x1,y1) after dividing by a13+1.
            return new PerspectiveMatrix(x1 - x0 + a13 * x1, x3 - x0 + a23 * x3, x0, y1 - y0 + a13 * y1, y3 - y0 + a23
                    * y3, y0, a13, a23, 1.0f);
        }
    }

    /**
     * Creates a mapping from a quadrilateral to a square.
     */
    public static PerspectiveMatrix quadToSquare(float x0, float y0, float x1, float y1, float x2, float y2, float x3,
                                                float y3) {
        // Here, the adjoint serves as the inverse. This should be at a constant
        // non-zero
        // scale of the actual inverse and that's all that matters here:
        return squareToQuad(x0, y0, x1, y1, x2, y2, x3, y3).invert();
    }

    /**
     * Returns the adjoint matrix, used in place of the inverse.
     */
    public PerspectiveMatrix invert() {
        // The adjugate equals the inverse times the determinant. Because transformPoints divides
        // by the third coordinate, that scale cancels out, so the adjugate maps points the same
        // way the inverse would.
        return new PerspectiveMatrix(m11 * m22 - m21 * m12,
                m21 * m02 - m01 * m22, m01 * m12 - m11
                * m02, m20 * m12 - m10 * m22, m00 * m22 - m20
                * m02, m10 * m02 - m00 * m12, m10 * m21 - m20
                * m11, m20 * m01 - m00 * m21, m00 * m11 - m10
                * m01);
    }


    /**
     * Matrix multiplication with another matrix.
     */
    public PerspectiveMatrix multiply(PerspectiveMatrix other) {
        // Standard row-by-column product of this matrix and other.
        float e00 = m00 * other.m00 + m01 * other.m10 + m02 * other.m20;
        float e01 = m00 * other.m01 + m01 * other.m11 + m02 * other.m21;
        float e02 = m00 * other.m02 + m01 * other.m12 + m02 * other.m22;
        float e10 = m10 * other.m00 + m11 * other.m10 + m12 * other.m20;
        float e11 = m10 * other.m01 + m11 * other.m11 + m12 * other.m21;
        float e12 = m10 * other.m02 + m11 * other.m12 + m12 * other.m22;
        float e20 = m20 * other.m00 + m21 * other.m10 + m22 * other.m20;
        float e21 = m20 * other.m01 + m21 * other.m11 + m22 * other.m21;
        float e22 = m20 * other.m02 + m21 * other.m12 + m22 * other.m22;
        return new PerspectiveMatrix(e00, e01, e02, e10, e11, e12, e20, e21, e22);
    }

    public void transformPoints(float[] points) {
        float a11 = m00;
        float a12 = m10;
        float a13 = m20;
        float a21 = m01;
        float a22 = m11;
        float a23 = m21;
        float a31 = m02;
        float a32 = m12;
        float a33 = m22;
        // Reads interleaved x,y pairs; with an odd length the last value is left untouched.
        int max = points.length - 1;
        for (int i = 0; i < max; i += 2) {
            float x = points[i];
            float y = points[i + 1];
            float denominator = a13 * x + a23 * y + a33;
            points[i] = (a11 * x + a21 * y + a31) / denominator;
            points[i + 1] = (a12 * x + a22 * y + a32) / denominator;
        }
    }

    public void transformPoints(float[] xValues, float[] yValues) {
        // yValues must be at least as long as xValues; each pair is overwritten with its mapped
        // point.
        int n = xValues.length;
        for (int i = 0; i < n; i++) {
            float x = xValues[i];
            float y = yValues[i];
            float denominator = m20 * x + m21 * y + m22;
            xValues[i] = (m00 * x + m01 * y + m02) / denominator;
            yValues[i] = (m10 * x + m11 * y + m12) / denominator;
        }
    }
}
