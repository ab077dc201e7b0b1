/*
 * Finds four corner points of a dark region in a binary BitMatrix, starting from a small square
 * window around a given point, by default the image centre. detect pushes the window's right,
 * bottom, left and top edges outward in turn until a whole round moves no edge onto black. It then
 * walks short diagonals inward from each window corner to find the black pixel nearest that
 * corner, and nudges those points one pixel with expandCorners. Any edge reaching the image
 * border, or a corner with no black pixel, throws NotFoundException. detect works on local copies
 * of the window bounds, so the fields keep the starting window.
 */
package unnamed;

import cn.jj.qrcode.zxing.NotFoundException;

public final class QrCodeDetector {

  public final BitMatrix image;
  public final int imageHeight;
  public final int imageWidth;
  public final int left;
  public final int right;
  public final int top;
  public final int bottom;

  public QrCodeDetector(BitMatrix image) throws NotFoundException {
    this(image, DEFAULT_WINDOW_SIZE, image.getWidth() / 2, image.getHeight() / 2);
  }

  /**
   * windowSize / 2 truncates, so a size-10 window at (50, 50) spans 45..55 on both axes, 11
   * pixels. A window that touches the last row or column is rejected as well, because bottom ==
   * height fails the check.
   */
  public QrCodeDetector(BitMatrix image, int windowSize, int x, int y)
      throws NotFoundException {
    this.image = image;
    imageHeight = image.getHeight();
    imageWidth = image.getWidth();
    int halfWindow = windowSize / 2;
    left = x - halfWindow;
    right = x + halfWindow;
    top = y - halfWindow;
    bottom = y + halfWindow;

    if (top < 0 || left < 0 || bottom >= imageHeight || right >= imageWidth) {
      throw NotFoundException.getNotFoundInstance();
    }
  }

  /**
   * Samples dist points from a toward b in steps of (b - a) / dist and returns the first black
   * one. Point b itself is never sampled, and a rounded distance of 0 returns null at once.
   * Example: a = (10, 14), b = (14, 10) gives dist = round(5.66) = 6 and steps of about (0.67,
   * -0.67).
   */
  public final ResultPoint blackPointOnSegment( float aX, float aY,  float bX, float bY) {
    int dist = MathUtils.round(MathUtils.distance(aX, aY, bX, bY));
    float xStep = (bX - aX) / dist;
    float yStep = (bY - aY) / dist;

    for (int i = 0; i < dist; i++) {
      int x = MathUtils.round(aX + i * xStep);
      int y = MathUtils.round(aY + i * yStep);
      if (image.get(x, y)) {
        return new ResultPoint(x, y);
      }
    }

    return null;
  }

  public ResultPoint[] detect() throws NotFoundException {
    int left = this.left;
    int right = this.right;
    int top = this.top;
    int bottom = this.bottom;

    // The outer loop repeats while any edge moved onto black in the last round, because growing
    // one side can expose black along another.
    boolean foundPossibleCorner = true;
    // Whether each edge has met black yet
    boolean upDone = false;
    boolean rightDone = false;
    boolean downDone = false;
    boolean leftDone = false;

    boolean errorHappened = false;

    while (foundPossibleCorner) {
      foundPossibleCorner = false;

      // Move right until a black column is met, then on while columns stay black
      boolean rightBottomBlack = true;
      // Before this edge first meets black, white columns are skipped; once rightDone is set, the
      // edge advances only while columns stay black. On later rounds the first white column stops
      // it at once.
      while ((rightBottomBlack || !rightDone) && right < imageWidth) {
        rightBottomBlack = containsBlackInRange(top, bottom, right, false);
        if (rightBottomBlack) {
          right++;
          rightDone = true;
          foundPossibleCorner = true;
        } else if (!rightDone) {
          right++;
        }
      }

      // An edge that runs off the image ends the whole search as a failure.
      if (right >= imageWidth) {
        // Reached right of the image
        errorHappened = true;
        break;
      }

      // Move down until a black row is met, then on while rows stay black
      boolean bottomBlack = true;
      while ((bottomBlack || !downDone) && bottom < imageHeight) {
        bottomBlack = containsBlackInRange(left, right, bottom, true);
        if (bottomBlack) {
          bottom++;
          downDone = true;
          foundPossibleCorner = true;
        } else if (!downDone) {
          bottom++;
        }
      }

      if (bottom >= imageHeight) {
        // Reached bottom of image
        errorHappened = true;
        break;
      }

      // Move left until a black column is met, then on while columns stay black
      boolean leftBlack = true;
      while ((leftBlack || !leftDone) && left >= 0) {
        leftBlack = containsBlackInRange(top, bottom, left, false);
        if (leftBlack) {
          left--;
          leftDone = true;
          foundPossibleCorner = true;
        } else if (!leftDone) {
          left--;
        }
      }

      if (left < 0) {
        // Went off the left of the image
        errorHappened = true;
        break;
      }

      // Same rule for the top edge, moving upward.
      boolean topBlack = true;
      while ((topBlack || !upDone) && top >= 0) {
        topBlack = containsBlackInRange(left, right, top, true);
        if (topBlack) {
          top--;
          upDone = true;
          foundPossibleCorner = true;
        } else if (!upDone) {
          top--;
        }
      }

      if (top < 0) {
        // Went off the top of the image
        errorHappened = true;
        break;
      }
    }

    if (errorHappened) {
      throw NotFoundException.getNotFoundInstance();
    }

    // The window width bounds the diagonal length for all four corners, including the steps taken
    // along the vertical sides.
    int edgeRangeLength = right - left;

    ResultPoint bottomLeft = null;
    int bl = 1;
    // Each pass cuts the corner with a longer diagonal. bl = 1 tests (left, bottom-1) to (left+1,
    // bottom), and bl = 2 tests (left, bottom-2) to (left+2, bottom). The first black point found
    // is therefore the one nearest the bottom-left corner.
    while (bottomLeft == null && bl < edgeRangeLength) {
      bottomLeft = blackPointOnSegment(left, bottom - bl, left + bl, bottom);
      bl++;
    }
    if (bottomLeft == null) {
      throw NotFoundException.getNotFoundInstance();
    }

    ResultPoint topLeft = null;
    int tl = 1;
    while (topLeft == null && tl < edgeRangeLength) {
      topLeft = blackPointOnSegment(left, top + tl, left + tl, top);
      tl++;
    }
    if (topLeft == null) {
      throw NotFoundException.getNotFoundInstance();
    }

    ResultPoint topRight = null;
    int tr = 1;
    while (topRight == null && tr < edgeRangeLength) {
      topRight = blackPointOnSegment(right, top + tr, right - tr, top);
      tr++;
    }
    if (topRight == null) {
      throw NotFoundException.getNotFoundInstance();
    }

    ResultPoint bottomRight = null;
    int br = 1;
    while (bottomRight == null && br < edgeRangeLength) {
      bottomRight = blackPointOnSegment(right, bottom - br, right - br, bottom);
      br++;
    }
    if (bottomRight == null) {
      throw NotFoundException.getNotFoundInstance();
    }

    return expandCorners(bottomRight, bottomLeft, topRight, topLeft);
  }

  /**
   * The result is ordered topLeft, bottomLeft, topRight, bottomRight, unlike the argument order.
   * The sign pattern for each one-pixel shift depends on whether bottomRight lies in the left half
   * of the image. Example: width 100 and brX = 40 take the first branch, which moves topLeft (20,
   * 20) to (19, 21).
   */
  public final ResultPoint[] expandCorners(ResultPoint bottomRight,
                                      ResultPoint bottomLeft,
                                      ResultPoint topRight,
                                      ResultPoint topLeft) {
    float corrections[] = new float[8];

    float brX = bottomRight.getX();
    float brY = bottomRight.getY();
    float blX = bottomLeft.getX();
    float blY = bottomLeft.getY();
    float trX = topRight.getX();
    float trY = topRight.getY();
    float tlX = topLeft.getX();
    float tlY = topLeft.getY();

    if (brX < imageWidth / 2.0f) {
      corrections[0] = tlX - CORNER_STEP;
      corrections[1] = tlY + CORNER_STEP;
      corrections[2] = blX + CORNER_STEP;
      corrections[3] = blY + CORNER_STEP;
      corrections[4] = trX - CORNER_STEP;
      corrections[5] = trY - CORNER_STEP;
      corrections[6] = brX + CORNER_STEP;
      corrections[7] = brY - CORNER_STEP;

      return new ResultPoint[] {new ResultPoint(corrections[0], corrections[1]),
          new ResultPoint(corrections[2], corrections[3]),
          new ResultPoint(corrections[4], corrections[5]),
          new ResultPoint(corrections[6], corrections[7])};
    } else {
      corrections[0] = tlX + CORNER_STEP;
      corrections[1] = tlY + CORNER_STEP;
      corrections[2] = blX + CORNER_STEP;
      corrections[3] = blY - CORNER_STEP;
      corrections[4] = trX - CORNER_STEP;
      corrections[5] = trY + CORNER_STEP;
      corrections[6] = brX - CORNER_STEP;
      corrections[7] = brY - CORNER_STEP;

      return new ResultPoint[] {new ResultPoint(corrections[0], corrections[1]),
          new ResultPoint(corrections[2], corrections[3]),
          new ResultPoint(corrections[4], corrections[5]),
          new ResultPoint(corrections[6], corrections[7])};
    }
  }

  /**
   * Scans a..b inclusive. horizontal = true walks row fixed with x varying, and false walks column
   * fixed with y varying. The method does no bounds checks; detect tests each edge against the
   * image size before scanning the next side.
   */
  public final boolean containsBlackInRange( int a, int b, int fixed, boolean horizontal) {
    if (horizontal) {
      for (int x = a; x <= b; x++) {
        if (image.get(x, fixed)) {
          return true;
        }
      }
    } else {
      for (int y = a; y <= b; y++) {
        if (image.get(fixed, y)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Used by the one-argument constructor for the starting window around the image centre.
   */
  public static final int DEFAULT_WINDOW_SIZE = 10;

  public static final int CORNER_STEP = 1;
}
