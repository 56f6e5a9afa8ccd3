/*
 * Uses ShareSDK to log in to and share on LINE; each method targets Line.NAME whatever platform
 * argument it is given. shareText opens the OnekeyShare UI, while shareLocalImage passes an image
 * path straight to Platform.share.
 */
package com.helper.helpers;

import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.line.Line;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.helper.CONFIG;

import java.util.HashMap;

public class ShareSDKHelper {

	public static void loginByPlatform(String platformType) {
		final Platform platform = ShareSDK.getPlatform(Line.NAME);

		// These callbacks fire after showUser returns; onComplete only shows the user name as a
		// toast and does not call back into the game.
		platform.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onError(Platform authPlatform, int action, Throwable error) {
				error.printStackTrace();
				Log.d("@onError", "OnError");
			}

			@Override
			public void onComplete(Platform authPlatform, int action, HashMap<String, Object> userInfo) {
				Log.d("@onComplete", "onComplete");

				authPlatform.getDb().exportData();

				PlatformDb platDB = platform.getDb();//获取数平台数据DB
//通过DB获取各种数据

				platDB.getUserId();
				platDB.getUserGender();
				platDB.getUserIcon();
				String nick = platDB.getUserName();

				Toast.makeText(CONFIG._app, nick, Toast.LENGTH_LONG).show();

			}

			@Override
			public void onCancel(Platform authPlatform, int action) {
				Log.d("@onCancel", "onCancel");
			}
		});

		platform.SSOSetting(false); //设置false表示使用SSO授权方式
		platform.showUser(null);
		// This toast appears right away, before any listener callback.
		Toast.makeText(CONFIG._app, "开始认证", Toast.LENGTH_LONG).show();

	}

	public static void shareText(String platformName, String content) {

		// The text is sent once, through the OnekeyShare UI.
		OnekeyShare oks = new OnekeyShare();
		// 指定分享平台
		oks.setPlatform(Line.NAME);
		// text是分享文本，所有平台都需要这个字段
		oks.setText(content);
		// 启动分享
		oks.show(CONFIG._app);
	}


	public static void shareLocalImage(String platform, String path, String shareType) {

		Platform.ShareParams sp = new Platform.ShareParams();
		// The path must already exist; StaticHelper.shareLocalImage copies the screenshot to a
		// fixed file before calling this.
		sp.setImagePath(path);
		Platform linePlatform = ShareSDK.getPlatform(Line.NAME);
		linePlatform.share(sp);
	}

}
