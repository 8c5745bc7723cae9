/*
 * Stand-in for a type of the Meizu push SDK core that PushUtils imports (no registry serves it).
 * Only the members PushUtils calls.
 */
package app.mzpush.sdk.core;

import java.lang.reflect.Method;

/** Calls a static method of a class found by name, answering ok=false when it is missing. */
public class ReflectHelper {
    public static class Reflect {
        public static class ClassTarget {
            public final String className;

            public ClassTarget(String className) {
                this.className = className;
            }
        }

        public static class InvokeResult<T> {
            public boolean ok;
            public T value;
        }

        public static class MethodInvoker {
            private final ClassTarget target;
            private final String methodName;
            private final Class<?>[] parameterTypes;

            public MethodInvoker(ClassTarget target, String methodName, Class<?>[] parameterTypes) {
                this.target = target;
                this.methodName = methodName;
                this.parameterTypes = parameterTypes;
            }

            @SuppressWarnings("unchecked")
            public <T> InvokeResult<T> invoke(Object... args) {
                InvokeResult<T> result = new InvokeResult<>();
                try {
                    Method method = Class.forName(target.className).getMethod(methodName, parameterTypes);
                    method.setAccessible(true);
                    result.value = (T) method.invoke(null, args);
                    result.ok = true;
                } catch (Exception e) {
                    result.ok = false;
                }
                return result;
            }
        }
    }
}
