/*
 * Gson helpers that turn JSON text, or objects already parsed into generic maps, into the app's
 * model types, and turn objects back into JSON. Two shared Gson instances are used: mapGson writes
 * pretty-printed JSON without HTML escaping, and normalGson parses with default settings. The
 * methods that take an Object or a map serialize it and parse the string again, which converts a
 * generic structure such as a LinkedTreeMap from an earlier untyped parse into a typed model.
 */
package com.zenrorex.logistics.utils;

import com.zenrorex.logistics.model.MainPageDetailSonModle;
import com.zenrorex.logistics.model.MainPageSingleSonModle;
import com.zenrorex.logistics.model.MissionFirstSonModle;
import com.zenrorex.logistics.model.OrderCarPersonBanModle;
import com.zenrorex.logistics.model.OrderCarPersonGetModle;
import com.zenrorex.logistics.model.OrderCarPersonSetModle;
import com.zenrorex.logistics.model.OrderGetCarGetModle;
import com.zenrorex.logistics.model.OrderGetCarSetModle;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class JsonUtils {
    public static Gson mapGson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    /**
     * Default settings; in this class it does all parsing and the re-serialization inside the
     * Object-taking converters.
     */
    public static Gson normalGson = new Gson();

    /** type is the wanted result, such as new TypeToken<List<X>>() {}.getType(). */
    public static <T> T mapToList(LinkedTreeMap<String, String> datas, Type type) {
        // T is taken from the call site without a check, so a type that does not match what the
        // caller assigns the result to fails with ClassCastException there, not here.
        return normalGson.fromJson(mapGson.toJson(datas), type);
    }

    public static String objToStr(Object obj) {
        // The output spans several lines because of pretty printing.
        return mapGson.toJson(obj);
    }

    /**
     * Mission
     */

    public static List<MissionFirstSonModle> strToMissionSonList(String str) {
        // The anonymous TypeToken subclass keeps the element type, so Gson builds model objects
        // instead of LinkedTreeMaps; a null or empty string gives null, and malformed JSON throws
        // JsonSyntaxException.
        return normalGson.fromJson(str, new TypeToken<List<MissionFirstSonModle>>() {}.getType());
    }


    /**
     * MainPage
     */

    public static List<MainPageSingleSonModle> strToMainPageSingleSonList(String str) {
        return normalGson.fromJson(str, new TypeToken<List<MainPageSingleSonModle>>() {}.getType());
    }

    public static List<MainPageDetailSonModle> strToMainPageDetailSonList(String str) {
        return normalGson.fromJson(str, new TypeToken<List<MainPageDetailSonModle>>() {}.getType());
    }

    public static OrderCarPersonSetModle strToOrderCarPersonSet(String str) {
        // A TypeToken of a plain class parses the same as passing the class;
        // strToOrderCarPersonSetModle performs the identical parse.
        return normalGson.fromJson(str, new TypeToken<OrderCarPersonSetModle>() {}.getType());
    }

    public static OrderCarPersonGetModle strToOrderCarPersonGet(String str) {
        return normalGson.fromJson(str, new TypeToken<OrderCarPersonGetModle>() {}.getType());
    }

    public static List<OrderCarPersonBanModle> strToOrderCarPersonBanList(String str) {
        return normalGson.fromJson(str, new TypeToken<List<OrderCarPersonBanModle>>() {}.getType());
    }


    /**
     * 新模型
     */

    public static OrderCarPersonSetModle strToOrderCarPersonSetModle(String str) {
        return normalGson.fromJson(str, new TypeToken<OrderCarPersonSetModle>() {}.getType());
    }

    public static OrderCarPersonGetModle strToOrderCarPersonGetModle(String str) {
        return normalGson.fromJson(str, new TypeToken<OrderCarPersonGetModle>() {}.getType());
    }

    /**
     * 车主接车
     */

    public static OrderGetCarGetModle strToOrderGetCarGetModle(Object str) {
        // The parameter is usually an already parsed map rather than a string; serializing it
        // first lets Gson map its keys onto the model's fields.
        String data = normalGson.toJson(str);
        return normalGson.fromJson(data, OrderGetCarGetModle.class);
    }

    public static OrderGetCarSetModle strToOrderGetCarSetModle(Object str) {
        // Same round trip as the method above, targeting the other model.
        String data = normalGson.toJson(str);
        return normalGson.fromJson(data, OrderGetCarSetModle.class);
    }

}
