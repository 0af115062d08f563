/*
 * Turns JSON text into the app's response wrappers with Gson, either as plain classes or
 * parameterized by a caller-given element class through getType. Each call builds its own Gson,
 * and malformed JSON surfaces as JsonSyntaxException.
 */
package com.melvelix.customer.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.melvelix.customer.dto.EatFreshResponse;
import com.melvelix.customer.dto.EatFreshResponseList;
import com.melvelix.customer.dto.Response;
import com.melvelix.customer.dto.ResponseList;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class JsonUtil {

	public static Response responseNoDataFromJson(String result) throws JsonSyntaxException{
			Gson gson = new Gson();
			return gson.fromJson(result, Response.class);
	}
	
	/**
	 * Example: responseFromJson(json, Dish.class) parses json as Response parameterized by Dish,
	 * so fields typed by the wrapper's type variable come back as Dish objects.
	 */
	public static Response responseFromJson(String result,Class<?> z) throws JsonSyntaxException{
			Gson gson = new Gson();
			return gson.fromJson(result, getType(Response.class, z));
		
	}
	
	public static ResponseList responseListFromJson(String result,Class<?> z) throws JsonSyntaxException{
		Gson gson = new Gson();
		return gson.fromJson(result, getType(ResponseList.class, z));
	}
	
	public static EatFreshResponse responseEatFreshFromJson(String result,Class<?> z) throws JsonSyntaxException{
		Gson gson = new Gson();
		return gson.fromJson(result, getType(EatFreshResponse.class, z));
	}
	
	public static EatFreshResponse responseEatFreshNoDataFromJson(String result) throws JsonSyntaxException{
		Gson gson = new Gson();
		return gson.fromJson(result, EatFreshResponse.class);
	}
	
	public static EatFreshResponseList responseEatFreshListFromJson(String result,Class<?> z) throws JsonSyntaxException{
		Gson gson = new Gson();
		return gson.fromJson(result, getType(EatFreshResponseList.class, z));
	}
	
	 /**
	  * Hand-built ParameterizedType of raw with args; the null owner marks a top-level class, and
	  * Gson reads the raw type and arguments from it.
	  */
	 private static ParameterizedType getType(final Class<?> raw, final Type... args) {

		return new ParameterizedType() {
			public Type getRawType() {
				return raw;
			}

			public Type[] getActualTypeArguments() {
				return args;
			}

			public Type getOwnerType() {
				return null;
			}
		};

	}
}
