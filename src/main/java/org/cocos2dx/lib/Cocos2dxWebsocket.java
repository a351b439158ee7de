/*
 * Bridges WebSocket connections to native code. Each instance wraps one OkHttp WebSocket and
 * forwards each overridden listener callback to a native method, tagged with an integer id. Create
 * builds the listener, records the start time and opens the socket on a client shared by all
 * instances. The send, close, cancel and queueSize methods then act on that socket and do nothing
 * when it is absent. Text frames pass through as strings, binary frames are copied into a direct
 * buffer, and onOpen reports the connect time and the remote IP address.
 */
package org.cocos2dx.lib;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.okhttp3.OkHttpClient;
import org.cocos2dx.okhttp3.Request;
import org.cocos2dx.okhttp3.Response;
import org.cocos2dx.okhttp3.WebSocket;
import org.cocos2dx.okhttp3.WebSocketListener;
import org.cocos2dx.okhttp3.internal.connection.StreamAllocation;
import org.cocos2dx.okio.ByteString;

public class Cocos2dxWebsocket extends WebSocketListener {
    /**
     * Null until Create assigns it; the public methods check for null, so calls on an instance
     * built only through the constructor are ignored.
     */
    private WebSocket _webSocket = null;
    /**
     * Passed unchanged to native code with each message; this class never reads it.
     */
    private boolean _useCustomCompress;
    /**
     * Created on the first binary frame and kept for later ones, so each socket reuses one receive
     * stream.
     */
    private ByteBufferOutputStream _receiveStream = null;
    private int _id;
    private long _startConnectTime = 0;

    /**
     * One client serves every socket, so all of them share its connection pool and dispatcher
     * threads.
     */
    private static OkHttpClient _sharedClient = new OkHttpClient.Builder().build();

    public Cocos2dxWebsocket(int id, boolean useCustomCompress) {
        _id = id;
        _useCustomCompress = useCustomCompress;
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        nativeOnClosed(_id, code, reason);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        String msg = t.getMessage();
        // A missing exception message is replaced by the response's status message when a response
        // exists, and by an empty string otherwise.
        if (null == msg || msg.isEmpty()) {
            if (null != response) {
                msg = response.message();
            } else {
                msg = "";
            }
        }

        nativeOnFailure(_id, msg);
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        nativeOnClosing(_id, code, reason);
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        nativeOnMessage(_id, _useCustomCompress, text, System.currentTimeMillis());
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        if (_receiveStream == null) {
            // A direct buffer can be addressed from JNI code without copying into a Java array;
            // the first one is sized to the first frame, for example 512 bytes.
            _receiveStream = new ByteBufferOutputStream(ByteBuffer.allocateDirect(bytes.size()), true);
        } else {
            _receiveStream.reset(bytes.size());
        }

        try {
            bytes.write(_receiveStream);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The frame length is passed separately so native code knows how many bytes of the buffer
        // belong to this message.
        nativeOnMessageB(_id, _useCustomCompress, _receiveStream.getWrappedBuffer(), bytes.size(),
            System.currentTimeMillis());
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        // 获取ip地址
        String host = "";
        try {
            // Reads the socket's private call field, then its streamAllocation method, to reach
            // the route actually used; if either member is absent, the exception is printed and
            // host stays empty.
            Field callField = webSocket.getClass().getDeclaredField("call");
            callField.setAccessible(true);
            Object call = callField.get(webSocket);

            Method streamAllocationMethod = call.getClass().getDeclaredMethod("streamAllocation");
            streamAllocationMethod.setAccessible(true);
            StreamAllocation streamAllocation = (StreamAllocation) streamAllocationMethod.invoke(call);

            host = streamAllocation.route().socketAddress().getAddress().getHostAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 获取从开始请求到返回的时间(毫秒)
        long time = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - _startConnectTime);
        nativeOnOpen(_id, time, host);
    }

    public void send(String message) {
        if (null != _webSocket) {
            _webSocket.send(message);
        }
    }

    public void send(byte[] data) {
        if (null != _webSocket) {
            // ByteString.of copies the array, so later changes to data do not alter the queued
            // frame.
            _webSocket.send(ByteString.of(data, 0, data.length));
        }
    }

    public void cancel() {
        if (null != _webSocket) {
            // Unlike close, cancel drops the connection at once and discards any queued outgoing
            // messages.
            _webSocket.cancel();
        }
    }

    public void close(int code, String reason) {
        if (null != _webSocket) {
            _webSocket.close(code, reason);
        }
    }

    /**
     * Returns the bytes of outgoing messages queued but not yet sent, or 0 when no socket exists.
     */
    public long queueSize() {
        if (null != _webSocket) {
            return _webSocket.queueSize();
        }

        return 0;
    }

    public static Cocos2dxWebsocket Create(int id, String url, boolean useCustomCompress) {
        // The connection opens asynchronously; callbacks arrive on OkHttp threads carrying this
        // id, so the returned object is usable before onOpen fires.
        Cocos2dxWebsocket ws = new Cocos2dxWebsocket(id, useCustomCompress);
        Request req = new Request.Builder()
            .url(url)
            .build();
        // Set before connecting, since onOpen may run on OkHttp's thread before newWebSocket returns.
        ws._startConnectTime = System.nanoTime();
        ws._webSocket = _sharedClient.newWebSocket(req, ws);
        return ws;
    }

    /**
     * Each native callback receives the id given to Create, which lets native code match the event
     * to its own socket object.
     */
    native void nativeOnOpen(int wsId, long connectTime, String ip);
    native void nativeOnMessage(int wsId, boolean isCustomBinary, String text, long nowTime);
    native void nativeOnMessageB(int wsId, boolean isCustomBinary, ByteBuffer bytes, int size, long nowTime);
    native void nativeOnClosing(int wsId, int code, String reason);
    native void nativeOnClosed(int wsId, int code, String reason);
    native void nativeOnFailure(int wsId, String errorMsg);
}
