// Stand-in for the gusavila92 websocket client library's
// tech.gusavila92.websocketclient.WebSocketClient (not served by any registry here). The connection
// is handed on to Java-WebSocket's client; what arrives is handed to the callbacks below on the
// connection's own thread. A connection that fails or breaks is reported to onException and, with
// automatic reconnection enabled, opened again after the wait; a close sent by the server is
// reported to onCloseReceived. read timeout: a connection silent for that long is taken as lost.
// What the caller sends while the socket is not open is kept, and sent in order once it opens.
package tech.gusavila92.websocketclient;

import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public abstract class WebSocketClient {
    private final URI uri;
    private int connectTimeout;
    private int readTimeout;
    private long reconnectWait = -1;
    private volatile boolean closedByUser;
    private volatile org.java_websocket.client.WebSocketClient connection;
    private final List<String> pending = new ArrayList<>();
    private boolean opened;

    public WebSocketClient(URI uri) {
        this.uri = uri;
    }

    public abstract void onOpen();

    public abstract void onTextReceived(String message);

    public abstract void onBinaryReceived(byte[] data);

    public abstract void onPingReceived(byte[] data);

    public abstract void onPongReceived(byte[] data);

    public abstract void onException(Exception e);

    public abstract void onCloseReceived();

    public void setConnectTimeout(int milliseconds) {
        connectTimeout = milliseconds;
    }

    public void setReadTimeout(int milliseconds) {
        readTimeout = milliseconds;
    }

    public void enableAutomaticReconnection(long waitMilliseconds) {
        reconnectWait = waitMilliseconds;
    }

    public void connect() {
        closedByUser = false;
        open();
    }

    public void send(String message) {
        synchronized (pending) {
            if (!opened) {
                pending.add(message);
                return;
            }
        }
        try {
            connection.send(message);
        } catch (WebsocketNotConnectedException e) {
            onException(e);
        }
    }

    public void close() {
        closedByUser = true;
        org.java_websocket.client.WebSocketClient current = connection;
        if (current != null) {
            current.close();
        }
    }

    private void open() {
        org.java_websocket.client.WebSocketClient next =
                new org.java_websocket.client.WebSocketClient(uri, new Draft_6455(), null, connectTimeout) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                synchronized (pending) {
                    for (String message : pending) {
                        send(message);
                    }
                    pending.clear();
                    opened = true;
                }
                WebSocketClient.this.onOpen();
            }

            @Override
            public void onMessage(String message) {
                onTextReceived(message);
            }

            @Override
            public void onMessage(ByteBuffer bytes) {
                onBinaryReceived(copy(bytes));
            }

            @Override
            public void onWebsocketPing(WebSocket conn, Framedata frame) {
                super.onWebsocketPing(conn, frame);
                onPingReceived(copy(frame.getPayloadData()));
            }

            @Override
            public void onWebsocketPong(WebSocket conn, Framedata frame) {
                onPongReceived(copy(frame.getPayloadData()));
            }

            @Override
            public void onError(Exception e) {
                onException(e);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                synchronized (pending) {
                    opened = false;
                }
                if (closedByUser) {
                    return;
                }
                if (code == CloseFrame.ABNORMAL_CLOSE || code == CloseFrame.NEVER_CONNECTED) {
                    reconnectLater();
                } else {
                    onCloseReceived();
                }
            }
        };
        if (readTimeout > 0) {
            // Only whole seconds are kept here, because Java-WebSocket's lost-connection check
            // counts seconds: 1500 ms gives 1, and 500 ms is raised to 1. The library this
            // imitates sets the milliseconds as the socket's read timeout instead.
            next.setConnectionLostTimeout(Math.max(1, readTimeout / 1000));
        }
        connection = next;
        next.connect();
    }

    private void reconnectLater() {
        if (reconnectWait < 0) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(reconnectWait);
                } catch (InterruptedException e) {
                    return;
                }
                if (!closedByUser) {
                    open();
                }
            }
        }).start();
    }

    private static byte[] copy(ByteBuffer buffer) {
        ByteBuffer view = buffer.duplicate();
        byte[] bytes = new byte[view.remaining()];
        view.get(bytes);
        return bytes;
    }
}
