/*
 * Fills a new instance of a class from a JSONObject by matching field names to JSON keys,
 * recursing through fromJson for nested objects and through fillArray for arrays, including arrays
 * of arrays. Which fields are considered depends on the shared static fieldMode. An error on one
 * field is swallowed, so that field keeps its default and mapping continues with the next.
 */
package unnamed;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonMapper {
    // 0: public fields only; otherwise declared fields, private ones made accessible when 2
    private static int fieldMode = 2;

    /**
     * Returns null when the class cannot be instantiated with a no-argument constructor. Types are
     * chosen by simple name, ignoring case: boolean and Boolean both match "boolean", double and
     * Double match "double", but Integer does not match "int" and goes to the nested-object
     * branch.
     */
    public static Object fromJson(Class clazz, JSONObject json) {
        Object object = null;

        try {
            object = clazz.newInstance();
        } catch (InstantiationException e) {
            return object;
        } catch (IllegalAccessException e) {
            return object;
        }

        Field[] fields;
        if (fieldMode == 0) {
            fields = clazz.getFields();
        } else {
            fields = clazz.getDeclaredFields();
        }

        int length = fields.length;

        for (int i = 0; i < length; ++i) {
            Field field = fields[i];
            // In mode 2 private fields are opened just for the assignment and closed again
            // afterwards, on both the success and the swallowed-error path.
            if (fieldMode == 2 && Modifier.isPrivate(field.getModifiers())) {
                field.setAccessible(true);
            }

            try {
                if (json.has(field.getName())) {
                    String typeName = field.getType().getSimpleName();
                    if (typeName.equalsIgnoreCase("boolean")) {
                        field.set(object, json.getBoolean(field.getName()));
                    } else if (typeName.equalsIgnoreCase("int")) {
                        field.setInt(object, json.getInt(field.getName()));
                    } else if (typeName.equalsIgnoreCase("double")) {
                        field.set(object, json.getDouble(field.getName()));
                    } else if (typeName.equalsIgnoreCase("float")) {
                        field.set(object, (float) json.getDouble(field.getName()));
                    } else if (typeName.equalsIgnoreCase("string")) {
                        field.set(object, json.getString(field.getName()));
                    } else if (field.getType().isArray()) {
                        // The array is sized from the JSON array, e.g. [1,2,3] into an int[] field
                        // gives new int[3], which fillArray then fills in place.
                        field.set(object, Array.newInstance(field.getType().getComponentType(), json.getJSONArray(field.getName()).length()));
                        fillArray(field.get(object), json.getJSONArray(field.getName()));
                    } else {
                        field.set(object, fromJson(field.getType(), json.getJSONObject(field.getName())));
                    }
                }
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (JSONException e) {
            }

            if (fieldMode == 2 && Modifier.isPrivate(field.getModifiers())) {
                field.setAccessible(false);
            }
        }

        return object;
    }

    /**
     * Fills an already-sized array: nested array types get a sub-array sized from the inner JSON
     * array and recurse, primitives and strings are copied with Array.set, anything else is built
     * with fromJson. A JSONException propagates to the caller.
     */
    public static void fillArray(Object object, JSONArray array) throws JSONException {
        Class clazz = object.getClass();
        String secondaryName = clazz.getComponentType().getSimpleName();

        for (int i = 0; i < array.length(); ++i) {
            if (clazz.getComponentType().isArray()) {
                Array.set(object, i, Array.newInstance(clazz.getComponentType().getComponentType(), array.getJSONArray(i).length()));
                fillArray(Array.get(object, i), array.getJSONArray(i));
            } else if (clazz.getComponentType().isPrimitive() || secondaryName.equalsIgnoreCase("string")) {
                Array.set(object, i, array.get(i));
            } else {
                Array.set(object, i, fromJson(clazz.getComponentType(), array.getJSONObject(i)));
            }
        }

    }
}
