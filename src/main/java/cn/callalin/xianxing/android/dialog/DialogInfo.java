/*
 * Holds one update offer and compares it with the local version name, which is fetched from
 * DataLoader once at construction. needsUpdate and isBuildUpdateAvailable only compare when
 * updateFlag is not "0K" (case ignored), and a null flag counts as not "0K". isForcedBuildUpdate
 * is the reverse and needs that flag.
 */
package cn.callalin.xianxing.android.dialog;

import cn.callalin.xianxing.android.util.MiscUtils;

public final class DialogInfo {
	String versionName;

	String updateFlag;

	String title;
	String message;
	String downloadUrl;

	boolean forceUpdate;

	int majorVersion;
	int minorVersion;
	int patchVersion;
	int buildNumber;

	String siteUrl;

	private String localVersion;

	DialogInfo() {
		message = "";
		title = "";
		localVersion = DataLoader.getInstance().getVersionName();
	}

	/**
	 * get an array {major, minor, patch, build, ...} of current version,
	 * padded with zeros to at least 4 fields
	 */
	private int[] parseVersion() {
		int[] parsed;
		final int len = 4;
		if(MiscUtils.isBlank(localVersion)) {
			parsed = new int[len];
		} else {
			String[] version = localVersion.split("\\.");
			parsed = new int[version.length];
			// Padding to four fields keeps indices 0 to 3 valid: "1.2" gives {1, 2, 0, 0}.
			if(parsed.length < len) {
				parsed = new int[len];
			}
			for(int i = 0; i < version.length; i++)
				parsed[i] = MiscUtils.parseIntOrZero(version[i]);

		}
		return parsed;
	}

	public final boolean needsUpdate() {
		if(!"0K".equalsIgnoreCase(updateFlag)) {
			int[] current = parseVersion();
			// Compares major, then minor, then patch: a local 1.2.0 against an offered 1.3.0 is
			// true, and against 1.1.9 it is false.
			return current[0] < majorVersion
					|| current[0] == majorVersion
					&& (current[1] < minorVersion || current[1] == minorVersion
							&& current[2] < patchVersion);
		}
		return false;
	}

	public final boolean isBuildUpdateAvailable() {
		return !"0K".equalsIgnoreCase(updateFlag) && parseVersion()[3] < buildNumber;
	}

	public final boolean isForcedBuildUpdate() {
		return "0K".equalsIgnoreCase(updateFlag) && parseVersion()[3] < buildNumber;
	}
}
