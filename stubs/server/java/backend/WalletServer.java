// stand-in: the wallet's MINA TCP server (frame codec, per-message AES) on the HOST/PORT of the app's config
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.future.IoFutureListener;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderException;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

/**
 * Frame: int32 length of the rest, int16 type (1 request, 2 response, 3 status report, 4 error
 * report), 4-byte version, int16 flag (1 = data encrypted), 4-byte factor, then the data as text.
 * Encrypted data: AES/ECB/PKCS5Padding with key MD5(factor as UTF-8), standard Base64. A request
 * gets one encrypted response, after which the server closes the connection; status and error
 * reports get no answer.
 */
final class WalletServer {
	private static final String FACTOR_CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private static final SecureRandom RANDOM = new SecureRandom();

	static final class Frame {
		short type;
		String version;
		short flag;
		String factor;
		String data;
	}

	private final WalletApi api;
	private final Charset charset;

	WalletServer(WalletApi api, Charset charset) {
		this.api = api;
		this.charset = charset;
	}

	void start(int port) throws Exception {
		NioSocketAcceptor acceptor = new NioSocketAcceptor();
		acceptor.setReuseAddress(true);
		acceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(new Codec()));
		acceptor.setHandler(new Handler());
		acceptor.bind(new InetSocketAddress(port));
	}

	private final class Handler extends IoHandlerAdapter {
		@Override
		public void messageReceived(IoSession session, Object message) {
			Frame in = (Frame) message;
			String json = in.flag == 1 ? decrypt(in.data, in.factor) : in.data;
			if (in.type != 1) { // a status or error report: read, not answered
				session.closeOnFlush();
				return;
			}
			JsonObject reply = api.handle(JsonParser.parseString(json).getAsJsonObject());
			Frame out = new Frame();
			out.type = 2;
			out.version = "0101";
			out.flag = 1;
			out.factor = factor();
			out.data = encrypt(reply.toString(), out.factor);
			session.write(out).addListener(IoFutureListener.CLOSE);
		}

		@Override
		public void exceptionCaught(IoSession session, Throwable cause) {
			System.err.println("wallet server: " + cause);
			session.closeNow();
		}
	}

	private final class Codec implements ProtocolCodecFactory {
		private final ProtocolDecoder decoder = new CumulativeProtocolDecoder() {
			@Override
			protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
				if (in.remaining() < 4) return false;
				int start = in.position();
				int len = in.getInt();
				if (len < 12) throw new ProtocolDecoderException("frame length " + len);
				if (in.remaining() < len) {
					in.position(start);
					return false;
				}
				Frame f = new Frame();
				f.type = in.getShort();
				f.version = text(in, 4);
				f.flag = in.getShort();
				f.factor = text(in, 4);
				f.data = text(in, len - 12);
				out.write(f);
				return true;
			}
		};

		private final ProtocolEncoder encoder = new ProtocolEncoderAdapter() {
			@Override
			public void encode(IoSession session, Object message, ProtocolEncoderOutput out) {
				Frame f = (Frame) message;
				byte[] version = f.version.getBytes(charset);
				byte[] factor = f.factor.getBytes(charset);
				byte[] data = f.data.getBytes(charset);
				int len = 2 + version.length + 2 + factor.length + data.length;
				IoBuffer buf = IoBuffer.allocate(4 + len);
				buf.putInt(len).putShort(f.type).put(version).putShort(f.flag).put(factor).put(data);
				buf.flip();
				out.write(buf);
			}
		};

		private String text(IoBuffer in, int bytes) {
			byte[] b = new byte[bytes];
			in.get(b);
			return new String(b, charset);
		}

		public ProtocolEncoder getEncoder(IoSession session) { return encoder; }

		public ProtocolDecoder getDecoder(IoSession session) { return decoder; }
	}

	static String factor() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 4; i++) sb.append(FACTOR_CHARS.charAt(RANDOM.nextInt(FACTOR_CHARS.length())));
		return sb.toString();
	}

	static String encrypt(String plain, String factor) {
		try {
			Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
			c.init(Cipher.ENCRYPT_MODE, key(factor));
			return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes("UTF-8")));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String decrypt(String data, String factor) {
		try {
			Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
			c.init(Cipher.DECRYPT_MODE, key(factor));
			return new String(c.doFinal(Base64.getDecoder().decode(data)), "UTF-8");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static SecretKeySpec key(String factor) throws Exception {
		return new SecretKeySpec(MessageDigest.getInstance("MD5").digest(factor.getBytes("UTF-8")), "AES");
	}
}
