package unnamed;

import cn.jj.qrcode.zxing.NotFoundException;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Searches a region of a {@link BitMatrix} for a pattern of three runs whose lengths are
 * each close to the expected module size.</p>
 *
 */
public final class FinderDetector {

  public final BitMatrix image;
  public final List<FinderPattern> possibleCenters;
  public final int startX;
  public final int startY;
  public final int width;
  public final int height;
  public final float expectedModuleSize;
  public final int[] crossCheckStateCount;
  public final ResultPointCallback callback;

  public FinderDetector(BitMatrix image, int startX, int startY,
                       int width, int height, float expectedModuleSize,
                       ResultPointCallback callback) {
    this.image = image;
    // Holds candidates seen once; a later sighting near one of them confirms it.
    this.possibleCenters = new ArrayList<>(5);
    this.startX = startX;
    this.startY = startY;
    this.width = width;
    this.height = height;
    this.expectedModuleSize = expectedModuleSize;
    // Reused on every crossCheckVertical call instead of allocating a new array.
    this.crossCheckStateCount = new int[3];
    this.callback = callback;
  }

  /**
   * <p>Locates the pattern in the search region.</p>
   *
   * @return {@link FinderPattern} encapsulating the result of the search
   * @throws NotFoundException if no pattern is found
   */
  public FinderPattern find() throws NotFoundException {
    int startX = this.startX;
    int height = this.height;
    int maxJ = startX + this.width;
    int middleI = this.startY + (height / 2);
    // Tracks the lengths of the three runs seen so far

    int[] stateCount = new int[3];
    // Rows are visited from the middle outwards: iGen 0, 1, 2, 3, 4 gives offsets 0, -1, +1, -2,
    // +2 around middleI.
    for (int iGen = 0; iGen < height; iGen++) {
      // Search from middle outwards
      int i = middleI + ((iGen & 0x01) == 0 ? ((iGen + 1) / 2) : -((iGen + 1) / 2));
      stateCount[0] = 0;
      stateCount[1] = 0;
      stateCount[2] = 0;
      int j = startX;
      // Burn off leading white pixels before anything else; if we start in the middle of
      // a white run, it doesn't make sense to count its length, since we don't know if the
      // white run continued to the left of the start point
      for (; j < maxJ; j++) {
        if (image.get(j, i)) {
          break;
        }
      }
      // The states are 0 for white before the black run, 1 for the black run, and 2 for white
      // after it. The first black pixel moves straight to state 1, so stateCount[0] stays 0 on the
      // first run.
      int currentState = 0;
      for (; j < maxJ; j++) {
        if (image.get(j, i)) {
          // Black pixel
          if (currentState == 1) { // Counting black pixels
            stateCount[1]++;
          } else { // Counting white pixels
            if (currentState == 2) { // A winner?
              if (isRatioValid(stateCount)) {
               // Yes
                FinderPattern confirmed = handlePossibleCenter(stateCount, i, j);
                if (confirmed != null) {
                  return confirmed;
                }
              }
              // Shift for the next attempt: the trailing white run becomes the leading one, and
              // this black pixel starts a new black run.
              stateCount[0] = stateCount[2];
              stateCount[1] = 1;
              stateCount[2] = 0;
              currentState = 1;
            } else {
              stateCount[++currentState]++;
            }
          }
        } else { // White pixel
          if (currentState == 1) { // Counting black pixels
            // A white pixel ends the black run.
            currentState++;
          }
          stateCount[currentState]++;
        }
      }
      // A pattern that reaches the right edge of the region is still checked, with maxJ as its
      // end.
      if (isRatioValid(stateCount)) {
        FinderPattern confirmed = handlePossibleCenter(stateCount, i, maxJ);
        if (confirmed != null) {
          return confirmed;
        }
      }

    }

    // Hmm, nothing we saw was observed and confirmed twice. If we had
    // any guess at all, return it.
    if (!possibleCenters.isEmpty()) {
      // Falls back to the first candidate, which was seen only once and never confirmed.
      return possibleCenters.get(0);
    }

    throw NotFoundException.getNotFoundInstance();
  }

  /**
   * Given the run counts just seen and an end position,
   * figures the location of the center of this run.
   */
  public static float centerFromEnd(int[] stateCount, int end) {
    // end is one past the last white pixel. For example, end 20 with counts [4, 5, 3] gives 20 - 3
    // - 2.5 = 14.5, the center of the black run.
    return (float) (end - stateCount[2]) - stateCount[1] / 2.0f;
  }

  /**
   * @param stateCount run counts just read
   *
   * @return true iff every count is close enough to the expected module size
   */
  public boolean isRatioValid(int[] stateCount) {
    float expectedModuleSize = this.expectedModuleSize;
    // Each run must lie strictly within half a module of the expected size; with an expected size
    // of 4, only runs of 3, 4 or 5 pass.
    float maxVariance = expectedModuleSize / 2.0f;
    for (int i = 0; i < 3; i++) {
      if (Math.abs(expectedModuleSize - stateCount[i]) >= maxVariance) {
        return false;
      }
    }
    return true;
  }

  /**
   * <p>After a horizontal scan finds a potential pattern, this method
   * cross-checks by scanning vertically through the center of the possible
   * pattern to see if the same proportion is detected.</p>
   *
   * @param startI row where a pattern was detected
   * @param centerJ center of the section that appears to cross a pattern
   * @param maxCount maximum reasonable number of modules that should be
   *  observed in any reading state, based on the results of the horizontal scan
   * @param originalStateCountTotal The original state count total.
   * @return vertical center of the pattern, or {@link Float#NaN} if not found
   */
  public float crossCheckVertical(int startI, int centerJ, int maxCount,
                                   int originalStateCountTotal) {
    BitMatrix image = this.image;

    int maxI = image.getHeight();
    int[] stateCount = this.crossCheckStateCount;
    stateCount[0] = 0;
    stateCount[1] = 0;
    stateCount[2] = 0;

    // Start counting up from center
    int i = startI;
    // Walk up through the black run first. Running off the top while still in black means there is
    // no white border, so the result is NaN.
    while (i >= 0 && image.get(centerJ, i)) {
      if (stateCount[1] > maxCount) {
        break;
      }
      stateCount[1]++;
      i--;
    }
    // If already too many modules in this state or ran off the edge:
    if (i < 0 || stateCount[1] > maxCount) {
      return Float.NaN;
    }
    while (i >= 0 && !image.get(centerJ, i) && stateCount[0] <= maxCount) {
      stateCount[0]++;
      i--;
    }
    if (stateCount[0] > maxCount) {
      return Float.NaN;
    }

    // Now also count down from center
    i = startI + 1;
    // Starting at startI + 1 keeps the start row from being counted twice in the black run.
    while (i < maxI && image.get(centerJ, i)) {
      if (stateCount[1] > maxCount) {
        break;
      }
      stateCount[1]++;
      i++;
    }
    if (i == maxI || stateCount[1] > maxCount) {
      return Float.NaN;
    }
    while (i < maxI && !image.get(centerJ, i) && stateCount[2] <= maxCount) {
      stateCount[2]++;
      i++;
    }
    if (stateCount[2] > maxCount) {
      return Float.NaN;
    }

    int stateCountTotal = stateCount[0] + stateCount[1] + stateCount[2];
    // Rejects a vertical total that differs from the horizontal total by 40% or more; a horizontal
    // total of 12 allows 8 through 16.
    if (5 * Math.abs(stateCountTotal - originalStateCountTotal) >= 2 * originalStateCountTotal) {
      return Float.NaN;
    }

    // i ends one past the last white pixel below, which matches the end convention of
    // centerFromEnd.
    return isRatioValid(stateCount) ? centerFromEnd(stateCount, i) : Float.NaN;
  }

  /**
   * This is called when a horizontal scan finds a possible pattern. It will
   * cross check with a vertical scan, and if successful, will see if this pattern had been
   * found on a previous horizontal scan. If so, we consider it confirmed and return the
   * combined estimate.
   *
   * @param stateCount reading state module counts from horizontal scan
   * @param i row where the pattern may be found
   * @param j end of possible pattern in row
   * @return {@link FinderPattern} if confirmed, otherwise null
   */
  public FinderPattern handlePossibleCenter(int[] stateCount, int i, int j) {
    int stateCountTotal = stateCount[0] + stateCount[1] + stateCount[2];
    float centerJ = centerFromEnd(stateCount, j);
    // maxCount is twice the horizontal black run, and the column is the center truncated to an
    // int.
    float centerI = crossCheckVertical(i, (int) centerJ, 2 * stateCount[1], stateCountTotal);
    if (!Float.isNaN(centerI)) {
      // The module size is the mean run length; for example, a total of 12 gives 4.
      float estimatedModuleSize = stateCountTotal / 3.0f;
      for (FinderPattern center : possibleCenters) {
        // Look for about the same center and module size:
        if (center.isNear(estimatedModuleSize, centerI, centerJ)) {
          // A second sighting returns the averaged estimate, and the stored candidate is left
          // unchanged.
          return center.combineEstimate(centerI, centerJ, estimatedModuleSize);
        }
      }
      FinderPattern point = new FinderPattern(centerJ, centerI, estimatedModuleSize);
      // A first sighting is only recorded and reported, and null keeps the scan going.
      possibleCenters.add(point);
      ResultPointCallback callback = this.callback;
      if (callback != null) {
        callback.foundPossibleResultPoint(point);
      }
    }
    return null;
  }

}
