package com.jalvenix.bizbox.oneffice.phone.main.data;

/**
 * 로그인 결과의 mqttInfo: the broker address that MQTTMotoService connects to.
 */
public class MqttInfo {
    private String ip;
    private String port;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }
}
