/*
 * Stand-in for a device's GL surface and the thread that drives it, which the Robolectric host
 * lacks. Its GL10 answers every call with its type's default and draws nothing. Like a device's
 * GL thread, it tells libgdx the surface's size once (800x480, which creates the game) and then
 * asks for one frame at a time.
 */
package device;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGL10;
import com.badlogic.gdx.backends.android.AndroidGraphics;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

public class GLSurface {

	private final GL10 gl;
	private final AndroidGraphics graphics;

	public GLSurface(AndroidApplication app) {
		gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
				new Class<?>[] { GL10.class }, new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) {
						Class<?> type = method.getReturnType();
						return type.isPrimitive() && type != void.class
								? Array.get(Array.newInstance(type, 1), 0) : null;
					}
				});
		Gdx.gl10 = new AndroidGL10(gl);
		Gdx.gl = Gdx.gl10;
		graphics = (AndroidGraphics) app.getGraphics();
		graphics.onSurfaceChanged(gl, 800, 480);
	}

	public void drawFrame() {
		graphics.onDrawFrame(gl);
	}
}
