/*
 * Lazily created singleton that receives activity callbacks for the LINE login flow; its lifecycle
 * hooks have empty bodies. onActivityResult handles request code 1, the code
 * StaticHelper.loginByPlatform uses. On success it passes the user's id, display name and picture
 * URL to StaticHelper.onLoginSuccess, which escapes them and calls into the game.
 */
package com.helper.helpers;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;

import com.helper.StaticHelper;
import com.helper.libs.Native2Js;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;

public class LineHelper
{
	private Context mContext = null;
	private static LineHelper mInstance = null;  

	public static LineHelper getInstance() {  
		if (mInstance == null) {  
			mInstance = new LineHelper();  
		}  
		return mInstance;  
	}  
	
	public void init(Context context) {
		this.mContext = context;
	}
	
	// TODO: 暂不适用
	public void setGLSurfaceView(GLSurfaceView glSurfaceView) {
	}

	public void onResume() 
	{
    
	}

	public void onPause() 
	{
    
	}

	public void onDestroy() 
	{
		        
	}  
	
	public void onNewIntent(Intent intent) {
		
	}
	
	public void onRestart() {
		
	}
	
	public void onStop() {
		
	}

	public void onBackPressed() {
		
	}
	
	public void onConfigurationChanged(Configuration newConfig) {
		
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
	
	}
	
	public void onSaveInstanceState(Bundle outState) {
		
	}
	
	public void onStart()
	{
		
	}

	//处理回调
	public void onActivityResult(int requestCode, int responseCode, Intent data) {
		switch (requestCode) {
			case 1:

				LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);

				// Only SUCCESS reaches the game; a cancel is only logged, and any other code logs
				// the error data.
				switch (result.getResponseCode()) {

					case SUCCESS:
// Login successful
						String accessToken = result.getLineCredential().getAccessToken().getAccessToken();
						String uid = result.getLineProfile().getUserId();
						// Gender is not read from the profile; "0" is sent every time.
						String sex = "0";
						String head = result.getLineProfile().getPictureUrl().toString();

						String nick = result.getLineProfile().getDisplayName();

						Log.d("@jdoe", nick+uid+sex+head);

						StaticHelper.onLoginSuccess(uid, nick, head, sex);

						break;

					case CANCEL:
// Login canceled by user
						Log.e("ERROR","LINE Login Canceled by user!!");
						break;

					default:
// Login canceled due to other error
						Log.e("ERROR", "Login FAILED!");
						Log.e("ERROR",result.getErrorData().toString());
				}
				break;

			// Any other request code is logged and passed to Native2Js.tip as "Unsupported
			// Request".
			default:
				Log.e("ERROR","Unsupported Request");
				Native2Js.tip("Unsupported Request");
		}




	}  
}
