/*
 * Wires one decoder and one encoder into a MINA demultiplexing codec.
 */
package com.synenia.tools.net.mina;

import com.synenia.tools.net.mina.vo.TerminalMessage;

import org.apache.mina.filter.codec.demux.DemuxingProtocolCodecFactory;

/**
 * 编解码工厂：注册 TerminalMessage 的解码器和编码器。
 */
public class CodecFactory extends DemuxingProtocolCodecFactory {

    public CodecFactory(Decoder decoder, Encoder encoder) {
        super();
        // The decoder is registered as an instance, and MINA asks it whether it can decode each
        // incoming buffer.
        addMessageDecoder(decoder);
        // Only TerminalMessage objects are encoded. MINA picks an encoder by the written object's
        // class.
        addMessageEncoder(TerminalMessage.class, encoder);
    }
}
