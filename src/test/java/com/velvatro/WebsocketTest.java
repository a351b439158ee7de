/*
 * Runs Cocos2dxWebsocket against a minimal one-shot WebSocket server on a loopback socket and
 * checks, through the recorded JS calls, that open, text, binary, server close and local close
 * each arrive in order as "ws <id> <event> ..." entries; a second test checks that a refused
 * connection reports onerror.
 */
package com.velvatro;

import org.cocos2dx.lib.Cocos2dxWebsocket;
import org.junit.Test;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Cocos2dxWebsocket through the engine's native side: each event reaches JS. */
public class WebsocketTest extends AppTestBase {

    /** Waits (at most 5 s) until JS has heard n websocket events. */
    private List<String> wsEvents(int n) throws InterruptedException {
        // 100 rounds of settle() and a 50 ms sleep give the 5 s limit.
        for (int i = 0; i < 100; i++) {
            settle();
            List<String> events = js();
            // Only the "ws " entries are kept; if n never arrive, the unfiltered list is returned
            // and the caller's checks run on that.
            events.removeIf(s -> !s.startsWith("ws "));
            if (events.size() >= n) {
                return events;
            }
            Thread.sleep(50);
        }
        return js();
    }

    @Test
    public void loopbackServerOpensSendsAndCloses() throws Exception {
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        Thread serverThread = new Thread(() -> {
            try (Socket s = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
                String key = null;
                // Headers are read up to the blank line; substring(18) drops the 18 characters of
                // "sec-websocket-key:", matched case-insensitively.
                for (String line; !(line = in.readLine()).isEmpty(); ) {
                    if (line.toLowerCase().startsWith("sec-websocket-key:")) {
                        key = line.substring(18).trim();
                    }
                }
                // The RFC 6455 accept value: Base64 of the SHA-1 of the client key joined with the
                // protocol's fixed GUID.
                String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                        .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1)));
                OutputStream out = s.getOutputStream();
                out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                        + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                // Three unmasked server frames with FIN set: text (0x81) "hello" of 5 bytes,
                // binary (0x82) of 3 bytes 01 02 ff, and close (0x88) with status 0x03e8 = 1000
                // and reason "bye".
                out.write(new byte[]{(byte) 0x81, 5, 'h', 'e', 'l', 'l', 'o'});
                out.write(new byte[]{(byte) 0x82, 3, 1, 2, (byte) 0xff});
                out.write(new byte[]{(byte) 0x88, 5, 0x03, (byte) 0xe8, 'b', 'y', 'e'});
                out.flush();
                InputStream raw = s.getInputStream();
                // Reading to end of stream keeps the socket open until the client closes it.
                while (raw.read() >= 0) {
                    // the client's close frame, then the end of the stream
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        serverThread.start();

        Cocos2dxWebsocket ws = Cocos2dxWebsocket.Create(7, "ws://127.0.0.1:" + server.getLocalPort() + "/", false);
        List<String> events = wsEvents(4);
        // onopen carries a number and the peer address; binary data arrives as its length and
        // lowercase hex.
        assertTrue(events.get(0), events.get(0).matches("ws 7 onopen \\d+ 127\\.0\\.0\\.1"));
        assertEquals("ws 7 onmessage hello", events.get(1));
        assertEquals("ws 7 onbinary 3 0102ff", events.get(2));
        assertEquals("ws 7 onclosing 1000 bye", events.get(3));

        // The game answers the server's close, as JS does on onclosing.
        ws.close(1000, "bye");
        assertEquals("ws 7 onclosed 1000 bye", wsEvents(5).get(4));
        serverThread.join(5000);
        server.close();
    }

    @Test
    public void refusedConnectionReachesJsAsError() throws Exception {
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        int port = closed.getLocalPort();
        closed.close();

        // The port was bound then closed, so nothing listens and the connection is refused; the
        // error text must name the port.
        Cocos2dxWebsocket.Create(8, "ws://127.0.0.1:" + port + "/", false);
        List<String> events = wsEvents(1);
        assertTrue(events.toString(), events.get(0).startsWith("ws 8 onerror ") && events.get(0).contains(String.valueOf(port)));
    }
}
