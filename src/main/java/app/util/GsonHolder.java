/*
 * Holds one Gson instance, built once in the static initializer. It reads and writes dates as
 * "yyyy-MM-dd HH:mm:ss" and handles int and long fields through lenient adapters. The adapters
 * accept a number given either as a JSON number or as a string, and they map JSON null or an empty
 * string to null.
 */
package app.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class GsonHolder {
    private static Gson gson;

    static {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setDateFormat("yyyy-MM-dd HH:mm:ss");
        // Both the primitive and the boxed classes are registered because Gson looks up adapters
        // by exact type.
        gsonBuilder.registerTypeAdapter(int.class, new IntegerTypeAdapter());
        gsonBuilder.registerTypeAdapter(Integer.class, new IntegerTypeAdapter());
        gsonBuilder.registerTypeAdapter(long.class, new LongTypeAdapter());
        gsonBuilder.registerTypeAdapter(Long.class, new LongTypeAdapter());
        gson = gsonBuilder.create();
    }

    public static Gson getGson() {
        return gson;
    }


    /**
     * 这里主要是为了解决Gson默认当服务端返回的int类型为空字符串时，解析会抛出throw new JsonSyntaxException(e)，所以下面这里的写法就是直接返回null
     */
    static class IntegerTypeAdapter extends TypeAdapter<Number> {
        /**
         * nextString also accepts a JSON number token and returns its text, so 5 and "5" both
         * parse to 5. Text that is not a whole int, such as "1.5" or "abc", fails parseInt and is
         * rethrown as JsonSyntaxException.
         */
        @Override
        public Number read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            try {
                String result = in.nextString();
                if ("".equals(result)) {
                    return null;
                }
                return Integer.parseInt(result);
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }

        /**
         * A null value is written as JSON null, and any other number is written as it is.
         */
        @Override
        public void write(JsonWriter out, Number value) throws IOException {
            out.value(value);
        }
    }

    /**
     * Follows the same rules as IntegerTypeAdapter but parses with Long.parseLong, so values
     * outside the int range are accepted.
     */
    static class LongTypeAdapter extends TypeAdapter<Number> {
        @Override
        public Number read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            try {
                String result = in.nextString();
                if ("".equals(result)) {
                    return null;
                }
                return Long.parseLong(result);
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }

        @Override
        public void write(JsonWriter out, Number value) throws IOException {
            out.value(value);
        }
    }
}
