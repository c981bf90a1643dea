// stand-in: one message kept by the chat service (im.chat.example)
package backend;

/** Change only through {@link Store}. */
final class ChatMessage implements Cloneable {
	long id;
	String from;     // chat user names: the users' uids as text
	String to;
	String type;     // "txt" or "image"
	String text;     // txt
	String url;      // image: the file on the chat service
	String thumb;    // image: its thumbnail
	long time;       // ms
	boolean delivered; // fetched by the receiver

	ChatMessage copy() {
		try {
			return (ChatMessage) clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
