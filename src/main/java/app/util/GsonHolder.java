package app.util;

import b.c.a.u;
import b.c.a.w;

import java.io.IOException;

public class GsonHolder {
    private static b.c.a.f_2 gson;

    static {
        b.c.a.g_2 gsonBuilder = new b.c.a.g_2();
        gsonBuilder.f("yyyy-MM-dd HH:mm:ss");
        gsonBuilder.d(int.class, new IntegerTypeAdapter());
        gsonBuilder.d(Integer.class, new IntegerTypeAdapter());
        gsonBuilder.d(long.class, new LongTypeAdapter());
        gsonBuilder.d(Long.class, new LongTypeAdapter());
        gson = gsonBuilder.b();
    }

    public static b.c.a.f_2 getGson() {
        return gson;
    }


    /**
     * 这里主要是为了解决Gson默认当服务端返回的int类型为空字符串时，解析会抛出throw new JsonSyntaxException(e)，所以下面这里的写法就是直接返回null
     */
    static class IntegerTypeAdapter extends w<Number> {
        @Override
        public Number read(b.c.a.b0.a_2 in) throws IOException {
            // A JSON null is consumed so the reader moves past it, and the value maps to null.
            if (in.x() == b.c.a.b0.b_2.NULL) {
                in.t();
                return null;
            }
            try {
                String result = in.v();
                if ("".equals(result)) {
                    return null;
                }
                // Decimal text such as "1.5" fails here and is rethrown as the library's syntax
                // exception.
                return Integer.parseInt(result);
            } catch (NumberFormatException e) {
                throw new u(e);
            }
        }

        @Override
        public void write(b.c.a.b0.c_2 out, Number value) throws IOException {
            out.y(value);
        }
    }

    /**
     * Same empty-string-to-null rule as IntegerTypeAdapter, applied to longs.
     */
    static class LongTypeAdapter extends w<Number> {
        @Override
        public Number read(b.c.a.b0.a_2 in) throws IOException {
            if (in.x() == b.c.a.b0.b_2.NULL) {
                in.t();
                return null;
            }
            try {
                String result = in.v();
                if ("".equals(result)) {
                    return null;
                }
                return Long.parseLong(result);
            } catch (NumberFormatException e) {
                throw new u(e);
            }
        }

        @Override
        public void write(b.c.a.b0.c_2 out, Number value) throws IOException {
            out.y(value);
        }
    }
}
