/*
 * Handles the client side of a MINA connection that may receive either a server address or a
 * framed response. A String message is taken as a "host:port" address. Depending on messageType it
 * forwards the stored request (0) or error report (1) there, then closes this session. A
 * TerminalMessage is decrypted when flagged. Its JSON is kept both raw and parsed, an encrypted
 * status report is sent back and the session is closed. cancel() and setIoSession() share the
 * volatile session and isCancel fields, so the session gets closed whichever of the two runs
 * first.
 */
package com.synenia.tools.net.mina;

import com.google.gson.Gson;
import com.synenia.tools.constant.Constants;
import com.synenia.tools.log.LogUtils;
import com.synenia.tools.net.mina.vo.BaseRequestMessage;
import com.synenia.tools.net.mina.vo.BaseResponseMessage;
import com.synenia.tools.net.mina.vo.ErrorReportMessage;
import com.synenia.tools.net.mina.vo.StatusReportMessage;
import com.synenia.tools.net.mina.vo.TerminalMessage;
import com.synenia.tools.utils.AESHelper;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;

public class BaseHandler extends IoHandlerAdapter {
    // 收到服务器地址后需要用这些消息继续发送请求或错误报告
    private BaseRequestMessage brm;
    private ErrorReportMessage erm;
    /**
     * Volatile so that a cancel() on one thread and setIoSession() on another see each other's
     * writes.
     */
    private volatile IoSession session;
    private volatile boolean isCancel = false;
    private BaseResponseMessage responseMessage;
    private String responseMessageStr;
    private int encrypt;
    private int messageType;//0 请求 1 错误报告

    public BaseHandler(BaseRequestMessage brm, ErrorReportMessage erm, int encrypt, int messageType) {
        this.brm = brm;
        this.erm = erm;
        this.encrypt = encrypt;
        this.messageType = messageType;
    }

    /**
     * The flag is set before the session is read: if no session is attached yet, setIoSession()
     * sees the flag later and closes the new session itself. close(true) closes at once without
     * waiting for queued writes.
     */
    public void cancel() {
        isCancel = true;
        if (session != null) {
            session.close(true);
        }
    }

    /**
     * 保存会话；如果已经取消，则立即关闭该会话。
     *
     * @param session
     */
    public void setIoSession(IoSession session) {
        this.session = session;
        if (isCancel) {
            session.close(true);
        }
    }

    public IoSession getIoSession() {
        return session;
    }

    /**
     * Null until a TerminalMessage has been handled; it holds the JSON after any decryption.
     */
    public String getResponseMessageStr() {
        return responseMessageStr;
    }

    /**
     * Null until a TerminalMessage has been parsed, or if the Gson parse fails.
     */
    public BaseResponseMessage getResponseMessage() {
        return responseMessage;
    }

    /**
     * 记录会话中发生的异常。
     *
     * @param session session
     * @param cause   cause
     */
    @Override
    public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
        LogUtils.w(getClass(), "服务器发生异常：" + cause.getMessage());
    }

    /**
     * 处理收到的消息：字符串为服务器地址，据此继续发送请求或错误报告；
     * TerminalMessage 为响应数据，解析后向服务器返回状态报告。
     *
     * @param session
     * @param message
     */
    @Override
    public void messageReceived(IoSession session, Object message) throws Exception {
        if (message == null) {
            throw new NullPointerException("server push data is null");
        }
        if (message instanceof String) {
            LogUtils.d(getClass(), "IP And Port: " + message);
            // Any messageType other than 0 or 1 forwards nothing but still closes the session
            // below.
            if (messageType == 0) {
                new RequestMessageSend().request(brm, encrypt, String.valueOf(message), this);
                brm = null;
            } else if (messageType == 1) {
                new ErrorReportMessageSend().send(erm, String.valueOf(message));
                erm = null;
            }
            // The address connection is closed after one forward in every case, so it serves a
            // single lookup.
            session.close(true);
        }
        // Not an else-if, but String is final, so a message can never match both branches.
        if (message instanceof TerminalMessage) {
            // Taken on arrival, so the client processing time covers decryption, parsing and the
            // report build up to endTime.
            long startTime = System.currentTimeMillis();
            try {
                TerminalMessage terminalMessage = (TerminalMessage) message;
                Short flag = terminalMessage.getFlag();
                LogUtils.i(getClass(), "The received flag of message:" + flag);
                String data = terminalMessage.getData();
                // Only flagged messages are decrypted, using the factor carried in the same frame;
                // other data is parsed as it arrives.
                if (flag == Constants.MESSAGE_ENCODE) {
                    LogUtils.i(getClass(), "The received data decryption:");
                    LogUtils.i(getClass(), "Start decryption");
                    data = AESHelper.getDecryptByDynamicKey(data, terminalMessage
                            .getFactor());
                    LogUtils.i(getClass(), "Decryption end");
                }
                this.responseMessageStr = data;
                // responseMessageStr is assigned before parsing, so the raw text is available even
                // if Gson then throws.
                responseMessage = new Gson().fromJson(data, BaseResponseMessage.class);
                long endTime = System.currentTimeMillis();
                LogUtils.i(getClass(), "Return status message:");

                // 请求任务结束时，封装一下状态消息，返回给服务器
                statusMessageSend(startTime, endTime, responseMessage);
                session.close(true);
                LogUtils.i(getClass(), "release connection");
            } catch (Exception e) {
                // Failures in decrypting, parsing or reporting are logged, and the session is
                // closed on this path too.
                LogUtils.e(getClass(), "客户端接受数据异常", e);
                session.close(true);

            }
        }
    }

    /**
     * 请求任务结束时，封装一下状态消息，返回给<br>
     * 服务器。
     *
     * @param startTime       开始时间
     * @param endTime         结束时间
     * @param responseMessage 响应数据
     * @throws Exception if any exceptions happened
     */
    private final void statusMessageSend(long startTime, long endTime,
                                         BaseResponseMessage responseMessage) throws Exception {

        // Worked example: startTime 1000 and endTime 1030 give cDataProcessTime "30". A response
        // startTime of "900" gives dataProcessTime "130", the span from the server's start to
        // client completion. A non-numeric startTime makes Long.valueOf throw, which the caller's
        // catch logs before closing the session.
        String cDataProcessTime = String.valueOf(endTime - startTime);
        long cStartTime = Long.valueOf(responseMessage.getStartTime());
        String dataProcessTime = String.valueOf(endTime - cStartTime);
        LogUtils.i(getClass(), "Client processing time:"
                + cDataProcessTime);
        TerminalMessage returnTerminalMessage = new TerminalMessage();
        LogUtils.i(getClass(), "Setting the status data:");
        StatusReportMessage statusReportMessage = new StatusReportMessage();
        statusReportMessage.setMsgDataId(responseMessage.getMsgDataId());
        statusReportMessage.setMsgDataStatus(responseMessage.getMsgDataStatus());
        statusReportMessage.setcDataProcessTime(cDataProcessTime);
        statusReportMessage.setDataProcessTime(dataProcessTime);
        // The server's own processing time is copied back unchanged, so the report carries all
        // three timings.
        statusReportMessage.setsDataProcessTime(responseMessage.getsDataProcessTime());
        LogUtils.i(getClass(), "Status data set end!");
        returnTerminalMessage.setMessageType(Constants.STATUS_MESSAGE_TYPE);
        returnTerminalMessage.setVersion(Constants.MESSAGE_VERSION);
        // The flag is always MESSAGE_ENCODE here, so the report data is always encrypted with the
        // factor created just below.
        Short flag = Constants.MESSAGE_ENCODE;
        LogUtils.i(getClass(), "Set the request message flag:" + flag);
        returnTerminalMessage.setFlag(flag);

        String factor = AESHelper.getFactor();
        LogUtils.i(getClass(), "Set the status message factor");
        // The same factor is put in the frame and used as the encryption key input, so the
        // receiver can decrypt with the frame alone.
        returnTerminalMessage.setFactor(factor);
        String data = new Gson().toJson(statusReportMessage);
        if (flag == Constants.MESSAGE_ENCODE) {
            LogUtils.i(getClass(), "The status message data encryption:");
            LogUtils.i(getClass(), "Start encryption");
            data = AESHelper.getEncryptByDynamicKey(data, factor);
            LogUtils.i(getClass(), "Encryption end:" + data);
        }
        returnTerminalMessage.setData(data);
        LogUtils.i(getClass(), "发送状态报告");
        new StatusReportMessageSend().send(returnTerminalMessage);
    }
}
