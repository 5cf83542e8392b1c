/* Stand-in for the boom menu library's piece layouts: DOT_9_1 has nine pieces. */
package com.nightonke.boommenu.Piece;

public enum PiecePlaceEnum {
    DOT_9_1(9);

    private final int pieces;

    PiecePlaceEnum(int pieces) {
        this.pieces = pieces;
    }

    public int pieceNumber() {
        return pieces;
    }
}
