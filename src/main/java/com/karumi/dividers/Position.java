/*
 * Immutable cell coordinate in a grid. It holds an absolute index, a zero-based column and row,
 * and the index of the last column and row, so a caller can ask whether the cell sits on any edge
 * of the grid. Equality and hashing look only at column and row, so isValid reports false for any
 * position whose column and row are both -1.
 */
package com.karumi.dividers;

public class Position {

    /**
     * Sentinel for "no position". isValid compares against it through equals, so only its column
     * and row of -1 matter.
     */
    public final static Position INVALID_POSITION = new Position(-1, -1, -1, -1, -1);
    private final int absoluteIndex;
    private final int column;
    private final int row;
    /**
     * Zero-based index of the final column, not a count; with lastColumn 2, column 2 is the last
     * column.
     */
    private final int lastColumn;
    private final int lastRow;

    public Position(int absoluteIndex, int column, int row, int lastColumn, int lastRow) {
        this.absoluteIndex = absoluteIndex;
        this.column = column;
        this.row = row;
        this.lastColumn = lastColumn;
        this.lastRow = lastRow;
    }

    public boolean isFirstRow() {
        return getRow() == 0;
    }

    public boolean isLastRow() {
        return getRow() == lastRow;
    }

    public boolean isFirstColumn() {
        return getColumn() == 0;
    }

    public boolean isLastColumn() {
        return getColumn() == lastColumn;
    }

    public int getAbsoluteIndex() {
        return absoluteIndex;
    }

    public int getColumn() {
        return column;
    }

    public int getRow() {
        return row;
    }

    public boolean isValid() {
        return !equals(INVALID_POSITION);
    }

    /**
     * Two positions with the same column and row are equal even when absoluteIndex, lastColumn or
     * lastRow differ.
     */
    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Position position = (Position) o;

        if (column != position.column) return false;
        if (row != position.row) return false;

        return true;
    }

    /**
     * Built from the same two fields as equals, so equal positions share a hash; column 1, row 2
     * gives 31 * 1 + 2 = 33.
     */
    @Override public int hashCode() {
        int result = column;
        result = 31 * result + row;
        return result;
    }

    @Override public String toString() {
        return "Position{" +
                "column=" + column +
                ", row=" + row +
                '}';
    }
}
