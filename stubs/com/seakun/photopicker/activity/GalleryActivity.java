/*
 * Stand-in for the photopicker UI library's gallery screen (com.seakun.photopicker), which no registry
 * serves: pages through the pictures of the extra "PHOTO_LIST" (paths or URLs), starting at the index
 * "CURR_PHOTO"; a tap closes it.
 */
package com.seakun.photopicker.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.seakun.photopicker.utils.GlideImageLoader;

import java.util.ArrayList;

public class GalleryActivity extends Activity {

    public static final String EXTRA_PHOTO_LIST = "PHOTO_LIST";
    public static final String EXTRA_CURR_PHOTO = "CURR_PHOTO";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> list = getIntent().getStringArrayListExtra(EXTRA_PHOTO_LIST);
        final ArrayList<String> photos = list != null ? list : new ArrayList<String>();
        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView iv = new ImageView(GalleryActivity.this);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                GlideImageLoader.load(GalleryActivity.this, photos.get(position), iv, false);
                container.addView(iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        int current = getIntent().getIntExtra(EXTRA_CURR_PHOTO, 0);
        pager.setCurrentItem(Math.max(0, Math.min(current, photos.size() - 1)));
        setContentView(pager);
    }
}
