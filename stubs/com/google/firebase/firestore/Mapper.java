// Stand-in for Firestore (Firebase is not served by the registry): maps Java beans and Kotlin data
// classes to and from document data by reflection. A property is a public getter (getX/isX), a
// setter (setX) or a public field; a private field of the same name (or isX) is written when there
// is no setter, and carries the property's annotations. @Exclude leaves a property out,
// @ServerTimestamp writes the write time for a null value, @IgnoreExtraProperties silences the
// warning for document fields that the class does not have.
package com.google.firebase.firestore;

import android.util.Log;
import com.google.firebase.Timestamp;
import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Mapper {
    private static final Map<Class<?>, Map<String, Property>> PROPERTIES = new ConcurrentHashMap<>();

    private static final class Property {
        Method getter;
        Method setter;
        Field field;
        boolean excluded;
        boolean serverTimestamp;
    }

    private Mapper() {
    }

    /** A value as stored: numbers widened, dates as Timestamps, enums by name, beans as maps. */
    static Object serialize(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof Long
                || value instanceof Double || value instanceof Timestamp || value instanceof DocumentReference
                || value instanceof FieldValue) {
            return value;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) return ((Number) value).longValue();
        if (value instanceof Float) return ((Float) value).doubleValue();
        if (value instanceof Date) return new Timestamp((Date) value);
        if (value instanceof Enum) return ((Enum<?>) value).name();
        if (value instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            // Any map key is turned into its String.valueOf text here. Firestore's own mapper
            // instead throws for maps whose keys are not strings.
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) out.put(String.valueOf(e.getKey()), serialize(e.getValue()));
            return out;
        }
        // Every Collection, a Set included, is written out as a list here. Firestore's own mapper
        // accepts only Lists and throws for other collections.
        if (value instanceof Collection) {
            List<Object> out = new ArrayList<>();
            for (Object element : (Collection<?>) value) out.add(serialize(element));
            return out;
        }
        // An array reaches this point and, having no properties, becomes an empty map. Firestore's
        // own mapper throws for arrays and asks for Lists.
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Property> e : properties(value.getClass()).entrySet()) {
            Property p = e.getValue();
            if (p.excluded || (p.getter == null && (p.field == null || !Modifier.isPublic(p.field.getModifiers())))) continue;
            Object propertyValue = p.getter != null ? invoke(p.getter, value) : read(p.field, value);
            out.put(e.getKey(), propertyValue == null && p.serverTimestamp ? FieldValue.serverTimestamp() : serialize(propertyValue));
        }
        return out;
    }

    static <T> T toObject(Map<String, Object> data, Class<T> type) {
        T object;
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            object = constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not deserialize object. Class " + type.getName()
                    + " does not define a no-argument constructor", e);
        }
        Map<String, Property> properties = properties(type);
        for (Map.Entry<String, Object> e : data.entrySet()) {
            Property p = properties.get(e.getKey());
            if (p == null || (p.setter == null && p.field == null)) {
                if (!type.isAnnotationPresent(IgnoreExtraProperties.class)) {
                    Log.w("Firestore", "No setter/field for " + e.getKey() + " found on class " + type.getName());
                }
                continue;
            }
            if (p.excluded) continue;
            Type target = p.setter != null ? p.setter.getGenericParameterTypes()[0] : p.field.getGenericType();
            Object value = convert(e.getValue(), target, e.getKey());
            if (value == null && raw(target).isPrimitive()) continue;
            try {
                if (p.setter != null) {
                    p.setter.invoke(object, value);
                } else {
                    p.field.setAccessible(true);
                    p.field.set(object, value);
                }
            } catch (InvocationTargetException ex) {
                throw new RuntimeException("Could not set " + e.getKey() + " on " + type.getName(), ex.getCause());
            } catch (ReflectiveOperationException | IllegalArgumentException ex) {
                throw new RuntimeException("Could not set " + e.getKey() + " on " + type.getName(), ex);
            }
        }
        return object;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object convert(Object value, Type type, String field) {
        if (value == null) return null;
        if (type instanceof WildcardType) type = ((WildcardType) type).getUpperBounds()[0];
        Class<?> c = raw(type);
        if (c == Object.class) return Values.copy(value);
        if (c.isPrimitive() || Number.class.isAssignableFrom(c) || c == Boolean.class || c == String.class) {
            if (c == boolean.class || c == Boolean.class) return expect(value, Boolean.class, field);
            if (c == String.class) return expect(value, String.class, field);
            Number n = expect(value, Number.class, field);
            // intValue() silently drops the high bits of a Long outside the int range, so
            // 4294967297 (2^32 + 1) becomes 1. Firestore's own mapper throws for a value out of
            // the 32-bit range.
            if (c == int.class || c == Integer.class) return n.intValue();
            if (c == long.class || c == Long.class) return n.longValue();
            if (c == double.class || c == Double.class) return n.doubleValue();
            if (c == float.class || c == Float.class) return n.floatValue();
            if (c == short.class || c == Short.class) return n.shortValue();
            return n;
        }
        if (c == Timestamp.class) return expect(value, Timestamp.class, field);
        if (c == Date.class) return expect(value, Timestamp.class, field).toDate();
        if (c == DocumentReference.class) return expect(value, DocumentReference.class, field);
        if (c.isEnum()) {
            try {
                return Enum.valueOf((Class) c, expect(value, String.class, field));
            } catch (IllegalArgumentException e) {
                throw new RuntimeException("Could not find enum value of " + c.getName() + " for value " + value);
            }
        }
        Type[] args = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments() : null;
        if (Map.class.isAssignableFrom(c)) {
            Map<Object, Object> out = c.isInterface() ? new HashMap<>() : (Map<Object, Object>) newInstance(c);
            for (Map.Entry<?, ?> e : ((Map<?, ?>) expect(value, Map.class, field)).entrySet()) {
                out.put(e.getKey(), convert(e.getValue(), args != null ? args[1] : Object.class, field + "." + e.getKey()));
            }
            return out;
        }
        if (Collection.class.isAssignableFrom(c)) {
            Collection<Object> out = c.isInterface() ? new ArrayList<>() : (Collection<Object>) newInstance(c);
            for (Object element : (List<?>) expect(value, List.class, field)) out.add(convert(element, args != null ? args[0] : Object.class, field));
            return out;
        }
        return toObject(expect(value, Map.class, field), c);
    }

    private static <T> T expect(Object value, Class<T> type, String field) {
        if (!type.isInstance(value)) {
            throw new RuntimeException("Could not deserialize object. Failed to convert value of type "
                    + value.getClass().getName() + " to " + type.getSimpleName() + " (found in field '" + field + "')");
        }
        return type.cast(value);
    }

    private static Class<?> raw(Type type) {
        if (type instanceof Class) return (Class<?>) type;
        if (type instanceof ParameterizedType) return (Class<?>) ((ParameterizedType) type).getRawType();
        return Object.class;
    }

    private static Object newInstance(Class<?> c) {
        try {
            return c.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static Object invoke(Method getter, Object target) {
        try {
            return getter.invoke(target);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not serialize " + getter, e);
        }
    }

    private static Object read(Field field, Object target) {
        try {
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static Map<String, Property> properties(Class<?> type) {
        Map<String, Property> cached = PROPERTIES.get(type);
        if (cached != null) return cached;
        Map<String, Property> properties = new LinkedHashMap<>();
        for (Method m : type.getMethods()) {
            if (Modifier.isStatic(m.getModifiers()) || m.getDeclaringClass() == Object.class || m.isBridge()) continue;
            String name = m.getName();
            Class<?> returns = m.getReturnType();
            if (m.getParameterCount() == 0 && name.length() > 3 && name.startsWith("get") && returns != void.class) {
                property(properties, name.substring(3)).getter = m;
            } else if (m.getParameterCount() == 0 && name.length() > 2 && name.startsWith("is")
                    && (returns == boolean.class || returns == Boolean.class)) {
                property(properties, name.substring(2)).getter = m;
            } else if (m.getParameterCount() == 1 && name.length() > 3 && name.startsWith("set")) {
                property(properties, name.substring(3)).setter = m;
            }
        }
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers()) || f.isSynthetic()) continue;
                String name = f.getName();
                Property p = properties.get(name);
                if (p == null && name.length() > 2 && name.startsWith("is") && Character.isUpperCase(name.charAt(2))) {
                    p = properties.get(decapitalize(name.substring(2)));
                }
                if (p == null && Modifier.isPublic(f.getModifiers())) {
                    p = new Property();
                    properties.put(name, p);
                }
                if (p != null && p.field == null) p.field = f;
            }
        }
        for (Property p : properties.values()) {
            p.excluded = annotated(p, Exclude.class);
            p.serverTimestamp = annotated(p, ServerTimestamp.class);
        }
        PROPERTIES.put(type, properties);
        return properties;
    }

    private static Property property(Map<String, Property> properties, String capitalized) {
        return properties.computeIfAbsent(decapitalize(capitalized), k -> new Property());
    }

    private static String decapitalize(String name) {
        return Character.toLowerCase(name.charAt(0)) + name.substring(1);
    }

    private static boolean annotated(Property p, Class<? extends Annotation> annotation) {
        return (p.getter != null && p.getter.isAnnotationPresent(annotation))
                || (p.setter != null && p.setter.isAnnotationPresent(annotation))
                || (p.field != null && p.field.isAnnotationPresent(annotation));
    }
}
