/*
 * Scrolls the list to the position mapped for a selected letter and shows that letter in the hint,
 * hiding the hint one second after the latest selection.
 */
package cn.weldabex.ui.findsong.view;

import android.view.View;

class LetterSelectHandler implements LetterSelectListener {
    final AlphaBetLayout layout;

    LetterSelectHandler(AlphaBetLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onLetterSelected(String letter) {
        // Nothing happens until setLetterIndex supplies a map. A letter missing from the map is
        // ignored, except '#', which scrolls to row 0.
        if (layout.letterIndexMap != null) {
            Integer pos = ((Integer) layout.letterIndexMap.get(letter));
            if (pos != null) {
                layout.listView.setSelection(pos);
                layout.letterHint.setText(letter);
                layout.letterHint.setVisibility(View.VISIBLE);
                // Removing the pending task first leaves a single hide scheduled, so quick
                // selections keep the hint visible.
                layout.handler.removeCallbacks(layout.hideHintTask);
                layout.handler.postDelayed(layout.hideHintTask, 1000L);
            } else if ("#".equals(letter)) {
                layout.listView.setSelection(0);
                layout.letterHint.setText(letter);
                layout.letterHint.setVisibility(View.VISIBLE);
                layout.handler.removeCallbacks(layout.hideHintTask);
                layout.handler.postDelayed(layout.hideHintTask, 1000L);
            }
        }
    }
}
