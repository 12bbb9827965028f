/*
 * Screen where the host enters a live title and picks an avatar and a cover image before creating
 * a live session through CreateLivePresenter. Tapping the avatar or cover records which one was
 * tapped, tells the presenter the target and shows a camera/gallery dialog. The cropped result
 * comes back in onActivityResult, where mClickId sends it to the avatar or the cover. The done
 * button checks the title, cover and avatar in order and then calls createLive; onLiveCreated
 * closes the screen. The tapped id and both chosen URIs are saved and restored, so a result
 * delivered after the activity is recreated still lands on the right image.
 */
package com.synerel.live.views;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synerel.live.R;
import com.synerel.live.model.entity.CurLiveInfo;
import com.synerel.live.model.entity.MySelfInfo;
import com.synerel.live.presenters.CreateLivePresenter;
import com.synerel.live.presenters.viewinterface.CreateLiveView;
import com.synerel.live.utils.EmojiFilter;
import com.synerel.live.utils.LiveCommonUtil;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.glide.GlideCircleTransform;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.session.model.entity.UserInfo;

public class CreateLiveActivity extends BaseActivity implements CreateLiveView, View.OnClickListener {

    private EditText mTitlteET;
    private ImageView mAvatarIV;
    private ImageView mCoverIV;
    private Button mDoneBTN;
    /**
     * Kept so they can be written into the saved-instance bundle; the presenter and CurLiveInfo
     * receive their own copies.
     */
    private Uri avatarUri, coverUri;

    private Dialog mPictChooseDialog;// 选择图片的弹出框

    private CreateLivePresenter mPresenter;
    /**
     * Id of the view that opened the picker. It stays 0 until a pick starts, and any value other
     * than the avatar id is treated as the cover.
     */
    @IdRes
    private int mClickId;
    private View mCoverTipsLayout;

    @Override
    protected int provideLayoutResId() {
        return R.layout.radiolive_create_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mPresenter = new CreateLivePresenter(this, this);

        mTitlteET = (EditText) findViewById(R.id.create_live_title);
        mAvatarIV = (ImageView) findViewById(R.id.create_live_avatar);
        mCoverIV = (ImageView) findViewById(R.id.create_live_cover);
        mDoneBTN = (Button) findViewById(R.id.create_live_done);
        mCoverTipsLayout = findViewById(R.id.cover_tips_layout);

        initPhotoDialog();
    }

    @Override
    protected void initListener() {
        mDoneBTN.setOnClickListener(this);
        mAvatarIV.setOnClickListener(this);
        // The listener sits on the layout around the cover, not on the cover image, so onClick
        // sees create_live_cover_layout.
        mRootView.findViewById(R.id.create_live_cover_layout).setOnClickListener(this);
        findViewById(R.id.container).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    //隐藏键盘
                    LiveCommonUtil.hideKeyboard(v);
                }
            }
        });
        // Every piece of text being inserted is passed through EmojiFilter, and the returned text
        // is inserted in its place.
        mTitlteET.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                return EmojiFilter.filterEmoji(source);
            }
        }});//禁止输入表情
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        UserInfo userInfo = SessionCreator.getSessionController().getUserInfo();
        if (userInfo != null) {
            GlideUtils.loadCircleImage(this, userInfo.getAvatar(), R.mipmap.icon_my_avatar_login, mAvatarIV);
        }
        // Copies the signed-in user's avatar, id and nickname into the static CurLiveInfo for the
        // session being created.
        CurLiveInfo.setHostAvatar(MySelfInfo.getInstance().getAvatar());
        CurLiveInfo.setHostID(MySelfInfo.getInstance().getId());
        CurLiveInfo.setHostName(MySelfInfo.getInstance().getNickName());
    }

    /**
     * 初始化选择图片弹出dialog
     */
    private void initPhotoDialog() {
        mPictChooseDialog = new CustomDialogBuilder(this).content(R.layout.pic_choose).title(R.string.pic_choose_title).build();
        //设置拍照和照片按钮事件
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Either button hands the request to the presenter and then dismisses the dialog.
                if (v.getId() == R.id.take_camera) {
                    mPresenter.openCamera();
                } else if (v.getId() == R.id.image_store) {
                    mPresenter.openImageStore();
                }
                mPictChooseDialog.dismiss();
            }
        };
        mPictChooseDialog.findViewById(R.id.take_camera).setOnClickListener(listener);
        mPictChooseDialog.findViewById(R.id.image_store).setOnClickListener(listener);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.create_live_done) { // 创建
            String title = mTitlteET.getText().toString().trim();
            // The checks run in this order and the first failure shows its toast and returns. For
            // example, an empty title is reported even when no cover has been chosen.
            if (TextUtils.isEmpty(title)) {
                ToastUtils.showToast(R.string.create_live_title_empty);
                return;
            } else if (!mPresenter.isTitleLengthValid(title)) {
                ToastUtils.showToast(R.string.create_live_title_length_not_valid);
                return;
            } else if (!mPresenter.isTitleValid(title)) {
                ToastUtils.showToast(R.string.create_live_title_not_valid);
                return;
            }
            if (!mPresenter.isCoverChose()) {
                ToastUtils.showToast(R.string.live_cover_not_select);
                return;
            } else if (!mPresenter.isAvatarValid()) {
                ToastUtils.showToast(R.string.live_avatar_not_select);
                return;
            }
            mPresenter.createLive(title);
        } else if (viewId == R.id.create_live_cover_layout) { // 封面
            showPictChooseDialog(viewId);
        } else if (viewId == R.id.create_live_avatar) { // 头像
            showPictChooseDialog(viewId);
        }
    }

    private void showPictChooseDialog(@IdRes int viewId) {
        mClickId = viewId;
        // The presenter must know the target before the dialog opens, because the camera or
        // gallery is started from the dialog's buttons.
        mPresenter.setChooseFor(viewId == R.id.create_live_avatar ? "avatar" : "cover");
        mPictChooseDialog.show();
    }

    @Override
    public void onLeftClicked() {
        finish();
    }

    @Override
    public void abortAction() {

    }

    @Override
    public void onLiveCreated() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100: 裁剪图片的请求码
        if (resultCode == RESULT_OK && requestCode == CreateLivePresenter.CROP_CHOOSE) {
            // Uses the presenter's crop URI when the result intent is null or carries no data.
            Uri cropUri = data != null ? data.getData() : null;
            if (cropUri == null) {
                cropUri = mPresenter.getCropUri();
            }
            if (mClickId == R.id.create_live_avatar) {
                setAvatarData(cropUri);
            } else {
                setCoverData(cropUri);
            }
        }
        // Forwarded for every result, including the crop result handled above, so the presenter
        // sees every request code.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    private void setCoverData(Uri cropUri) {
        if (cropUri != null) {
            coverUri = cropUri;
            mCoverTipsLayout.setVisibility(View.GONE);
            // Clearing the image first resets the ImageView's stored URI, so setImageURI reloads
            // even when a new crop reuses the same URI.
            mCoverIV.setImageBitmap(null);
            mCoverIV.setImageURI(cropUri);
            mPresenter.setCoverUri(cropUri);
            CurLiveInfo.setCoverUri(cropUri);
        }
    }

    private void setAvatarData(Uri cropUri) {
        if (cropUri != null) {
            avatarUri = cropUri;
            mAvatarIV.setImageBitmap(null);
            // Memory and disk caching are both turned off, so a new crop written to a URI that was
            // already loaded is fetched again instead of served from cache.
            Glide.with(this)
                    .load(cropUri)
                    .transform(new GlideCircleTransform(this))
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(mAvatarIV);
            mPresenter.setAvatarUri(cropUri);
            CurLiveInfo.setHostAvatarUri(cropUri);
        }
    }

    @Override
    public void onCreateFail(String errMsg) {
        ToastUtils.showToast(errMsg);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Keeps the current id when the bundle has no click_id, which is the case when no picker
        // was opened before the state was saved.
        mClickId = savedInstanceState.getInt("click_id", mClickId);
        // A missing key gives null, which both setters ignore. Restoring also pushes the URIs back
        // into the presenter and CurLiveInfo.
        setCoverData((Uri) savedInstanceState.getParcelable("cover_uri"));
        setAvatarData((Uri) savedInstanceState.getParcelable("avatar_uri"));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (mClickId != 0) {
            outState.putInt("click_id", mClickId);
        }
        if (avatarUri != null)
            outState.putParcelable("avatar_uri", avatarUri);
        if (coverUri != null)
            outState.putParcelable("cover_uri", coverUri);
        super.onSaveInstanceState(outState);
    }
}
