/*
 * Lays out tag TextViews in wrapping rows and tracks which tags differ from their initial checked
 * state. setTags appends one view per tag. onMeasure positions the children through
 * layoutChildren, so onLayout has nothing to do. Clicks, unless turned off with setTagsClickable,
 * go to toggleTag, which fills the lists read by getNormalNames and getExclusiveNames.
 */
package cn.weldabex.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.ihou.app.App;
import cn.weldabex.logic.kickhall.model.KickhallTagModel;

import java.util.ArrayList;

public class TagsLayoutView extends ViewGroup implements View.OnClickListener {

    private ArrayList<KickhallTagModel> tags;

    /**
     * Tags not initially checked that are now checked; joined by code in getNormalNames.
     */
    private ArrayList<KickhallTagModel> normalSelected  = new ArrayList<KickhallTagModel>();

    /**
     * Tags initially checked that are now unchecked; joined by id in getExclusiveNames.
     */
    private ArrayList<KickhallTagModel> exclusiveSelected  = new ArrayList<KickhallTagModel>();

    private boolean clickable = true;

    private int spacing = 0;

    public TagsLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Flips the checked flag and restyles the view. A tag is then kept in at most one list, and
     * only while its checked flag differs from isInitiallyChecked; the contains checks stop
     * repeated clicks from adding duplicates.
     */
    private void toggleTag(KickhallTagModel tag, TextView view) {

        tag.setChecked(!tag.isChecked());
        if (tag.isChecked()) {// 选中
            view.setTextColor(getResources().getColor(2131165260));
            view.setBackgroundResource(2130838298);
        } else {
            view.setTextColor(getResources().getColor(2131165258));
            view.setBackgroundResource(2130838299);
        }

        // Tags checked from the start are tracked when unchecked, the others when checked
        if (tag.isInitiallyChecked()) {
            if (tag.isChecked()) {// 选中
                normalSelected.remove(tag);
                exclusiveSelected.remove(tag);
            } else {
                if (!exclusiveSelected.contains(tag)) {
                    exclusiveSelected.add(tag);
                }
                normalSelected.remove(tag);
            }
        } else {
            if (tag.isChecked()) {// 选中
                if (!normalSelected.contains(tag)) {
                    normalSelected.add(tag);
                }
                exclusiveSelected.remove(tag);
            } else {

                normalSelected.remove(tag);
                exclusiveSelected.remove(tag);
            }
        }

    }

    /**
     * Existing views are kept. Each view goes in at index getChildCount()-1: appended when the
     * group is empty (index -1), otherwise placed just before the current last child.
     */
    private void refreshTags() {
        if(tags !=null){
            for (int i = 0; i < tags.size(); i++) {
                addTagView(tags.get(i), getChildCount()-1);
            }
        }

    }

    public void clearTags() {
        if (getChildCount() > 0) {
            removeAllViews();
        }
    }

    public void setSpacing(int s) {
        this.spacing = s;
    }

    /**
     * Styles the view by the tag's initial checked state, not its current one, and stores the
     * model as the view tag so onClick can find it.
     */
    protected void addTagView(KickhallTagModel tag, int position) {
        TextView tagView = new TextView(getContext());
        tagView.setText(tag.getName());
        tagView.setPadding(10, 5, 10, 5);
        if (tag.isInitiallyChecked()) {
            tagView.setTextColor(getResources().getColor(2131165260));
            tagView.setBackgroundResource(2130838298);
        } else {
            tagView.setTextColor(getResources().getColor(2131165258));
            tagView.setBackgroundResource(2130838299);
        }
        tagView.setOnClickListener(this);
        tagView.setTag(tag);
        // Integer width, e.g. a 1080 px screen gives (1080 - 110) / 4 = 242 px.
        tagView.setWidth((App.getScreenWidth()-110)/4);
        tagView.setGravity(Gravity.CENTER);
        addView(tagView,position);
    }

    public void setTags(ArrayList<KickhallTagModel> tags) {
        this.tags = tags;
        refreshTags();
    }

    public void setTagsClickable(boolean flag) {
        clickable = flag;
    }

    /**
     * Reads getMeasuredWidth, so super.onMeasure must run first. Each child is measured
     * unconstrained and placed at the cursor. It moves to a new row when its right edge plus right
     * padding plus 10 reaches that width.
     */
    protected int layoutChildren() {
        int left = getPaddingLeft() + 10;
        int top = getPaddingTop() + 10;
        int right = getPaddingRight() + 10;
        int bottom = getPaddingBottom() + 10;

        int h = 0;
        int initialLeft = left;
        for (int i = 0; i < getChildCount(); i++) {

            View view = getChildAt(i);
            view.measure(0, 0);

            int w = view.getMeasuredWidth();
            h = view.getMeasuredHeight();

            int pl = left + w;
            int pt = top + h;
            view.layout(left, top, pl, pt);

            if ((pl + right) >= getMeasuredWidth()) {
                left = initialLeft;
                // Row step is h + 10 + h/10 using the current child's height; e.g. h = 40 moves
                // down 54.
                top += h + 10;
                top += h / 10;
                view.layout(left, top, left + w, top + h);
            }

            left += w + spacing;
        }
        // Height is the last row's top plus the last child's height plus bottom padding plus 10;
        // with no children only the bottom part remains.
        return getChildCount() > 0 ? top + h + bottom : bottom;
    }

    /**
     * Joins ids in list order with "_" and no trailing separator, e.g. ids 3 and 7 give "3_7"; an
     * empty list gives an empty string.
     */
    public String getExclusiveNames() {
        StringBuffer names = new StringBuffer();
        int s = exclusiveSelected.size();
        for (int i = 0; i < s; i++) {
            if (i < s - 1) {
                names.append(exclusiveSelected.get(i).getId() + "_");
            } else {
                names.append(exclusiveSelected.get(i).getId());
            }
        }
        return names.toString();
    }

    public String getNormalNames() {
        StringBuffer names = new StringBuffer();
        int s = normalSelected.size();
        for (int i = 0; i < s; i++) {
            if (i < s - 1) {
                names.append(normalSelected.get(i).getCode() + "_");
            } else {
                names.append(normalSelected.get(i).getCode());
            }
        }
        return names.toString();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    /**
     * super.onMeasure fixes the width first; the height from layoutChildren then replaces the one
     * the spec gave.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int h = layoutChildren();
        setMeasuredDimension(getMeasuredWidth(), h);
    }

    @Override
    public void onClick(View v) {

        if (clickable) {
            TextView tagView = (TextView) v;
            toggleTag((KickhallTagModel) tagView.getTag(), tagView);
        }
    }

}
