/*
 * Wraps a DataConverter with static helpers that turn an arbitrary object into a boolean, double,
 * float, integer, string or plain object. The OrDefault helpers call the converter's one-argument
 * toXOrNull and substitute the caller's default when it returns null. The OrNull helpers instead
 * pass an explicit null fallback to the two-argument form.
 */
package data.helpers;

import io.bidmachine.utils.data.DataConverter;

@SuppressWarnings("unused")
public abstract class DataConverters {

    public static boolean getBooleanOrDefault(DataConverter dataTypeCreator,
                                              Object object,
                                              boolean defaultValue) {
        Boolean value = dataTypeCreator.toBooleanOrNull(object);
        // A null result yields defaultValue; otherwise the Boolean is unboxed, so null never
        // reaches the primitive return.
        return value != null ? value : defaultValue;
    }

    public static Boolean getBooleanOrNull(DataConverter dataTypeCreator,
                                            Object object) {
        return dataTypeCreator.toBooleanOrNull(object, null);
    }

    public static double getDoubleOrDefault(DataConverter dataTypeCreator,
                                            Object object,
                                            double defaultValue) {
        Double value = dataTypeCreator.toDoubleOrNull(object);
        return value != null ? value : defaultValue;
    }

    public static Double getDoubleOrNull(DataConverter dataTypeCreator,
                                            Object object) {
        return dataTypeCreator.toDoubleOrNull(object, null);
    }

    public static float getFloatOrDefault(DataConverter dataTypeCreator,
                                          Object object,
                                          float defaultValue) {
        Float value = dataTypeCreator.toFloatOrNull(object);
        return value != null ? value : defaultValue;
    }

    public static Float getFloatOrNull(DataConverter dataTypeCreator,
                                          Object object) {
        return dataTypeCreator.toFloatOrNull(object, null);
    }

    public static int getIntegerOrDefault(DataConverter dataTypeCreator,
                                          Object object,
                                          int defaultValue) {
        Integer value = dataTypeCreator.toIntegerOrNull(object);
        // For example, a null conversion with defaultValue 7 returns 7, while a converted 3
        // returns 3.
        return value != null ? value : defaultValue;
    }

    public static Integer getIntegerOrNull(DataConverter dataTypeCreator,
                                            Object object) {
        return dataTypeCreator.toIntegerOrNull(object, null);
    }

    /**
     * The only helper here declared to throw a checked Exception, which callers must catch or
     * rethrow.
     */
    public static Object getOrNull(DataConverter dataTypeCreator,
                                   Object object) throws Exception {
        return dataTypeCreator.toOrNull(object, null);
    }

    public static String getStringOrNull(DataConverter dataTypeCreator,
                                         Object object) {
        // Returns whatever toStringOrNull gives with a null fallback; no default is substituted
        // here.
        return dataTypeCreator.toStringOrNull(object, null);
    }
}
