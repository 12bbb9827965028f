/*
 * Drives the create-live screen: it picks and crops cover or avatar images, asks for runtime
 * permissions, then asks the server to create the room and enters the host live view. Image
 * picking runs openCamera or openImageStore, then onActivityResult hands the image URI to
 * startPhotoZoom, which launches a crop that writes to the location exposed by getCropUri; the
 * chosen images come back through setCoverUri and setAvatarUri. Every action records mActionType
 * before checking permissions, so that onRequestPermissionsResult can replay it through
 * restoreAction once everything is granted. setChooseFor should be called before picking, because
 * it sets the crop size and the title shown on the permission-denied screen.
 */
package com.synerel.live.presenters;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.synerel.live.R;
import com.synerel.live.controllers.RadioLiveCreator;
import com.synerel.live.model.entity.CurLiveInfo;
import com.synerel.live.presenters.viewinterface.CreateLiveView;
import com.synerel.live.views.PermissionDenyActivity;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.custom.SDKSupport;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.session.model.entity.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CreateLivePresenter extends Presenter {

    /**
     * Request codes for the camera and gallery results; they differ from CROP_CHOOSE (100) and
     * from the permission request code 2.
     */
    private static final int REQUEST_CODE_CAMERA = 119;
    private static final int REQUEST_CODE_IMAGE = 120;
    public static final String TYPE_AVATAR = "avatar";
    public static final String TYPE_COVER = "cover";
    public static final int CROP_CHOOSE = 100;
    private static final int MAX_TITLE_LENGTH = 15;
    /**
     * Output location handed to the camera; the camera result is cropped from this field, not from
     * the returned intent.
     */
    private Uri cameraFileUri;
    /**
     * Either TYPE_AVATAR or TYPE_COVER; it chooses the crop size and the permission-denied title.
     */
    private String mChooseFor;
    private Uri mCoverUri;
    private Uri mAvatarUri;
    /**
     * Private file that the most recent crop writes to; each crop replaces it with a new file.
     */
    private Uri mCropUri;
    private Activity mContext;
    private CreateLiveView mCreateLiveView;
    /**
     * Filled by checkAllPermission with the missing permissions; null when all of them were
     * granted.
     */
    private String[] mDenyPermissions;

    private enum ActionType {
        CAMERA, IMAGE_STORE, CREATE_LIVE, UNKNOWN
    }
    /**
     * Last action that was started; restoreAction replays it after the permissions are granted.
     */
    private ActionType mActionType = ActionType.UNKNOWN;
    /**
     * String resource passed to PermissionDenyActivity so that the denial screen names the blocked
     * action.
     */
    @StringRes
    private int mActionTitle = R.string.live_permission_setting_cover;
    /**
     * Title kept so that createLive can be rerun after a permission grant.
     */
    private String mTempTitle;

    public CreateLivePresenter(Activity context, CreateLiveView createLiveView) {
        mContext = context;
        mCreateLiveView = createLiveView;
    }

    /**
     * Needs storage, camera and audio permissions. When all are granted, it shows progress and
     * sends the title, the local avatar and cover URIs and the session avatar URL to the
     * controller. On success it enters the host live view for the group id held in CurLiveInfo,
     * and on failure it passes the error message to the view. Otherwise it requests only the
     * permissions that are missing.
     */
    public void createLive(String title) {
        mActionType = ActionType.CREATE_LIVE;
        mTempTitle = title;
        if (checkAllPermission()) {
            SDKSupport.showProgress(mContext);
            RadioLiveCreator.getRadioLiveController().notifyServerCreateRoom(title, mAvatarUri,
                    mCoverUri, getAvatarUrl(), new VipAPICallback() {
                        @Override
                        public void onSuccess(Object data) {
                            super.onSuccess(data);
                            SDKSupport.hideProgress(mContext);
                            RadioLiveCreator.getRadioLiveFlow().enterHostLive(mContext, CurLiveInfo.getGroupId());
                            mCreateLiveView.onLiveCreated();
                        }

                        @Override
                        public void onFailed(VipAPIStatus errorType) {
                            super.onFailed(errorType);
                            SDKSupport.hideProgress(mContext);
                            mCreateLiveView.onCreateFail(errorType.getMessage());
                        }
                    });
        } else if (mDenyPermissions != null && mDenyPermissions.length > 0) {
            // 还没有获取权限
            mActionTitle = R.string.live_permission_create;
            requestPermission(mDenyPermissions);
        }
    }

    /**
     * Returns null when the session has no user.
     */
    private String getAvatarUrl() {
        UserInfo userInfo = SessionCreator.getSessionController().getUserInfo();
        return userInfo != null ? userInfo.getAvatar() : null;
    }

    /**
     * Opens the system gallery picker for images; the picked URI comes back under
     * REQUEST_CODE_IMAGE.
     */
    public void openImageStore() {
        mActionType = ActionType.IMAGE_STORE;
        if (checkStoragePermission()) {
            // Android原生调用相册
            Intent intent_album = new Intent(Intent.ACTION_PICK);
            intent_album.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            mContext.startActivityForResult(intent_album, REQUEST_CODE_IMAGE);
        } else {
            // Any mChooseFor other than "cover", null included, picks the avatar title.
            mActionTitle = "cover".equals(mChooseFor) ? R.string.live_permission_setting_cover : R.string.live_permission_setting_avatar;
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Creates a public output file and launches the camera; if the file URI cannot be made, it
     * shows a toast and does not start the camera.
     */
    public void openCamera() {
        mActionType = ActionType.CAMERA;
        if (checkCameraPermission()) {
            // 直接调用相机
            cameraFileUri = createFileUri("camera", true);
            if (cameraFileUri != null) {
                Intent intent_photo = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent_photo.putExtra(MediaStore.EXTRA_OUTPUT, cameraFileUri);
                mContext.startActivityForResult(intent_photo, REQUEST_CODE_CAMERA);
            } else {
                ToastUtils.showToast(R.string.create_live_create_file_uri_fail);
            }
        } else {
            mActionTitle = "cover".equals(mChooseFor) ? R.string.live_permission_setting_cover : R.string.live_permission_setting_avatar;
            // 申请相机权限
            requestPermission(Manifest.permission.CAMERA);
        }
    }

    /**
     * Below API 23 permissions are granted at install time, so the check always passes there.
     */
    private boolean checkPermission(String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                ActivityCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Code 2 must match the check at the start of onRequestPermissionsResult, or the result is
     * ignored.
     */
    private void requestPermission(String... permission) {
        // 申请权限
        ActivityCompat.requestPermissions(mContext, permission, 2);
    }

    /**
     * Public files go under Pictures/jalsalia and are named like camera_yyyy-M-d-H-m-s.jpg. Private
     * files go to the external cache dir, or the external files dir if that is null, and are named
     * like crop_<millis>.jpg. Returns null when no root exists or anything throws, and callers
     * then show a toast.
     */
    private Uri createFileUri(String prefix, boolean isPublic) {
        Uri fileUri = null;
        try {
            File root = null;
            /** 是否是外部可读文件 */
            if (isPublic) {
                root = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "jalsalia");
            } else {
                root = mContext.getExternalCacheDir();
                if (root == null)
                    root = mContext.getExternalFilesDir(null);
            }
            if (root != null) {
                root.mkdirs();
                String fileName = prefix + "_" + (isPublic ? DateFormat.format("yyyy-M-d-H-m-s", System.currentTimeMillis()) : System.currentTimeMillis() + "") + ".jpg";
                File outputImage = new File(root, fileName);
                fileUri = Uri.fromFile(outputImage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileUri;
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Launches the system crop intent at a 1:1 aspect ratio: 120x120 output for the avatar,
     * 360x360 for anything else. return-data is false, so the image is written to mCropUri instead
     * of being returned in the intent. A null uri does nothing. onActivityResult here ignores
     * CROP_CHOOSE, and getCropUri exposes the output location.
     */
    private void startPhotoZoom(Uri uri) {
        if (uri != null) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            if (TYPE_AVATAR.equals(mChooseFor)) {
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                intent.putExtra("outputX", 120);
                intent.putExtra("outputY", 120);
            } else {
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                intent.putExtra("outputX", 360);
                intent.putExtra("outputY", 360);
            }

            mCropUri = createFileUri("crop", false);
            if (mCropUri != null) {
                intent.putExtra("return-data", false);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mCropUri);
                intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                mContext.startActivityForResult(intent, CROP_CHOOSE);
            } else {
                ToastUtils.showToast(R.string.create_live_create_file_uri_fail);
            }
        }
    }

    private boolean checkStoragePermission() {
        return checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private boolean checkCameraPermission() {
        return checkPermission(Manifest.permission.CAMERA);
    }

    /**
     * Collects the denied permissions among storage, camera and audio. For example, if camera and
     * audio are denied, mDenyPermissions becomes [CAMERA, RECORD_AUDIO] and the method returns
     * false. Below API 23 it returns true and leaves mDenyPermissions unchanged.
     */
    private boolean checkAllPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> denyPermissions = new ArrayList<>();
            if (!checkStoragePermission()) {
                denyPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (!checkCameraPermission()) {
                denyPermissions.add(Manifest.permission.CAMERA);
            }
            if (!checkPermission(Manifest.permission.RECORD_AUDIO)) {
                denyPermissions.add(Manifest.permission.RECORD_AUDIO);
            }
            if (denyPermissions.size() != 0) {
                mDenyPermissions = denyPermissions.toArray(new String[]{});
                return false;
            } else {
                mDenyPermissions = null;
                return true;
            }
        }
        return true;
    }

    /**
     * Cancelled results are dropped. The camera result crops the stored cameraFileUri and the
     * gallery result crops the returned data URI; other codes fall through unhandled.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case REQUEST_CODE_CAMERA:
                startPhotoZoom(cameraFileUri);
                break;
            case REQUEST_CODE_IMAGE:
                startPhotoZoom(data.getData());
                break;
        }
    }

    public Uri getCropUri() {
        return mCropUri;
    }

    public void setChooseFor(String choose) {
        mChooseFor = choose;
    }

    /**
     * An empty grantResults array is ignored. The first denied permission aborts the view's action
     * and opens PermissionDenyActivity with that permission and mActionTitle; the later entries
     * are not examined.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 2 || grantResults.length <= 0) {
            return;
        }

        String deniedPermission = null;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                deniedPermission = permissions[i];
                mCreateLiveView.abortAction();
                PermissionDenyActivity.startMe(mContext, deniedPermission, mActionTitle);
                return;
            }
        }
        // 所有权限都已授予，继续之前的操作
        restoreAction();
    }

    /**
     * Replaying the action checks the permissions again, so a permission still missing triggers
     * another request. UNKNOWN does nothing, and CREATE_LIVE is skipped when the saved title is
     * empty.
     */
    private void restoreAction() {
        switch (mActionType) {
            case CAMERA:
                openCamera();
                break;
            case IMAGE_STORE:
                openImageStore();
                break;
            case CREATE_LIVE:
                if (!TextUtils.isEmpty(mTempTitle)) {
                    createLive(mTempTitle);
                }
                break;
        }
    }

    public boolean isCoverChose() {
        return mCoverUri != null;
    }

    /**
     * The setters record the chosen cover and avatar; createLive sends them to the controller.
     */
    public void setCoverUri(Uri data) {
        mCoverUri = data;
    }

    public void setAvatarUri(Uri data) {
        mAvatarUri = data;
    }

    /**
     * Trims the title and then requires 1 to MAX_TITLE_LENGTH characters. For example, "  abc  "
     * trims to "abc" and is valid, while a title of only spaces trims to empty and fails. A null
     * title throws on trim.
     */
    public boolean isTitleValid(String title) {
        String trimmedTitle = title.trim();
        return !TextUtils.isEmpty(trimmedTitle) && trimmedTitle.length() <= MAX_TITLE_LENGTH;
    }

    /**
     * Applies exactly the same check as isTitleValid.
     */
    public boolean isTitleLengthValid(String title) {
        String trimmedTitle = title.trim();
        return !TextUtils.isEmpty(trimmedTitle) && trimmedTitle.length() <= MAX_TITLE_LENGTH;
    }

    /**
     * Valid when a local avatar was picked or the session user has a non-empty avatar URL.
     */
    public boolean isAvatarValid() {
        return mAvatarUri != null || !TextUtils.isEmpty(getAvatarUrl());
    }

}
