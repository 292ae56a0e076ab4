/*
 * Common base for parsed MQTT payloads: each subclass names its MQTTDataType, fills itself from
 * the parsed JSON map and travels as a Parcelable.
 */
package com.jalvenix.bizbox.oneffice.phone.service.data;

import android.os.Parcelable;

import java.util.Map;

public abstract class MQTTDataResponse implements Parcelable {
    public static final String JSON_TYPE_KEY = "type";

    public abstract MQTTDataType getMqttType();
    public abstract boolean applyMqttJsonData(String strGroupSeq, String strEmpSeq, Map<String, Object> jsonMap) throws Exception;
}
