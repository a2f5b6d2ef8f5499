/*
 * Exercises navigation across screens: the web screens and their option menus, the
 * augmented-reality launcher with and without its package installed, the bottom bar shared by the
 * content screens, and the page paths logged by Analytics. Expected URLs come from private
 * constants read by reflection or from string resources, so the checks follow those values.
 * SucursalTest.direcciones is reused to read the pins on the last branch screen, and the stub is
 * started before each test because several screens load data.
 */
package fusiona.movistar.chile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import servidor.ServidorStub;

@RunWith(CorredorHttpClient.class)
public class NavegacionTest {

	@Before
	public void servidor() throws Exception {
		ServidorStub.iniciar();
	}

	private InitMovistar home() {
		return Robolectric.buildActivity(InitMovistar.class).setup().get();
	}

	@Test
	public void lasPantallasWebCarganSuDireccionYElMenuRecargaSinHistoria() throws Exception {
		InitMovistar home = home();
		home.findViewById(R.id.buttonCuenta).performClick();
		ActivityCuenta cuenta = Esperar.siguiente(home, ActivityCuenta.class);
		// The expected URL is read from the activity's own private constant, so a changed constant
		// does not break this check.
		assertEquals(constante(ActivityCuenta.class, "URL_MOVISTAR"), shadowOf((WebView) cuenta.findViewById(R.id.webkit)).getLastLoadedUrl());
		home.findViewById(R.id.buttonTwitter).performClick();
		ActivityTwitter twitter = Esperar.siguiente(home, ActivityTwitter.class);
		assertEquals(constante(ActivityTwitter.class, "URL_TWITTER"), shadowOf((WebView) twitter.findViewById(R.id.webkit)).getLastLoadedUrl());

		home.findViewById(R.id.buttonHelp).performClick();
		HelpWebActivity ayuda = Esperar.siguiente(home, HelpWebActivity.class);
		ShadowWebView web = shadowOf((WebView) ayuda.findViewById(R.id.webview));
		assertEquals(ayuda.getString(R.string.help_web_URL), web.getLastLoadedUrl());
		assertTrue(ayuda.onOptionsItemSelected(new RoboMenuItem(R.id.atras_bancamovil)));
		assertTrue(ayuda.onOptionsItemSelected(new RoboMenuItem(R.id.siguiente_bancamovil)));
		// Both the back and the forward menu items trigger one reload each, so the count reaches
		// 2.
		assertEquals(2, web.getReloadInvocations());
		ayuda.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The back key ends the help screen with RESULT_OK and finishes it.
		assertEquals(Activity.RESULT_OK, shadowOf(ayuda).getResultCode());
		assertTrue(ayuda.isFinishing());

		// The id must be stored before PlanesWebActivity is built, because the id it uses comes
		// from this preference.
		ayuda.getSharedPreferences("PREFERENCES_NAME", 0).edit().putInt("PREF_IDCAMALEON", 7).commit();
		PlanesWebActivity planes = Robolectric.buildActivity(PlanesWebActivity.class).setup().get();
		ShadowWebView webPlanes = shadowOf((WebView) ((FrameLayout) planes.findViewById(R.id.navegacion_framelayout)).getChildAt(0));
		assertTrue(planes.onOptionsItemSelected(new RoboMenuItem(R.id.atras_bancamovil)));
		// The back item on this screen triggers one reload.
		assertEquals(1, webPlanes.getReloadInvocations());
		assertTrue(planes.onOptionsItemSelected(new RoboMenuItem(R.id.inicio_bancamovil)));
		// The home item loads the URLplanesHogar string with the stored id appended, here 7.
		assertEquals(planes.getString(R.string.URLplanesHogar) + 7, webPlanes.getLastLoadedUrl());
	}

	@Test
	public void realidadAumentadaInstaladaONo() {
		InitMovistar home = home();
		home.findViewById(R.id.buttonAR).performClick();
		ActivityAR ar = Esperar.siguiente(home, ActivityAR.class);
		ar.findViewById(R.id.download_button).performClick();
		Intent tienda = shadowOf(ar).getNextStartedActivity();
		String paquete = home.getString(R.string.packageAR);
		// With the package absent, the download button opens the store's details page for the
		// package name taken from resources.
		assertEquals(Uri.parse("market://details?id=" + paquete), tienda.getData());

		PackageInfo info = new PackageInfo();
		info.packageName = paquete;
		info.versionName = "1.0";
		// Installing a PackageInfo through the shadow package manager makes the AR button launch
		// the package's Splash activity directly instead of ActivityAR.
		shadowOf(home.getPackageManager()).installPackage(info);
		home.findViewById(R.id.buttonAR).performClick();
		assertEquals(new ComponentName(paquete, paquete + ".Splash"), shadowOf(home).getNextStartedActivity().getComponent());
	}

	@Test
	public void laBarraInferiorNavega() {
		InitMovistar home = home();
		home.findViewById(R.id.buttonTv).performClick();
		ActivityTelevision tv = Esperar.siguiente(home, ActivityTelevision.class);
		// Pairs of bar button id and expected screen. Every click is made on the TV screen, which
		// stays open, and both payments and branches lead to ActivitySucursal.
		Object[][] barra = { { R.id.menuHogar, ActivityHogar.class }, { R.id.menuTv, ActivityTelevision.class },
				{ R.id.menuCuenta, ActivityCuenta.class }, { R.id.menuBeneficios, ActivityBeneficios.class },
				{ R.id.menuPagos, ActivitySucursal.class }, { R.id.menuSucursales, ActivitySucursal.class },
				{ R.id.menuTwitter, ActivityTwitter.class } };
		Activity pantalla = null;
		for (Object[] boton : barra) {
			tv.findViewById((Integer) boton[0]).performClick();
			pantalla = Esperar.siguiente(tv, (Class<? extends Activity>) boton[1]);
		}
		// pantalla is the last screen opened, the Twitter one, so this checks that its own bar
		// also works.
		pantalla.findViewById(R.id.menuPagos).performClick();
		Esperar.siguiente(pantalla, ActivitySucursal.class);
		// The static getTipo returns 2 after the payments button; SucursalTest sees 1 after the
		// branches button.
		assertEquals(2, ActivitySucursal.getTipo());
		assertEquals("[Av. 11 de Septiembre 2155, Av. Pedro de Valdivia 900]", SucursalTest.direcciones());
		// A null text means no toast, so no timeout was shown while loading.
		assertEquals(null, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void analyticsLlenaPlaceholdersYPliegaAcentos() {
		InitMovistar home = home();
		home.findViewById(R.id.buttonTv).performClick();
		ActivityTelevision tv = Esperar.siguiente(home, ActivityTelevision.class);
		tv.findViewById(R.id.buttonNinios).performClick();
		ActivityTelevisionCanales canales = Esperar.siguiente(tv, ActivityTelevisionCanales.class);
		// Clears the log so the first Analytics entry comes from the channel click.
		ShadowLog.clear();
		canales.getListView().performItemClick(null, 0, 0);
		Esperar.siguiente(canales, ActivityTelevisionProgramas.class);
		assertEquals("/home/programacion_tv_digital/ninos/ninos_tv", ShadowLog.getLogsForTag("Analytics").get(0).msg);
		try {
			// This call with a single extra argument throws IllegalArgumentException; fail()
			// catches the case where it does not.
			Analytics.TrackPageView(Analytics.HOME_SERVICIOS_NIVEL2, home, "Internet");
			fail();
		} catch (IllegalArgumentException esperado) {
		}
	}

	/**
	 * The field is static, so it is read with a null target; setAccessible lets the test read a
	 * private field.
	 */
	private static String constante(Class<?> clase, String nombre) throws Exception {
		Field campo = clase.getDeclaredField(nombre);
		campo.setAccessible(true);
		return (String) campo.get(null);
	}
}
