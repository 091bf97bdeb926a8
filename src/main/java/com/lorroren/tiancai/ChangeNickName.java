/*
 * Shows a screen for renaming a friend; the friend's id and current name come from the launching
 * intent's extras. The title names the friend, and the confirm button sends friendId and the typed
 * nickname to modifyNickname. On success the new name is written into the app's cached friend list
 * before the screen closes. A reply of state 1 with code 100 logs the user out, and any other
 * unexpected reply shows the empty-return message.
 */
package com.lorroren.tiancai;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.ui.TopBannerActivity;

public class ChangeNickName extends TopBannerActivity {

	EditText nickNameEdit;
	TextView titleText2;
	Button confirmButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.change_nickname,R.string.change_nickname);
		super.onCreate(savedInstanceState);
		// The view fields are filled here from the layout set before super.onCreate; they are used
		// just below.
		ButterKnife.inject(this);
		Bundle data = getIntent().getExtras();
		// Final so the click listener and the response callback can use it.
		final String friendId = data.getString("friendId");
		String cName = data.getString("cName");
		
		showLeftButton();
        setLeftButtonImage(R.drawable.back_button);

        setLeftClick(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        // Puts the friend's current name into a fixed prompt line.
        titleText2.setText("您想将" + cName + "的昵称修改为：");
        nickNameEdit.setText("");
        
        confirmButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ApiParams params = new ApiParams();
				params.put("friendId", friendId);
				// The text is sent as typed, with no trimming or empty check.
				params.put("nickname", nickNameEdit.getText().toString());
				
				String url = "friendship/modifyNickname.action";
				executeRequest(url, params, 0, new Response.Listener<APIResult>() {
					public void onResponse(APIResult response) {
						if (response == null)
							showInfoPopup(getString(R.string.err_empty_return), null);
				        else if (response.state == 0 || response.state == 2) {
				        	SafeCloudApp.toast(response.message);
				        	// The cache entry is renamed with the field's text as it is at reply
				        	// time.
				        	SafeCloudApp.getmCache().renameFriendListItem(friendId, nickNameEdit.getText().toString());
				        	finish();
				        } else if (response.state == 1) {
				            // A state-1 reply counts only when lastRequestTime is later than
				            // getMyLoginTime(); code 100 logs out after 2000 ms.
				            if (lastRequestTime > getMyLoginTime()) {
				                if (response.code == 100) {
				                    showInfoPopup(getString(R.string.err_force_to_logout), null);
				                    new Handler().postDelayed(new Runnable() {
				                        @Override
				                        public void run() {
				                            MainActivity.clearLoginInfo();
				                            Intent intent = new Intent(getApplication(),
				                                    LoginActivity.class);

				                            startActivity(intent);
				                            finish();
				                        }
				                    }, 2000);
				                } else {
				                    showInfoPopup(response.message, null);
				                }
				            }
				        } else {
							showInfoPopup(getString(R.string.err_empty_return), null);

						}
					}
				});
			}
        });
	}
}
