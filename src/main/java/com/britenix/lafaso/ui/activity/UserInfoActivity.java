/*
 * Shows and edits the signed-in user's profile: avatar, nickname, gender, birthday, skin type,
 * bound mobile, password and addresses. initData fetches the profile through the session
 * controller and fills both the rows and the cached fields mCurSex, mCurYear, mCurMonth, mCurDay
 * and mNickName. Click handlers open prebuilt dialogs seeded from those fields. Each successful
 * update callback writes the new value back into both its row and its field. An avatar change
 * chains three activity results: a camera or gallery pick, then a crop intent, then a JPEG written
 * to a temp directory and uploaded. A login-success broadcast and the mobile binding flows each
 * trigger a fresh profile request.
 */
package com.britenix.lafaso.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.synerel.sdk.address.Address;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.StringUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.custom.SDKSupport;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.customui.dialog.CustomDialogOnClickListener;
import com.synerel.sdk.session.control.SessionActionConstants;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.SkinInfo;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.session.model.entity.UserInfo;
import com.britenix.lafaso.R;
import com.britenix.lafaso.common.PelneRiaActionConstants;
import com.britenix.lafaso.control.SwitchController;
import com.britenix.lafaso.pollen.ui.ValidateMobileActivity;
import com.britenix.lafaso.session.control.LFSessionController;
import com.britenix.lafaso.session.control.LFSessionFlow;
import com.britenix.lafaso.session.ui.activity.ChangePwdActivity;
import com.britenix.lafaso.session.utils.LFUserEntityKeeper;
import com.britenix.lafaso.ui.adapter.UserSkinAdapter;
import com.britenix.lafaso.ui.widget.HiveCustomView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes given to startActivityForResult and matched in onActivityResult: 1 is the
     * camera capture, 2 the gallery pick and 3 the crop result. They must stay distinct from each
     * other, from REQUEST_CODE_NICK_NAME and from requestcode_validatemobile (102), because
     * onActivityResult tells results apart only by these values.
     */
    public static final int PHOTOHRAPH = 1;// 拍照
    public static final int PHOTOZOOM = 2; // 相册
    public static final int PHOTORESOULT = 3;// 结果
    /**
     * MIME type used both to filter the gallery pick and to type the data of the crop intent.
     */
    public static final String IMAGE_UNSPECIFIED = "image/*";
    public static final int REQUEST_CODE_NICK_NAME = 4; // 修改昵称

    /**
     * Dialogs are built once in initView and reused for every tap; the null checks before show and
     * cancel cover a tap that arrives before they exist.
     */
    private Dialog mAvatarDialog;
    private Dialog mSexDialog;
    private Dialog mDateDialog;
    private HiveCustomView mUserInfoBirthdayView;
    private DatePicker mDatePicker;
    private HiveCustomView mUserInfoSexView;
    private ImageView mAvatarImageView;
    private HiveCustomView mUserSkinView;
    /**
     * Skin options are loaded lazily on the first tap of the skin row and kept for the activity's
     * life; requestUserSkinInfo fetches again only while this list is empty.
     */
    private ArrayList<SkinInfo> mUserSkinInfoArray;
    private UserSkinAdapter mUserSkinAdapter;
    private HiveCustomView mNickNameView;
    private HiveCustomView mUserInfoMobileView;
    private RadioButton mRadioFemale;
    private RadioButton mRadioMale;
    private HiveCustomView mChangePwdView;

    private String mNickName;
    /**
     * 男为1，女为0，获取失败时为0
     */
    private int mCurSex = 0;
    private String mCurSkinCode;
    /**
     * Birthday seed for the date picker, in DatePicker terms: the month is zero-based (0 means
     * January), so the default is 1 January 1990 until requestUserInfo parses a stored birthday or
     * an update succeeds.
     */
    private int mCurYear = 1990;
    private int mCurMonth = 0;
    private int mCurDay = 1;

    /**
     * Request code for ValidateMobileActivity; its OK result carries an "ssid" extra that
     * onActivityResult hands to the bind-mobile flow.
     */
    private final int requestcode_validatemobile = 102;

    public UserInfoActivity() {
        super();
        // The list is created here, so requestUserSkinInfo and initSkinInfoDialog can call
        // isEmpty, addAll and setData on it before any network result arrives.
        mUserSkinInfoArray = new ArrayList<>();
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_userinfo;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // Views come from mRootView; the three dialogs are built right after the lookups, so the
        // click handler only has to seed and show them.
        mUserInfoBirthdayView = (HiveCustomView) mRootView.findViewById(R.id.userinfo_birthday_view);
        mUserInfoSexView = (HiveCustomView) mRootView.findViewById(R.id.userinfo_sex_view);
        mUserInfoMobileView = (HiveCustomView) mRootView.findViewById(R.id.userinfo_mobile_view);
        mAvatarImageView = (ImageView) mRootView.findViewById(R.id.iv_user_avatar);
        mUserSkinView = (HiveCustomView) mRootView.findViewById(R.id.userinfo_skininfo_view);
        // The adapter is created now but gets its data only in initSkinInfoDialog.
        mUserSkinAdapter = new UserSkinAdapter(this);
        mNickNameView = (HiveCustomView) mRootView.findViewById(R.id.userinfo_nick_name_view);
        mChangePwdView = (HiveCustomView) mRootView.findViewById(R.id.userinfo_change_pwd_view);

        initAvatarDialog();
        initDateDialog();
        initSexDialog();
    }

    private void initAvatarDialog() {
        // One listener serves both picker rows: the camera row's id is matched explicitly, and any
        // other id, which here means the album row, falls to default and opens the gallery.
        View.OnClickListener rlClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.rl_pic_camera:
                        // The camera writes its output to temp.jpg under getTempPath();
                        // onActivityResult rebuilds the same path for PHOTOHRAPH, so the file name
                        // must match in both places.
                        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // 指定调用相机拍照后照片的存储路径
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
                                getTempPath(), "temp.jpg")));
                        startActivityForResult(takePictureIntent, PHOTOHRAPH);
                        // The picker dialog is cancelled after either intent is launched, so it is
                        // no longer showing when the user returns.
                        if (mAvatarDialog != null && mAvatarDialog.isShowing()) {
                            mAvatarDialog.cancel();
                        }
                        break;
                    default:
                        Intent openAlbumIntent = new Intent(Intent.ACTION_PICK, null);
                        openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                IMAGE_UNSPECIFIED);
                        startActivityForResult(openAlbumIntent, PHOTOZOOM);
                        if (mAvatarDialog != null && mAvatarDialog.isShowing()) {
                            mAvatarDialog.cancel();
                        }
                }
            }
        };

        CustomDialogBuilder builder = new CustomDialogBuilder(UserInfoActivity.this);
        builder.content(R.layout.dialog_custom_pic_picker);
        builder.title("选择图片");
        mAvatarDialog = builder.build();
        // content() with no argument returns the view of the layout set by content(int), so the
        // row listeners are attached only after that layout is set; the sex and date dialogs use
        // the same pattern.
        View picker = builder.content();
        picker.findViewById(R.id.rl_pic_camera).setOnClickListener(rlClickListener);
        picker.findViewById(R.id.rl_pic_album).setOnClickListener(rlClickListener);
    }

    private void initSexDialog() {
        // Tapping a row flips the radio pair at once, before the server answers. updateUserSex
        // then persists the choice, and only its success changes mCurSex and the row text; onClick
        // reseeds the radios from mCurSex each time the dialog opens.
        View.OnClickListener sexOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.rl_sex_female:
                        mRadioFemale.setChecked(true);
                        mRadioMale.setChecked(false);
                        // 0 is female and 1 is male, the same encoding as mCurSex.
                        updateUserSex(0);
                        break;
                    default:
                        mRadioFemale.setChecked(false);
                        mRadioMale.setChecked(true);
                        updateUserSex(1);
                        break;
                }
            }
        };
        CustomDialogBuilder sexBuilder = new CustomDialogBuilder(UserInfoActivity.this);
        sexBuilder.content(R.layout.dialog_custom_sexpicker);
        sexBuilder.title("设置性别");
        mSexDialog = sexBuilder.build();
        View sexPicker = sexBuilder.content();
        sexPicker.findViewById(R.id.rl_sex_female).setOnClickListener(sexOnClickListener);
        sexPicker.findViewById(R.id.rl_sex_male).setOnClickListener(sexOnClickListener);
        mRadioFemale = (RadioButton) sexPicker.findViewById(R.id.rb_sex_female);
        mRadioMale = (RadioButton) sexPicker.findViewById(R.id.rb_sex_male);
    }

    private void initSkinInfoDialog() {
        // Rebinds the adapter to the cached list on every call, then shows a new selection popup
        // through CartSupport.showSelect; picking an item sends its skin code to the server
        // through updateUserSkin.
        mUserSkinAdapter.setData(mUserSkinInfoArray);
        CartSupport.showSelect(this, "选择肤质", mUserSkinAdapter, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list that setData received above.
                SkinInfo skinInfo = mUserSkinAdapter.getItem(position);
                updateUserSkin(skinInfo);
            }
        }, null);
    }

    /**
     * The confirm button does not upload directly: triggerDismiss calls clickSetBirthday, which
     * opens a second confirmation dialog. The date dialog itself is closed later, by that dialog's
     * confirm action or by a successful update.
     */
    private void initDateDialog() {
        CustomDialogBuilder dateBuilder = new CustomDialogBuilder(UserInfoActivity.this);
        dateBuilder.content(R.layout.dialog_custom_datepick);
        dateBuilder.title("设置生日");
        dateBuilder.midBtn("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dateBuilder.rightBtn("确定", new CustomDialogOnClickListener() {
            @Override
            public boolean triggerDismiss(DialogInterface dialog) {
                clickSetBirthday();
                return false;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        mDateDialog = dateBuilder.build();
        mDatePicker = (DatePicker) dateBuilder.content().findViewById(R.id.dialog_datepicker);
    }

    @Override
    protected void initListener() {
        // Rows are found by id here, except the nickname and password rows, which reuse fields
        // from initView; all of them route to onClick. When mobile change is switched on,
        // requestUserInfo later replaces the mobile row's listener.
        mRootView.findViewById(R.id.userinfo_address_view).setOnClickListener(this);
        mRootView.findViewById(R.id.userinfo_avatar_view).setOnClickListener(this);
        mRootView.findViewById(R.id.userinfo_birthday_view).setOnClickListener(this);
        mRootView.findViewById(R.id.userinfo_mobile_view).setOnClickListener(this);
        mRootView.findViewById(R.id.userinfo_sex_view).setOnClickListener(this);
        mRootView.findViewById(R.id.userinfo_skininfo_view).setOnClickListener(this);
        mNickNameView.setOnClickListener(this);
        mChangePwdView.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The profile is fetched once on start; later refreshes come from the login broadcast and
        // the mobile-binding callbacks.
        requestUserInfo();
    }

    @Override
    protected boolean hasSDKTitleBar() {
        return true;
    }

    @Override
    public void onLeftClicked() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped row's id. The mobile row has no case, so a tap on it does
        // nothing here until requestUserInfo installs its own listener.
        switch (v.getId()) {
            case R.id.userinfo_avatar_view:
                if (mAvatarDialog != null) {
                    mAvatarDialog.show();
                }
                break;
            case R.id.userinfo_nick_name_view:
                NickNameActivity.startMe(this, REQUEST_CODE_NICK_NAME, mNickName);
                break;
            case R.id.userinfo_sex_view:
                // The radios are reset from mCurSex, the last confirmed value, each time the
                // dialog opens. This discards any choice left over from a failed update.
                if (mCurSex == 0) {
                    mRadioFemale.setChecked(true);
                    mRadioMale.setChecked(false);
                } else {
                    mRadioFemale.setChecked(false);
                    mRadioMale.setChecked(true);
                }
                if (mSexDialog != null) {
                    mSexDialog.show();
                }
                break;
            case R.id.userinfo_birthday_view:
                // DatePicker.updateDate takes a zero-based month, which is why mCurMonth is stored
                // that way: a stored birthday of 1995-07-20 parses to month 6 and the picker shows
                // July.
                mDatePicker.updateDate(mCurYear, mCurMonth, mCurDay);
                if (mDateDialog != null) {
                    mDateDialog.show();
                }
                break;
            case R.id.userinfo_skininfo_view:
                // Shows the skin picker, fetching the options first if the cache is empty.
                requestUserSkinInfo();
                break;
            case R.id.userinfo_change_pwd_view:
                // 未绑定手机的用户不能修改密码
                if (!LFUserEntityKeeper.readAccessToken().isHasBoundMobile()) {
                    showNoChangePwdDialog();
                } else {
                    ChangePwdActivity.startMe(this);
                }
                break;
            case R.id.userinfo_address_view:
                Address.manageAddress(UserInfoActivity.this);
                break;
        }
    }

    /**
     * 提示用户当前无法修改密码
     */
    public void showNoChangePwdDialog() {
        // A plain informational dialog; its single button's handler is empty, so the dialog only
        // informs.
        String content = getString(R.string.no_change_pwd_dialog_title);
        CustomDialogBuilder dialog = new CustomDialogBuilder(this);
        dialog.text(content).rightBtn(R.string.nochange_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        }).build().show();
    }

    private void requestUserSkinInfo() {
        // Only a successful fetch fills the cache. After a failure the list stays empty and the
        // next tap retries, and an empty or null response opens no picker.
        if (mUserSkinInfoArray.isEmpty()) {
            SDKSupport.showProgress(this);
            LFSessionController controller = (LFSessionController) SessionCreator.getSessionController();
            controller.getUserSkinInfo(new VipAPICallback() {
                @Override
                public void onSuccess(Object data) {
                    super.onSuccess(data);
                    SDKSupport.hideProgress(UserInfoActivity.this);
                    if (data != null) {
                        // The response is cast to ArrayList<SkinInfo> and appended to the cache,
                        // which this branch only reaches while it is empty.
                        ArrayList<SkinInfo> tempList = (ArrayList<SkinInfo>) data;
                        mUserSkinInfoArray.addAll(tempList);
                        if (!mUserSkinInfoArray.isEmpty()) {
                            initSkinInfoDialog();
                        }
                    }
                }

                @Override
                public void onFailed(VipAPIStatus status) {
                    super.onFailed(status);
                    SDKSupport.hideProgress(UserInfoActivity.this);
                    ToastUtils.showToast(status.getMessage());
                }
            });
        } else {
            initSkinInfoDialog();
        }
    }

    private void updateUserBirthday(final int y, final int m, final int d) {
        SDKSupport.showProgress(this);
        // Builds yyyy-MM-dd from the DatePicker values. The month is shifted up from zero-based,
        // and month and day are zero-padded, so y=1990, m=0, d=5 gives "1990-01-05", the pattern
        // requestUserInfo parses.
        final String birthday = y + "-" + frontCompWithZore(m + 1, 2) + "-" + frontCompWithZore(d, 2);
        LFSessionController controller = (LFSessionController) SessionCreator.getSessionController();
        controller.updateUserBirthday(birthday, new VipAPICallback() {
            @Override
            public void onFailed(VipAPIStatus status) {
                super.onFailed(status);
                SDKSupport.hideProgress(UserInfoActivity.this);
                ToastUtils.showToast(status.getMessage());
            }

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                SDKSupport.hideProgress(UserInfoActivity.this);
                ToastUtils.showToast(R.string.userinfo_update_success);
                // The confirmation dialog's confirm handler usually closes the date dialog
                // already, and the isShowing check then skips this cancel.
                if (mDateDialog != null && mDateDialog.isShowing()) {
                    mDateDialog.cancel();
                }
                // The cache keeps the zero-based month, so the picker lands on the saved date the
                // next time it opens.
                mCurYear = y;
                mCurMonth = m;
                mCurDay = d;
                mUserInfoBirthdayView.setNotifactionValue(birthday);
                // Once a birthday is saved the row stops taking taps; requestUserInfo does the
                // same when the profile already has a birthday.
                mUserInfoBirthdayView.setClickable(false);
            }
        });
    }

    private void updateUserSex(final int sex) {
        SDKSupport.showProgress(this);
        // Any value other than 1 is sent as "FEMALE"; these are the same strings requestUserInfo
        // compares against when it reads the gender back.
        String gender = "FEMALE";
        if (sex == 1) {
            gender = "MALE";
        }
        LFSessionController controller = (LFSessionController) SessionCreator.getSessionController();
        controller.updateUserGender(gender, new VipAPICallback() {
            @Override
            public void onFailed(VipAPIStatus status) {
                super.onFailed(status);
                ToastUtils.showToast(status.getMessage());
                SDKSupport.hideProgress(UserInfoActivity.this);
            }

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                SDKSupport.hideProgress(UserInfoActivity.this);
                ToastUtils.showToast(R.string.userinfo_update_success);
                if (mSexDialog != null && mSexDialog.isShowing()) {
                    mSexDialog.cancel();
                }
                // mCurSex changes only on success, so the next opening of the dialog reflects the
                // confirmed gender.
                mCurSex = sex;
                if (sex == 1) {
                    mUserInfoSexView.setNotifactionValue("男");
                } else {
                    mUserInfoSexView.setNotifactionValue("女");
                }
            }
        });
    }

    private void updateUserSkin(final SkinInfo skinInfo) {
        SDKSupport.showProgress(this);
        LFSessionController controller = (LFSessionController) SessionCreator.getSessionController();
        // Only the skin code is sent; on success the row shows the chosen SkinInfo's name
        // directly, without fetching the profile again.
        controller.updateUserSkinInfo(skinInfo.getSkinCode(), new VipAPICallback() {
            @Override
            public void onFailed(VipAPIStatus status) {
                super.onFailed(status);
                ToastUtils.showToast(status.getMessage());
                SDKSupport.hideProgress(UserInfoActivity.this);
            }

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                SDKSupport.hideProgress(UserInfoActivity.this);
                ToastUtils.showToast(R.string.userinfo_update_success);
                mUserSkinView.setNotifactionValue(skinInfo.getName());
            }
        });
    }

    /**
     * Uploads the cropped JPEG through the session controller. On success it sends
     * USERINFO_AVARTA_CHANGED as a local broadcast, deletes the temp file and shows the returned
     * avatar URL if the response is a UserInfo with a non-empty avatar. Otherwise it falls back to
     * the default drawable.
     */
    private void uploadAvatar(final File file) {
        SDKSupport.showProgress(this);
        LFSessionController controller = (LFSessionController) SessionCreator.getSessionController();
        controller.updateUserAvatar(file, new VipAPICallback() {
            @Override
            public void onFailed(VipAPIStatus status) {
                super.onFailed(status);
                SDKSupport.hideProgress(UserInfoActivity.this);
                ToastUtils.showToast(status.getMessage());
            }

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                LocalBroadcasts.sendLocalBroadcast(PelneRiaActionConstants.USERINFO_AVARTA_CHANGED);
                SDKSupport.hideProgress(UserInfoActivity.this);
                ToastUtils.showToast(R.string.userinfo_update_success);
                if (file.exists() && file.canRead()) {
                    // The temp file is removed only after a successful upload; after a failure it
                    // remains in the temp directory.
                    file.delete();
                }
                if (data != null && data instanceof UserInfo) {
                    UserInfo userInfo = (UserInfo) data;
                    if (!StringUtils.isEmpty(userInfo.getAvatar())) {
                        Glide.with(UserInfoActivity.this)
                                .load(userInfo.getAvatar())
                                .placeholder(R.drawable.icon_my_avatar_login)
                                .dontAnimate()
                                .into(mAvatarImageView);
                        // The return skips the fallback below, which would otherwise replace the
                        // loaded image with the default icon.
                        return;
                    }
                }
                mAvatarImageView.setImageResource(R.drawable.icon_my_avatar_login);
            }
        });
    }

    /**
     * Fetches the profile and fills every row. Failures are ignored, leaving the rows as they were
     * and the cached fields at their initial values (female, 1 January 1990). It runs again after
     * login and after mobile binding, and each time it reassigns values and listeners rather than
     * adding to them.
     */
    private void requestUserInfo() {
        LFSessionController controller = (LFSessionController) SessionCreator.getSessionController();
        controller.getUserInfoWithSkinNickName(new VipAPICallback() {
            @Override
            public void onFailed(VipAPIStatus status) {
                super.onFailed(status);
            }

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                final UserInfo userInfo = (UserInfo) data;
                // 遵循现有的逻辑则为 男为1，女为0
                if ("MALE".equals(userInfo.getGender())) {
                    mUserInfoSexView.setNotifactionValue("男");
                    mCurSex = 1;
                } else if ("FEMALE".equals(userInfo.getGender())) {
                    mUserInfoSexView.setNotifactionValue("女");
                    mCurSex = 0;
                } else {
                    mUserInfoSexView.setNotifactionValue("请选择");
                    mCurSex = 0;
                }
                // With no skin on the profile the row shows the placeholder and mCurSkinCode keeps
                // its previous value.
                if (userInfo.getSkinInfo() != null) {
                    mUserSkinView.setNotifactionValue(userInfo.getSkinInfo().getName());
                    mCurSkinCode = userInfo.getSkinInfo().getSkinCode();
                } else {
                    mUserSkinView.setNotifactionValue("请选择");
                }
                // A stored birthday locks the row and seeds the picker. The string is parsed as
                // yyyy-MM-dd into Calendar fields, with MONTH kept zero-based: "1988-12-03" gives
                // year 1988, month 11 and day 3. If parsing fails, the row still shows the raw
                // string and the picker keeps its previous seed.
                if (!StringUtils.isEmpty(userInfo.getBirthday())) {
                    mUserInfoBirthdayView.setNotifactionValue(userInfo.getBirthday());
                    mUserInfoBirthdayView.setClickable(false);
                    DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                    Calendar cal = Calendar.getInstance();
                    try {
                        cal.setTime(df.parse(userInfo.getBirthday()));
                        mCurYear = cal.get(Calendar.YEAR);
                        mCurMonth = cal.get(Calendar.MONTH);
                        mCurDay = cal.get(Calendar.DAY_OF_MONTH);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                // Without a bound mobile the row is titled for binding and left blank; with one,
                // it shows the number under the change title.
                if (TextUtils.isEmpty(userInfo.getBindMobile())) {
                    mUserInfoMobileView.setTitle(getString(R.string.bind_phone_title));
                    mUserInfoMobileView.setNotifactionValue("");
                } else {
                    mUserInfoMobileView.setTitle(getString(R.string.setting_update_bindmobile));
                    mUserInfoMobileView.setNotifactionValue(userInfo.getBindMobile());
                }

                mUserInfoMobileView.setVisibility(View.VISIBLE);
                // SwitchController decides whether the mobile row takes taps. When it does, a new
                // listener replaces the activity's handler. Users with a bound number go to
                // ValidateMobileActivity with validate_type "1" and their current number, and the
                // result continues in onActivityResult. Other users enter the third-login bind
                // flow, whose callback fetches the profile again. When it does not, the title is
                // overwritten and taps are disabled.
                if (SwitchController.getInstance().isChangeMobile()) {
                    mUserInfoMobileView.setClickable(true);
                    mUserInfoMobileView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //已绑定手机的用户修改手机号码
                            if (userInfo != null && !StringUtils.isEmpty(userInfo.getBindMobile())) {
                                Intent intent = new Intent(UserInfoActivity.this, ValidateMobileActivity.class);
                                intent.putExtra("validate_type", "1");
                                intent.putExtra("bind_mobile", userInfo.getBindMobile());
                                startActivityForResult(intent, requestcode_validatemobile);
                            } else {
                                //绑定手机号流程
                                LFSessionFlow flow = (LFSessionFlow) SessionCreator.getSessionFlow();
                                flow.enterThirdLoginBind(UserInfoActivity.this, new SessionCallback() {
                                    @Override
                                    public void callback(UserEntity userEntity) {
                                        //绑定完成后刷新用户信息
                                        requestUserInfo();
                                    }
                                });
                            }
                        }
                    });
                } else {
                    mUserInfoMobileView.setTitle(getString(R.string.setting_binded_mobile));
                    mUserInfoMobileView.setClickable(false);
                }
                if (!StringUtils.isEmpty(userInfo.getAvatar())) {
                    Glide.with(UserInfoActivity.this)
                            .load(userInfo.getAvatar())
                            .placeholder(R.drawable.icon_my_avatar_login)
                            .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                            .dontAnimate()
                            .into(mAvatarImageView);
                } else {
                    mAvatarImageView.setImageResource(R.drawable.icon_my_avatar_login);
                }

                // An empty nickname leaves mNickName as it was, possibly null, and that value is
                // what NickNameActivity receives.
                if (!TextUtils.isEmpty(userInfo.getNickName())) {
                    mNickName = userInfo.getNickName();
                    mNickNameView.setNotifactionValue(mNickName);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; cancelled camera, gallery, crop or validation
        // screens pass straight to super.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == requestcode_validatemobile) {
                // The validation screen returns an ssid that the bind-mobile flow needs; the
                // return skips checking the other request codes.
                String ssid = data.getStringExtra("ssid");
                final LFSessionFlow flow = (LFSessionFlow) SessionCreator.getSessionFlow();
                flow.enterBindMobile(this, ssid, new SessionCallback() {
                    @Override
                    public void callback(UserEntity userEntity) {
                        requestUserInfo();
                    }
                });
                return;
            }
            // Since EXTRA_OUTPUT was given, the capture is read back from the fixed temp.jpg path.
            // Camera and gallery results both go on to the same crop step.
            if (requestCode == PHOTOHRAPH) { // 拍照完成后裁剪
                File picture = new File(getTempPath(), "temp.jpg");
                startPhotoZoom(Uri.fromFile(picture));
            }
            if (requestCode == PHOTOZOOM) {
                // A gallery pick carries the image's Uri in the result intent; a null intent ends
                // handling here.
                if (data == null) {
                    return;
                }
                startPhotoZoom(data.getData());
            }
            // The crop intent asked for return-data, so the bitmap comes back in the "data" extra
            // rather than as a file.
            if (requestCode == PHOTORESOULT) { // 处理结果
                Bundle extras = data.getExtras();
                if (extras != null) {
                    Bitmap photo = extras.getParcelable("data");
                    try {
                        // The file name uses only the millisecond part of the current time, 0 to
                        // 999: a time ending in 123456 gives avatar456.jpg. createNewFile runs
                        // only when no file has that name, and FileOutputStream overwrites one
                        // that exists.
                        long currentTime = System.currentTimeMillis();
                        currentTime = currentTime % 1000;
                        String imgFileName = "avatar" + currentTime + ".jpg";
                        File file = new File(getTempPath(), imgFileName);
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        BufferedOutputStream bos = new BufferedOutputStream(
                                new FileOutputStream(file));
                        try {
                            // The bitmap is written as JPEG at quality 80. The finally block
                            // closes the stream even if compress or flush throws, and uploadAvatar
                            // runs only after the file is written and closed.
                            photo.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                            bos.flush();
                        } finally {
                            bos.close();
                        }
                        // 头像上传
                        uploadAvatar(file);
                    } catch (IOException e) {
                        e.printStackTrace();
                        ToastUtils.showToast(R.string.userinfo_update_fail);
                    } catch (Exception e) {
                        ToastUtils.showToast(R.string.userinfo_update_fail);
                    }

                }
            }
            // NickNameActivity returns the new name under "NEW_NICK_NAME"; it is applied locally
            // only, with no refetch.
            if (requestCode == REQUEST_CODE_NICK_NAME) {
                String newNickName = data.getStringExtra("NEW_NICK_NAME");
                if (!TextUtils.isEmpty(newNickName)) {
                    mNickName = newNickName;
                    mNickNameView.setNotifactionValue(newNickName);
                }
            }
        }
        // super receives every result, whether handled above or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 数字长度小于指定长度时在前面补0，例如 2 转换为 "02"
     *
     * @param sourceDate   待转换的数字
     * @param formatLength 最终String的固定长度
     * @return String 补0后的字符串
     */
    private static String frontCompWithZore(int sourceDate, int formatLength) {
        // 0 代表前面补充0
        // formatLength 代表长度
        // d 代表参数为整数型
        return String.format("%0" + formatLength + "d", sourceDate);
    }

    /**
     * Launches the crop action with a 1:1 frame and a 300x300 output returned inline as a bitmap;
     * the result arrives as PHOTORESOULT.
     */
    private void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1); // 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300); // 输出图片大小
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTORESOULT);
    }

    private File getTempPath() {
        // Temp images go in a fixed-named folder at the root of external storage, created with
        // mkdir. If the folder is missing and cannot be created, null is returned, and new
        // File(null, name) then acts like new File(name), a path relative to the working
        // directory.
        File tempPath = new File(Environment.getExternalStorageDirectory(), "jalsalia"); // 保存临时图片的目录
        if (!tempPath.exists() && !tempPath.mkdir()) {
            tempPath = null;
        }
        return tempPath;
    }

    private void clickSetBirthday() {
        // Formats the chosen date into the confirmation text, converting the picker's zero-based
        // month to 1-12 for display. The upload receives the raw zero-based month, which
        // updateUserBirthday shifts.
        StringBuilder builder = new StringBuilder();
        builder.append(String.format(getResources().getString(R.string.userinfo_set_birthday_tips),
                mDatePicker.getYear(),
                (mDatePicker.getMonth() + 1), //月份从0开始
                mDatePicker.getDayOfMonth()));
        CustomDialogBuilder customDialogBuilder = new CustomDialogBuilder(UserInfoActivity.this);
        customDialogBuilder.text(builder.toString());
        customDialogBuilder.rightBtn(R.string.userinfo_set_dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 做相关信息上传,年月日
                updateUserBirthday(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
                // The date dialog closes right after the update starts, before the server answers;
                // the progress indicator shown by updateUserBirthday covers the wait.
                if (mDateDialog != null && mDateDialog.isShowing()) {
                    mDateDialog.cancel();
                }
            }
        });
        customDialogBuilder.midBtn(R.string.userinfo_set_dialog_modify, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The modify button only closes the confirmation, going back to the still-open
                // date dialog so another date can be picked.
                dialog.cancel();
            }
        });
        customDialogBuilder.build().show();
    }

    @Override
    protected String[] provideBroadcastActions() {
        // This is the only broadcast the screen registers for; onReceiveBroadcast compares against
        // the same constant.
        return new String[]{
                SessionActionConstants.SESSION_LOGIN_SUCCESS // 登录成功
        };
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        // requestUserInfo reassigns every row and listener, so repeated login broadcasts only
        // repeat the same work.
        if (action.equals(SessionActionConstants.SESSION_LOGIN_SUCCESS)) {
            //登录成功后刷新用户信息
            requestUserInfo();
        }
    }

}
