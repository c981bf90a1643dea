/*
 * Sends one error report as an encrypted TerminalMessage to a "host:port" address. It fills in the
 * report's ids and occurrence time, encrypts its JSON with a factor from AESHelper and opens a new
 * NIO connection whose handler ignores all events. After writing, it blocks until the session
 * closes, then disposes the connector. Every exception, including a malformed address, is caught
 * and logged, so callers never see a failure.
 */
package com.synenia.tools.net.mina;

import com.google.gson.Gson;
import com.synenia.tools.constant.Constants;
import com.synenia.tools.log.LogUtils;
import com.synenia.tools.net.mina.vo.ErrorReportMessage;
import com.synenia.tools.net.mina.vo.TerminalMessage;
import com.synenia.tools.utils.AESHelper;

import java.net.InetSocketAddress;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoConnector;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

/**
 * 发送错误报告<br>
 */
public class ErrorReportMessageSend {

    /**
     * The server string is split on ":" into host and port; without a colon the [1] index throws
     * and the catch below logs it.
     */
    public void send(ErrorReportMessage errorReportMessage, String server) {
        try {
            LogUtils.d(getClass(), "开始向服务器发送错误报告");
            TerminalMessage returnTerminalMessage = new TerminalMessage();
            returnTerminalMessage.setMessageType(Constants.ERROR_MESSAGE_TYPE);
            returnTerminalMessage.setVersion(Constants.MESSAGE_VERSION);
            Short flag = Constants.MESSAGE_ENCODE;
            LogUtils.d(getClass(), "Set the request message flag:" + flag);
            returnTerminalMessage.setFlag(flag);

            String factor = AESHelper.getFactor();
            LogUtils.d(getClass(), "Set the status message factor");
            returnTerminalMessage.setFactor(factor);

            LogUtils.i(getClass(), "设置公共信息");

            LogUtils.d(getClass(), "初始化主机名和端口号");
            LogUtils.i(getClass(), "设置服务器地址：" + server.split(":")[0]);
            LogUtils.i(getClass(), "设置服务器端口：" + server.split(":")[1]);
            errorReportMessage.setPadId("0000000000000000000000000000006948");
            LogUtils.i(getClass(), "设置PADID：" + "0000000000000000000000000000006948");
            errorReportMessage.setBaseId("0000000000000000000000000000006948");
            LogUtils.i(getClass(), "设置BASEID：" + "0000000000000000000000000000006948");
            // The occurrence time is the send time in epoch milliseconds, stored as a string.
            errorReportMessage.setHappenTime(System.currentTimeMillis() + "");
            LogUtils.i(getClass(), "设置请求开始时间：" + System.currentTimeMillis());

            String data = new Gson().toJson(errorReportMessage);
            // The flag is always MESSAGE_ENCODE, so the report data is always encrypted with the
            // frame's factor.
            if (flag == Constants.MESSAGE_ENCODE) {
                LogUtils.d(getClass(), "The status message data encryption:");
                LogUtils.d(getClass(), "Start encryption");
                data = AESHelper.getEncryptByDynamicKey(data, factor);
                LogUtils.d(getClass(), "Encryption end:" + data);
            }
            returnTerminalMessage.setData(data);

            //实例化一个MINA的IoConnector
            IoConnector connector = new NioSocketConnector();
            connector.setConnectTimeoutMillis(Constants.ConnectTimeoutMillis);

            //设置一个空的handler
            connector.setHandler(new IoHandlerAdapter());
            //客户端连接服务器
            LogUtils.d(getClass(), "与服务器建立连接");
            ConnectFuture future = connector.connect(new InetSocketAddress(server.split(":")[0], Integer.valueOf(server.split(":")[1])));
            if (future == null) {
                LogUtils.i(getClass(), "连接服务器出错!");
                throw new RuntimeException("连接服务器出错");
            }
            // Blocks until the connect finishes or the configured timeout passes, ignoring thread
            // interrupts.
            future.awaitUninterruptibly();
            LogUtils.d(getClass(), "获得session");
            if (!future.isConnected()) {
                connector.dispose();
            }
            IoSession session = future.getSession();
            LogUtils.i(getClass(), "错误报告：" + returnTerminalMessage.getData());
            session.write(returnTerminalMessage);
            LogUtils.i(getClass(), "错误信息已发送 ");
            // Waits for the session to be closed from either side; nothing in this method closes
            // it earlier.
            session.getCloseFuture().awaitUninterruptibly();
            session.close(true);
            connector.dispose();
            LogUtils.i(getClass(), "连接已释放");
        } catch (Exception e) {
            LogUtils.e(getClass(), "客户端异常!", e);

        }
    }
}
