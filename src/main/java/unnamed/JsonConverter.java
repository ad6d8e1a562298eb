package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

/**
 * Reads server JSON into the DTOs; a field's key is its @SerializedName value, else its own name.
 */
public class JsonConverter {

	private final Gson gson = new GsonBuilder().setFieldNamingStrategy(new FieldNamingStrategy() {
		@Override
		public String translateName(Field f) {
			SerializedName name = f.getAnnotation(SerializedName.class);
			return name != null ? name.value() : f.getName();
		}
	}).create();

	public <T> T fromJson(String json, Class<T> type) {
		return gson.fromJson(json, type);
	}

	public <T> T fromJson(String json, Type type) {
		return gson.fromJson(json, type);
	}
}
