/*
 * Models one framed terminal packet: a numeric type, a boxed flag and three text parts (version,
 * factor and payload). getLen works out the value for the leading length field by encoding each
 * string in the caller's charset, so the count is in bytes, not characters. An encoder outside
 * this class writes the frame.
 */
package com.synenia.tools.net.mina.vo;

import com.synenia.tools.constant.Constants;

import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;

/**
 * 终端报文：长度(4) + 类型(2) + 版本(4) + 标志(2) + 因子(4) + 数据。
 */
public class TerminalMessage extends AbstrMessage {

	private short messageType;

	private String version;

	/**
	 * Kept boxed and set through autoboxing, so callers can compare it with
	 * Constants.MESSAGE_ENCODE by reference.
	 */
	private Short flag;

	private String factor;

	private String data;

	public short getMessageType() {
		return messageType;
	}

	public void setMessageType(short messageType) {
		this.messageType = messageType;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public Short getFlag() {
		return flag;
	}

	public void setFlag(Short flag) {
		this.flag = flag;
	}

	public String getFactor() {
		return factor;
	}

	public void setFactor(String factor) {
		this.factor = factor;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	/**
	 * 长度字段之后的字节数：类型(2) + 版本 + 标志(2) + 因子 + 数据，字符串按 charset 编码计算。
	 */
	public int getLen(Charset charset) throws CharacterCodingException {
		// With the type and flag taken as 2 bytes each, version "1.00", factor "ab12" and a
		// 100-byte UTF-8 payload give 2+4+2+4+100 = 112.
		return Constants.MESSAGE_TYPE_BYTE_LENGTH + byteLength(version, charset) + Constants.MESSAGE_FLAG_BYTE_LENGTH
				+ byteLength(factor, charset) + byteLength(data, charset);
	}

	private static int byteLength(String value, Charset charset) throws CharacterCodingException {
		// A field that was never set adds nothing to the length.
		if (value == null) {
			return 0;
		}
		// A new encoder each time, because CharsetEncoder keeps state. A character the charset
		// cannot map makes encode throw CharacterCodingException. A CJK character counts 3 bytes
		// in UTF-8.
		return charset.newEncoder().encode(CharBuffer.wrap(value)).remaining();
	}

	@Override
	public String toString() {
		return "TerminalMessage [messageType=" + messageType + ", version=" + version
				+ ", flag=" + flag + ", factor=" + factor + ", data=" + data + "]";
	}
}
