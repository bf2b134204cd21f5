/*
 * Downloads a file from a URL into a fixed folder under external storage and reports progress and
 * the final path to a listener. The constructor fixes the target path from the URL's last segment,
 * and downloadFile runs downloadTask on a new thread, which streams the response into that path in
 * 1 KB chunks. Listener callbacks from downloadTask run on that download thread, not the UI
 * thread. On a malformed URL or an I/O error the partial file is deleted and onComplete receives
 * an empty string instead of a path. An AsyncTask field holds the same copy loop but delivers
 * callbacks through onProgressUpdate, onPostExecute and onCancelled.
 */
package com.melririx.filedownload;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/***
 * 文件异步下载
 * 
 */
public class FileDownload
{
	/**
	 * Divisor that turns a byte count into whole megabytes in freeSpaceOnSd.
	 */
	private static final int MB = 1024 * 1024;
	private String fileUrl = "";
	private DownloadFileListener downloadFileListener;
	private boolean _hasCache = false;
	/**
	 * Absolute target path, set once by the constructor; both download paths write to it and
	 * delete it on failure.
	 */
	private String _fileFullName = "";

	/**
	 * Relative to the external storage root; getDirectory appends it after a slash.
	 */
	private static final String CACHDIR = "hanzi/package";
	private Thread downloadThread;

	public static final int DOWNLOADING = 1;
	public static final int DOWNLOADCOMPLETE = 2;
	public static final int DOWNLOADERROR = 3;

	/**
	 * Returns the saved path, or "" on failure, to onPostExecute. The counters are fields because
	 * publishProgress is called with no values, so onProgressUpdate computes the percentage from
	 * them.
	 */
	private AsyncTask<String, Integer, String> downloadAsyncTask = new AsyncTask<String, Integer, String>()
	{

		private float progress = 0;
		private float totalLength = 0;
		private float downloadLength = 0;

		@Override
		protected String doInBackground(String... params)
		{
			String savePathString = getDirectory();
			File dirFile = new File(savePathString);
			if (!dirFile.exists())
			{
				dirFile.mkdirs();
			}
			File file = new File(_fileFullName);

			try
			{
				// Either branch leaves an empty file to write into: a missing file is created
				// here, and an existing one is deleted and then recreated empty by the
				// FileOutputStream below.
				if (!file.exists())
				{
					file.createNewFile();
				}
				else
				{
					file.delete();
				}
				URL url = new URL(fileUrl);
				URLConnection urlConnection = url.openConnection();
				// getContentLength gives -1 when the server sends no length, and then
				// onProgressUpdate reports nothing because of its totalLength > 0 check.
				totalLength = urlConnection.getContentLength();
				InputStream is = urlConnection.getInputStream();
				byte[] bs = new byte[1024];
				int len;
				OutputStream os = new FileOutputStream(file);
				while ((len = is.read(bs)) != -1)
				{
					os.write(bs, 0, len);
					downloadLength += len;
					publishProgress();
				}
				os.close();
				is.close();
			}
			catch (MalformedURLException e)
			{
				e.printStackTrace();
				file.delete();
				return "";
			}
			catch (IOException e)
			{
				e.printStackTrace();
				file.delete();
				return "";
			}
			return _fileFullName;
		}

		@Override
		protected void onPostExecute(String result)
		{
			if (downloadFileListener != null)
			{
				downloadFileListener.onComplete(result);
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values)
		{
			super.onProgressUpdate(values);

			if (downloadFileListener != null && totalLength > 0)
			{
				// For example, 262144 of 1048576 bytes gives 25.0, which rounds to 25.
				progress = (downloadLength / totalLength) * 100;
				downloadFileListener.onDownloadProgress(Math.round(progress));
			}
		}

		// Suppresses lint's NewApi check for this onCancelled overload, which takes the result.
		@SuppressLint("NewApi")
		@Override
		protected void onCancelled(String result)
		{
			super.onCancelled(result);
			if (downloadFileListener != null)
			{
				downloadFileListener.onCancled();
			}
		}

	};

	/***
	 * 下载构造函数
	 * 
	 * @param url
	 */
	public FileDownload(String url)
	{
		this.fileUrl = url;
		// The file name is the text after the last slash, so ".../pkg/a.zip" saves as "a.zip", and
		// any query string stays in the name. If storage is not mounted, getSDPath returns "" and
		// the path starts with "/hanzi/package/".
		String path = getDirectory() + "/" + convertUrlToFileName(url);
		File file = new File(path);
		_fileFullName = file.getAbsolutePath();
	}

	public void setDownloadFileListener(DownloadFileListener downloadFileListener)
	{
		this.downloadFileListener = downloadFileListener;
	}

	public void removeDownloadFileListener()
	{
		this.downloadFileListener = null;
	}

	/* 检查SDCard的剩余空间 */
	private int freeSpaceOnSd()
	{
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// Available bytes are blocks times block size; for example, 2048 blocks of 4096 bytes is
		// 8388608 bytes, or 8 MB. The int cast drops any fraction.
		double sdFreeMB = ((double) stat.getAvailableBlocks() * (double) stat.getBlockSize()) / MB;
		return (int) sdFreeMB;
	}

	/**
	 * 通过url,获得文件名
	 * 
	 * @param url
	 * 
	 */
	private String convertUrlToFileName(String url)
	{
		String[] strs = url.split("/");
		return strs[strs.length - 1];
	}

	/**
	 * 
	 * 获取下载目录
	 * 
	 */
	private String getDirectory()
	{
		String dir = getSDPath() + "/" + CACHDIR;
		return dir;
	}

	/**
	 * 获取SD卡的根目录
	 * 
	 * @return
	 */
	private String getSDPath()
	{

		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (sdCardExist)
		{
			sdDir = Environment.getExternalStorageDirectory();
		}
		// Returns "" when the card is not mounted, which roots every derived path at "/".
		return sdDir != null ? sdDir.toString() : "";
	}

	/**
	 * 对外提供属性，当前文件是否缓存
	 * 
	 * @return
	 */
	public boolean hasCache()
	{
		return _hasCache;
	}

	/**
	 * 对外提供属性，当前文件的绝的完整路径
	 * 
	 * @return
	 */
	public String getFileFullName()
	{
		return _fileFullName;
	}

	/**
	 * 下载文件，多线程
	 */
	public void downloadFile()
	{
		// Each call starts a new thread, and downloadThread keeps only the most recent one.
		downloadThread = new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				downloadTask();
			}
		});
		downloadThread.start();
	}

	/**
	 * 下载文件的具体实现
	 */
	public void downloadTask()
	{
		// Local counters, so every run starts from zero, unlike the AsyncTask's fields.
		float totalLength = 0;
		float downloadLength = 0;
		String savePathString = getDirectory();
		File dirFile = new File(savePathString);
		if (!dirFile.exists())
		{
			dirFile.mkdirs();
		}
		File file = new File(_fileFullName);

		try
		{
			URL url = new URL(fileUrl);
			URLConnection urlConnection = url.openConnection();// 打开连接
			if (!file.exists())
			{
				file.createNewFile();
			}
			else
			{
				file.delete();
			}
			totalLength = urlConnection.getContentLength();
			InputStream is = urlConnection.getInputStream();// 获得输入流
			byte[] bs = new byte[1024];// 1K的数据缓冲
			int len;// 读取到的数据长度
			OutputStream os = new FileOutputStream(file);
			while ((len = is.read(bs)) != -1)
			{
				os.write(bs, 0, len);
				downloadLength += len;
				// Runs on the download thread once per read; a 1 MB body read in full 1 KB chunks
				// gives at least 1024 calls.
				if (downloadFileListener != null && totalLength > 0)
				{
					float progress = (downloadLength / totalLength) * 100;
					downloadFileListener.onDownloadProgress(Math.round(progress));
				}
			}
			os.close();
			is.close();

			// On success the listener gets the absolute path; the catch blocks pass "", so
			// listeners tell the two outcomes apart by an empty string.
			if (downloadFileListener != null)
			{
				downloadFileListener.onComplete(_fileFullName);
			}
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
			file.delete();
			if (downloadFileListener != null)
			{
				downloadFileListener.onComplete("");
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			file.delete();
			if (downloadFileListener != null)
			{
				downloadFileListener.onComplete("");
			}
		}
	}

	/**
	 * onComplete receives the saved path or "" on failure. The AsyncTask's onCancelled is the only
	 * caller of onCancled shown here.
	 */
	public interface DownloadFileListener
	{
		public void onDownloadProgress(int persent);

		public void onError();

		public void onComplete(String fileFullName);

		public void onCancled();
	}
}
