/*
 * Stand-in for the device's GPU: a GL20 (and GL10) that draws nothing and answers success. Shaders
 * compile, programs link, frame buffers are complete, and each created object gets a new id.
 */
package device;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

public final class StandInGL {
    private static final AtomicInteger ids = new AtomicInteger();

    public static final GL20 GL = (GL20) Proxy.newProxyInstance(StandInGL.class.getClassLoader(),
            new Class<?>[]{GL20.class}, (proxy, method, args) -> {
                String name = method.getName();
                if (name.startsWith("glCreate") || name.startsWith("glGen")) {
                    int id = ids.incrementAndGet();
                    if (args != null && args.length > 0 && args[args.length - 1] instanceof IntBuffer) {
                        IntBuffer buffer = (IntBuffer) args[args.length - 1];
                        // Writes one id at the buffer's position even when glGen asks for several,
                        // where GL fills one id per requested object.
                        buffer.put(buffer.position(), id);
                    }
                    return method.getReturnType() == int.class ? id : null;
                }
                if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
                    int pname = (Integer) args[1];
                    IntBuffer buffer = (IntBuffer) args[2];
                    // Any other pname, such as GL_INFO_LOG_LENGTH, reads 0 rather than the
                    // object's real value.
                    buffer.put(buffer.position(), pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
                    return null;
                }
                if (name.equals("glCheckFramebufferStatus")) {
                    return GL20.GL_FRAMEBUFFER_COMPLETE;
                }
                return defaultValue(method.getReturnType());
            });

    public static final GL10 GL10 = (GL10) Proxy.newProxyInstance(StandInGL.class.getClassLoader(),
            new Class<?>[]{GL10.class}, (proxy, method, args) -> defaultValue(method.getReturnType()));

    private static Object defaultValue(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        if (type == float.class) return 0f;
        if (type == String.class) return "";
        return null;
    }

    private StandInGL() {
    }
}
