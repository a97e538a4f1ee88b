/*
 * Registers Gson adapters for ArrayList<SensorValue> on a caller's GsonBuilder. One writes the
 * list as a single JSON object keyed by each value's key, and the other returns an empty list for
 * any JSON it is given. Both are keyed to the same generic type, so they affect only fields
 * declared with exactly that type.
 */
package alrelio.consumer.diagnosissdk.support;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;

import alrelio.consumer.diagnosissdk.diagnosis.model.event.SensorValue;

public class SensorValueTypeAdapters {

    // Sensor value lists are always read back as an empty list
    public static void registerSensorValueCreator(GsonBuilder gson) {
        // The anonymous TypeToken subclass keeps the full generic type, so the adapter is matched
        // to ArrayList<SensorValue> and not to every ArrayList.
        gson.registerTypeAdapter(new TypeToken<ArrayList<SensorValue>>() {
               }.getType(),
                new JsonDeserializer<ArrayList>() {
                    @Override
                    public ArrayList deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                        // The incoming JSON is not read at all, so any stored sensor values are
                        // dropped.
                        return new ArrayList();
                    }
                });
    }

    // Writes each sensor value as a key/value property of one JSON object
    public static void registerSensorValueSerializer(GsonBuilder gson) {
        gson.registerTypeAdapter(new TypeToken<ArrayList<SensorValue>>() {
               }.getType(),
                new JsonSerializer<ArrayList>() {
                    @Override
                    public JsonElement serialize(ArrayList src, Type typeOfSrc, JsonSerializationContext context) {
                        // Keys become property names, so a later value with a key already added
                        // replaces the earlier one, and an empty list writes {}.
                        JsonObject longArray = new JsonObject();
                        Iterator iterator = src.iterator();
                        while (iterator.hasNext()) {
                            SensorValue sensorValue = (SensorValue) iterator.next();
                            longArray.addProperty(sensorValue.getKey(), sensorValue.getValue());
                        }
                        return longArray;
                    }
                });
    }
}
