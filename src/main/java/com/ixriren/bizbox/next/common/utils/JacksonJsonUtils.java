/*
 * Converts between Java objects and JSON text or bytes through one Jackson mapper that is built on
 * first use and then reused by every method. The serializing methods write an object out as a
 * string or as bytes. The toBeanObject overloads read a string, a byte array or any other object
 * into a target class or generic type. Other objects are converted by writing them to JSON and
 * reading that JSON back as the target. Null input, or an empty string, yields null rather than an
 * exception.
 */
package com.ixriren.bizbox.next.common.utils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

public class JacksonJsonUtils {

    private static ObjectMapper mStaticMapper;

    /**
     * Synchronized so that concurrent first calls build only one mapper. The mapper ignores
     * unknown JSON properties, reads unknown enum constants as null and serializes objects that
     * have no properties.
     */
    private static synchronized ObjectMapper getNewMapper() {
        if(mStaticMapper == null){
            mStaticMapper = new ObjectMapper();
            mStaticMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);// ignore when unknown property
            mStaticMapper.configure(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_AS_NULL, true);//ignore unknown ENUM value.
            mStaticMapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);// ignore when there are no field and getter/setter.
        }

        return mStaticMapper;
    }

    public static String toJsonString(Object obj) throws Exception {
        if (obj == null) return null;
        return getNewMapper().writeValueAsString(obj);
    }

    public static byte[] toJsonBytes(Object obj) throws Exception {
        if (obj == null) return null;
        return getNewMapper().writeValueAsBytes(obj);
    }

    public static <T>T toBeanObject(String content, Class<T> clazz) throws Exception {
        if(content == null || content.length() == 0) return null;
        return getNewMapper().readValue(content, clazz);
    }

    /**
     * Picks the read path from the runtime type: a String is parsed, a byte[] is read as JSON
     * bytes, and anything else takes the JSON round trip below.
     */
    public static <T>T toBeanObject(Object value, Class<T> clazz) throws Exception {
        if (value == null) return null;

        if (value instanceof String) // string
            return toBeanObject((String) value, clazz);

        if (value instanceof byte[]) // byte[]
            return getNewMapper().readValue((byte[]) value, clazz);

        // object
        return getNewMapper().readValue(getNewMapper().writeValueAsString(value), clazz);
    }


    /**
     * Takes a TypeReference so that generic targets such as List<Foo> keep their element type.
     * Strings are parsed directly, and every other value, byte arrays included, goes through the
     * write-then-read round trip.
     */
    public static <T>T toBeanObject(Object obj, TypeReference<T> type) throws Exception {
        if (obj == null) return null;

        if (obj instanceof String) // string
            return toBeanObjectString((String) obj, type);

        // object
        return getNewMapper().readValue(getNewMapper().writeValueAsString(obj), type);
    }

    public static <T>T toBeanObjectString(String content, TypeReference<T> type) throws Exception {
        if(content == null || content.length() == 0) return null;
        return getNewMapper().readValue(content, type);
    }
}
