/*
 * Shows a screen explaining that a runtime permission was denied and leads the user to system
 * settings to grant it. Callers launch it through startMe with a permission type and a title
 * string resource, and initView reads both extras back. initView then places a fragment chosen by
 * that type into the container: a shared image-and-text fragment for camera, microphone or
 * storage, or a generic layout for every other type. A click on the setting view opens this app's
 * details page in system settings, and the left title-bar button finishes the screen.
 */
package com.synerel.live.views;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.synerel.live.R;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.customui.activity.BaseActivity;

/**
 * 权限被拒绝
 */
public class PermissionDenyActivity extends BaseActivity implements View.OnClickListener {
    private static final String TYPE_PERMISSION = "TYPE_PERMISSION";
    private static final String TITLE = "param_title";

    public static final String TYPE_ALL = "all";
    public static final String TYPE_IMAGE_WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static final String TYPE_IMAGE_READ = Manifest.permission.READ_EXTERNAL_STORAGE;
    public static final String TYPE_CAMERA = Manifest.permission.CAMERA;
    public static final String TYPE_MIC = Manifest.permission.RECORD_AUDIO;
    public static final String TYPE_PHONE = Manifest.permission.READ_PHONE_STATE;
    /**
     * Taking the layout id modulo 1000 keeps the request code within 0 to 999.
     */
    private static final int REQ_CODE_REQUEST_SETTING = R.layout.activity_permission_deny % 1000;

    private String mPermissionType;

    @StringRes
    private int mTitleId;

    /**
     * type should be one of the TYPE_ constants so getFragment can pick a matching page; title is
     * the string resource used later for the title bar.
     */
    public static void startMe(Context context, String type, @StringRes int title) {
        context.startActivity(new Intent(context, PermissionDenyActivity.class).putExtra(TYPE_PERMISSION, type).putExtra(TITLE, title));
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_permission_deny;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mPermissionType = getIntent().getStringExtra(TYPE_PERMISSION);
        // Falls back to 0 when the caller passed no title extra.
        mTitleId = getIntent().getIntExtra(TITLE, 0);
        // commitAllowingStateLoss lets the swap go through even if the activity state has already
        // been saved, at the cost of losing it on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, getFragment()).commitAllowingStateLoss();
    }

    /**
     * Both read and write storage map to the same storage page, and the phone-state type and any
     * unmatched type get the generic AllFragment.
     */
    private Fragment getFragment() {
        switch (mPermissionType) {
            case TYPE_PHONE:
            case TYPE_ALL:
                return new AllFragment();
            case TYPE_CAMERA:
                return PermissionDenyFragment.newInstance(R.string.permission_deny_camera_title, R.string.permission_deny_camera_description, R.mipmap.live_permission_camera_setting);
            case TYPE_MIC:
                return PermissionDenyFragment.newInstance(R.string.permission_deny_mic_title, R.string.permission_deny_mic_description, R.mipmap.live_permission_mic_setting);
            case TYPE_IMAGE_READ:
            case TYPE_IMAGE_WRITE:
                return PermissionDenyFragment.newInstance(R.string.permission_deny_image_title, R.string.permission_deny_storage_description, R.mipmap.live_permission_storage_setting);
        }
        return new AllFragment();
    }

    @Override
    protected void initSDKTitleBar() {
        super.initSDKTitleBar();
        // Uses mTitleId, so initView must have read the intent extras before this runs.
        mSDKTitleBar.setTitle(mTitleId);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.setting).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.setting) {
            enterSetting();
        }
    }

    @Override
    public void onLeftClicked() {
        finish();
    }

    /**
     * Opens the details page for this package; if no activity can handle that intent, it falls
     * back to the system list of all applications under the same request code.
     */
    private void enterSetting() {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, REQ_CODE_REQUEST_SETTING);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            startActivityForResult(intent, REQ_CODE_REQUEST_SETTING);
        }
    }

    public static class PermissionDenyFragment extends Fragment {
        public static final String PARAM_TITLE = "PARAM_TITLE";
        public static final String PARAM_DESCRIPTION = "PARAM_DESCRIPTION";
        public static final String PARAM_IMAGE = "PARAM_IMAGE";

        /**
         * Packs the three resource ids into the arguments Bundle so the fragment can rebuild its
         * content after being recreated by the system.
         */
        public static Fragment newInstance(@StringRes int title, @StringRes int description, @DrawableRes int image) {
            PermissionDenyFragment fragment = new PermissionDenyFragment();
            Bundle args = new Bundle();

            args.putInt(PARAM_TITLE, title);
            args.putInt(PARAM_DESCRIPTION, description);
            args.putInt(PARAM_IMAGE, image);
            fragment.setArguments(args);

            return fragment;
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            Bundle bundle = getArguments();
            int title = bundle.getInt(PARAM_TITLE, 0);
            int description = bundle.getInt(PARAM_DESCRIPTION, 0);
            int image = bundle.getInt(PARAM_IMAGE, 0);

            View view = inflater.inflate(R.layout.fragment_permission_deny, container, false);

            TextView titleTv = view.findViewById(R.id.title);
            TextView descriptionTv = view.findViewById(R.id.description);
            ImageView imageIv = view.findViewById(R.id.image);

            // Each resource is inserted into a shared placeholder string, so all permission pages
            // share one sentence pattern.
            titleTv.setText(getString(R.string.permission_deny_title_place_holder, getString(title)));
            descriptionTv.setText(getString(R.string.permission_deny_description_place_holder, getString(description)));

            // Scales the image to 640/720 of the display width and keeps a 640:500 ratio, e.g. a
            // 1080 px wide display gives 960 by 750.
            int imageWidth = (int) ((AndroidUtils.getDisplayWidth() * 640f) / 720);
            int imageHeight = (int) ((imageWidth * 500f) / 640);

            imageIv.getLayoutParams().width = imageWidth;
            imageIv.getLayoutParams().height = imageHeight;

            // image is a drawable resource id, which Glide loads directly into the resized view.
            Glide.with(getActivity()).load(image).into(imageIv);

            return view;
        }
    }

    public static class AllFragment extends Fragment {
        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_permission_all, container, false);
        }
    }
}
