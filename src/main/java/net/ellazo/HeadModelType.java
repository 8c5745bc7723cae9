/*
 * Builds a parameterized Type at runtime whose raw type is always HeadModel and whose arguments
 * come from the caller. It serves code that needs a generic Type rather than a plain Class.
 */
package net.ellazo;

import com.lorlemex.rentalhouse.bean.resp.HeadModel;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class HeadModelType implements ParameterizedType {
    public final Type[] typeArguments;

    public HeadModelType(Class<?> rawType,  Type[] typeArguments) {
        this.typeArguments = typeArguments;
    }

    @Override
    public Type[] getActualTypeArguments() {
        // Returns the stored array itself without copying, so changes made by either side show
        // through.
        return typeArguments;
    }

    @Override
    public Type getRawType() {
        return HeadModel.class;
    }

    @Override
    public Type getOwnerType() {
        return null;
    }
}
