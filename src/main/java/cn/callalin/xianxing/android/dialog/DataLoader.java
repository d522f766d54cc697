/*
 * Decides when to ask the update server, parses its reply of six or more lines and acts on it with
 * notices, dialogs or a data package download that is unzipped into the cache and replaces the
 * previous package. checkUpdate and checkUpdateWithDialog are the entry points. performUpdateCheck
 * and downloadPackage do blocking network and file work, and the toasts and dialogs they raise are
 * posted through the given Handler. State kept across runs lives in settings, which
 * parseUpdateInfo, performUpdateCheck, downloadPackage and checkUpdate write and save. The
 * volatile downloading flag tells the UI that a download is in progress.
 */
package cn.callalin.xianxing.android.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.util.Log;

import cn.callalin.xianxing.android.R;
import cn.callalin.xianxing.android.data.MyApplication;
import cn.callalin.xianxing.android.util.DataUtils;
import cn.callalin.xianxing.android.util.HttpUtil;
import cn.callalin.xianxing.android.util.MiscUtils;
import cn.callalin.xianxing.android.util.ProxyConfigurator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

/**
 * 更新检查与数据包下载。
 */
public final class DataLoader {

	/**
	 * Created lazily by getInstance, so one loader, and with it one settings object, serves every
	 * caller.
	 */
	private static DataLoader instance;
	/**
	 * Set for the whole of downloadPackage and cleared in its finally block; checkUpdateWithDialog
	 * reads it to refuse a new check while a download runs. It is volatile so the UI thread sees
	 * the worker's writes.
	 */
	static volatile boolean downloading = false;

	private DataLoader() {
	}

	public static DataLoader getInstance() {
		if(instance == null) {
			instance = new DataLoader();
		}
		return instance;
	}

	/**
	 * Persisted update state: version bookkeeping, force-update fields, the check interval and the
	 * current package name. Changes reach storage only when save() is called.
	 */
	UpdateConfigStore settings = new UpdateConfigStore();

	/**
	 * 显示更新提示框
	 * 
	 * @param activity
	 * @param handler
	 * @param info
	 */
	private void showUpdateDialog(final Activity activity, final Handler handler, final DialogInfo info) {
		// Posts the dialog instead of building it, so this may be called from a worker thread.
		handler.post(new UpdateDialogRunnable(this, activity, info, handler));
	}

	/**
	 * 开始数据包下载
	 * 
	 * @param packageLoc
	 */
	final void startDownload(final Activity activity, final Handler handler, final String packageLoc, final boolean showResult) {
		// With showResult, the progress dialog has to be created on the handler's thread, so
		// DownloadStarter is posted there; otherwise DownloadThread downloads silently with no
		// dialog.
		if(showResult) {
			handler.post(new DownloadStarter(this, activity, handler, packageLoc));
		} else {
			new DownloadThread(this, activity, handler, packageLoc).start();
		}
	}

	/**
	 * 提示到官网下载最新版本
	 * 
	 * @param activity
	 * @param info
	 */
	static void showOfficialSiteDialog(final Activity activity, final DialogInfo info) {
		// Builds and shows the dialog directly, unlike the posting helpers here, so callers must
		// already be on the UI thread.
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(info.title);
		builder.setMessage("请到官网下载最新版本.\n官网地址：" + info.siteUrl);
		builder.setCancelable(false);
		builder.setPositiveButton("确定", new OfficialSiteListener(info, activity));
		builder.setNegativeButton("取消", new CancelListener());
		builder.create().show();
	}

	private static void showToast(final Context context, final Handler handler, final String msg) {
		handler.post(new ToastRunnable(context, msg));
	}

	/**
	 * Always the visible path, with a progress dialog and result toasts.
	 */
	static void startDownloadWithProgress(final DataLoader dataLoader, final Activity activity, final Handler handler, final String url) {
		dataLoader.startDownload(activity, handler, url, true);
	}

	/**
	 * 请求服务器检查更新，并根据结果进行提示或下载
	 * 
	 */
	static void performUpdateCheck(final DataLoader dataLoader, final Activity activity, final Handler handler, final boolean showResult,
	        final ProgressDialog pb) {
		// Every exit runs the finally block, which dismisses pb if one was given; a toast appears
		// only for IOException and only when showResult is set.
		try {
			// A failed proxy setup is turned into an IOException so it gets the same network-error
			// toast.
			if(!ProxyConfigurator.configureProxy(MyApplication.getInstance())) {
				throw new IOException("网络连接失败！");
			}
			final String vr = URLEncoder.encode(MyApplication.getInstance().getResources().getString(R.string.vr), "UTF-8");
			final String ren = URLEncoder.encode(MyApplication.getInstance().getResources().getString(R.string.ren), "UTF-8");
			final String ver = URLEncoder.encode(dataLoader.getVersionName(), "UTF-8");
			final String im = URLEncoder.encode(MiscUtils.getDeviceId(), "UTF-8");
			final String sys = URLEncoder.encode(Build.ID, "UTF-8");
			final String model = URLEncoder.encode(Build.MODEL, "UTF-8");
			final TelephonyManager tm = (TelephonyManager) MyApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
			// Upper-cased before the lookup so the map keys match whatever case the system
			// reports.
			final String operatorName = tm.getNetworkOperatorName().toUpperCase();
			final Map<String, String> operators = new HashMap<String, String>();
			operators.put("CHINA MOBILE", "M");
			operators.put("CMCC", "M");
			operators.put("CHINA UNICOM", "C");
			operators.put("CHINA TELECOM", "T");
			String net = operators.get(operatorName);
			// If the name is unknown, the code tries the subscriber ID prefixes below, and if
			// those fail it sends the raw upper-cased name as net.
			if(net == null) {
				// 根据IMSI前缀判断运营商
				final String subscriberId = tm.getSubscriberId();
				// getSubscriberId can return null, for example when no ID is available, hence the
				// guard.
				if(subscriberId != null) {
					if(subscriberId.startsWith("46000") || subscriberId.startsWith("46002")) {
						net = "M";
					} else if(subscriberId.startsWith("46001")) {
						net = "C";
					} else if(subscriberId.startsWith("46003")) {
						net = "T";
					}
				}
				if(net == null) {
					net = operatorName;
				}
			}
			// Every variable value is URL-encoded first; pf, pr and id are fixed literals.
			final String url = "http://updates.example/update.ashx?pf=android&pr=bjxx&vr=" + vr + "&ren=" + ren + "&ver=" + ver
			        + "&sys=" + sys + "&id=unkown&name=" + model + "&im=" + im + "&net=" + URLEncoder.encode(net, "UTF-8");
			Log.i("Updater", "url=" + url);
			final String content = HttpUtil.getContent(url);
			Log.i("Updater", "content=" + content);
			// parseUpdateInfo also saves settings, so the force-update state is recorded before
			// any branch below runs.
			final DialogInfo info = dataLoader.parseUpdateInfo(content);
			// Branch order decides priority: needsUpdate wins over a package update, which wins
			// over a forced build. A null result, from a blank or short reply, is reported like an
			// up-to-date result.
			if(info == null) {
				if(showResult) {
					showToast(activity, handler, "当前版本已经是最新版！");
				}
			} else if(info.needsUpdate()) {
				showUpdateNotice(activity, handler, info);
			} else if(info.isBuildUpdateAvailable()) {
				if(showResult) {
					dataLoader.showUpdateDialog(activity, handler, info);
				} else {
					dataLoader.startDownload(activity, handler, info.downloadUrl, false);
				}
			} else if(info.isForcedBuildUpdate()) {
				// The forced-build version becomes storedVersion immediately, with no pending
				// value left.
				if(!MiscUtils.isBlank(info.versionName)) {
					dataLoader.settings.storedVersion = info.versionName;
					dataLoader.settings.toStoredVersion = "";
					dataLoader.settings.save();
				}
				// A siteUrl that is blank or "NULL" in any case means there is no site to send the
				// user to.
				if(!"NULL".equalsIgnoreCase(info.siteUrl) && !MiscUtils.isBlank(info.siteUrl)) {
					handler.post(new UpdateDialog(activity, info));
				} else {
					handler.post(new ForceUpdateDialog(activity, info));
				}
			} else if(showResult) {
				showToast(activity, handler, "当前版本已经是最新版！");
			}
			// Reached only when nothing above threw, so a failed check is not recorded and
			// checkUpdate's interval test still allows a new check.
			dataLoader.settings.lastUpdateTime = System.currentTimeMillis();
			dataLoader.settings.lastUpdateDate = MiscUtils.formatDate(new Date());
			dataLoader.settings.save();
		} catch (IOException e) {
			if(showResult) {
				showToast(activity, handler, "网络连接错误，更新失败！");
			}
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(null != pb) {
				pb.dismiss();
			}
		}
	}

	/**
	 * 下载数据包
	 * 
	 */
	static void downloadPackage(final DataLoader dataLoader, final Activity activity, final Handler handler, final boolean showResult,
	        final ProgressDialog pb, final String url) {
		// Each call gets a fresh random name (a UUID with its dashes removed, 32 characters); the
		// outer finally deletes the file in every case.
		final File tempFile = DataUtils.getCacheFile(UUID.randomUUID().toString().replace("-", "") + ".tmp");
		try {
			DataLoader.downloading = true;

			final HttpClient httpClient = HttpUtil.createClient();
			FileOutputStream fos = null;
			try {
				final HttpGet httpGet = new HttpGet(url);
				final HttpResponse response = httpClient.execute(httpGet);
				// A bad status or an empty entity is only logged here; nothing is thrown at this
				// point.
				if(response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
					Log.i("Updater", "网络连接失败！");
				} else {
					final HttpEntity entity = response.getEntity();
					if(entity == null) {
						Log.i("Updater", "下载到的内容为空！");
					} else {
						final InputStream is = entity.getContent();
						fos = new FileOutputStream(tempFile);
						copyStream(is, fos);
					}
				}
			} finally {
				// The connection and the output stream are closed before unzipping, so the zip
				// reader sees the whole written file.
				httpClient.getConnectionManager().shutdown();
				MiscUtils.closeQuietly(fos);
			}
			// The returned value is the name of the new package's description file in the cache.
			final String versionName = unzipPackage(tempFile);
			if(!MiscUtils.isBlank(versionName)) {
				// The old package name is kept before switching, so its files can be deleted after
				// the new one is saved.
				final String oldPackage = dataLoader.settings.updateConfigFile;
				dataLoader.settings.updateConfigFile = versionName;
				// A successful package download clears any pending forced update.
				if(dataLoader.settings.forceUpdate) {
					dataLoader.settings.forceUpdate = false;
				}
				if(!MiscUtils.isBlank(dataLoader.settings.toStoredVersion)) {
					dataLoader.settings.storedVersion = dataLoader.settings.toStoredVersion;
					dataLoader.settings.toStoredVersion = "";
				}
				// Saved before the old files are deleted, so settings already name the new package
				// if deletion stops part way.
				dataLoader.settings.save();
				deleteOldFiles(oldPackage);
			}

			// Runs whenever nothing was thrown, even if versionName came back blank.
			DataUtils.clearEnumCache();
			if(showResult) {
				showToast(activity, handler, "下载更新成功！");
			}
		} catch (Exception e) {
			e.printStackTrace();
			if(showResult) {
				showToast(activity, handler, "下载更新失败:" + e.getMessage());
			}

		} finally {
			// Runs on success and failure alike: removes the temp file, clears downloading and
			// dismisses pb if one was given.
			final boolean deleted = DataUtils.deleteFile(tempFile);
			Log.i("Updater", "tempFile delete=" + deleted + ",tempFile=" + tempFile.getAbsolutePath());
			DataLoader.downloading = false;
			if(null != pb) {
				pb.dismiss();
			}
		}
	}

	private static void copyStream(final InputStream is, final OutputStream os) throws IOException {
		// Copies in 8 KB chunks until read returns -1; neither stream is closed here, because
		// callers close them in their finally blocks.
		final byte[] buffer = new byte[8 * 1024];
		int read = 0;
		while ((read = is.read(buffer)) != -1) {
			os.write(buffer, 0, read);
		}
	}

	/**
	 * 解压数据包，放到缓存目录
	 * 
	 * @param zipFile
	 */
	private static String unzipPackage(final File zipFile) throws IOException {
		// desc.txt is first copied to a cache file with a random name. Every other file entry is
		// then written into the cache under its own entry name. The random name is returned, so
		// settings can point to this package's description.
		final ZipFile zip = new ZipFile(zipFile);
		try {
			// 保存数据包描述文件
			final String packageDirName = UUID.randomUUID().toString().replace("-", "");
			final ZipEntry versionEntry = zip.getEntry("desc.txt");
			final File packageDescFile = DataUtils.getCacheFile(packageDirName);
			FileOutputStream fos = null;
			InputStream is = null;
			try {
				fos = new FileOutputStream(packageDescFile);
				is = zip.getInputStream(versionEntry);
				copyStream(is, fos);
			} finally {
				MiscUtils.closeQuietly(fos);
				MiscUtils.closeQuietly(is);
			}

			final Enumeration<? extends ZipEntry> entryEnum = zip.entries();
			while (entryEnum.hasMoreElements()) {
				final ZipEntry zipEntry = entryEnum.nextElement();
				final String name = zipEntry.getName();
				// desc.txt has already been saved under the random name, and directory entries
				// create no file.
				if(MiscUtils.equalsNullSafe("desc.txt", name) || zipEntry.isDirectory()) {
					continue;
				}
				final File targetFile = DataUtils.getCacheFile(name);
				// The cache directory is taken as the parent of the description file; any entry
				// that resolves outside it, such as "../x", aborts the unzip with an IOException.
				if(!isInsideDirectory(packageDescFile.getCanonicalFile().getParentFile(), targetFile)) {
					throw new IOException("数据包中包含非法的文件名：" + name);
				}
				FileOutputStream out = null;
				InputStream in = null;
				try {
					out = new FileOutputStream(targetFile);
					in = zip.getInputStream(zipEntry);
					copyStream(in, out);
				} finally {
					MiscUtils.closeQuietly(out);
					MiscUtils.closeQuietly(in);
				}
			}
			return packageDirName;
		} finally {
			zip.close();
		}
	}

	/**
	 * Compares canonical paths, so ".." and links are resolved first. The separator is appended so
	 * that a base of /a/cache does not accept /a/cache2/f. A null base is rejected.
	 */
	private static boolean isInsideDirectory(final File baseDir, final File file) throws IOException {
		if(baseDir == null) {
			return false;
		}
		final String basePath = baseDir.getCanonicalPath();
		final String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return file.getCanonicalPath().startsWith(prefix);
	}

	/**
	 * The old description file is read as a Properties file whose values are data file names. Each
	 * data file that is found is deleted, and then the description file itself, even if reading it
	 * failed. A blank name deletes nothing.
	 */
	private static void deleteOldFiles(final String versionName) {
		if(MiscUtils.isBlank(versionName)) {
			return;
		}
		final File oldPackageDescFile = DataUtils.findExistingFile(versionName);
		if(oldPackageDescFile != null) {
			final Properties prop = new Properties();
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(oldPackageDescFile);
				prop.load(fis);
				final Set<Entry<Object, Object>> oldDataFiles = prop.entrySet();
				for (final Entry<Object, Object> entry : oldDataFiles) {
					final File dataFile = DataUtils.findExistingFile(String.valueOf(entry.getValue()));
					if(dataFile != null) {
						final boolean succ = DataUtils.deleteFile(dataFile);
						Log.i("Updater", "delete succ = " + succ + ",file=" + dataFile.getAbsolutePath());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				MiscUtils.closeQuietly(fis);
			}
			final boolean succ = DataUtils.deleteFile(oldPackageDescFile);
			Log.i("Updater", "delete main file succ = " + succ + ",mainFile=" + oldPackageDescFile.getAbsolutePath());
		}
	}

	/**
	 * 格式如下：<br>
	 * 第1行：版本号.是否强制更新.检查间隔天数，如 2.8.0.318.1.10<br>
	 * 第2行：标题<br>
	 * 第3行：更新标识<br>
	 * 第4行：下载地址<br>
	 * 第5行：官网地址<br>
	 * 第6行起：更新说明<br>
	 * 
	 * @param str
	 * @return
	 */
	final DialogInfo parseUpdateInfo(final String str) {
		DialogInfo info = null;
		if(!MiscUtils.isBlank(str)) {
			final List<String> lines = DataUtils.readLines(str);
			if(!MiscUtils.isEmptyCollection(lines) && lines.size() >= 6) {
				info = new DialogInfo();
				final String version = lines.get(0);
				int dotCount = 0;
				int lastDotIndex = -1;
				boolean forceUpdate = false;
				// With fewer than five dots dayInterval keeps its saved value; with fewer than
				// four, versionName stays unset.
				for (int i = 0; i < version.length(); i++) {
					final char ch = version.charAt(i);
					boolean foundDot = false;
					if(ch == '.') {
						foundDot = true;
						dotCount++;
						switch (dotCount) {
							case 1:
								info.majorVersion = MiscUtils.parseIntOrMinusOne(version.substring(lastDotIndex + 1, i));
								break;
							case 2:
								info.minorVersion = MiscUtils.parseIntOrMinusOne(version.substring(lastDotIndex + 1, i));
								break;
							case 3:
								info.patchVersion = MiscUtils.parseIntOrMinusOne(version.substring(lastDotIndex + 1, i));
								break;
							case 4:
								info.buildNumber = MiscUtils.parseIntOrMinusOne(version.substring(lastDotIndex + 1, i));
								break;
							case 5:
								final String forceUpdateStr = version.substring(lastDotIndex + 1, i);
								// Everything after the fifth dot is taken as the interval; any
								// later dots match no case.
								final int intervalDay = MiscUtils.parseIntOrMinusOne(version.substring(i + 1));
								if(MiscUtils.parseIntOrMinusOne(forceUpdateStr) == 1) {
									forceUpdate = true;
								}
								settings.dayInterval = intervalDay;
								settings.save();
								break;
						}
						if(dotCount == 4) {
							info.versionName = version.substring(0, i);
						}
					}
					if(foundDot) {
						lastDotIndex = i;
					}
				}
				info.title = lines.get(1);
				info.updateFlag = lines.get(2);
				info.downloadUrl = lines.get(3);
				info.siteUrl = lines.get(4);
				info.forceUpdate = forceUpdate;
				final StringBuffer message = new StringBuffer();
				for (int i = 5; i < lines.size(); i++) {
					message.append(lines.get(i)).append("\n");
				}
				info.message = message.toString();

				// Recorded as pending. In this class it becomes storedVersion after a package
				// download, or once checkUpdate sees a higher app versionCode.
				settings.toStoredVersion = info.versionName;
				// The installed versionCode at check time, which checkUpdate later compares
				// against to detect that the app was upgraded.
				settings.versionCode = getVersionCode();
				// The force fields let checkUpdate show the update again on later calls without
				// contacting the server: type 2 for needsUpdate, type 1 for a package update.
				if(forceUpdate) {
					settings.forceUpdate = true;
					settings.forceContent = info.message;
					settings.forceTitle = info.title;
					settings.forceUrl = info.downloadUrl;

					if(info.needsUpdate()) {
						settings.forceUpdateType = 2;
					} else if(info.isBuildUpdateAvailable()) {
						settings.forceUpdateType = 1;
					} else {
						Log.e("Updater", "非法的强制更新情况");
					}
				} else {
					settings.forceUpdate = false;
				}
				settings.save();
			}
		}
		return info;
	}

	/**
	 * 显示更新提示。
	 * 
	 * @param activity
	 * @param handler
	 * @param info
	 */
	static void showUpdateNotice(final Activity activity, final Handler handler, final DialogInfo info) {
		handler.post(new ConfirmDialogRunnable(activity, info));
	}

	/**
	 * Returns -1 when the package lookup fails.
	 */
	private static int getVersionCode() {
		int versionCode = -1;
		try {
			final PackageInfo packageInfo = MyApplication.getInstance().getPackageManager()
			        .getPackageInfo(MyApplication.getInstance().getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (NameNotFoundException e) {
		}
		return versionCode;
	}

	/**
	 * 检查更新
	 * 
	 * @param handler
	 *            主线程Handler
	 */
	private void checkRemoteUpdate(final Activity activity, final Handler handler) {
		new DataLoadThread(this, activity, handler).start();
	}

	/**
	 * 供外界调用的更新检查的统一方法
	 * 
	 * @param handler
	 */
	public final void checkUpdate(final Activity activity, final Handler handler) {
		// A pending forced update is replayed from settings, and no server check is made. Type 2
		// ends once the installed versionCode exceeds the recorded one (for example 12 after 11):
		// the pending version is promoted and forceUpdate is cleared; otherwise the notice is
		// shown again. Type 1 reopens the update dialog.
		if(this.settings.forceUpdate) {
			// 强制更新
			final String title = this.settings.forceTitle;
			final String content = this.settings.forceContent;
			final String url = this.settings.forceUrl;
			final DialogInfo info = new DialogInfo();
			info.message = content;
			info.forceUpdate = true;
			info.title = title;
			info.downloadUrl = url;
			if(this.settings.forceUpdateType == 2) {
				final int oldVc = this.settings.versionCode;
				final int currentVc = getVersionCode();
				if(currentVc > oldVc) {
					if(!MiscUtils.isBlank(this.settings.toStoredVersion)) {
						this.settings.storedVersion = this.settings.toStoredVersion;
						this.settings.toStoredVersion = "";
					}
					this.settings.versionCode = currentVc;
					this.settings.forceUpdate = false;
					this.settings.save();
				} else {
					showUpdateNotice(activity, handler, info);
				}
			} else if(this.settings.forceUpdateType == 1) {
				showUpdateDialog(activity, handler, info);
			}
		} else {
			final int oldVc = this.settings.versionCode;
			final int currentVc = getVersionCode();
			// Same upgrade detection as in the forced case, but forceUpdate is left untouched.
			if(currentVc > oldVc) {
				if(!MiscUtils.isBlank(this.settings.toStoredVersion)) {
					this.settings.storedVersion = this.settings.toStoredVersion;
					this.settings.toStoredVersion = "";
				}
				this.settings.versionCode = currentVc;
				this.settings.save();
			}

			// A lastUpdateTime of -1 is treated as never checked, so a check runs now.
			if(this.settings.lastUpdateTime == -1) {
				checkRemoteUpdate(activity, handler);
			} else {
				// A dayInterval of 0 checks on every call; otherwise a check runs once more than
				// dayInterval days have passed (10 days is 864,000,000 ms). DAY_IN_MILLIS is a
				// long, so the product is a long. A negative interval such as -1 makes every call
				// check.
				if(this.settings.dayInterval == 0) {
					// 每次启动都进行更新检查
					checkRemoteUpdate(activity, handler);
				} else if((System.currentTimeMillis() - this.settings.lastUpdateTime) > this.settings.dayInterval * DateUtils.DAY_IN_MILLIS) {
					checkRemoteUpdate(activity, handler);
				}
			}
		}
	}

	/**
	 * 获取当前版本号
	 * 
	 * @return
	 */
	public final String getVersionName() {
		String versionName = settings.storedVersion;
		if(MiscUtils.isBlank(versionName)) {
			versionName = "1.0.0.0";
			try {
				final PackageInfo packageInfo = MyApplication.getInstance().getPackageManager()
				        .getPackageInfo(MyApplication.getInstance().getPackageName(), 0);
				versionName = packageInfo.versionName;
			} catch (NameNotFoundException e) {
				
			}
		}
		return versionName;
	}

	/**
	 * 带有进度条和提示信息的更新检查。
	 * 
	 * @param activity
	 *            上下文
	 * @param handler
	 *            主线程Handler
	 */
	public final void checkUpdateWithDialog(final Activity activity, final Handler handler) {
		// No check starts while a download runs, because a check may start another download.
		if(DataLoader.downloading) {
			showToast(activity, handler, "当前正在下载更新，请稍侯再试！");
		} else {
			final ProgressDialog pb = new ProgressDialog(activity);
			pb.setTitle("请等待");
			pb.setMessage("正在检查更新，请稍侯...");
			pb.setCancelable(false);
			// performUpdateCheck and downloadPackage dismiss any dialog they are given in their
			// finally blocks.
			pb.show();
			new ProgressLoadThread(this, activity, handler, pb).start();
		}
	}

}
