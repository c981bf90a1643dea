/*
 * Decodes frames that start with a 4-byte int length, then a short message type, a fixed-width
 * version string, a short flag, a fixed-width factor string and the data. The length field counts
 * the bytes after itself. decodable() reports whether a whole, well-formed frame is buffered, and
 * decode() reads it into a TerminalMessage for the next handler.
 */
package com.synenia.tools.net.mina;

import com.synenia.tools.constant.Constants;
import com.synenia.tools.log.LogUtils;
import com.synenia.tools.net.mina.vo.TerminalMessage;

import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.demux.MessageDecoder;
import org.apache.mina.filter.codec.demux.MessageDecoderResult;

/**
 * 解码器。
 */
public class Decoder implements MessageDecoder {
    /**
     * Must be set through the constructor or setter before decoding, since every string field is
     * read with a decoder from it.
     */
    public Charset charset;

    public Decoder() {
    }

    public Decoder(Charset charset) {
        this.charset = charset;
    }

    @Override
    public MessageDecoderResult decodable(IoSession session, IoBuffer in) {
        //判断接收到的消息是否完整。

        int remaining = in.remaining();
        LogUtils.i(this.getClass(), "The server receives the message length:" + remaining);
        MessageDecoderResult result;
        // Below the length field plus all fixed header fields there is not even a full header, so
        // more bytes are requested.
        if (remaining < Constants.MESSAGE_LENGTH_BYTE_LENGTH + Constants.MESSAGE_TYPE_BYTE_LENGTH
                + Constants.MESSAGE_VERSION_BYTE_LENGTH + Constants.MESSAGE_FLAG_BYTE_LENGTH
                + Constants.MESSAGE_FACTOR_BYTE_LENGTH) {
            LogUtils.e(this.getClass(), "The server receives the message header is not complete!");
            result = MessageDecoderResult.NEED_DATA;
        } else {
            int totalLength = in.getInt();
            // A declared length smaller than the fixed fields after it cannot be a valid frame, so
            // NOT_OK is returned rather than waiting.
            if (totalLength < Constants.MESSAGE_TYPE_BYTE_LENGTH + Constants.MESSAGE_VERSION_BYTE_LENGTH
                    + Constants.MESSAGE_FLAG_BYTE_LENGTH + Constants.MESSAGE_FACTOR_BYTE_LENGTH) {
                LogUtils.e(this.getClass(), "The server receives the message length is invalid:" + totalLength);
                result = MessageDecoderResult.NOT_OK;
            } else if (in.remaining() < totalLength) {
                LogUtils.e(this.getClass(), "The server receives the message data is not complete!");
                result = MessageDecoderResult.NEED_DATA;
            } else {
                result = MessageDecoderResult.OK;
            }
        }
        return result;
    }

    @Override
    public MessageDecoderResult decode(IoSession session, IoBuffer in,
                                       ProtocolDecoderOutput out) throws Exception {
        LogUtils.i(this.getClass(), "The server received a message：" + in.toString());
        LogUtils.i(this.getClass(), "The server receives the message decoding:");
        TerminalMessage terminalMessage = getTerminalMessage(in);
        LogUtils.i(this.getClass(), "Server decoding is done.");
        out.write(terminalMessage);
        return MessageDecoderResult.OK;
    }

    @Override
    public void finishDecode(IoSession session, ProtocolDecoderOutput out)
            throws Exception {
    }

    public Charset getCharset() {
        return charset;
    }

    public void setCharset(Charset charset) {
        this.charset = charset;
    }

    private TerminalMessage getTerminalMessage(IoBuffer in) throws CharacterCodingException {

        int totalLength = in.getInt();
        LogUtils.i(this.getClass(), "The server receives the message data length:" + totalLength);
        short messageType = in.getShort();
        LogUtils.i(this.getClass(), "The server received the message type:" + messageType);
        // The version is read as exactly MESSAGE_VERSION_BYTE_LENGTH bytes, so the sender must
        // write it at that width.
        String version = in.getString(Constants.MESSAGE_VERSION_BYTE_LENGTH, charset.newDecoder());
        LogUtils.i(this.getClass(), "The server received the version of the message:" + version);
        short flag = in.getShort();
        LogUtils.i(this.getClass(), "The server received the flag of the message:" + flag);
        String factor = in.getString(Constants.MESSAGE_FACTOR_BYTE_LENGTH, charset.newDecoder());
        LogUtils.i(this.getClass(), "The server received the factor of the message");
        // The data length is what is left of the declared length after the fixed fields. For
        // example, a declared 120 with 2+V+2+F bytes of fixed fields leaves 116-V-F bytes of data.
        int dataLength = totalLength - Constants.MESSAGE_TYPE_BYTE_LENGTH - Constants.MESSAGE_VERSION_BYTE_LENGTH
                - Constants.MESSAGE_FLAG_BYTE_LENGTH - Constants.MESSAGE_FACTOR_BYTE_LENGTH;
        // Rejects a length that does not fit the buffered bytes, instead of reading past the
        // frame.
        if (dataLength < 0 || dataLength > in.remaining()) {
            throw new IllegalArgumentException("Invalid message data length: " + totalLength);
        }
        String data = in.getString(dataLength, charset.newDecoder());
        TerminalMessage terminalMessage = new TerminalMessage();
        terminalMessage.setMessageType(messageType);
        terminalMessage.setVersion(version);
        terminalMessage.setFlag(flag);
        terminalMessage.setFactor(factor);
        terminalMessage.setData(data);
        return terminalMessage;
    }

}
