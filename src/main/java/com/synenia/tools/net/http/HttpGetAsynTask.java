/*
 * Sends a GET to url, with optional query parameters, when run is called, and hands the result to
 * onPostExecute on the thread whose Looper the handler was built on. run builds the query, applies
 * connectTimeout and readTimeout, and executes through a DefaultHttpClient owned by the task. A
 * 200 body is buffered into a byte array and posted in the task's single Message, while any other
 * status or a caught exception posts an error code instead. The client's connection manager is
 * shut down at the end of each run.
 */
package com.synenia.tools.net.http;

import android.os.Handler;
import android.os.Message;

import com.synenia.tools.log.LogUtils;
import com.synenia.tools.utils.HttpUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 异步请求服务端数据（Get）
 * @项目名称:Tools
 * @类名:HttpGetAsynTask.java
 */

public abstract class HttpGetAsynTask extends HttpAsynTask {

	private DefaultHttpClient httpClient;
	private List<RequestParameter> parameter;

	public HttpGetAsynTask() {
		if (httpClient == null) {
			httpClient = new DefaultHttpClient();
		}
		initAsynMessage();
	}

	public HttpGetAsynTask(String url, List<RequestParameter> parameter) {
		this.url = url;
		this.parameter = parameter;
		if (httpClient == null) {
			httpClient = new DefaultHttpClient();
		}
		initAsynMessage();
	}
	
	public HttpGetAsynTask(String url) {
		this.url = url;
		if (httpClient == null) {
			httpClient = new DefaultHttpClient();
		}
		initAsynMessage();
	}
	

	/**
	 * data holds the full body only when ecode is 200; otherwise it is null. ecode is 8 for a
	 * non-200 status or an I/O failure, 6 for timeouts or encoding errors, 2 when the host refuses
	 * the connection, and 7 for protocol errors.
	 */
	public abstract void onPostExecute(byte[] data, int ecode);

	/**
	 * Returning false lets the Handler's own handleMessage run after this callback.
	 */
	private Handler.Callback callback = new Handler.Callback(){
		@Override
		public boolean handleMessage(Message msg) {
			if (msg != null){
				switch (msg.what) {
					case 200:
						byte[] result =  (byte[]) msg.obj;
						onPostExecute(result,200);
						break;
					default:
						onPostExecute(null,msg.what);
						break;
				}
			}

			return false;
		}
		
	};

	/**
	 * The handler binds to the constructing thread's Looper, and every constructor calls
	 * this.
	 */
	private void initAsynMessage() {
		// The one Message created here carries either the result or the error code of a run.
		handler = new Handler(callback);
		message= new Message();
	}
	
	@Override
	public void run() {
		try {
			// Example: two parameters give url?name1=value1&name2=value2, with each name and value
			// passed through HttpUtils.encode. The url field itself is extended, so later log
			// lines show the full query.
			if(parameter!=null&&parameter.size()>0){
				StringBuilder builder=new StringBuilder();
				for (RequestParameter param : parameter) {
					if(builder.length()!=0){builder.append("&");}
					builder.append(HttpUtils.encode(param.getName())).append("=").append(HttpUtils.encode(param.getValue()));
				}
				url+="?"+builder.toString();
			}
			LogUtils.i(HttpGetAsynTask.class, "HttpGetAsynTask request to url :" + url);
			request = new HttpGet(url);
			// These keys are Apache HttpClient's connect and socket-read timeout parameters,
			// filled from the superclass values.
			request.getParams().setParameter("http.connection.timeout", connectTimeout);
			request.getParams().setParameter("http.socket.timeout", readTimeout);
			HttpResponse response = httpClient.execute(request);
			int status = response.getStatusLine().getStatusCode();

			// Only exactly 200 counts as success; any other status, other 2xx codes included,
			// posts 8, the same code as an IOException.
			if (status == 200) {
				ByteArrayOutputStream bao = new ByteArrayOutputStream();
				// The whole entity is held in memory before it is posted.
				response.getEntity().writeTo(bao);
				byte[] data = bao.toByteArray();

				message.obj = data;
				message.what = 200;
				handler.sendMessage(message);
				bao.close();
			} else {
				LogUtils.i(getClass(),"读取异常");
				message.what = 8;
				handler.sendMessage(message);
				
				
			}
			LogUtils.i(getClass(), "HttpGetAsynTask request to url :" + url + " finished!");
		} catch (IllegalArgumentException e) {
			sendException(8);
			e.printStackTrace();
		} catch (ConnectTimeoutException e) {
			sendException(6);
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			sendException(6);
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			sendException(6);
			e.printStackTrace();
		} catch (HttpHostConnectException e) {
			sendException(2);
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			sendException(7);
			e.printStackTrace();
		} catch (IOException e) {
			sendException(8);
			e.printStackTrace();
		} finally {
			// Runs after success or failure and releases the client's connections.
			httpClient.getConnectionManager().shutdown();
		}
		super.run();
	}
	
	/**
	 * Reuses the task's Message, putting the code in what and leaving obj as it was.
	 */
	private void sendException(int ecode){
		message.what = ecode;
		handler.sendMessage(message);
		LogUtils.w(getClass(), "HttpGetAsynTask request to url :" + url + " fail ");
	}
}
