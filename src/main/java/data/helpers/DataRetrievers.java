/*
 * Wraps a DataRetriever with static helpers that look up a value by key as a typed result. The
 * plain getters pass false or 0 as the fallback, and the OrNull getters pass null. getOrNullSafely
 * and getOrMapped apply a caller-supplied Function to the value that is found.
 */
package data.helpers;

import io.bidmachine.Function;
import io.bidmachine.utils.data.DataRetriever;

@SuppressWarnings("unused")
public abstract class DataRetrievers {

    public static boolean getBoolean(DataRetriever dataTypeRetriever,
                                     Object key) {
        // Passes false as the fallback, so when the retriever falls back the result cannot be told
        // apart from a stored false; getBooleanOrNull keeps that difference.
        return dataTypeRetriever.getBoolean(key, false);
    }

    public static Boolean getBooleanOrNull(DataRetriever dataTypeRetriever,
                                           Object key) {
        return dataTypeRetriever.getBooleanOrNull(key, null);
    }

    public static double getDouble(DataRetriever dataTypeRetriever,
                                   Object key) {
        // The literal 0 widens to the double fallback 0.0; the float and int getters below
        // likewise fall back to 0.
        return dataTypeRetriever.getDouble(key, 0);
    }

    public static Double getDoubleOrNull(DataRetriever dataTypeRetriever,
                                         Object key) {
        return dataTypeRetriever.getDoubleOrNull(key, null);
    }

    public static float getFloat(DataRetriever dataTypeRetriever,
                                 Object key) {
        return dataTypeRetriever.getFloat(key, 0);
    }

    public static Float getFloatOrNull(DataRetriever dataTypeRetriever,
                                       Object key) {
        return dataTypeRetriever.getFloatOrNull(key, null);
    }

    public static int getInteger(DataRetriever dataTypeRetriever,
                                 Object key) {
        return dataTypeRetriever.getInteger(key, 0);
    }

    public static Integer getIntegerOrNull(DataRetriever dataTypeRetriever,
                                           Object key) {
        return dataTypeRetriever.getIntegerOrNull(key, null);
    }

    public static Object getObjectOrNull(DataRetriever dataTypeRetriever,
                                         Object key) {
        return dataTypeRetriever.getObjectOrNull(key, null);
    }

    public static Object getOrNull(DataRetriever dataTypeRetriever,
                                   Object key) throws Exception {
        // The only getter here that declares a checked Exception.
        return dataTypeRetriever.getOrNull(key, null);
    }

    public static Object getOrNullSafely(DataRetriever dataTypeRetriever,
                                         Object key,
                                         Function mapper) {
        return dataTypeRetriever.getOrNullSafely(key, null, mapper);
    }

    public static Object getOrMapped(DataRetriever dataTypeRetriever,
                                     Object key,
                                     Object def, Function mapper) {
        try {
            // def is passed as the retriever's fallback here and is also what the catch returns,
            // so any exception from the lookup or from mapper.apply yields def.
            Object obj = dataTypeRetriever.getObjectOrNull(key, def);
            // A null lookup result returns null rather than def; only a non-null value reaches
            // mapper.
            return obj != null ? mapper.apply(obj) : null;
        } catch (Exception ignore) {
            return def;
        }
    }

    public static String getStringOrNull(DataRetriever dataTypeRetriever,
                                         Object key) {
        return dataTypeRetriever.getStringOrNull(key, null);
    }
}
