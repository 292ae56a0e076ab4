/*
 * Turns a raw MQTT JSON string into the matching MQTTDataResponse subclass. The constructor
 * registers the candidate classes and keeps the group and employee sequences. getMQTTDataResponse
 * parses the JSON into a map and converts its "type" code to an MQTTDataType. It then instantiates
 * each registered class in turn and takes the first whose getMqttType matches, filling it from the
 * map.
 */
package com.jalvenix.bizbox.oneffice.phone.service.data;

import com.jalvenix.bizbox.oneffice.phone.Loger;
import com.ixriren.bizbox.next.common.utils.JacksonJsonUtils;
import com.fasterxml.jackson.core.JsonParseException;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MQTTDataReponseFactory
{
	/**
	 * 생성자
	 */
	public MQTTDataReponseFactory(String strGroupSeq, String strEmpSeq)
	{
		listRegClass.add(NotiPushMessageResponse.class);
		listRegClass.add(NotiUserSyncResponse.class);
		listRegClass.add(NotiEventResponse.class);
		listRegClass.add(NotiMyGroupRegResponse.class);
		listRegClass.add(NotiMyGroupRegResponse.class);
		listRegClass.add(NotiOrgSyncTypeResponse.class);
		listRegClass.add(NotiUserStateResponse.class);

		this.strGroupSeq = strGroupSeq;
		this.strEmpSeq = strEmpSeq;
	}

	private static final String TAG = MQTTDataReponseFactory.class.getSimpleName();
	/**
	 * Scanned in insertion order. Each class needs a public no-argument constructor so newInstance
	 * can create it.
	 */
	private ArrayList<Class<?>> listRegClass = new ArrayList<>();
	private String strGroupSeq = null;
	private String strEmpSeq = null;

	/**
	 * MQTTDataResponse를 상속받은 객체를 생성한다.
	 * @param jsonData
	 * @return
	 */
	public MQTTDataResponse getMQTTDataResponse(String jsonData)
	{
		Loger.LOGi_Mqtt(TAG,"(getMQTTDataResponse)jsonData : " + jsonData);

		MQTTDataResponse newMqttDataResponse = null;

		// Null or empty input skips parsing and returns null.
		if (jsonData != null && jsonData.length() != 0)
		{
			try
			{
				Map<String, Object> jsonMap = JacksonJsonUtils.toBeanObject(jsonData, HashMap.class);
				if(jsonMap.containsKey(MQTTDataResponse.JSON_TYPE_KEY) == false){
					return null;
				}
				MQTTDataType mqttType = MQTTDataType.stringToMQTTDataType((String)jsonMap.get(MQTTDataResponse.JSON_TYPE_KEY));
				if(mqttType == null){
					return null;
				}

				MQTTDataResponse mqttDataResponse;
				Method methodGetMqttType;
				for (Class<?> regClass : listRegClass){
					if(regClass == null){
						continue;
					}
					// A fresh instance is created just to ask its type. For {"type":"005"} the
					// loop stops at NotiEventResponse, whose type is EVENT_RECEIVE_TYPE.
					mqttDataResponse = (MQTTDataResponse) (regClass.newInstance());
					methodGetMqttType = regClass.getMethod("getMqttType");
					if(mqttType == (MQTTDataType)methodGetMqttType.invoke(mqttDataResponse)){
						// The boolean result is not checked, so the instance is returned even when
						// it reports false, such as a push whose receivers lack this employee.
						mqttDataResponse.applyMqttJsonData(strGroupSeq, strEmpSeq, jsonMap);
						newMqttDataResponse = mqttDataResponse;
						break;
					}
				}
			}
			catch (JsonParseException e)
			{
				e.printStackTrace();
			}
			catch (Exception e)
			{
				// Any failure, including an exception from applyMqttJsonData, is printed and
				// leaves the result null, because the assignment comes after the apply call.
				e.printStackTrace();
			}

			Loger.LOGi_Mqtt(TAG,"------------------------------------------");
			Loger.LOGi_Mqtt(TAG,">>>>> newMqttDataResponse : " + newMqttDataResponse);
			Loger.LOGi_Mqtt(TAG,"------------------------------------------");

		}
		return newMqttDataResponse;
	}

}
