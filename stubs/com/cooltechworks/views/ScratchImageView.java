/*
 * Stand-in for the scratch view library's ScratchImageView: a grey cover over the image that a
 * finger drag erases, reporting the share of the cover revealed (0 to 1) on a grid of cells.
 */
package com.cooltechworks.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class ScratchImageView extends ImageView {

    public interface IRevealListener {
        void onRevealed(ScratchImageView view);

        void onRevealPercentChangedListener(ScratchImageView view, float percent);
    }

    private static final int GRID = 20;
    private final boolean[][] scratched = new boolean[GRID][GRID];
    private final Paint cover = new Paint();
    private IRevealListener listener;
    private int revealedCells;

    public ScratchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cover.setColor(0xFFB0B0B0);
    }

    public void setRevealListener(IRevealListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        int before = revealedCells;
        // The finger erases a square of cells around it, reaching a fifth of the view each way.
        int reach = GRID / 5;
        int cx = (int) (event.getX() * GRID / getWidth());
        int cy = (int) (event.getY() * GRID / getHeight());
        for (int x = cx - reach; x <= cx + reach; x++) {
            for (int y = cy - reach; y <= cy + reach; y++) {
                if (x >= 0 && y >= 0 && x < GRID && y < GRID && !scratched[x][y]) {
                    scratched[x][y] = true;
                    revealedCells++;
                }
            }
        }
        if (revealedCells != before) {
            invalidate();
            if (listener != null) {
                // The revealed share here is a count of cells in a 20 by 20 grid, so it moves in
                // steps of 1/400 (0.0025), unlike the scratch view library, which measures the
                // transparent pixels of its erased overlay bitmap.
                listener.onRevealPercentChangedListener(this, revealedCells / (float) (GRID * GRID));
                if (revealedCells == GRID * GRID) {
                    listener.onRevealed(this);
                }
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cw = getWidth() / (float) GRID, ch = getHeight() / (float) GRID;
        for (int x = 0; x < GRID; x++) {
            for (int y = 0; y < GRID; y++) {
                if (!scratched[x][y]) {
                    canvas.drawRect(x * cw, y * ch, (x + 1) * cw, (y + 1) * ch, cover);
                }
            }
        }
    }
}
