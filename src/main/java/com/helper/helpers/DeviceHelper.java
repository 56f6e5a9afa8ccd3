/*
 * Device utilities built on CONFIG._app: the phone identifier, clipboard access, battery level and
 * a buffered file copy. initHelper must run before getDeviceUniqueId, which otherwise returns
 * null.
 */
package com.helper.helpers;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;

import com.helper.CONFIG;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class DeviceHelper {

	public static String _phoneUniqueId = null;

	// Requires android.Manifest.permission.READ_PHONE_STATE
	public static void initHelper() {
		TelephonyManager tm = (TelephonyManager) CONFIG._app.getSystemService(Context.TELEPHONY_SERVICE);
		_phoneUniqueId = tm.getDeviceId();
	}

	public static String  getDeviceUniqueId(){
		return _phoneUniqueId;	
	}

	public static void copyToClipboard(String content) {
		ClipboardManager cm = (ClipboardManager)CONFIG._app.getSystemService(Context.CLIPBOARD_SERVICE);  
        // 创建普通字符型ClipData  
        ClipData mClipData = ClipData.newPlainText("text", content);
        // 将ClipData内容放到系统剪贴板里。  
        cm.setPrimaryClip(mClipData);
	}

	public static String getFromClipboard() {
		String msg = "";
		// Returns an empty string when there is no clip, when the clip is not plain text or when
		// any step throws; only the first item is read.
		try {
			ClipboardManager cm = (ClipboardManager)CONFIG._app.getSystemService(Context.CLIPBOARD_SERVICE);
			if (!cm.hasPrimaryClip()) {
				return "";
			}
			ClipData cd = cm.getPrimaryClip();
			if (cd == null)
			{
				return "";
			}
			ClipDescription cc = cm.getPrimaryClipDescription();
			if (cc.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
				ClipData.Item ct = cd.getItemAt(0);
				msg = ct.getText().toString();
			}
		} catch (Exception e) {
		}
		return msg;
	}

	public static float getBattery() {
		IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		// A null receiver returns the current sticky battery broadcast without registering
		// anything.
		Intent batteryStatus = CONFIG._app.registerReceiver(null, ifilter);
		// The raw level extra is returned as a float, or 0 when the extra is missing.
		int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		return level;
	}

	/**
	 * Does nothing when the source is missing. Errors are printed and swallowed; the caller gets
	 * true only when the copy is complete. An existing destination file is overwritten.
	 */
	public static boolean copyFile(String srcPathName, String desPathName) {
		int byteread = 0; //每次读取的字节数
		try {
			File oldfile = new File(srcPathName);
			if (oldfile.exists()) {
				// try-with-resources closes both streams even when read or write throws, so true
				// is only returned after both are closed.
				try (InputStream inStream = new FileInputStream(srcPathName); //读入原文件
					 FileOutputStream fs = new FileOutputStream(desPathName)) {

					byte[] buffer = new byte[1444];

					// Each pass writes exactly the byteread bytes just read, so a short final read
					// is not padded.
					while ((byteread = inStream.read(buffer)) != -1) {

						fs.write(buffer, 0, byteread);
					}
				}
				return true;
			}
		} catch (Exception e) {
			System.out.println("复制单个文件操作出错");
			e.printStackTrace();
		}
		return false;
	}

}
