/*
 * Pushes one prepared TerminalMessage to Constants.HOST and Constants.PORT without reading any
 * reply. The constructor reads the charset once from configuration, and send uses it for both
 * directions of the custom codec. send connects, waits until the write finishes, closes the
 * session at once and releases the connector. Failures are logged and not rethrown.
 */
package com.synenia.tools.net.mina;

import com.synenia.tools.config.ConfigKey;
import com.synenia.tools.config.ConfigParser;
import com.synenia.tools.constant.Constants;
import com.synenia.tools.log.LogUtils;
import com.synenia.tools.net.mina.vo.TerminalMessage;

import java.net.InetSocketAddress;
import java.nio.charset.Charset;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoConnector;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

/**
 * Mina 发送消息类
 */
public class StatusReportMessageSend {
	
	private String charset;
	
	public StatusReportMessageSend(){
		charset = ConfigParser.getInstance().getValue(ConfigKey.CHARSET);
	}


	/**
	 * 发送统一接口实现方法
	 */
	public void send(TerminalMessage returnTerminalMessage){
		IoConnector connector = null;
		try{
		   //创建客户端连接器
		   LogUtils.i(this.getClass(),"创建客户端连接器");
	       connector = new NioSocketConnector();
	       //设置连接超时时间
	       LogUtils.i(this.getClass(),"设置连接超时时间");
	       connector.setConnectTimeoutMillis(Constants.ConnectTimeoutMillis);
	       LogUtils.i(this.getClass(),"添加过滤器");
	       LogUtils.i(this.getClass(),"设置状态报告编码字符集："+charset);

	       connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new CodecFactory(new Decoder(Charset.forName(charset)), new Encoder(Charset.forName(charset)))));
	       // IoHandlerAdapter does nothing with session events, so any data the server sends back
	       // is ignored.
	       connector.setHandler(new IoHandlerAdapter());
	       LogUtils.i(this.getClass(),"与服务器建立连接");
	       ConnectFuture future=connector.connect(new InetSocketAddress(Constants.HOST,Constants.PORT));
		   if(future==null){
			   LogUtils.e(this.getClass(), "连接服务器出错");
		   }
	       future.awaitUninterruptibly();
	       LogUtils.i(this.getClass(),"获得session");
	       IoSession session = future.getSession();
	       // This waits for the write to complete, not for the close future. The method therefore
	       // returns once the message is sent, unlike the request senders, which wait until the
	       // session closes.
	       session.write(returnTerminalMessage).awaitUninterruptibly();
		   LogUtils.i(this.getClass(),"状态信息已发送 ");
	       // close(true) closes immediately without flushing pending writes, which is why the
	       // write above is awaited first.
	       session.close(true);
	       connector.dispose();
		   LogUtils.i(this.getClass(),"连接已释放");
	       
		}catch(Exception e){
			// The exception is logged with its stack trace and the caller gets no signal of the
			// failure.
			LogUtils.e(this.getClass(), "状态信息发送异常", e);
		}finally{
			// Runs on every path, so a successful send disposes the connector a second time.
			if(connector!=null){
				connector.dispose();
			}
		}
	}
}
