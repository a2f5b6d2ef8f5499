package fusiona.movistar.chile.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Test helper: the screens load on worker threads and post back to the main looper, so a test
 * idles the looper until what it waits for has happened.
 */
public class Esperar {

	public interface Condicion {
		boolean cumplida();
	}

	public static void hasta(Condicion condicion) {
		long limite = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condicion.cumplida()) {
				return;
			}
			if (System.currentTimeMillis() > limite) {
				throw new AssertionError("Tiempo de espera agotado");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Until the latest "Cargando" dialog is closed.
	 */
	public static void cargaTerminada() {
		hasta(new Condicion() {
			public boolean cumplida() {
				return !ShadowDialog.getLatestDialog().isShowing();
			}
		});
	}

	/**
	 * The next activity that pantalla starts, created and resumed.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T siguiente(final Activity pantalla, Class<T> clase) {
		final Intent[] intent = new Intent[1];
		hasta(new Condicion() {
			public boolean cumplida() {
				intent[0] = shadowOf(pantalla).getNextStartedActivity();
				return intent[0] != null;
			}
		});
		if (!intent[0].getComponent().getClassName().equals(clase.getName())) {
			throw new AssertionError("Se abrio " + intent[0].getComponent().getClassName());
		}
		return (T) Robolectric.buildActivity(clase, intent[0]).setup().get();
	}
}
