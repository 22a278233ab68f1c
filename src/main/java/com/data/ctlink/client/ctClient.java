package com.data.ctlink.client;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The ctlink client: a bound service that keeps one TCP connection to the ctlink server. On each
 * connect it sends the registration of the message types; it sends every queued message and sends
 * it again or drops it as the message's retry timer says, until the server acknowledges it; it
 * sends the server alive tick and the UDP keepalive, and hands each event to its listeners on the
 * main thread.
 */
public class ctClient extends Service {

	// Link subtypes, sent with the client type. 0x2710 and 0x2711 are the acknowledgements.
	public static final short CTLINK_ACK_CLIENT_TO_SERVER_SUBTYPE = 0x2710;
	public static final short CTLINK_ACK_SERVER_TO_CLIENT_SUBTYPE = 0x2711;
	public static final short CTLINK_REGISTRATION_SUBTYPE = 0x2712;
	public static final short CTLINK_ALIVE_SUBTYPE = 0x2713;
	public static final short CTLINK_ALIVE_RESPONSE_SUBTYPE = 0x2714;

	private static final int CONNECT_TIMEOUT = 5000;		// ms
	private static final int CONNECT_RETRY_DELAY = 2000;	// ms between connection attempts
	private static final int PACKET_OUT_TICK = 100;			// ms between walks of the packet-out list

	private final ctClientBinder binder = new ctClientBinder();
	private final Vector<IctClientListener> listeners = new Vector<>();
	private final Vector<ctClientMessage> packetOutList = new Vector<>();
	private final Handler hMain = new Handler(Looper.getMainLooper());
	// One thread writes every packet in order and runs the alive ticks.
	private final ScheduledThreadPoolExecutor tTasks = new ScheduledThreadPoolExecutor(1);
	private ScheduledFuture<?> fServerAlive;
	private ScheduledFuture<?> fUDPAlive;

	private boolean mEnableLog;
	private short mClientType;
	private int mUDPKeepAliveTick;
	private int mServerAliveTick;
	private int mIP_Remote_Port;
	private int mUDP_Remote_Port;
	private int mConnectRetry;								// failed attempts retried, -1 = for ever
	private int[][] mRegistration = new int[][] {{}, {}};	// types, subtypes
	private String mIP_Remote = "";
	private String mLocalIP = "";

	private volatile Thread mConnectThread;
	private volatile Socket mSocket;
	private volatile boolean mAliveOutstanding;
	/**
	 * Created and used on the single task thread.
	 */
	private DatagramSocket mUDPSocket;

	/**
	 * Runs on the main thread, as the retry timers do: sends each packet that its timer marks
	 * ready and drops each one marked for removal. Only the first packet of the list waits for its
	 * acknowledgement; the next one starts when it is gone.
	 */
	private final Runnable rPacketOut = new Runnable() {
		public void run() {
			// Drops a pending run, so posts from sendData and the timers fold into one walk.
			hMain.removeCallbacks(rPacketOut);
			for (int i = 0; i < packetOutList.size(); i++) {
				ctClientMessage message = packetOutList.get(i);
				if (message.getPacketReadyFlag()) {
					message.setPacketReadyFlag(false);
					write(message.getPacket());
				}
				if (message.getRemoveFlag()) {
					message.stopTimer();
					// i-- so the element that moves into slot i is not skipped.
					packetOutList.remove(i--);
				}
			}
			// The walk repeats every PACKET_OUT_TICK ms while anything is queued, and stops when
			// the list is empty.
			if (packetOutList.size() > 0) {
				// Once the head is acknowledged and removed, the next message becomes the head and
				// starts its timer here.
				if (!packetOutList.get(0).getTimerActive())
					packetOutList.get(0).startTimer();
				hMain.postDelayed(rPacketOut, PACKET_OUT_TICK);
			}
		}
	};

	/**
	 * Runs on the task thread every mServerAliveTick seconds. Each tick either finds the last
	 * alive unanswered and closes the link, or sends a new alive.
	 */
	private final Runnable rServerAlive = new Runnable() {
		public void run() {
			// The last alive got no answer within the tick: the link is lost.
			if (mAliveOutstanding) {
				log("ERROR", "No alive response from " + getID());
				// Closing ends the blocked read in receive; runConnection then reports the
				// disconnect and connects again.
				close(mSocket);
				return;
			}
			// Set before the write, so a fast response cannot be cleared before it is set.
			mAliveOutstanding = true;
			write(packet(linkMessage(CTLINK_ALIVE_SUBTYPE)));
		}
	};

	private final Runnable rUDPAlive = new Runnable() {
		public void run() {
			post(listener -> listener.onUDPAliveReadyToSend());
		}
	};

	public class ctClientBinder extends Binder {

		public ctClient getService() {
			return ctClient.this;
		}
	}

	/**
	 * One posted runnable fires the event once for each listener.
	 */
	private interface Event {
		void fire(IctClientListener listener);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		// Disconnect comes first, so the connection thread and ticks end before the executor shuts
		// down and write starts refusing packets.
		Disconnect();
		hMain.removeCallbacks(rPacketOut);
		tTasks.shutdownNow();
		if (mUDPSocket != null)
			mUDPSocket.close();
		super.onDestroy();
	}

	public void setEnableLog(boolean enable) {
		mEnableLog = enable;
	}

	public void addctClientEventListener(IctClientListener listener) {
		listeners.add(listener);
	}

	public void delctClientEventListener(IctClientListener listener) {
		listeners.remove(listener);
	}

	public void setClientType(short type) {
		mClientType = type;
	}

	/** Seconds between UDP keepalives, 0 = none. */
	public void setUDPKeepAliveTick(int seconds) {
		mUDPKeepAliveTick = seconds;
		// When connected, the ticks restart at once; otherwise the next connect uses the value.
		if (mSocket != null)
			startTicks();
	}

	/** Seconds between alive messages to the server, 0 = none. */
	public void setctServerAliveTick(int seconds) {
		mServerAliveTick = seconds;
		if (mSocket != null)
			startTicks();
	}

	public void setIP_Remote_Port(int port) {
		mIP_Remote_Port = port;
	}

	public void setUDP_Remote_Port(int port) {
		mUDP_Remote_Port = port;
	}

	public void setConnectRetry(int retry) {
		mConnectRetry = retry;
	}

	/** reg[0] holds the message types and reg[1] the subtypes that this client takes. */
	public void setRegistration(int[][] reg) {
		// Read at every connect and sent as one element per row.
		mRegistration = reg;
	}

	public String getLocalIP() {
		return mLocalIP;
	}

	public List<ctClientMessage> getPacketOutList() {
		// The list itself, not a copy; it changes as messages are sent and acknowledged.
		return packetOutList;
	}

	/** Connects to the address given last, or else to the one that the app's settings keep. */
	public void Connect() {
		// An empty address falls back to the "settings_system_ip" preference, which may also be
		// empty.
		if (mIP_Remote.equals(""))
			mIP_Remote = PreferenceManager.getDefaultSharedPreferences(this).getString("settings_system_ip", "");
		// Only one connection thread. A second Connect only changes the address that its next
		// attempt uses.
		if (mConnectThread != null)
			return;
		mConnectThread = new Thread(this::runConnection, "ctClient");
		mConnectThread.start();
	}

	public void Connect(String ip) {
		mIP_Remote = ip;
		Connect();
	}

	public void Disconnect() {
		Thread thread;
		Socket socket;
		// Swapped under the same lock as runConnection, so that thread sees it is no longer
		// current and neither reports nor retries. The disconnect is reported once, below.
		synchronized (this) {
			thread = mConnectThread;
			mConnectThread = null;
			socket = mSocket;
			mSocket = null;
			stopTicks();
		}
		// The interrupt ends the retry sleep. A connect in progress ends within CONNECT_TIMEOUT,
		// then closes its socket.
		if (thread != null)
			thread.interrupt();
		if (socket != null) {
			close(socket);
			// Reported only when a link was up.
			onDisconnect();
		}
	}

	/** Queues the message; the walk of the packet-out list sends it. */
	public void sendData(ctClientMessage message) {
		// Built now, so the header carries the addresses as they are when the message is queued.
		message.setPacket(packet(message));
		packetOutList.add(message);
		// A message without the ack flag times itself at once. A flagged one starts now only when
		// it is the only one queued; otherwise the walk starts it on reaching the head.
		if (!message.getAckFlag() || packetOutList.size() == 1)
			message.startTimer();
		hMain.post(rPacketOut);
	}

	public void sendUDPAlive(final byte[] data) {
		// Runs on the task thread, so the caller never blocks and two sends cannot both create
		// mUDPSocket.
		tTasks.execute(() -> {
			try {
				if (mUDPSocket == null)
					mUDPSocket = new DatagramSocket();
				// The name is resolved again on every send.
				mUDPSocket.send(new DatagramPacket(data, data.length, InetAddress.getByName(mIP_Remote), mUDP_Remote_Port));
			} catch (IOException e) {
				log("ERROR", "UDP alive failed: " + e.getMessage());
			}
		});
	}

	/** Tells the listeners that the link is up, when it is. */
	public void onConnect() {
		if (mSocket == null)
			return;
		final String id = getID();
		post(listener -> listener.onConnected(id));
	}

	public void onDisconnect() {
		final String id = getID();
		post(listener -> listener.onDisconnected(id));
	}

	/**
	 * The connection thread: connects, reads until the link drops, then retries after
	 * CONNECT_RETRY_DELAY until Disconnect or the retry limit.
	 */
	private void runConnection() {
		Thread self = Thread.currentThread();
		int failed = 0;
		while (mConnectThread == self) {
			// Failures since the last link that came up; 0 on the first try.
			final Integer attempt = failed;
			post(listener -> listener.onConnectionChange(getID(), "CONNECTING", attempt));
			Socket socket = new Socket();
			try {
				socket.connect(new InetSocketAddress(mIP_Remote, mIP_Remote_Port), CONNECT_TIMEOUT);
				// Checked under the lock, so a Disconnect during the connect never sees a socket
				// appear after it cleared mSocket.
				synchronized (this) {
					if (mConnectThread != self) {
						close(socket);
						return;
					}
					mSocket = socket;
					mLocalIP = socket.getLocalAddress().getHostAddress();
					startTicks();
				}
				failed = 0;
				log("DEBUG", "Connected to " + getID());
				// The registration goes out on every connect, before the listeners hear of the
				// link.
				write(packet(registration()));
				onConnect();
				// receive only returns by throwing: end of stream, a read error or a closed
				// socket.
				receive(socket);
			} catch (IOException e) {
				log("ERROR", "Connection " + getID() + ": " + e.getMessage());
			}
			boolean lost;
			synchronized (this) {
				// True only when this attempt's socket was the live link and no one cleared it; a
				// Disconnect reports by itself.
				lost = (mSocket == socket);
				if (lost) {
					mSocket = null;
					stopTicks();
				}
			}
			close(socket);
			if (lost)
				onDisconnect();
			if (mConnectThread != self)
				return;
			// Only failed connects count; a link that came up retries without limit. With
			// mConnectRetry 3, the fourth failure in a row ends the thread.
			if (!lost && (mConnectRetry != -1) && (++failed > mConnectRetry)) {
				final Integer attempts = failed;
				post(listener -> listener.onConnectionChange(getID(), "FAILED", attempts));
				synchronized (this) {
					// Cleared only while still this thread, so a later Connect can start anew.
					if (mConnectThread == self)
						mConnectThread = null;
				}
				return;
			}
			try {
				Thread.sleep(CONNECT_RETRY_DELAY);
			} catch (InterruptedException e) {
				// Disconnect: the loop ends
			}
		}
	}

	/**
	 * Reads until the socket fails, and hands each message to the main thread.
	 */
	private void receive(Socket socket) throws IOException {
		DataInputStream in = new DataInputStream(socket.getInputStream());
		while (true) {
			final ctClientMessage message = readMessage(in);
			// Alive responses are handled on the reading thread and never reach onDataReceived.
			if (message.getSType() == CTLINK_ALIVE_RESPONSE_SUBTYPE) {
				mAliveOutstanding = false;
				post(listener -> listener.onAliveResponse());
				continue;
			}
			hMain.post(() -> {
				// On the main thread, where the packet-out list is walked.
				if (message.getSType() == CTLINK_ACK_SERVER_TO_CLIENT_SUBTYPE)
					acknowledged(message);
				for (int i = 0; i < listeners.size(); i++)
					listeners.get(i).onDataReceived(message);
			});
		}
	}

	/**
	 * Reads one packet: a 2-byte length, which counts what follows it, the rest of the header and
	 * the payload.
	 */
	public static ctClientMessage readMessage(DataInputStream in) throws IOException {
		// The length is little-endian: bytes 0x10 0x00 give 16.
		int length = in.readUnsignedByte() | (in.readUnsignedByte() << 8);
		// A length too short for the header ends the connection through the IOException.
		if (length < ctHeader.HEADER_LENGHT - 2)
			throw new IOException("Packet too short: " + length);
		// Length 30 gives a 32-byte packet with the length bytes put back in front, so the header
		// parses from offset 0.
		byte[] packet = new byte[length + 2];
		packet[0] = (byte) length;
		packet[1] = (byte) (length >> 8);
		in.readFully(packet, 2, length);
		ctHeader header = new ctHeader();
		header.parseHeader(packet);
		ctClientMessage message = new ctClientMessage();
		message.setHeader(Arrays.copyOf(packet, ctHeader.HEADER_LENGHT));
		// The payload is everything after the header and may be empty.
		message.setPayload(Arrays.copyOfRange(packet, ctHeader.HEADER_LENGHT, packet.length));
		message.setType(header.getType());
		message.setSType(header.getSType());
		message.setTagSource(header.getTagSource());
		message.setTagDestination(header.getTagDestination());
		return message;
	}

	/** An acknowledgement carries the command id of the acknowledged message as its first element. */
	private void acknowledged(ctClientMessage ack) {
		ctClientMessage.Element<?> id = ack.getElement(ack.getPayload(), 0);
		if ((id == null) || (id.Type != 4))
			return;
		for (int i = 0; i < packetOutList.size(); i++) {
			ctClientMessage message = packetOutList.get(i);
			if (message.getTagID() == (Short) id.Data.get(0)) {
				message.stopTimer();
				packetOutList.remove(i--);
			}
		}
		// Walks at once, so the next message goes out without waiting for the tick.
		rPacketOut.run();
	}

	private ctClientMessage linkMessage(short subtype) {
		ctClientMessage message = new ctClientMessage();
		message.setType(mClientType);
		message.setSType(subtype);
		message.setTagDestination((byte) 0x00);	// server
		message.setTagSource((byte) 0x01);		// client
		return message;
	}

	private ctClientMessage registration() {
		ctClientMessage message = linkMessage(CTLINK_REGISTRATION_SUBTYPE);
		for (int[] list : mRegistration) {
			ctClientMessage.Element<int[]> element = message.new Element<>();
			element.Type = 9;
			element.Data.add(list);
			message.addItem(element);
		}
		return message;
	}

	private byte[] packet(ctClientMessage message) {
		ctHeader header = new ctHeader();
		header.setIPSource(mLocalIP);
		header.setIPDestination(mIP_Remote);
		// Cast to short: ports above 32767 keep their 16 bits but read as negative.
		header.setPortDestination((short) mIP_Remote_Port);
		return packet(message, header);
	}

	/** The header, completed from the message and kept in it, then the payload. */
	public static byte[] packet(ctClientMessage message, ctHeader header) {
		byte[] payload = message.getPayload();
		header.setPayloadLength((short) payload.length);
		header.setType(message.getType());
		header.setSType(message.getSType());
		header.setTagSource(message.getTagSource());
		header.setTagDestination(message.getTagDestination());
		// Stored back, so a message keeps the header it was last built with.
		message.setHeader(header.getHeader());
		byte[] packet = Arrays.copyOf(message.getHeader(), ctHeader.HEADER_LENGHT + payload.length);
		System.arraycopy(payload, 0, packet, ctHeader.HEADER_LENGHT, payload.length);
		return packet;
	}

	private void write(final byte[] packet) {
		// Taken now, so the packet goes to this socket even if the link changes before the task
		// runs.
		final Socket socket = mSocket;
		// Dropped silently while unconnected or after onDestroy.
		if ((socket == null) || tTasks.isShutdown())
			return;
		// One thread, so packets go out whole and in the order they were queued here.
		tTasks.execute(() -> {
			try {
				socket.getOutputStream().write(packet);
			} catch (IOException e) {
				log("ERROR", "Send failed: " + e.getMessage());
			}
		});
	}

	private synchronized void startTicks() {
		stopTicks();
		// A fresh link owes no alive response.
		mAliveOutstanding = false;
		// The first tick comes after a full period: a tick of 10 sends at 10 s, 20 s and so on. A
		// tick finding no response since the last one closes the link.
		if (mServerAliveTick > 0)
			fServerAlive = tTasks.scheduleAtFixedRate(rServerAlive, mServerAliveTick, mServerAliveTick, TimeUnit.SECONDS);
		if (mUDPKeepAliveTick > 0)
			fUDPAlive = tTasks.scheduleAtFixedRate(rUDPAlive, mUDPKeepAliveTick, mUDPKeepAliveTick, TimeUnit.SECONDS);
	}

	private synchronized void stopTicks() {
		// cancel(false) lets a tick that is running finish.
		if (fServerAlive != null)
			fServerAlive.cancel(false);
		if (fUDPAlive != null)
			fUDPAlive.cancel(false);
		fServerAlive = null;
		fUDPAlive = null;
	}

	private void close(Socket socket) {
		try {
			if (socket != null)
				socket.close();
		} catch (IOException e) {
			// closed already
		}
	}

	private String getID() {
		return mIP_Remote + ":" + mIP_Remote_Port;
	}

	// The level goes first, as the app's listener reads it.
	private void log(final String level, final String entry) {
		// Nothing is posted while logging is off.
		if (mEnableLog)
			post(listener -> listener.onLogMessage(level, "ctClient", entry));
	}

	private void post(final Event event) {
		// Listeners always hear events on the main thread, in the order posted.
		hMain.post(() -> {
			// Indexed loop: a listener that removes itself during an event causes no
			// ConcurrentModificationException.
			for (int i = 0; i < listeners.size(); i++)
				event.fire(listeners.get(i));
		});
	}
}
