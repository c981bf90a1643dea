/*
 * Sends either a request or an error report to Constants.HOST and Constants.PORT through a
 * BaseHandler stored in a shared field. request and errorReport each build a new handler and then
 * call send. send writes only the groupName string, as one line ended by a Windows line delimiter,
 * and blocks until the session closes. Calling send directly uses whichever handler an earlier
 * call left in the field.
 */
package com.synenia.tools.net.mina;

import com.synenia.tools.config.ConfigParser;
import com.synenia.tools.constant.Constants;
import com.synenia.tools.log.LogUtils;
import com.synenia.tools.net.mina.vo.BaseRequestMessage;
import com.synenia.tools.net.mina.vo.ErrorReportMessage;

import java.net.InetSocketAddress;
import java.nio.charset.Charset;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoConnector;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.LineDelimiter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

/**
 * Mina 发送消息类
 * 发送错误信息到后台用
 */
public class ServerMessageSend  {
    // 业务接口
	private BaseHandler handler;
	
	/**
	 * The request and the encrypt mode go to the handler, with 0 as the last argument. A null or
	 * empty groupName skips the connection, and the response string is read from the new handler
	 * straight away.
	 */
	public String request(BaseRequestMessage brm,String groupName,int encrypt){
		//设置消息处理器
		handler = new BaseHandler(brm, null,encrypt,0);
		if(groupName != null && !groupName.isEmpty()) {
			send(groupName);
		}
		return handler.getResponseMessageStr();
	}


	/**
	 * 错误信息发送接口实现方法
	 */
	public void errorReport(ErrorReportMessage erm,String groupName) {		
		//设置消息处理器
		handler = new BaseHandler(null, erm,Constants.MESSAGE_ENCODE,1);
		// Uses the same empty-name guard. Here encryption is fixed to MESSAGE_ENCODE and the last
		// argument is 1.
		if(groupName != null && !groupName.isEmpty()) {
			send(groupName);
		}
	}
	
	/**
	 * 发送统一接口实现方法
	 */
	public void send(String groupName){
		IoConnector connector = null;
		try{
		   //创建客户端连接器
	       connector = new NioSocketConnector();
	       //设置连接超时时间
	       connector.setConnectTimeoutMillis(5000);           
	       //设置请求数据编码为UTF-8
	       connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new TextLineCodecFactory(Charset.forName("UTF-8"),LineDelimiter.WINDOWS.getValue(),LineDelimiter.WINDOWS.getValue())));
	       //添加业务处理器
	       connector.setHandler(handler);

		   // Runs on every send, before the connect that reads Constants.HOST and Constants.PORT.
		   ConfigParser.getInstance().initMinaEngine();
	       //与服务器建立连接
	       //客户端连接并进行通信 ,判断链接是否建立成功	           
	       ConnectFuture connectFuture=connector.connect(new InetSocketAddress(Constants.HOST,Constants.PORT));
		   if(connectFuture==null){
			   LogUtils.i(this.getClass(), "service linked failed");
		   }
		   //等待连接创建完成   ConnectFuture是异步执行的，需要等待异步执行完毕
	       connectFuture.awaitUninterruptibly();
		   //session连接
		   IoSession session = connectFuture.getSession();
	       // The handler gets the session before the write, so events for this exchange reach a
	       // handler that already holds it.
	       handler.setIoSession(session);
		   session.getConfig().setReadBufferSize(92488);
		   //给服务器发送信息
		   session.write(groupName);
	       //等待连接断开	       
	       session.getCloseFuture().awaitUninterruptibly();
	       //关闭session
	       session.close(true);
	       //释放连接
	       connector.dispose();
		}catch(Exception e){
			e.printStackTrace();
			// The connector is released here only after an exception. On success it was already
			// disposed inside the try, and there is no finally.
			if(connector != null && !connector.isDisposed()){
				connector.dispose();
			}
		}
	}
}
