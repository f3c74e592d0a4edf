/*
 * Holds a WebSocket client whose incoming text messages each post an EventReflashMainUi with an
 * empty string to the default EventBus, the same event custom push messages post; the message
 * content is ignored.
 */
package app.websocket;

import com.mimelio.jia.model.evenbus.EventReflashMainUi;

import org.greenrobot.eventbus.EventBus;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

public class WebSocketManager {
    public static WebSocketManager instance;
    public WebSocketClientImpl socket;

    /**
     * An inner, non-static class, so each client is created through a WebSocketManager instance.
     */
    public class WebSocketClientImpl extends WebSocketClient{
        public WebSocketClientImpl(URI serverUri) {
            super(serverUri);
        }

        @Override
        public void onOpen(ServerHandshake handshakedata) {
            handshakedata.getHttpStatusMessage();
            handshakedata.getHttpStatus();
        }

        @Override
        public void onMessage(String message) {
            EventBus.getDefault().post(new EventReflashMainUi(""));
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {

        }

        @Override
        public void onError(Exception ex) {
            ex.getMessage();
        }
    }
}
