/*
 * Converts between JSON text and Java objects with one shared Gson instance: to a given class, to
 * a list of that class, or to a list of untyped values.
 */
package cn.bd.magicbox.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class JsonUtils {

	private static Gson gson = new Gson();

	public static String toJson(Object object) {
		return gson.toJson(object);
	}

	public static <T> T getResult(String response, Class<T> clz) {
		return gson.fromJson(response, clz);
	}

	/**
	 * The list type is built from clz, so the elements are of that class.
	 */
	public static <T> List<T> getResultList(String response,Class<T> clz) {
		Type type = TypeToken.getParameterized(List.class, clz).getType();
		return gson.fromJson(response, type);
	}
	
	/**
	 * Without an element class, Gson returns its generic types such as maps, strings and numbers.
	 */
	public static List<Object> getWordResourceInfos(String response) {
		Type type = new TypeToken<List<Object>>() {
		}.getType();
		return gson.fromJson(response, type);
	}
}
