/*
 * Part of the server stand-in (see MallServer): stands in for the customer chat's websocket server
 * (the app's setting chat_socket_url). Each text frame of CustomerChatActivity is JSON: token (from
 * /h5/kefu_gettoken), uid, site_id, nickname, event and content ("init" on connect). A frame whose
 * token is not the one issued to uid closes the socket; "init" is answered {"data":{"init":1}};
 * any other content goes into the user's chat with that site in the Store. The desk's replies come
 * from the Store (Store.deskReply), which pushes them to the socket kept here.
 */
package com.branebex.mall.server;

import static com.branebex.mall.server.Store.map;
import static com.branebex.mall.server.Store.str;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;

final class ChatServer extends WebSocketServer {
    private final Store store;

    ChatServer(Store store, int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        this.store = store;
        setReuseAddr(true);
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        JsonObject m = JsonParser.parseString(text).getAsJsonObject();
        String uid = str(m, "uid");
        synchronized (store) {
            if (!str(m, "token").equals(store.chatTokens.get(uid))) {
                conn.close(CloseFrame.POLICY_VALIDATION, "invalid token");
                return;
            }
            Store.User u = store.users.get(uid);
            u.chatSockets.put(str(m, "site_id"), conn);
            if ("init".equals(str(m, "content"))) {
                conn.send(MallServer.GSON.toJson(map("data", map("init", 1))));
            } else {
                store.chatMessage(u, str(m, "site_id"), "customer", str(m, "content"));
            }
        }
        System.out.println("ChatServer " + uid + " -> " + str(m, "site_id"));
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception e) {
        System.out.println("ChatServer " + e);
    }

    @Override
    public void onStart() {
    }
}
