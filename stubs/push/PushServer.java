// Stands in for the shop's push gateway (the MQTT broker behind PushConfig.NOTIFICATION_MQTT_HOST):
// a served broker (moquette) on 127.0.0.1 that delivers a message to a device by its client id
// (the device token), as the app's MqttService expects: it connects with a fixed client id and a
// kept session and never subscribes itself.
package push;

import io.moquette.BrokerConstants;
import io.moquette.broker.Server;
import io.moquette.broker.subscriptions.ISubscriptionsDirectory;
import io.moquette.broker.subscriptions.Subscription;
import io.moquette.broker.subscriptions.Topic;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptConnectMessage;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PushServer {
    /** Each device gets its own topic, named after its client id. */
    private static final String TOPIC_PREFIX = "device/";

    private final Server broker = new Server();
    private final Set<String> connected = ConcurrentHashMap.newKeySet();
    private ISubscriptionsDirectory subscriptions;
    private int port;

    /** Starts the broker on 127.0.0.1 on a free port; returns its address, tcp://127.0.0.1:PORT. */
    public String start() throws IOException {
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        Properties p = new Properties();
        p.setProperty(BrokerConstants.HOST_PROPERTY_NAME, "127.0.0.1");
        p.setProperty(BrokerConstants.PORT_PROPERTY_NAME, String.valueOf(port));
        p.setProperty(BrokerConstants.WEB_SOCKET_PORT_PROPERTY_NAME, BrokerConstants.DISABLED_PORT_BIND);
        p.setProperty(BrokerConstants.PERSISTENCE_ENABLED_PROPERTY_NAME, "false");
        p.setProperty(BrokerConstants.ALLOW_ANONYMOUS_PROPERTY_NAME, "true");
        p.setProperty(BrokerConstants.ENABLE_TELEMETRY_NAME, "false");
        p.setProperty(BrokerConstants.METRICS_ENABLE_PROPERTY_NAME, "false");
        p.setProperty(BrokerConstants.BUGSNAG_ENABLE_PROPERTY_NAME, "false");
        p.setProperty(BrokerConstants.NETTY_EPOLL_PROPERTY_NAME, "false");
        broker.startServer(p);
        broker.addInterceptHandler(new AbstractInterceptHandler() {
            @Override
            public String getID() {
                return "device-topics";
            }

            @Override
            public void onConnect(InterceptConnectMessage msg) {
                String clientId = msg.getClientID();
                directory().add(new Subscription(clientId, new Topic(TOPIC_PREFIX + clientId), MqttQoS.AT_LEAST_ONCE));
                connected.add(clientId);
            }

            @Override
            public void onSessionLoopError(Throwable error) {
            }
        });
        return "tcp://127.0.0.1:" + port;
    }

    public void stop() {
        broker.stopServer();
    }

    /** The client ids that have connected so far. */
    public Set<String> clients() {
        return Collections.unmodifiableSet(connected);
    }

    /** Sends a payload to the device with this client id; false if it never connected. */
    public boolean push(String clientId, String payload) {
        if (!connected.contains(clientId)) {
            return false;
        }
        broker.internalPublish(MqttMessageBuilders.publish()
                .topicName(TOPIC_PREFIX + clientId)
                .qos(MqttQoS.AT_LEAST_ONCE)
                .retained(false)
                .payload(Unpooled.copiedBuffer(payload, StandardCharsets.UTF_8))
                .build(), "push-server");
        return true;
    }

    /** The broker keeps its subscription table private; the gateway adds the device topics to it. */
    private synchronized ISubscriptionsDirectory directory() {
        if (subscriptions == null) {
            try {
                Field f = Server.class.getDeclaredField("dispatcher");
                f.setAccessible(true);
                Object postOffice = f.get(broker);
                Field s = postOffice.getClass().getDeclaredField("subscriptions");
                s.setAccessible(true);
                subscriptions = (ISubscriptionsDirectory) s.get(postOffice);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return subscriptions;
    }
}
