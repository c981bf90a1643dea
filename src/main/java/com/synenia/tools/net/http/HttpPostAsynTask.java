/*
 * Sends the parameters as a UTF-8 form body in a POST to url when run is called, and delivers the
 * response to onPostExecute on the thread whose Looper the handler was built on. run creates the
 * HttpPost, applies the timeouts, attaches the form entity when parameters exist, and executes
 * through the task's own DefaultHttpClient. It posts the buffered body with code 200, or an error
 * code, in the single Message made by initAsynMessage. The connection manager is shut down in
 * finally, after success or failure.
 */
package com.synenia.tools.net.http;

import android.os.Handler;
import android.os.Message;

import com.synenia.tools.log.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * 异步请求服务端数据（Post方式）
 * @项目名称:Tools
 * @类名:HttpPostAsynTask.java
 */

public abstract class HttpPostAsynTask extends HttpAsynTask {


	private DefaultHttpClient httpClient;
	private List<RequestParameter> parameter;

	
	public HttpPostAsynTask(String url, List<RequestParameter> parameter) {
		super();
		this.url = url;
		this.parameter = parameter;
		if (httpClient == null) {
			httpClient = new DefaultHttpClient();
		}
		initAsynMessage();
	}
	
	public HttpPostAsynTask(String url) {
		super();
		this.url = url;
		if (httpClient == null) {
			httpClient = new DefaultHttpClient();
		}
		initAsynMessage();
	}
	
	public HttpPostAsynTask() {
		super();
		if (httpClient == null) {
			httpClient = new DefaultHttpClient();
		}
		initAsynMessage();
	}
	
	/**
	 * Receives the body with 200; for any other code data is null. Codes: 8 for a non-200 status
	 * or an I/O failure, 6 for timeouts or encoding errors, 2 for a refused connection, 7 for
	 * protocol errors.
	 */
	public abstract void onPostExecute(byte[] data, int ecode);
	
	
	/**
	 * Returning false lets the Handler's own handleMessage run after this callback.
	 */
	private Handler.Callback callback = new Handler.Callback(){

		@Override
		public boolean handleMessage(Message msg) {
			if(msg!=null){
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
		handler = new Handler(callback);
		// This one Message carries either the result or the error code of a run.
		message= new Message();
	}
	
	@Override
	public void run() {
		try {
			// HttpPost throws IllegalArgumentException for a URL it cannot parse; the catch below
			// reports it as 8.
			request = new HttpPost(url);
			LogUtils.i(HttpPostAsynTask.class, "AsyncHttpGet  request to url :" + url);
			request.getParams().setParameter("http.connection.timeout", connectTimeout);

			request.getParams().setParameter("http.socket.timeout", readTimeout);
			// Null or empty parameters send the POST with no body. Example: pairs a=1 and b=2
			// become the form body a=1&b=2, URL-encoded as UTF-8.
			if(parameter!=null&&parameter.size()>0){
				List<BasicNameValuePair> list=new ArrayList<BasicNameValuePair>();
				for (RequestParameter param : parameter) {
					list.add(new BasicNameValuePair(param.getName(), param.getValue()));
				}
				((HttpPost)request).setEntity(new UrlEncodedFormEntity(list, "UTF-8"));
			}
			HttpResponse response = httpClient.execute(request);
			int status = response.getStatusLine().getStatusCode();
			// Only exactly 200 is success; every other status posts 8, which callers cannot tell
			// apart from an IOException.
			if (status == 200) {
				ByteArrayOutputStream bao = new ByteArrayOutputStream();
				// The whole response is held in memory before posting.
				response.getEntity().writeTo(bao);
				byte[] data = bao.toByteArray();

				message.obj = data;
				message.what = 200;
				handler.sendMessage(message);
				bao.close();
			} else {
				LogUtils.i(getClass(),"io exception");
				message.what = 8;
				handler.sendMessage(message);
			}
			
			LogUtils.i(getClass(), "HttpPostAsynTask request to url :" + url + " finished!");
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
			// UnsupportedEncodingException can come from building the UrlEncodedFormEntity and is
			// reported as 6, the same code as a timeout.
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
			// Runs whether the request succeeded or threw, releasing the client's connections.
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
		LogUtils.w(getClass(), "HttpPostAsynTask request to url :" + url + " fail ");
	}
}
