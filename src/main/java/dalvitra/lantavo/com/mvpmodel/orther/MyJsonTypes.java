package dalvitra.lantavo.com.mvpmodel.orther;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;

/**
 * Turns an observer's type argument into a type fastjson can parse into.
 */
public class MyJsonTypes {

    /**
     * A wildcard becomes its upper bound and a type variable its first bound; class,
     * parameterized and array types stay as they are.
     */
    public static Type toJsonType(Type type) {
        if (type instanceof WildcardType) {
            return toJsonType(((WildcardType) type).getUpperBounds()[0]);
        }
        if (type instanceof TypeVariable) {
            return toJsonType(((TypeVariable<?>) type).getBounds()[0]);
        }
        if (type instanceof Class || type instanceof ParameterizedType || type instanceof GenericArrayType) {
            return type;
        }
        throw new IllegalArgumentException("Unsupported type: " + type);
    }
}
