/* Stand-in for the Easemob demo's UserUtils: shows a contact's avatar when it is a local file; otherwise the view keeps its image. */
package com.easemob.chatuidemo.utils;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.easemob.applib.model.SafeCloudHXSDKHelper;
import com.easemob.chatuidemo.domain.User;

import java.io.File;

public class UserUtils {
	public static void setUserAvatar(Context context, String username, ImageView imageView) {
		SafeCloudHXSDKHelper helper = SafeCloudHXSDKHelper.getInstance();
		User user = helper == null ? null : helper.getContactList().get(username);
		if (user != null && user.getAvatar() != null && new File(user.getAvatar()).isFile()) {
			imageView.setImageURI(Uri.fromFile(new File(user.getAvatar())));
		}
	}
}
