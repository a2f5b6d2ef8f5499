/*
 * Checks the main menu without the stub server: each of the ten buttons has a label, and the six
 * buttons that need no data start the expected activity, which is then built to show that it
 * creates and resumes.
 */
package fusiona.movistar.chile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(CorredorHttpClient.class)
public class InitMovistarTest {

	@Test
	public void elMenuTieneDiezBotonesYLosSinServidorAbrenSuPantalla() {
		InitMovistar home = Robolectric.buildActivity(InitMovistar.class).setup().get();
		int[] botones = { R.id.buttonHogar, R.id.buttonTv, R.id.buttonCuenta, R.id.buttonTwitter, R.id.buttonBeneficio,
				R.id.buttonSucursales, R.id.buttonPagos, R.id.buttonInnova, R.id.buttonAR, R.id.buttonHelp };
		for (int id : botones) {
			// Only rules out a null label; an empty label would still pass.
			assertNotNull(((Button) home.findViewById(id)).getText());
		}
		abre(home, R.id.buttonTv, ActivityTelevision.class);
		abre(home, R.id.buttonCuenta, ActivityCuenta.class);
		abre(home, R.id.buttonTwitter, ActivityTwitter.class);
		abre(home, R.id.buttonInnova, ActivityInnova.class);
		abre(home, R.id.buttonAR, ActivityAR.class);
		abre(home, R.id.buttonHelp, HelpWebActivity.class);
	}

	/**
	 * Reads the started intent straight after the click, with no idling, so it only suits buttons
	 * that start their screen at once. getNextStartedActivity consumes the intent, so each call
	 * sees the one its own click started.
	 */
	private void abre(InitMovistar home, int boton, Class<? extends Activity> pantalla) {
		home.findViewById(boton).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(pantalla.getName(), intent.getComponent().getClassName());
		assertNotNull(Robolectric.buildActivity(pantalla, intent).setup().get());
	}
}
