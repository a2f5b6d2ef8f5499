/*
 * Robolectric tests of the benefits map, run under CorredorHttpClient against the ServidorStub
 * started before each test. Each test opens InitMovistar, taps the benefits button and waits for
 * ActivityBeneficios. It then checks the pins, the category filter, text search, refresh, the
 * balloon, the detail dialogs and the no-server path. The expected names come from the stub's
 * data, and the tests read the static ActivityBeneficios.mapView.
 */
package fusiona.movistar.chile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.Overlay;

import fusiona.movistar.chile.android.utilidades.beneficio.BeneficioLayout;
import fusiona.movistar.chile.android.utilidades.beneficio.ItemMallBeneficio;
import fusiona.movistar.chile.android.utilidades.beneficio.map.MapItemizedOverlay;
import fusiona.movistar.chile.android.utilidades.beneficio.map.MapOverlayItem;

import java.util.Map;
import java.util.TreeMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import servidor.ServidorStub;

@RunWith(CorredorHttpClient.class)
public class BeneficiosTest {

	@Before
	public void servidor() throws Exception {
		ServidorStub.iniciar();
	}

	/**
	 * Helper that opens the benefits screen through the home button, as a user would, and waits
	 * for it to start.
	 */
	private ActivityBeneficios beneficios() {
		InitMovistar home = Robolectric.buildActivity(InitMovistar.class).setup().get();
		home.findViewById(R.id.buttonBeneficio).performClick();
		return Esperar.siguiente(home, ActivityBeneficios.class);
	}

	@Test
	public void elMapaMuestraUnPinPorBeneficioConElIconoDeSuRubro() {
		ActivityBeneficios mapa = beneficios();
		// Both maps are TreeMaps, so the equality check ignores the order in which pins were
		// added. Each name maps to the drawable its marker was created from.
		Map<String, Integer> esperado = new TreeMap<String, Integer>();
		esperado.put("Café Providencia", R.drawable.iconcomidarestaurante);
		esperado.put("Mall Costanera", R.drawable.iconmall);
		esperado.put("Pizzería Los Leones", R.drawable.iconcomidarestaurante);
		esperado.put("Sushi del Mall", R.drawable.iconcomidarestaurante);
		MapItemizedOverlay pines = pines();
		Map<String, Integer> visto = new TreeMap<String, Integer>();
		for (int i = 0; i < pines.size(); i++) {
			MapOverlayItem item = (MapOverlayItem) pines.getItem(i);
			visto.put(item.getBeneficio().getNombre(), shadowOf(item.getMarker(0)).getCreatedFromResId());
		}
		assertEquals(esperado, visto);
		// The menu background's top-left pixel must match the expected colour.
		assertEquals(Color.parseColor("#B2EBF2"), ((BitmapDrawable) mapa.findViewById(R.id.menuTwitter).getBackground()).getBitmap().getPixel(0, 0));

		// Each tap on imageIsPlano switches the view: the first to satellite, the second to street
		// view.
		mapa.findViewById(R.id.imageIsPlano).performClick();
		assertTrue(ActivityBeneficios.mapView.isSatellite());
		mapa.findViewById(R.id.imageIsPlano).performClick();
		assertTrue(ActivityBeneficios.mapView.isStreetView());
	}

	@Test
	public void rubroBusquedaYActualizar() {
		ActivityBeneficios mapa = beneficios();
		// The GPS fix is set before the category tap, so the filter has a last known location to
		// search from.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(-33.4150);
		fix.setLongitude(-70.5830);
		shadowOf((LocationManager) mapa.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		mapa.findViewById(R.id.radio4).performClick();
		// Waits for the background load to finish; asserting earlier would read the old pins.
		Esperar.cargaTerminada();
		assertEquals("[Clínica Visión, Mall Costanera, Óptica del Mall]", ordenados());
		MapItemizedOverlay pines = pines();
		// indexOf works as a pin index because nombres lists names in the overlay's own order.
		GeoPoint clinica = pines.getItem(nombres().indexOf("Clínica Visión")).getPoint();
		pines.onTap(clinica, ActivityBeneficios.mapView);
		// The balloon is expected as the map's first child after a tap.
		BeneficioLayout globo = (BeneficioLayout) ActivityBeneficios.mapView.getChildAt(0);
		assertEquals("Clínica Visión", ((TextView) globo.findViewById(R.id.beneficio_item_title)).getText().toString());
		assertEquals("Salud u Ópticas", ((TextView) globo.findViewById(R.id.beneficio_item_snippet)).getText().toString());

		((android.widget.RadioGroup) mapa.findViewById(R.id.radio0)).clearCheck();
		EditText buscar = (EditText) mapa.findViewById(R.id.EditText01);
		buscar.setText("viña del mar");
		// Enter runs the text search, and the wait ends once the map centre equals the given
		// GeoPoint, whose values are in microdegrees.
		buscar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		Esperar.hasta(new Esperar.Condicion() {
			public boolean cumplida() {
				return new GeoPoint(-33024500, -71551800).equals(ActivityBeneficios.mapView.getMapCenter());
			}
		});
		assertEquals("[Hotel Miramar, Restaurante Costa Viña]", ordenados());

		// Moves the map back near the first area, so refresh loads the seven benefits around it.
		ActivityBeneficios.mapView.getController().animateTo(new GeoPoint(-33412975, -70601312));
		mapa.findViewById(R.id.imageRefresh).performClick();
		Esperar.cargaTerminada();
		assertEquals("[Café Providencia, Clínica Visión, Instituto de Idiomas, Mall Costanera, Pizzería Los Leones, Sushi del Mall, Óptica del Mall]", ordenados());
	}

	@Test
	public void globoYDetalleDeTiendaYDeMall() {
		beneficios();
		MapItemizedOverlay pines = pines();
		pines.onTap(pines.getItem(nombres().indexOf("Café Providencia")).getPoint(), ActivityBeneficios.mapView);
		BeneficioLayout globo = (BeneficioLayout) ActivityBeneficios.mapView.getChildAt(0);
		TextView titulo = (TextView) globo.findViewById(R.id.beneficio_item_title);
		assertEquals("Comidas y restaurantes", ((TextView) globo.findViewById(R.id.beneficio_item_snippet)).getText().toString());
		titulo.performClick();
		Dialog dialogo = ShadowDialog.getLatestDialog();
		assertEquals("Café Providencia", ((TextView) dialogo.findViewById(R.id.beneficiosTitulo)).getText().toString());
		assertEquals("20% de descuento en consumo", ((TextView) dialogo.findViewById(R.id.beneficioDescripcion)).getText().toString());
		LinearLayout tiendas = (LinearLayout) dialogo.findViewById(R.id.relativeLayout);
		StringBuilder lineas = new StringBuilder();
		for (int i = 0; i < tiendas.getChildCount(); i++) {
			lineas.append(((TextView) tiendas.getChildAt(i)).getText()).append("|");
		}
		// Each child TextView's text is followed by "|". The final "  |" comes from the last
		// child.
		assertEquals("Local Providencia|Av. Providencia 2124|Local 5|Local Lyon|Av. Ricardo Lyon 55|  |", lineas.toString());

		// Reuses the same globo and titulo, so this relies on the balloon view being reused for
		// the second tap.
		pines.onTap(pines.getItem(nombres().indexOf("Mall Costanera")).getPoint(), ActivityBeneficios.mapView);
		assertEquals("Mall", ((TextView) globo.findViewById(R.id.beneficio_item_snippet)).getText().toString());
		titulo.performClick();
		dialogo = ShadowDialog.getLatestDialog();
		assertEquals("Mall", ((TextView) dialogo.findViewById(R.id.beneficiosTitulo)).getText().toString());
		assertEquals("Mall Costanera", ((TextView) dialogo.findViewById(R.id.beneficiosSubTitulo)).getText().toString());
		ListView lista = (ListView) dialogo.findViewById(R.id.beneficioLista);
		assertEquals(1, lista.getAdapter().getCount());
		assertEquals("Sushi del Mall", ((ItemMallBeneficio) lista.getAdapter().getItem(0)).getNombreTienda());
	}

	@Test
	public void sinServidorMuestraElAvisoDeTiempo() throws Exception {
		// With the stub stopped, the load must fail. The finally block restarts the stub so later
		// tests still have a server.
		ServidorStub.detener();
		try {
			ActivityBeneficios mapa = beneficios();
			assertEquals(mapa.getString(R.string.timeout), ShadowToast.getTextOfLatestToast());
			// After the failed load, the first overlay must not be a pin layer.
			assertFalse(ActivityBeneficios.mapView.getOverlays().get(0) instanceof MapItemizedOverlay);
			mapa.findViewById(R.id.imageRefresh).performClick();
			Esperar.cargaTerminada();
			// The refresh fails again, which brings the toast count from one to two.
			assertEquals(2, ShadowToast.shownToastCount());
		} finally {
			ServidorStub.iniciar();
		}
	}

	/**
	 * Returns the first pin layer among the map overlays and fails the test if there is none.
	 */
	private static MapItemizedOverlay pines() {
		for (Overlay o : ActivityBeneficios.mapView.getOverlays()) {
			if (o instanceof MapItemizedOverlay) {
				return (MapItemizedOverlay) o;
			}
		}
		throw new AssertionError("Sin pines");
	}

	private static java.util.List<String> nombres() {
		java.util.List<String> lista = new java.util.ArrayList<String>();
		MapItemizedOverlay pines = pines();
		for (int i = 0; i < pines.size(); i++) {
			lista.add(((MapOverlayItem) pines.getItem(i)).getBeneficio().getNombre());
		}
		return lista;
	}

	/**
	 * Sorts by String order. "Óptica del Mall" comes after "Mall Costanera" because 'Ó' has a
	 * higher char code than any plain capital letter.
	 */
	private static String ordenados() {
		java.util.List<String> lista = nombres();
		java.util.Collections.sort(lista);
		return lista.toString();
	}
}
