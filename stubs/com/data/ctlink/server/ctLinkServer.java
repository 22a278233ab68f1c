/*
 * Stand-in for the alarm system's ctlink server, which commands other machines and is not rebuilt:
 * a plain TCP server on 127.0.0.1 that lets the app's ctClient run. Written from the client's side
 * of the protocol: it records and prints each message it gets, acknowledges the client's messages
 * (0x2711), answers its alive messages and sends the messages it is handed.
 * Runs where ctClientMessage runs (Android or Robolectric: its timer needs the main looper).
 */
package com.data.ctlink.server;

import com.data.ctlink.client.ctClient;
import com.data.ctlink.client.ctClientMessage;
import com.data.ctlink.client.ctHeader;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ctLinkServer {

	private final int port;
	private ServerSocket server;
	private final List<Socket> clients = new CopyOnWriteArrayList<>();
	private final List<ctClientMessage> received = new CopyOnWriteArrayList<>();

	public ctLinkServer(int port) {
		this.port = port;
	}

	/** Listens on 127.0.0.1 at the port; after stop() it may start again. */
	public synchronized void start() throws IOException {
		final ServerSocket listening = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		server = listening;
		Thread thread = new Thread(() -> {
			try {
				while (true) {
					final Socket client = listening.accept();
					clients.add(client);
					Thread reader = new Thread(() -> serve(client), "ctLinkServer client");
					reader.setDaemon(true);
					reader.start();
				}
			} catch (IOException e) {
				// stopped
			}
		}, "ctLinkServer");
		thread.setDaemon(true);
		thread.start();
	}

	/** Closes the port and every client connection. */
	public synchronized void stop() {
		close(server);
		for (Socket client : clients)
			close(client);
		clients.clear();
	}

	/** Every message received, link messages (registration, alive, acks) included. */
	public List<ctClientMessage> getReceived() {
		return received;
	}

	/** Sends the message to every connected client. */
	public void send(ctClientMessage message) {
		byte[] packet = ctClient.packet(message, new ctHeader());
		for (Socket client : clients)
			write(client, packet);
	}

	/**
	 * A message whose elements are the values in order: Byte, Short, Integer, String and int[]
	 * give element types 1, 4, 7, 10 and 9. An alarm request, for example:
	 * message((short) 0x20D, (short) 5001, cmdId, unitPhone, customerId, alarmId, soundType,
	 * duration, name, address, clientPhone, details, alarmFlags).
	 */
	public static ctClientMessage message(short type, short subtype, Object... values) {
		ctClientMessage message = new ctClientMessage();
		for (Object value : values) {
			ctClientMessage.Element<Object> element = message.new Element<>();
			element.Type = (byte) ((value instanceof Byte) ? 1 : (value instanceof Short) ? 4
					: (value instanceof Integer) ? 7 : (value instanceof int[]) ? 9 : 10);
			element.Data.add(value);
			message.addItem(element);
		}
		message.setType(type);
		message.setSType(subtype);
		message.setTagSource((byte) 0x00);		// server
		message.setTagDestination((byte) 0x01);	// client
		return message;
	}

	private void serve(Socket client) {
		try {
			DataInputStream in = new DataInputStream(client.getInputStream());
			while (true) {
				ctClientMessage message = ctClient.readMessage(in);
				received.add(message);
				System.out.println("ctLinkServer received [" + message.getType() + "," + message.getSType() + "] " + Arrays.deepToString(values(message).toArray()));
				answer(client, message);
			}
		} catch (IOException e) {
			// the client went away
		}
		clients.remove(client);
		close(client);
	}

	private void answer(Socket client, ctClientMessage message) {
		short subtype = message.getSType();
		ctClientMessage reply;
		if (subtype == ctClient.CTLINK_ALIVE_SUBTYPE) {
			reply = message(message.getType(), ctClient.CTLINK_ALIVE_RESPONSE_SUBTYPE);
		} else if ((subtype == ctClient.CTLINK_REGISTRATION_SUBTYPE) || (subtype == ctClient.CTLINK_ACK_CLIENT_TO_SERVER_SUBTYPE)) {
			return;
		} else {
			// as the client acknowledges: command id, unit id, an empty third element
			List<Object> values = values(message);
			reply = message(message.getType(), ctClient.CTLINK_ACK_SERVER_TO_CLIENT_SUBTYPE,
					values.size() > 0 ? values.get(0) : (short) 0, values.size() > 1 ? values.get(1) : "", (short) 0);
		}
		reply.setTagDestination(message.getTagSource());
		write(client, ctClient.packet(reply, new ctHeader()));
	}

	private static List<Object> values(ctClientMessage message) {
		List<Object> values = new ArrayList<>();
		for (int i = 0; i < message.getNumberOfElements(message.getPayload()); i++) {
			ctClientMessage.Element<?> element = message.getElement(message.getPayload(), i);
			values.add(((element == null) || (element.Data == null)) ? null : element.Data.get(0));
		}
		return values;
	}

	private static void write(Socket client, byte[] packet) {
		try {
			synchronized (client) {
				client.getOutputStream().write(packet);
			}
		} catch (IOException e) {
			System.out.println("ctLinkServer send failed: " + e.getMessage());
		}
	}

	private static void close(java.io.Closeable closeable) {
		try {
			if (closeable != null)
				closeable.close();
		} catch (IOException e) {
			// closed already
		}
	}
}
