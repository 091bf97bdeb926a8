/*
 * Personal menu screen that shows the user's avatar and name, refreshes the message-center icon on
 * each resume and sends taps on its entries to other screens. Taps on the SOS and logout entries,
 * and on the profile entry for visitors, first show a two-button popup handled by MenuActivity$2
 * to $5. Confirming SOS uploads a position before the SOS screen opens. ButterKnife binds the
 * views in onCreate, so avatarImage, nameText and msgCenterImage can only be used after that call.
 */
package com.lorroren.tiancai;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.http.HomeClient;
import com.lorroren.tiancai.ui.CircleTransformation;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.Utils;
import com.squareup.picasso.Picasso;

public class MenuActivity extends TopBannerActivity {
    /**
     * Only sets up the title bar's back button, which finishes this screen.
     */
    private void showEmergencyPopup() {
        showLeftButton();
        setLeftButtonImage(R.drawable.ic_title_back);
        setLeftClick(new MenuActivity$1(this));
    }

    private void loadUnreadMessages() {
        // Asks the server for the unread count with empty params, and MenuActivity$6 handles the
        // reply.
        executeRequest("message/findUnreadMessage.action", new ApiParams(), 0, new MenuActivity$6(this));

    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first. The cases below cover this screen's own ids, and
        // unknown ids do nothing.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.act_my_qrcode:
                startActivity(new Intent(activity, MyQRCodeActivity.class));
                // The QR code screen slides up while this screen stays in place.
                overridePendingTransition(R.anim.slide_up, R.anim.hold);
                break;
            case R.id.act_my_info:
                // Visitors cannot edit a profile, so they are offered the account-completion
                // screen instead.
                if (isVisitor()) {
                    showInfoTwoBtnPopup(getString(R.string.visitor_edit), null, new MenuActivity$2(this));
                } else
                    startActivity(new Intent(activity, PersonalInfoActivity.class));
                break;
            case R.id.act_my_friend:
                startActivity(new Intent(activity, FriendListActivity.class));
                break;
            case R.id.act_my_rc_center:
                startActivity(new Intent(this, MessageCategoryActivity.class));
                break;
            case R.id.act_my_product:
                startActivity(new Intent(activity, ProductListActivity.class));
                break;
            case R.id.rl_sos:
                // asks for confirmation before sending an SOS position report
                showInfoTwoBtnPopup(getString(R.string.pls_confirm_send_sos), null, new MenuActivity$3(this), new MenuActivity$4(this),
                        true);
                break;
            case R.id.act_my_about:
                startActivity(new Intent(activity, AboutActivity.class));
                break;
            case R.id.act_my_exit:
                // Logout needs confirmation. MenuActivity$5 then returns RESULT_OK to the caller
                // rather than signing out here.
                showInfoTwoBtnPopup(getString(R.string.text_logout), null, new MenuActivity$5(this));
                break;
            case R.id.act_my_readme:
                startActivity(new Intent(activity, ReadmeActivity.class));
                break;
            case R.id.act_my_ble_device:
                // BluetoothManager needs API 18 (JELLY_BEAN_MR2), so older devices only get a
                // toast.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    final BluetoothManager bluetoothManager =
                            (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
                    BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();
                    // 检查设备上是否支持蓝牙
                    if (mBluetoothAdapter == null
                            || !getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                        SafeCloudApp.toast(R.string.ble_not_supported);
                        // break leaves the switch, so the scan screen is not opened on devices
                        // without BLE.
                        break;
                    }
                    startActivity(new Intent(activity, BLEDeviceScanActivity.class));
                } else {
                    SafeCloudApp.toast(R.string.sdk_version_not_supported);
                }
                break;
            case R.id.act_my_feedback:
                startActivity(new Intent(activity, FeedbackActivity.class));
                break;
            case R.id.rl_offline_map:
                startActivity(new Intent(activity, OfflineMap.class));
                break;
            case R.id.btn_my_micro_power:
                // The help-me flag is checked first, then volunteer approval state 3, and
                // otherwise the normal screen opens. For example, a user with flag 1 and state 3
                // gets MicroPowerForWeakActivity.
                if (getMyInfo().getIHelpMeFlag() == 1) {
                    startActivity(new Intent(this, MicroPowerForWeakActivity.class));
                } else if (getMyInfo().getIVolApproveState() == 3) {
                    startActivity(new Intent(this, MicroPowerForVolunteerActivity.class));
                } else {
                    startActivity(new Intent(this, MicroPowerForNormalActivity.class));
                }
                break;
        }
    }

    /**
     * These three fields are filled by MenuActivity$$ViewInjector during ButterKnife.inject and
     * set to null by its reset.
     */
    ImageView avatarImage;
    TextView nameText;
    ImageView msgCenterImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout and title go to the base class before super.onCreate, and ButterKnife binds the
        // views only after it.
        setActivityView(R.layout.activity_menu, R.string.title_activity_menu);
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        showEmergencyPopup();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so the unread icon, avatar and name pick up changes made on other
        // screens.
        super.onResume();
        // 加载未读消息
        loadUnreadMessages();

        // The avatar is fetched only when a path exists. The URL is the image host plus the path
        // passed through Utils.addLitSuffix with 86 dp in pixels for both sides. The image is
        // cropped to a circle, and the default avatar shows while loading and on error.
        if (!TextUtils.isEmpty(TopBannerActivity.getMyInfo().getCAvatar())) {
            Picasso.with(this)
                    .load(
                            HomeClient.getImageUrl()
                                    + Utils.addLitSuffix(TopBannerActivity.getMyInfo().getCAvatar(),
                                            Utils.dp2px(this, 86), Utils.dp2px(this, 86)))
                    .transform(new CircleTransformation()).placeholder(R.drawable.default_avatar)
                    .error(R.drawable.default_avatar).noFade().into(avatarImage);
        }
        // A null name is replaced with an empty string before it is shown.
        nameText.setText(TopBannerActivity.getMyInfo().getCName() == null ? "" : TopBannerActivity.getMyInfo()
                .getCName());

    }

}
