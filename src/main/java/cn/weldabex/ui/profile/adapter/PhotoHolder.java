/*
 * Caches a PhotoAdapter cell's photo view, its "more" container and the count label.
 */
package cn.weldabex.ui.profile.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class PhotoHolder {
	TextView label;
	View container;
	ImageView photo;

}
