/*
 * Drives the home-services flow through Robolectric against the stub server: from the main menu
 * into the section list, then a plan list, a plan description and the web contract screen, and
 * also the case where the server is down. Each screen is reached with Esperar.siguiente, which
 * idles the main looper until the previous screen has started its next activity and then builds
 * and resumes that activity. The stub is started before every test, and the offline test restarts
 * it in a finally block because every class under CorredorHttpClient shares one sandbox and one
 * stub.
 */
package fusiona.movistar.chile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import fusiona.movistar.chile.android.utilidades.ItemTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import servidor.ServidorStub;

@RunWith(CorredorHttpClient.class)
public class HogarTest {

	/**
	 * Each test needs the stub running, because the screens fill their lists from it on worker
	 * threads.
	 */
	@Before
	public void servidor() throws Exception {
		ServidorStub.iniciar();
	}

	@Test
	public void seccionesPlanesDescripcionYContratar() {
		InitMovistar home = Robolectric.buildActivity(InitMovistar.class).setup().get();
		home.findViewById(R.id.buttonHogar).performClick();
		ActivityHogar hogar = Esperar.siguiente(home, ActivityHogar.class);
		// textos keeps adapter order, so this also checks the order of the sections, not only
		// their names.
		assertEquals("[Internet, Televisión Digital, Telefonía]", textos(hogar.getListAdapter()));
		hogar.findViewById(R.id.menuPagos).performClick();
		Esperar.siguiente(hogar, ActivitySucursal.class);
		// Opening the payments screen from the bar must leave the section screen alive beneath it.
		assertFalse(hogar.isFinishing());

		// Position 1 is the second row, "Televisión Digital" in the order asserted above, so its
		// plans are listed next.
		hogar.getListView().performItemClick(null, 1, 1);
		ActivityHogarPlanes planes = Esperar.siguiente(hogar, ActivityHogarPlanes.class);
		assertEquals("[TV Básica, TV HD Total]", textos(planes.getListAdapter()));

		planes.getListView().performItemClick(null, 1, 1);
		ActivityHogarPlanesDescripcion descripcion = Esperar.siguiente(planes, ActivityHogarPlanesDescripcion.class);
		assertEquals("TV HD Total", texto(descripcion, R.id.tituloHogarPlanes));
		assertEquals("120 canales y 20 en HD", texto(descripcion, R.id.textoHogarPlanes01));
		assertEquals("Incluye dos decodificadores HD", texto(descripcion, R.id.textoHogarPlanes02));
		assertEquals("29990", texto(descripcion, R.id.textoHogarPlanes03));
		assertEquals("Instalación gratis por contratación en linea", texto(descripcion, R.id.textoHogarPlanes04));

		descripcion.findViewById(R.id.buttonHogarPlanesContratar).performClick();
		PlanesWebActivity web = Esperar.siguiente(descripcion, PlanesWebActivity.class);
		// The chosen plan's id reaches PlanesWebActivity through shared preferences; the default 0
		// would be read if nothing had been stored.
		assertEquals(202, web.getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE).getInt("PREF_IDCAMALEON", 0));
		// The WebView has no id of its own here; it is the first child of the navigation frame
		// layout, so this lookup depends on that layout.
		WebView pagina = (WebView) ((FrameLayout) web.findViewById(R.id.navegacion_framelayout)).getChildAt(0);
		assertEquals("http://planes.example/contratar.php?id=202", shadowOf(pagina).getLastLoadedUrl());
	}

	@Test
	public void sinServidorHogarMuestraElAvisoDeTiempo() {
		// With the stub stopped, loading the sections fails, and the finally block restarts it;
		// the checked exception is wrapped because the method declares none.
		ServidorStub.detener();
		try {
			InitMovistar home = Robolectric.buildActivity(InitMovistar.class).setup().get();
			home.findViewById(R.id.buttonHogar).performClick();
			ActivityHogar hogar = Esperar.siguiente(home, ActivityHogar.class);
			// On failure the screen still opens, but with an empty list and the timeout string
			// shown as a toast.
			assertEquals(0, hogar.getListAdapter().getCount());
			assertEquals(hogar.getString(R.string.timeout), ShadowToast.getTextOfLatestToast());
		} finally {
			try {
				ServidorStub.iniciar();
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Package-private so TelevisionTest can reuse it; the id must name a TextView or the cast
	 * fails.
	 */
	static String texto(android.app.Activity pantalla, int id) {
		return ((TextView) pantalla.findViewById(id)).getText().toString();
	}

	/**
	 * Formats the labels like List.toString, for example three rows give "[Internet, Televisión
	 * Digital, Telefonía]" and an empty adapter gives "[]"; each item must be an ItemTextView.
	 */
	private static String textos(ListAdapter adapter) {
		StringBuilder sb = new StringBuilder("[");
		for (int i = 0; i < adapter.getCount(); i++) {
			sb.append(i > 0 ? ", " : "").append(((ItemTextView) adapter.getItem(i)).getText());
		}
		return sb.append("]").toString();
	}
}
