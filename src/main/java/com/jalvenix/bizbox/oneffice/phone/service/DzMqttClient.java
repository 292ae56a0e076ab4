package com.jalvenix.bizbox.oneffice.phone.service;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttClientPersistence;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;

/**
 * Paho's blocking client with a connect that does not block: MQTTMotoService learns the outcome
 * from the listener. A null persistence keeps in-flight messages in memory.
 */
public class DzMqttClient extends MqttClient {

    public DzMqttClient(String serverURI, String clientId, MqttClientPersistence persistence) throws MqttException {
        super(serverURI, clientId, persistence);
    }

    public IMqttToken customConnect(MqttConnectOptions options, IMqttActionListener listener) throws MqttException {
        return aClient.connect(options, null, listener);
    }
}
