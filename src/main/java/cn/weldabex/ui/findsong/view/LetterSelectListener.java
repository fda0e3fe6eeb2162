package cn.weldabex.ui.findsong.view;

/**
 * Called only when the touched letter changes.
 */
public interface LetterSelectListener {
    /**
     * 当字母被选中时触发
     *
     * @param letter 字母
     */
    public void onLetterSelected(String letter);
}
