package fusiona.movistar.chile.android;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import servidor.ServidorStub;

/**
 * Start launcher, not part of the test run: opens InitMovistar under Robolectric with the stub
 * server up, and prints what the home screen shows.
 */
@RunWith(CorredorHttpClient.class)
public class Arranque {

	@Test
	public void arrancar() throws Exception {
		ServidorStub.iniciar();
		InitMovistar home = Robolectric.buildActivity(InitMovistar.class).setup().get();
		System.out.println("Pantalla de inicio:");
		mostrar(home.getWindow().getDecorView());
	}

	private void mostrar(View vista) {
		if (vista instanceof TextView && vista.getVisibility() == View.VISIBLE) {
			System.out.println("  [" + ((TextView) vista).getText() + "]");
		} else if (vista instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
				mostrar(((ViewGroup) vista).getChildAt(i));
			}
		}
	}
}
