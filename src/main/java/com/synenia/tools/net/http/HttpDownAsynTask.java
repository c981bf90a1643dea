/*
 * Streams a URL into the file at savePath when run is called, and reports back through a Handler
 * tied to the thread that built the task. run deletes any old file and copies the response in
 * 1024-byte chunks while counting bytes. It posts DOWNLOADING progress messages, spaced by a step
 * chosen from the content length, and ends with COMPLETE or an error code. The callback reads
 * totalSize and downloadedSize when each message is handled, so the progress it shows is the value
 * at that moment, not at posting. cancel disconnects the connection that run opened.
 */
package com.synenia.tools.net.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.synenia.tools.log.LogUtils;
import com.synenia.tools.utils.NetworkUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 异步下载
 * @项目名称:Tools
 * @类名:HttpDownAsynTask.java
 */

public abstract class HttpDownAsynTask extends HttpAsynTask{

	/**
	 * Content length taken from the response; HttpURLConnection gives -1 when the server sends
	 * none.
	 */
	private long totalSize;							//总文件长度
	
	private long downloadedSize;					//已经下载的文件大小
	
	private String savePath;						//文件保存的位置
	/**
	 * Smallest rise in progress points between two progress messages, set by initDownSpeed.
	 */
	private int speed;								//下载文件数据写入的频率
	private HttpURLConnection connection;			//连接

	/**
	 * Stays 0 (DOWNLOADING) until run sets COMPLETE or one of the error codes 16, 9 or 8.
	 */
	private int status;								//任务的状态
	public static final int DOWNLOADING = 0;
	public static final int COMPLETE = 2;


	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	public long getTotalSize() {
		return totalSize;
	}

	/**
	 * Example: 250000 of 1000000 bytes gives 25.0. With totalSize 0 the float division yields NaN
	 * or Infinity rather than throwing, and with -1 the result is negative.
	 */
	public float getProgress() {
		return ((float) downloadedSize / totalSize) * 100;
	}

	public int getStatus() {
		return status;
	}


	/**
	 * Any code other than 0 and 2 is one of run's error codes and goes to onException unchanged.
	 * Returning false lets the Handler's own handleMessage run as well.
	 */
	private Handler.Callback callback = new Handler.Callback(){

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case DOWNLOADING:
					onProgressChange(totalSize, downloadedSize, (int)getProgress());
					break;
				case COMPLETE:
					onSuccess(new File(savePath));
					break;
				default:
					onException(msg.what);
					break;
			}
			return false;
		}
		
	};

	private void initAsynMessage() {
		handler = new Handler(callback);
		message= new Message();
	}

	public HttpDownAsynTask() {
	}
	
	/**
	 * Only this constructor calls initAsynMessage, so only it creates the handler that run posts
	 * to.
	 */
	public HttpDownAsynTask(Context context, String url, String savePath) {
		super();
		this.url = url;
		this.context = context;
		this.savePath = savePath;
		initAsynMessage();
	}

	public abstract void onSuccess(File file);
	public abstract void onException(int code);
	
	public abstract void onProgressChange(long totalSize, long downloadedSize, int progress);

	@Override
	public void run() {
		FileOutputStream fo = null;
		InputStream is = null;;
		try {
			// With no network, nothing is written or posted and no callback fires.
			if(NetworkUtils.isAvailable(context)){
				LogUtils.i(getClass(), "Start DownLoad");

				File saveFile=new File(savePath);

				File parentDir = saveFile.getParentFile();

				if(!parentDir.exists())
					parentDir.mkdirs();
				
				if (saveFile.exists())
					saveFile.delete();
				
				fo = new FileOutputStream(saveFile);
				
				//指定下载路径
				connection = (HttpURLConnection)new URL(url).openConnection();
				is = connection.getInputStream();
				totalSize = connection.getContentLength();
				initDownSpeed(totalSize);
				
		
				LogUtils.d(getClass(), "totalSize="+totalSize+", speed="+speed);
		
				int len = -1;
				byte[] buffer = new byte[1024];
				float lastPostedProgress=0.0f;
				while ((len = is.read(buffer)) != -1) {
					downloadedSize += len;

					fo.write(buffer, 0, len);
					
					// Example: a 1,500,000-byte file gets speed 10, so a message goes out each
					// time progress has risen more than 10 points. With a length of -1 the
					// difference stays negative, so no message is sent inside the loop.
					if((getProgress()-lastPostedProgress)>speed){
						lastPostedProgress=getProgress();
						handler.sendEmptyMessage(DOWNLOADING);
					}
				}
				fo.flush();
				
				// One last progress message after the loop reports the final count, because the
				// loop posts only after a rise larger than speed.
				handler.sendEmptyMessage(DOWNLOADING);
				status = COMPLETE;
				handler.sendEmptyMessage(COMPLETE);
			}
		} catch (FileNotFoundException e) {
			// FileNotFoundException and MalformedURLException extend IOException, so their clauses
			// must come before the general one. Each code reaches onException through the
			// callback.
			status = 16;
			handler.sendEmptyMessage(16);
			e.printStackTrace();
		} catch (MalformedURLException e) {
			status = 9;
			handler.sendEmptyMessage(9);
			e.printStackTrace();
		} catch (IOException e) {
			status = 8;
			handler.sendEmptyMessage(8);
			e.printStackTrace();
		} finally {
			
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {

					e.printStackTrace();
				}
			}
			if (fo != null) {
				try {
					fo.close();
				} catch (IOException e) {

					e.printStackTrace();
				}
			}
		}
		// super.run runs after both streams are closed, whatever the outcome.
		super.run();
	}

	/**
	 * Larger files get a smaller step, so they report more often: under 1,000,000 bytes every 20
	 * points, and from 20,000,000 bytes every 1 point.
	 */
	private void initDownSpeed(long tsize) {
		if (tsize < 1000000)
			//要自定的下载数据写入的频率
			speed = 20;
		else if (tsize < 2000000)
			speed = 10;
		else if (tsize < 5000000)
			speed = 5;
		else if (tsize < 10000000)
			speed = 3;
		else if (tsize < 20000000)
			speed = 2;
		else
			speed = 1;
	}

	@Override
	public void cancel() {
		// connection is null until run has opened it, so a cancel before that only calls
		// super.cancel.
		if (connection != null) {
			connection.disconnect();
		}
		super.cancel();
	}
	
}
