/*
 * Checks a server for a newer app version, downloads the APK and hands it to the system installer,
 * reporting each step through an UpdateCallBack. The constructor reads the installed version and
 * takes the config URL from a string resource. CheckVersionTask fetches a JSON array on a worker
 * thread and posts UPDATA_CLIENT when the first entry's verCode is higher. downloadPackage then
 * streams UPDATE_DOWNURL into update.apk, posting progress, completion, cancel or error codes, and
 * updateHandler turns each code into a callback. installApk opens the file only when its package
 * name and signatures match the installed app. The fields progress, newdescription and
 * UPDATE_DOWNURL are written on worker threads and read later in the handler.
 */
package alnelor;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Xml;
import android.widget.Toast;

import helperutil.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class UpdateManger {
	private int curversioncode;
	private String curversionname;
	private String serverconfigpath;
	private int newversioncode;
	private String newversionname;
	private JSONObject jo;
	private String newdescription;
	protected String UPDATE_DOWNURL = "";
	/**
	 * downloadPackage and installApk both build the path as FileUtil.Get_Path(savefolder) plus
	 * this name, so the two must stay in agreement.
	 */
	protected static final String UPDATE_SAVENAME = "update.apk";
	private Context context;
	private UpdateCallBack uc;
	private int progress;
	/**
	 * Checked after each written chunk; once true the download loop ends and
	 * UPDATE_DOWNLOAD_CANCELED is posted.
	 */
	private boolean canceled;
	private String savefolder = "/SXSAJ/";
	/* 下载中 */
	protected static final int UPDATE_DOWNLOADING = 2;
	/* 下载结束 */
	protected static final int UPDATE_DOWNLOAD_COMPLETED = 3;
	/* 下载取消 */
	protected static final int UPDATE_DOWNLOAD_CANCELED = 4;
	/* 提示用户升级 */
	protected static final int UPDATA_CLIENT = 1;
	/* 获取服务器版本信息失败 */
	protected static final int GET_UNDATAINFO_ERROR = -2;
	/* 下载返回给主线程的错误信息 */
	protected static final int DOWN_ERROR = -1;

	/**
	 * url_string_id is a string resource id whose text becomes serverconfigpath. getVersionName
	 * runs first, so curversioncode is set before any check.
	 */
	public UpdateManger(Context c, UpdateCallBack UCB, int url_string_id) {
		context = c;
		uc = UCB;
		getVersionName();
		setServerconfigpath(c.getResources().getString(url_string_id));
	}

	public String getCurversionname() {
		return curversionname;
	}

	public int getCurversioncode() {
		return curversioncode;
	}

	public String getServerconfigpath() {
		return serverconfigpath;
	}

	public void setServerconfigpath(String serverconfigpath) {
		this.serverconfigpath = serverconfigpath;
	}

	/**
	 * 获取手机中版本号和版本名
	 *
	 */
	public void getVersionName() {
		try {
			PackageManager packageManager = context.getPackageManager();
			// getPackageName()是当前应用的包名
			PackageInfo packInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			// If the lookup throws, both fields keep their defaults of null and 0, so any server
			// verCode above 0 counts as newer.
			curversionname = packInfo.versionName;
			curversioncode = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析XML格式的服务器版本文件
	 */
	public static UpdataInfo getUpdataInfo(InputStream is) throws Exception {
		// Walks the pull events once. Each start tag named name, version, url or description has
		// its text read by nextText. Both name and version call setVersion, so whichever comes
		// later in the document wins. All other tags and events are passed over.
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "utf-8");
		int type = parser.getEventType();
		UpdataInfo info = new UpdataInfo();
		while (type != XmlPullParser.END_DOCUMENT) {
			switch (type) {
			case XmlPullParser.START_TAG:
				if ("name".equals(parser.getName())) {
					info.setVersion(parser.nextText()); // 获取版本号
				} else if ("version".equals(parser.getName())) {
					info.setVersion(parser.nextText()); // 获取版本号
				} else if ("url".equals(parser.getName())) {
					info.setUrl(parser.nextText()); // 获取要升级的APK文件
				} else if ("description".equals(parser.getName())) {
					info.setDescription(parser.nextText()); // 获取该文件的信息
				}
				break;
			}
			type = parser.next();
		}
		return info;
	}

	/**
	 * 进行检查工作
	 */
	public void CheckVersionTask() {
		// Network work runs off the calling thread. Failures here are only logged and nothing is
		// posted, so the callback hears nothing when the check fails.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Log.d("Informacation", "正在获取服务器最新版本");
				try {
					// 从服务器获取版本信息
					String updatestr = XutilsWebHelper.httpStringGet(serverconfigpath);
					Log.d("Informacation", "获取的版本信息:" + updatestr);
					// The body must parse as a JSON array; otherwise the outer catch logs the
					// error.
					JSONArray ja = new JSONArray(updatestr);// 返回json数组
					if (ja.length() < 0) {
					} else {
						try {
							jo = ja.getJSONObject(0);
							// Only the first array element is used, and verCode is read as a
							// string and parsed, e.g. "12" gives 12. A missing key or non-numeric
							// text is caught below and only logged.
							newversioncode = Integer.parseInt(jo
									.getString("verCode"));
							newdescription = jo.getString("description");
							// Only a strictly higher code prompts the user. The description and
							// UPDATE_DOWNURL are set before the message is posted, so the dialog and
							// downloadPackage can use them.
							if (newversioncode > curversioncode) {
								Log.d("Informacation", "版本号不同 ,提示用户升级 ");
								UPDATE_DOWNURL = jo.getString("url");
								Message msg = new Message();
								msg.what = UPDATA_CLIENT;
								updateHandler.sendMessage(msg);
							}
						} catch (Exception e) {
							Log.d("Informacation", "获取失败:" + e.toString());
						}
					}
				} catch (Exception e) {
					Log.d("Informacation", "获取版本信息失败:" + e.toString());
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 下载apk
	 *
	 */
	public void downloadPackage() {
		// Needs UPDATE_DOWNURL set by CheckVersionTask first. With the initial empty value, new
		// URL throws MalformedURLException and DOWN_ERROR is posted.
		new Thread() {
			@Override
			public void run() {
				try {
					URL url = new URL(UPDATE_DOWNURL);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.connect();
					// 获取文件大小
					int length = conn.getContentLength();
					// 创建输入流
					InputStream is = conn.getInputStream();
					String file_path = FileUtil.Get_Path(savefolder);
					File ApkFile = new File(file_path + "/" + UPDATE_SAVENAME);
					// An earlier file is deleted and recreated, so the new download never appends
					// to old bytes.
					if (ApkFile.exists()) {
						ApkFile.delete();
					}
					ApkFile.createNewFile();
					Log.d("Informacation", "文件创建成功");
					FileOutputStream fos = new FileOutputStream(ApkFile);

					int count = 0;
					// 缓存
					byte buf[] = new byte[512];
					// 写入到文件中
					do {
						int numread = is.read(buf);
						// Float division keeps the fraction: for example, count 1024 of length
						// 2048 gives 50.
						count += numread;
						// 计算进度条位置
						progress = (int) (((float) count / length) * 100);
						// 更新进度
						updateHandler.sendMessage(updateHandler
								.obtainMessage(UPDATE_DOWNLOADING));
						// read returns -1 at end of stream; completion is posted and the loop
						// exits before anything more is written.
						if (numread <= 0) {
							// 下载完成
							updateHandler
									.sendEmptyMessage(UPDATE_DOWNLOAD_COMPLETED);
							Log.d("Informacation", "文件下载完毕");
							break;
						}
						// 写入文件
						fos.write(buf, 0, numread);
					} while (!canceled);// 点击取消就停止下载.
					// A cancelled download leaves the partly written file on disk; the next
					// download deletes it first.
					if (canceled) {
						updateHandler
								.sendEmptyMessage(UPDATE_DOWNLOAD_CANCELED);
					}
					fos.close();
					is.close();
				} catch (MalformedURLException e) {
					e.printStackTrace();
					updateHandler.sendMessage(updateHandler.obtainMessage(
							DOWN_ERROR, e.getMessage()));
				} catch (IOException e) {
					e.printStackTrace();
					updateHandler.sendMessage(updateHandler.obtainMessage(
							DOWN_ERROR, e.getMessage()));
				}
			}

		}.start();

	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs UpdateManger, so
	 * every callback runs on that thread.
	 */
	private Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 进度
			case UPDATE_DOWNLOADING:
				// progress is read from the field when the message is handled, so it reflects the
				// latest value the download thread wrote, not the value at posting time.
				uc.UpdateDownloading(progress);
				break;
			// 下载完成
			case UPDATE_DOWNLOAD_COMPLETED:
				uc.UpdateDownloadedOrError(true, "success", newdescription);
				break;
			// 界面打开更新
			case UPDATA_CLIENT:
				uc.OpenUpdataDialog(newdescription);
				break;
			// 取消更新
			case UPDATE_DOWNLOAD_CANCELED:
				uc.UpdateCanceled();
				break;
			case GET_UNDATAINFO_ERROR:
				// 服务器超时
				Toast.makeText(context, "获取服务器更新信息失败", Toast.LENGTH_LONG)
						.show();
				break;
			case DOWN_ERROR:
				// 下载apk失败
				uc.UpdateDownloadedOrError(false, msg.obj.toString(),
						newdescription);
				break;
			}
		}
	};

	/**
	 * 安装apk
	 *
	 */
	public void installApk() {
		// Reads the same path downloadPackage wrote. On a signature mismatch the file is deleted
		// and the method returns with no callback.
		File apkFile = new File(FileUtil.Get_Path(savefolder),
				UPDATE_SAVENAME);
		if (!isSignedAsInstalledPackage(apkFile)) {
			Log.d("Informacation", "安装包签名与当前应用不一致");
			apkFile.delete();
			return;
		}
		Intent intent = new Intent();
		// 执行动作
		intent.setAction(Intent.ACTION_VIEW);
		// 执行的数据类型
		intent.setDataAndType(
				Uri.fromFile(apkFile),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * Returns true only when the archive parses, carries signatures, has the same package name as
	 * this app, and its signature array equals the installed one element by element in order. A
	 * lookup failure returns false.
	 */
	private boolean isSignedAsInstalledPackage(File apkFile) {
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(
				apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| !context.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			return installed.signatures != null
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * All methods are invoked from updateHandler, on the thread that owns it.
	 */
	public interface UpdateCallBack {
		/**
		 * progress is the value computed in downloadPackage, normally 0 to 100.
		 */
		public void UpdateDownloading(int progress);

		public void OpenUpdataDialog(String description);

		/**
		 * Receives true with "success" on completion, or false with the exception text on
		 * DOWN_ERROR. The last argument is the server's description.
		 */
		public void UpdateDownloadedOrError(Boolean type, String description,
				String newversiondescription);

		public void UpdateCanceled();
	}
}
