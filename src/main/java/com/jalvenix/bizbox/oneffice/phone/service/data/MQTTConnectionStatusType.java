/*
 * Connection states of the MQTT client, delivered by constant name in the status broadcast.
 */
package com.jalvenix.bizbox.oneffice.phone.service.data;

public enum MQTTConnectionStatusType {
    DISCONNECTED,
    CONNECTING,
    CONNECTED,
    CONNECTLOST;
}
