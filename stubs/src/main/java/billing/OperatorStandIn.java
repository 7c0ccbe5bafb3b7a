/*
 * STAND-IN for the mobile operator's SMS billing service (the short number 17532 that charges the
 * game's purchase SMS, and the network that delivers the gift SMS). That service is not rebuilt.
 *
 * This stand-in is a MicroEmulator JSR implementation: start the emulator with
 *     --impl billing.OperatorStandIn
 * and it registers the "sms" protocol of javax.microedition.io.Connector, so the game's own
 * Connector.open("sms://<number>") / MessageConnection.send(...) reach it. It answers UNPAID: every
 * send() fails with an IOException, as a real send fails when the operator does not charge the
 * message. Only a test's own call to setPaid(true) makes it accept (charge) messages. Nothing
 * else (no key, property or argument) changes that answer.
 */
package billing;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Map;

import javax.microedition.io.Connection;
import javax.microedition.io.ConnectionNotFoundException;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.ImplFactory;
import org.microemu.microedition.ImplementationInitialization;
import org.microemu.microedition.io.ConnectorDelegate;

public class OperatorStandIn implements ImplementationInitialization, ConnectorDelegate {
	private static boolean paid = false;
	private static String lastAddress;
	private static String lastText;

	/** For tests only: whether the operator accepts (charges) the messages sent from now on. */
	public static synchronized void setPaid(boolean value) {
		paid = value;
	}

	/** The address ("sms://...") of the last message the game tried to send, or null. */
	public static synchronized String lastAddress() {
		return lastAddress;
	}

	/** The text of the last message the game tried to send, or null. */
	public static synchronized String lastText() {
		return lastText;
	}

	static synchronized void send(String address, String text) throws IOException {
		lastAddress = address;
		lastText = text;
		if (!paid) {
			throw new IOException("operator: message not charged (unpaid)");
		}
	}

	// ImplementationInitialization: called by MicroEmulator for --impl
	public void registerImplementation(Map parameters) {
		ImplFactory.registerGCF("sms", this);
	}

	public void notifyMIDletStart() {
	}

	public void notifyMIDletDestroyed() {
	}

	// ConnectorDelegate: Connector.open("sms://...")
	public Connection open(String name) throws IOException {
		return new SmsConnection(name);
	}

	public Connection open(String name, int mode) throws IOException {
		return new SmsConnection(name);
	}

	public Connection open(String name, int mode, boolean timeouts) throws IOException {
		return new SmsConnection(name);
	}

	public DataInputStream openDataInputStream(String name) throws IOException {
		throw new ConnectionNotFoundException("sms has no streams");
	}

	public DataOutputStream openDataOutputStream(String name) throws IOException {
		throw new ConnectionNotFoundException("sms has no streams");
	}

	public InputStream openInputStream(String name) throws IOException {
		throw new ConnectionNotFoundException("sms has no streams");
	}

	public OutputStream openOutputStream(String name) throws IOException {
		throw new ConnectionNotFoundException("sms has no streams");
	}

	static class SmsConnection implements MessageConnection {
		private final String address;

		SmsConnection(String address) {
			this.address = address;
		}

		public Message newMessage(String type) {
			return newMessage(type, address);
		}

		public Message newMessage(String type, String to) {
			if (!TEXT_MESSAGE.equals(type)) {
				throw new IllegalArgumentException("only text messages: " + type);
			}
			return new Text(to);
		}

		public int numberOfSegments(Message message) {
			return 1;
		}

		public Message receive() throws IOException {
			throw new IOException("operator sends no messages");
		}

		public void send(Message message) throws IOException {
			OperatorStandIn.send(message.getAddress(), ((TextMessage) message).getPayloadText());
		}

		public void setMessageListener(MessageListener listener) {
		}

		public void close() {
		}
	}

	static class Text implements TextMessage {
		private String address;
		private String text;

		Text(String address) {
			this.address = address;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String value) {
			address = value;
		}

		public Date getTimestamp() {
			return null;
		}

		public String getPayloadText() {
			return text;
		}

		public void setPayloadText(String value) {
			text = value;
		}
	}
}
