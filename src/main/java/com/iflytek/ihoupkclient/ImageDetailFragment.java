/*
 * Shows one full-size image for an image-detail screen. newInstance stores the URL and position in
 * the fragment arguments, onCreate copies them into fields, and onCreateView finds the image,
 * progress and broken-image views. onActivityCreated runs after onCreateView, so those views exist
 * when it loads the URL. It does so only when hosted by ImageDetailActivity, borrowing that
 * activity's shared ImageFetcher and passing the bitmap callback built with this fragment.
 * onDestroy cancels any pending load for the image view and drops its drawable.
 */
package com.iflytek.ihoupkclient;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.iflytek.util.imagefetcher.AsyncBitmapShow;
import com.iflytek.util.imagefetcher.ImageFetcher;
import com.iflytek.util.imagefetcher.ImageWorker;

public class ImageDetailFragment extends Fragment {
	private static final String IMAGE_DATA_EXTRA = "extra_image_data";
	private static final String IMAGE_POSITION_EXTRA = "extra_image_position";
	private String mImageUrl;
	View mImageBrokenTipView;
	private ImageFetcher mImageFetcher;
	ImageView mImageView;
	private int mPosition;
	View mProgressBar;
	/**
	 * Handed to ImageFetcher.loadImage as the load target; one instance per fragment, constructed
	 * with this fragment.
	 */
	private AsyncBitmapShow mImageViewHelper = new ImageDetailBitmapCallback(this);

	public static ImageDetailFragment newInstance(String paramString,
			int paramInt) {
		ImageDetailFragment localImageDetailFragment = new ImageDetailFragment();
		Bundle localBundle = new Bundle();
		// These keys must match the ones read back in onCreate; they hold the same text as
		// IMAGE_DATA_EXTRA and IMAGE_POSITION_EXTRA.
		localBundle.putString("extra_image_data", paramString);
		localBundle.putInt("extra_image_position", paramInt);
		localImageDetailFragment.setArguments(localBundle);
		return localImageDetailFragment;
	}

	public String getImageUrl() {
		return this.mImageUrl;
	}

	public int getPosition() {
		return this.mPosition;
	}

	public void onActivityCreated(Bundle paramBundle) {
		super.onActivityCreated(paramBundle);
		if (ImageDetailActivity.class.isInstance(getActivity())) {
			this.mImageFetcher = ((ImageDetailActivity) getActivity())
					.getImageFetcher();
			this.mImageFetcher
					.loadImage(this.mImageUrl, this.mImageViewHelper);
		}
		// Any host activity that implements View.OnClickListener receives taps on the image,
		// whether or not the fetcher check above matched.
		if (View.OnClickListener.class.isInstance(getActivity()))
			this.mImageView.setOnClickListener((View.OnClickListener) getActivity());
	}

	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		// Without arguments the URL stays null and the position becomes Integer.MAX_VALUE.
		this.mImageUrl = (getArguments() != null ? getArguments().getString(
				"extra_image_data") : null);
		this.mPosition = (getArguments() != null ? getArguments().getInt(
				"extra_image_position") : 2147483647);
	}

	public View onCreateView(LayoutInflater paramLayoutInflater,
			ViewGroup paramViewGroup, Bundle paramBundle) {
		View localView = paramLayoutInflater.inflate(
				R.layout.image_detail_fragment, paramViewGroup, false);
		this.mImageView = ((ImageView) localView.findViewById(R.id.imageView));
		this.mProgressBar = localView.findViewById(R.id.progressBar);
		this.mImageBrokenTipView = localView
				.findViewById(R.id.image_broken_tip_text);
		return localView;
	}

	public void onDestroy() {
		super.onDestroy();
		// Skipped when no view was inflated, which leaves mImageView null.
		if (this.mImageView != null) {
			ImageWorker.cancelWork(this.mImageView, 6);
			this.mImageView.setImageDrawable(null);
		}
	}
}
