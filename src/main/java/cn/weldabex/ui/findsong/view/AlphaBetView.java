/*
 * Draws a vertical strip of 27 labels, '#' then A to Z, and turns touches on it into letter
 * selections. Each label gets an equal slice of the view height. A touch's y position is mapped to
 * a slice, and the listener is told only when that slice changes while the finger is down or
 * moving. Releasing clears the selection and the background.
 */
package cn.weldabex.ui.findsong.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字母索引显示器
 */
public class AlphaBetView extends View {
    private String[] letters = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private int hintColor;
    private int selectedIndex = -1;
    private Paint paint = new Paint();

    private LetterSelectListener listener;

    public AlphaBetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        hintColor = Color.parseColor("#6D767F");
    }

    public AlphaBetView(Context context, AttributeSet attrs, int def) {
        super(context, attrs, def);
        hintColor = Color.parseColor("#6D767F");
    }

    public void setListener(LetterSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Integer division: a height of 540 gives 20 px per row, with text baselines at 20, 40 and
        // so on up to 540.
        int singleHeight = height / letters.length;

        for (int i = 0; i < letters.length; i++) {
            paint.setColor(hintColor);
            paint.setTextSize(16f);
            paint.setAntiAlias(true);
            paint.setFakeBoldText(true);
            float xPos = width / 2 - paint.measureText(letters[i]) / 2;
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(letters[i], xPos, yPos, paint);
            // reset clears every paint setting, which is why colour, size and flags are set again
            // on each pass.
            paint.reset();//重置画笔
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();
        int oldSelectedIndex = selectedIndex;
        LetterSelectListener listener = this.listener;
        // A touch at y=105 on a 540 px view gives 105/540*27 = 5.25, which truncates to 5, the
        // letter 'E'. A y value just above zero truncates to 0, and larger out-of-range values
        // fail the bounds check below.
        final int h = (int) (y / getHeight() * letters.length);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Staying on the same row sends nothing; the pressed background is applied only on
                // ACTION_DOWN.
                if (oldSelectedIndex != h && listener != null && h >= 0 && h < letters.length) {
                    if (letters[h].equals("#"))
                        listener.onLetterSelected("#");
                    else
                        listener.onLetterSelected(letters[h]);
                    this.selectedIndex = h;
                    if (action == MotionEvent.ACTION_DOWN)
                        this.setBackgroundResource(2130837584);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                this.selectedIndex = -1;
                this.setBackgroundDrawable(null);
                invalidate();
                break;
        }
        // Returning true claims every touch, so the view keeps receiving MOVE and UP.
        return true;
    }
}
