package device;

import android.opengl.GLES20;

import java.nio.IntBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

/**
 * Device stand-in: the GPU. Shaders compile and programs link, and the driver names its version;
 * everything else draws nothing, as Robolectric's GLES20 does.
 */
@Implements(GLES20.class)
public class DeviceGLES20 extends ShadowGLES20 {
    static final String VERSION = "OpenGL ES 2.0 device stand-in";

    @Implementation
    protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
        // Other queries give 0 here, unlike real GLES.
        params.put(params.position(), pname == GLES20.GL_COMPILE_STATUS ? 1 : 0);
    }

    @Implementation
    protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
        params.put(params.position(), pname == GLES20.GL_LINK_STATUS ? 1 : 0);
    }

    @Implementation
    protected static String glGetString(int name) {
        return name == GLES20.GL_EXTENSIONS ? "" : VERSION;
    }
}
