/*
 * Scores a QR matrix under four mask-penalty rules and reports which modules a given data mask
 * pattern flips. Each penalty method reads the ByteMatrix backing array directly; rules 3 and 4
 * treat only the value 1 as dark, while rules 1 and 2 compare raw values. The methods keep no
 * state and do not depend on one another.
 */
package qrcode.matrix;

/**
 * <p>Some helper methods related to masking in a QR Code.</p>
 */
final class MaskUtil {

    /**
     * With vertical true, the inner loop walks across each row; with false, it walks down each
     * column. A run of five or more equal cells costs 3 plus 1 for each cell beyond five, so a run
     * of 7 costs 5. prevValue starts at -1, so each line opens with a run of one.
     */
    private static int penaltyRule1Runs(ByteMatrix matrix, boolean vertical) {
        int numRows = vertical ? matrix.getHeight() : matrix.getWidth();
        int numCols = vertical ? matrix.getWidth() : matrix.getHeight();
        byte[][] array = matrix.getArray();
        int totalPenalty = 0;
        for (int rowOrCol = 0; rowOrCol < numRows; rowOrCol++) {
            byte prevValue = -1;
            int runLength = 0;
            for (int rowOrColOffset = 0; rowOrColOffset < numCols; rowOrColOffset++) {
                byte value = vertical ? array[rowOrCol][rowOrColOffset] : array[rowOrColOffset][rowOrCol];
                if (value == prevValue) {
                    runLength++;
                } else {
                    if (runLength >= 5) {
                        totalPenalty += 3 + (runLength - 5);
                    }
                    runLength = 1;
                    prevValue = value;
                }
            }
            // Scores the run still open at the end of a line, since the loop scores a run only
            // when a different value ends it.
            if (runLength >= 5) {
                totalPenalty += 3 + (runLength - 5);
            }
        }
        return totalPenalty;
    }

    static int penaltyRule1(ByteMatrix matrix) {
        return penaltyRule1Runs(matrix, true) + penaltyRule1Runs(matrix, false);
    }

    /**
     * Counts every 2x2 block of four equal cells, overlapping blocks included, at 3 points each,
     * so a 3x3 area of one value scores 12. Both loops stop one short of the edge so the +1
     * neighbours stay in bounds.
     */
    static int penaltyRule2(ByteMatrix matrix) {
        byte[][] array = matrix.getArray();
        int numCols = matrix.getWidth();
        int numRows = matrix.getHeight();
        int totalPenalty = 0;
        for (int row = 0; row < numRows - 1; row++) {
            for (int col = 0; col < numCols - 1; col++) {
                byte value = array[row][col];
                if ((value == array[row][col + 1] && value == array[row + 1][col] &&
                        value == array[row + 1][col + 1])) {
                    totalPenalty++;
                }
            }
        }
        return 3 * totalPenalty;
    }

    /**
     * Looks for 1,0,1,1,1,0,1 starting at each cell, both across the row and down the column, and
     * adds 40 whenever four light cells lie before or after the pattern. Each direction is counted
     * separately.
     */
    static int penaltyRule3(ByteMatrix matrix) {
        byte[][] array = matrix.getArray();
        int numCols = matrix.getWidth();
        int numRows = matrix.getHeight();
        int totalPenalty = 0;
        for (int row = 0; row < numRows; row++) {
            for (int col = 0; col < numCols; col++) {
                byte[] rowArray = array[row];
                int rightBound = col + 6;
                if (rightBound < numCols &&
                        rowArray[col] == 1 &&
                        rowArray[col + 1] == 0 &&
                        rowArray[col + 2] == 1 &&
                        rowArray[col + 3] == 1 &&
                        rowArray[col + 4] == 1 &&
                        rowArray[col + 5] == 0 &&
                        rowArray[col + 6] == 1 &&
                        (isWhiteRun(rowArray, col - 4, col) ||
                                isWhiteRun(rowArray, col + 7, col + 11))) {
                    totalPenalty++;
                }
                int bottomBound = row + 6;
                if (bottomBound < numRows &&
                        array[row][col] == 1 &&
                        array[row + 1][col] == 0 &&
                        array[row + 2][col] == 1 &&
                        array[row + 3][col] == 1 &&
                        array[row + 4][col] == 1 &&
                        array[row + 5][col] == 0 &&
                        array[row + 6][col] == 1 &&
                        (isWhiteColumnRun(array, col, row - 4, row) ||
                                isWhiteColumnRun(array, col, row + 7, row + 11))) {
                    totalPenalty++;
                }
            }
        }
        return totalPenalty * 40;
    }

    /**
     * Looks for a 1 from pos up to, but not including, startAt. Both ends are clamped to the row,
     * so a range partly or wholly outside it counts as light; at col 2, for example, only cells 0
     * and 1 are checked.
     */
    private static boolean isWhiteRun(byte[] rowArray, int pos, int startAt) {
        pos = Math.max(pos, 0);
        int numCells = Math.min(startAt, rowArray.length);
        for (int n = pos; n < numCells; ++n) {
            if (rowArray[n] == 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Works like isWhiteRun but down column col, clamped to the number of rows.
     */
    private static boolean isWhiteColumnRun(byte[][] array, int col, int pos, int startAt) {
        pos = Math.max(pos, 0);
        int numCells = Math.min(startAt, array.length);
        for (int n = pos; n < numCells; ++n) {
            if (array[n][col] == 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Counts whole 5% steps between the dark share and one half, at 10 points per step. Example:
     * 250 dark cells out of 441 give |500-441|*10/441 = 1 by integer division, so the score is 10.
     */
    static int penaltyRule4(ByteMatrix matrix) {
        byte[][] array = matrix.getArray();
        int numRows = matrix.getHeight();
        int numCols = matrix.getWidth();
        int numDarkCells = 0;
        for (int row = 0; row < numRows; row++) {
            byte rowArray[] = array[row];
            for (int col = 0; col < numCols; col++) {
                if (rowArray[col] == 1) {
                    numDarkCells++;
                }
            }
        }
        int numTotalCells = matrix.getWidth() * matrix.getHeight();
        int darkPercentage = numDarkCells * 2 - numTotalCells;
        darkPercentage = Math.abs(darkPercentage) * 10 / numTotalCells;
        darkPercentage *= 10;

        return darkPercentage;
    }

    /**
     * Returns true where the pattern's formula yields zero at column x, row y; pattern numbers
     * outside 0 to 7 throw. For example, pattern 0 marks cells where x+y is even, and pattern 5
     * only where x*y is a multiple of 6.
     */
    static boolean isDataMaskBitSet(int maskPattern, int x, int y) {
        int intermediate, temp;
        switch (maskPattern) {
            case 0:
                intermediate = (y + x) & 0x1;
                break;
            case 1:
                intermediate = (y) & 0x1;
                break;
            case 2:
                intermediate = x % 3;
                break;
            case 3:
                intermediate = (y + x) % 3;
                break;
            case 4:
                temp = (y / 2) + (x / 3);
                intermediate = temp & 0x1;
                break;
            case 5:
                temp = y * x;
                intermediate = (temp & 0x1) + (temp % 3);
                break;
            case 6:
                temp = y * x;
                intermediate = ((temp & 0x1) + (temp % 3)) & 0x1;
                break;
            case 7:
                temp = y * x;
                intermediate = ((temp % 3) + ((y + x) & 0x1)) & 0x1;
                break;
            default:
                throw new IllegalArgumentException("Invalid mask pattern: " + maskPattern);
        }
        return intermediate == 0;
    }

}
