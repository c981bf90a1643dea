/*
 * Encodes outgoing messages into the frame layout that Decoder reads: an int length from
 * TerminalMessage.getLen(charset), a short type, the version string, a short flag, the factor
 * string and the data string. Only TerminalMessage is written; any other AbstrMessage produces an
 * empty buffer. The buffer starts at 100 bytes, grows as needed and is flipped before it is handed
 * to MINA.
 */
package com.synenia.tools.net.mina;

import com.synenia.tools.log.LogUtils;
import com.synenia.tools.net.mina.vo.AbstrMessage;
import com.synenia.tools.net.mina.vo.TerminalMessage;

import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;
import org.apache.mina.filter.codec.demux.MessageEncoder;

/**
 * 发送编码器。
 */
public class Encoder implements MessageEncoder<AbstrMessage> {
    /**
     * Needed before encoding, because the length and every string field are encoded with it.
     */
    private Charset charset;

    public Charset getCharset() {
        return charset;
    }

    public void setCharset(Charset charset) {
        this.charset = charset;
    }

    public Encoder() {
    }

    public Encoder(Charset charset) {
        this.charset = charset;
    }

    @Override
    public void encode(IoSession session, AbstrMessage message, ProtocolEncoderOutput out)
            throws Exception {
        IoBuffer buf = IoBuffer.allocate(100).setAutoExpand(true);
        if (message instanceof TerminalMessage) {
            TerminalMessage terminalMessage = (TerminalMessage) message;
            LogUtils.i(this.getClass(), "The server send the message encoding:");
            getTerminalMessageBuffer(terminalMessage, buf);
            LogUtils.i(this.getClass(), "Server encoding is done.");
        }

        // Flipping sets the limit to the bytes written and the position to zero, so only this
        // frame is sent.
        buf.flip();
        LogUtils.i(this.getClass(), "The server sended a message：" + buf.toString());
        out.write(buf);
    }

    private void getTerminalMessageBuffer(TerminalMessage terminalMessage, IoBuffer buf)
            throws CharacterCodingException {
        LogUtils.i(this.getClass(), "包头信息：" + terminalMessage.getMessageType());
        // The value written here is what Decoder checks against the bytes that follow, and from
        // which it derives the data length.
        buf.putInt(terminalMessage.getLen(charset));
        buf.putShort(terminalMessage.getMessageType());
        // putString adds no padding, so the version and factor must encode to exactly the byte
        // widths Decoder reads.
        buf.putString(terminalMessage.getVersion(), charset.newEncoder());
        buf.putShort(terminalMessage.getFlag().shortValue());
        buf.putString(terminalMessage.getFactor(), charset.newEncoder());
        buf.putString(terminalMessage.getData(), charset.newEncoder());
    }
}
