/*
 * Caches one grid cell's views on the cell's tag, so ImageGridAdapter.getView can reuse them
 * without looking them up again.
 */
package com.iflytek.ihoupkclient;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class GridItemHolder {
    View mEmptyView;
    ImageView mImageView;
    TextView mTextView;
    
    final ImageGridAdapter mOwner;
    
    GridItemHolder(ImageGridAdapter owner) {
        mOwner = owner;
    }
}
