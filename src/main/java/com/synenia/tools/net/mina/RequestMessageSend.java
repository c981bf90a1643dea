/*
 * Sends one business request to a server and returns the response. request fills default
 * identifiers and a fresh start time into the message through initData, turns it into JSON with
 * Gson and passes it to send. send opens a MINA NIO connection to a "host:port" string and wraps
 * the JSON in a TerminalMessage, encrypted with a per-request factor when the flag asks for it. It
 * writes the message and blocks until the session closes. request must store the handler in the
 * field before calling send, because send gives the new session to that field.
 */
package com.synenia.tools.net.mina;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.synenia.tools.config.ConfigKey;
import com.synenia.tools.config.ConfigParser;
import com.synenia.tools.constant.Constants;
import com.synenia.tools.log.LogUtils;
import com.synenia.tools.net.mina.vo.BaseRequestMessage;
import com.synenia.tools.net.mina.vo.TerminalMessage;
import com.synenia.tools.utils.AESHelper;

import java.net.InetSocketAddress;
import java.nio.charset.Charset;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoConnector;
import org.apache.mina.core.service.IoHandler;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

/**
 * Mina 发送消息类
 */
public class RequestMessageSend {
	// 业务接口
	private BaseHandler handler;
	/**
	 * Read once in the constructor and used for both the Decoder and the Encoder. An unknown
	 * charset name makes Charset.forName throw inside send, where the exception is only printed.
	 */
	private String charset;

	public RequestMessageSend() {
		charset = ConfigParser.getInstance().getValue(ConfigKey.CHARSET);
	}

	/**
	 * The int encrypt is narrowed to a short flag in send. The result is whatever
	 * getResponseMessageStr gives after send returns, and send also returns normally when it has
	 * caught and printed an exception.
	 */
	public final String request(BaseRequestMessage brMessage, int encrypt,
			String server, BaseHandler handler) throws Exception {
		LogUtils.i(this.getClass(), "开始向服务器发送请求");
		LogUtils.i(this.getClass(), "当前日志级别："
				+ ConfigParser.getInstance().getValue(ConfigKey.LOGLEVEL));
		// This must happen before send, since send calls setIoSession on this field rather than on
		// its handler parameter.
		this.handler = handler;
		// 请求参数处理
		send(new Gson().toJson(initData(brMessage)), server, handler, encrypt);
		LogUtils.i(this.getClass(), "返回响应数据");
		return this.handler.getResponseMessageStr();
	}

	/**
	 * Changes and returns the same object. Only null identifiers get defaults, so values set by
	 * the caller are kept.
	 */
	private final BaseRequestMessage initData(BaseRequestMessage brMessage) {
		LogUtils.i(this.getClass(), "设置公共信息");
		LogUtils.d(this.getClass(), "初始化主机名和端口号");
		if (brMessage.getPadId() == null) {
			brMessage.setPadId("0000000000000000000000000000006948");
		}
		if (brMessage.getBaseId() == null) {
			brMessage.setBaseId("0000000000000000000000000000006948");
		}
		if (brMessage.getIdentityToken() == null) {
			brMessage
					.setIdentityToken("00000000000000000000000000000069480000000000000000000000000000006948800069485293BFEF");
		}
		// The start time is always overwritten with epoch milliseconds as a decimal string, for
		// example 123456789 becomes "123456789". The logged value comes from a second clock read
		// and can differ.
		brMessage.setStartTime(new StringBuilder().append("").append(System.currentTimeMillis()).toString());
		LogUtils.i(this.getClass(), "设置请求开始时间：" + System.currentTimeMillis());
		return brMessage;
	}

	private final void send(String requestJsonString, String server,
			IoHandler handler, int encrypt) throws Exception {
		IoConnector connector = null;
		try {
			// 创建客户端连接器
			LogUtils.i(this.getClass(), "创建客户端连接器");
			connector = new NioSocketConnector();

			// 设置连接超时时间
			LogUtils.i(this.getClass(), "设置连接超时时间");
			connector.setConnectTimeoutMillis(Constants.ConnectTimeoutMillis);

			LogUtils.i(this.getClass(), "添加过滤器");
			// 添加编码过滤器
			LogUtils.i(this.getClass(), "设置请求数据编码字符集：" + charset);
			connector.getFilterChain().addLast("codec",
					new ProtocolCodecFilter(new CodecFactory(new Decoder(Charset.forName(charset)), new Encoder(Charset.forName(charset)))));

			// 添加业务处理器
			LogUtils.i(this.getClass(), "添加业务处理器");
			connector.setHandler(handler);
			LogUtils.i(this.getClass(), "与服务器建立连接");
			// 解析ip地址和端口
			if (TextUtils.isEmpty(server)) {
				LogUtils.d(this.getClass(), "未发现IP和端口的信息！");
			} else {
				// The server must look like "host:9000", which splits into host "host" and port
				// 9000. Without a colon the index 1 lookup throws, and a non-numeric port makes
				// Integer.valueOf throw. Both are caught below.
				LogUtils.i(this.getClass(),
						"IP:" + server.split(":")[0] + ",端口:"
								+ server.split(":")[1]);
				// 客户端连接并进行通信 ,判断链接是否建立成功
				ConnectFuture connectFuture = connector
						.connect(new InetSocketAddress(server.split(":")[0],
								Integer.valueOf(server.split(":")[1])));
				if (connectFuture == null) {
					LogUtils.e(this.getClass(), "连接服务器出错");
				}
				// 等待连接创建完成 ConnectFuture是异步执行的，需要等待异步执行完毕
				connectFuture.awaitUninterruptibly();
				LogUtils.i(this.getClass(), "连接创建成功");
				// session连接
				IoSession session = connectFuture.getSession();
				LogUtils.i(this.getClass(), "获得session");
				this.handler.setIoSession(session);
				// Sets a fixed read buffer size, in bytes, for this session only.
				session.getConfig().setReadBufferSize(92488);
				LogUtils.i(this.getClass(), "设置缓冲");
				// 给服务器发送信息
				LogUtils.i(this.getClass(), "加载要请求的消息");
				TerminalMessage tmRequest = new TerminalMessage();
				tmRequest.setMessageType(Constants.REQUEST_MESSAGE_TYPE);
				tmRequest.setVersion(Constants.MESSAGE_VERSION);
				// 解析传输模式
				Short flag = (short) encrypt;
				LogUtils.i(this.getClass(), "Set the request message flag:" + flag);
				tmRequest.setFlag(flag);
				// 获得动态因子
				String factor = AESHelper.getFactor();
				LogUtils.i(this.getClass(), "Set the request message factor");
				tmRequest.setFactor(factor);
				// 处理发送数据传输模式
				String requestJsonDataString = requestJsonString;
				// json加密
				LogUtils.i(this.getClass(), "The status message data encryption:");
				// Only a flag equal to MESSAGE_ENCODE replaces the JSON with ciphertext. Any other
				// flag sends plain JSON.
				if(flag == Constants.MESSAGE_ENCODE) {
					LogUtils.i(this.getClass(), "Start encryption");
					requestJsonDataString = AESHelper.getEncryptByDynamicKey(
							requestJsonString, factor);
					LogUtils.i(this.getClass(), "Encryption end:" + requestJsonDataString);
				}
				// 获得JSON数据
				tmRequest.setData(requestJsonDataString);
				// The write is asynchronous. The wait on the close future that follows keeps the
				// method blocked until either side closes the session.
				session.write(tmRequest);

				// 等待连接断开
				session.getCloseFuture().awaitUninterruptibly();
				// 关闭session
				session.close(true);
				// 释放连接
				connector.dispose();
				LogUtils.i(this.getClass(), "连接已释放");
			}
		} catch (Exception e) {
			// Exceptions are printed and not rethrown, even though the method declares throws
			// Exception.
			e.printStackTrace();
		} finally {
			// Runs on every path, including after the dispose already done at the end of a
			// successful exchange.
			if (connector != null) {
				connector.dispose();
			}
		}

	}
}
