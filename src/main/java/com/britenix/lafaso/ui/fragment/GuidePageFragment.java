/*
 * Shows one page of a guide: newInstance stores the page index in the arguments, and onCreateView
 * shows the matching image from the four-entry drawable array.
 */
package com.britenix.lafaso.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.britenix.lafaso.R;

public class GuidePageFragment extends Fragment
{
	View mGuideView;
	/**
	 * Indexed by guidIndex, so only 0 to 3 are valid; any other index throws when the view is
	 * created.
	 */
	private int[] mDrawable = { R.drawable.guide_p1, R.drawable.guide_p2, R.drawable.guide_p3, R.drawable.guide_p4 };

	public static GuidePageFragment newInstance(int guidIndex)
	{
		GuidePageFragment fragment = new GuidePageFragment();
		Bundle args = new Bundle();
		args.putInt("guidIndex", guidIndex);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// getArguments is non-null only when the fragment was made through newInstance.
		int guideIndex = getArguments().getInt("guidIndex");
		View rootView = inflater.inflate(R.layout.guide_item_layout, container, false);
		ImageView image = (ImageView)rootView.findViewById(R.id.guide_image);
		image.setImageResource(mDrawable[guideIndex]);
		return rootView;
	}

	/**
	 * Builds an ImageView that fills its parent and center-crops the image.
	 */
	private ImageView buildImageView(int id)
	{
		ImageView image = new ImageView(getActivity());
		image.setImageResource(id);

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT);
		image.setLayoutParams(params);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);

		return image;
	}

	/**
	 * Does nothing while mGuideView is null.
	 */
	public void startAnimation()
	{
		if (mGuideView != null)
		{
			mGuideView.setVisibility(View.VISIBLE);
		}

	}

	public void hideView()
	{
		// Skips setVisibility when the view is null or already GONE.
		if (mGuideView != null && mGuideView.getVisibility() != View.GONE)
		{
			mGuideView.setVisibility(View.GONE);
		}
	}
}
