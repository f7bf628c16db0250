package helperutil;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

	/**
	 * The value of key as text; a nested object or array comes back as its JSON text. A missing
	 * key or a json that is not an object throws JSONException.
	 */
	public static String stringToJson(String json, String key) throws JSONException {
		return new JSONObject(json).getString(key);
	}

	public static Object fromJson(String json, Type type) {
		return new Gson().fromJson(json, type);
	}
}
