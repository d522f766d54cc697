/*
 * Mirrors the update-check settings kept in the private SharedPreferences file update.db: the
 * constructor loads every key and save writes them all back. Callers change the package-visible
 * fields, then call save. Key names must match in both places, including forceURL for forceUrl.
 */
package cn.callalin.xianxing.android.dialog;

import android.content.SharedPreferences;

import cn.callalin.xianxing.android.data.MyApplication;

public final class UpdateConfigStore {
	String updateConfigFile;

	long lastUpdateTime;
	private long installTime;
	String lastUpdateDate;
	String storedVersion;

	int dayInterval;
	boolean forceUpdate;
	String forceContent;
	String forceTitle;
	String forceUrl;

	int versionCode;
	String toStoredVersion;
	int forceUpdateType;

	/**
	 * Missing keys fall back to -1 for the times, versionCode and forceUpdateType, to empty
	 * strings, and to 0 or false otherwise.
	 */
	UpdateConfigStore() {
		updateConfigFile = "";
		lastUpdateTime = -1L;
		lastUpdateDate = "";
		storedVersion = "";
		installTime = System.currentTimeMillis();
		SharedPreferences sp = MyApplication.getInstance().getSharedPreferences("update.db", 0);
		dayInterval = sp.getInt("dayInterval", 0);
		// The stored value replaces the current time set above, so with no saved installTime it
		// ends as -1.
		installTime = sp.getLong("installTime", -1L);
		lastUpdateDate = sp.getString("lastUpdateDate", "");
		lastUpdateTime = sp.getLong("lastUpdateTime", -1L);
		storedVersion = sp.getString("storedVersion", "");
		forceUpdate = sp.getBoolean("forceUpdate", false);
		forceTitle = sp.getString("forceTitle", "");
		forceContent = sp.getString("forceContent", "");
		forceUrl = sp.getString("forceURL", "");
		versionCode = sp.getInt("versionCode", -1);
		toStoredVersion = sp.getString("toStoredVersion", "");
		forceUpdateType = sp.getInt("forceUpdateType", -1);
		updateConfigFile = sp.getString("updateConfigFile", "");
	}

	public final boolean save() {
		SharedPreferences sp = MyApplication.getInstance().getSharedPreferences("update.db", 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("dayInterval", dayInterval);
		editor.putString("lastUpdateDate", lastUpdateDate);
		editor.putLong("installTime", installTime);
		editor.putLong("lastUpdateTime", lastUpdateTime);
		editor.putString("storedVersion", storedVersion);
		editor.putBoolean("forceUpdate", forceUpdate);
		editor.putString("forceTitle", forceTitle);
		editor.putString("forceContent", forceContent);
		editor.putString("forceURL", forceUrl);
		editor.putInt("versionCode", versionCode);
		editor.putString("toStoredVersion", toStoredVersion);
		editor.putInt("forceUpdateType", forceUpdateType);
		editor.putString("updateConfigFile", updateConfigFile);
		// commit writes synchronously on the calling thread and returns false if the write fails.
		return editor.commit();
	}
}
