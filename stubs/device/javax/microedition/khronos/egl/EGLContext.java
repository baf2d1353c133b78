package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

/**
 * Device stand-in: the EGL entry point. The real one reaches the native EGL of a device; this one
 * hands out an EGL10 that reports a single config and answers every other call plainly.
 */
public abstract class EGLContext {
    private static final EGLConfig CONFIG = new EGLConfig() {
    };

    private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGL10.class.getClassLoader(),
            new Class<?>[] {EGL10.class}, (proxy, method, args) -> {
                if (method.getName().equals("eglChooseConfig")) {
                    EGLConfig[] configs = (EGLConfig[]) args[2];
                    if (configs != null && configs.length > 0)
                        configs[0] = CONFIG;
                    ((int[]) args[4])[0] = 1;
                    return true;
                }
                if (method.getName().equals("eglGetCurrentContext"))
                    return EGL10.EGL_NO_CONTEXT;
                if (method.getReturnType() == boolean.class)
                    return !method.getName().equals("eglGetConfigAttrib");
                return method.getReturnType() == int.class ? 0 : null;
            });

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();
}
