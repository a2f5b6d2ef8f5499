/*
 * Tests ActivitySucursal in its two modes, branches and payment places, chosen by the button that
 * opened it and reported by the static getTipo. The map is reached through the static
 * ActivitySucursal.mapView; pines finds its itemized overlay and direcciones lists the pins'
 * addresses sorted, so the checks do not depend on overlay order. Searches, refreshes and the
 * offline case wait on the main looper through Esperar, because loading runs on worker threads.
 */
package fusiona.movistar.chile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.Overlay;

import fusiona.movistar.chile.android.utilidades.sucursal.map.MapItemizedOverlay;
import fusiona.movistar.chile.android.utilidades.sucursal.map.MapOverlayItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import servidor.ServidorStub;

@RunWith(CorredorHttpClient.class)
public class SucursalTest {

	@Before
	public void servidor() throws Exception {
		ServidorStub.iniciar();
	}

	/**
	 * Opens the screen from the main menu, so the button decides which of the two modes it starts
	 * in.
	 */
	private ActivitySucursal abrir(int boton) {
		InitMovistar home = Robolectric.buildActivity(InitMovistar.class).setup().get();
		home.findViewById(boton).performClick();
		return Esperar.siguiente(home, ActivitySucursal.class);
	}

	@Test
	public void sucursalesYLugaresDePagoConSusDialogos() {
		abrir(R.id.buttonSucursales);
		assertEquals("[Av. Apoquindo 4500, Av. Providencia 2198]", direcciones());
		MapItemizedOverlay pines = pines();
		// Tapping the first pin's point opens an info dialog; its button opens a second dialog
		// with the opening hours.
		pines.onTap(pines.getItem(0).getPoint(), ActivitySucursal.mapView);
		Dialog dialogo = ShadowDialog.getLatestDialog();
		assertEquals("Las Condes", ((TextView) dialogo.findViewById(R.id.sucursalTitulo)).getText().toString());
		assertEquals("Av. Apoquindo 4500", ((TextView) dialogo.findViewById(R.id.sucursalSubtitulo)).getText().toString());
		dialogo.findViewById(R.id.sucursalBoton).performClick();
		Dialog horario = ShadowDialog.getLatestDialog();
		assertEquals("Lunes a sabado 10:00 a 20:00", ((TextView) horario.findViewById(R.id.sucursalHorario)).getText().toString());

		ActivitySucursal pagos = abrir(R.id.buttonPagos);
		assertEquals("[Av. 11 de Septiembre 2155, Av. Pedro de Valdivia 900]", direcciones());
		// The active tab is shown by its background colour, read from the top-left pixel of its
		// bitmap; the branches tab gets a different colour.
		assertEquals(Color.parseColor("#F57F17"), ((BitmapDrawable) pagos.findViewById(R.id.menuPagos).getBackground()).getBitmap().getPixel(0, 0));
		ShadowLog.clear();
		// The map-type toggle switches the map to satellite and logs that mode under the
		// payment-places path.
		pagos.findViewById(R.id.imageIsPlano).performClick();
		assertTrue(ActivitySucursal.mapView.isSatellite());
		assertTrue(ShadowLog.getLogsForTag("Analytics").get(0).msg.equals("/home/lugares_de_pago/hibrido"));

		pagos.findViewById(R.id.menuSucursales).performClick();
		ActivitySucursal sucursales = Esperar.siguiente(pagos, ActivitySucursal.class);
		// Switching to branches from the bar starts a new ActivitySucursal, and getTipo becomes 1.
		assertEquals(1, ActivitySucursal.getTipo());
		assertEquals("[Av. Apoquindo 4500, Av. Providencia 2198]", direcciones());
		assertEquals(Color.parseColor("#311B92"), ((BitmapDrawable) sucursales.findViewById(R.id.menuSucursales).getBackground()).getBitmap().getPixel(0, 0));
	}

	@Test
	public void busquedaDeDireccionYActualizar() {
		ActivitySucursal sucursales = abrir(R.id.buttonSucursales);
		EditText buscar = (EditText) sucursales.findViewById(R.id.EditText01);
		buscar.setText("Viña del Mar");
		// The search is answered asynchronously, so the test waits until the map centre moves to
		// the expected point before reading the pins.
		buscar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		esperarCentro(new GeoPoint(-33024500, -71551800));
		assertEquals("[Av. Valparaiso 500]", direcciones());

		ActivitySucursal pagos = abrir(R.id.buttonPagos);
		((EditText) pagos.findViewById(R.id.EditText01)).setText("Viña del Mar");
		pagos.findViewById(R.id.EditText01).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		esperarCentro(new GeoPoint(-33024500, -71551800));
		// The same search in payment mode yields payment places, not branches, near the same
		// centre.
		assertEquals("[Calle Quillota 200]", direcciones());
		ActivitySucursal.mapView.getController().animateTo(new GeoPoint(-33416000, -70600000));
		// After the map is moved back, a refresh reloads pins around the new centre;
		// cargaTerminada waits for the loading dialog to close.
		pagos.findViewById(R.id.imageRefresh).performClick();
		Esperar.cargaTerminada();
		assertEquals("[Av. 11 de Septiembre 2155, Av. Pedro de Valdivia 900]", direcciones());
	}

	@Test
	public void sinServidorMuestraElAvisoDeTiempo() throws Exception {
		// Offline, opening the screen shows the timeout toast and the refresh shows a second one,
		// so the count is 2.
		ServidorStub.detener();
		try {
			ActivitySucursal sucursales = abrir(R.id.buttonSucursales);
			assertEquals(sucursales.getString(R.string.timeout), ShadowToast.getTextOfLatestToast());
			sucursales.findViewById(R.id.imageRefresh).performClick();
			Esperar.cargaTerminada();
			assertEquals(2, ShadowToast.shownToastCount());
		} finally {
			ServidorStub.iniciar();
		}
	}

	/**
	 * GeoPoint.equals compares the integer microdegree coordinates exactly, so the centre must
	 * match to the last unit.
	 */
	private static void esperarCentro(final GeoPoint centro) {
		Esperar.hasta(new Esperar.Condicion() {
			public boolean cumplida() {
				return centro.equals(ActivitySucursal.mapView.getMapCenter());
			}
		});
	}

	/**
	 * Returns the first itemized overlay on the map, or fails with an AssertionError if the map
	 * has none.
	 */
	private static MapItemizedOverlay pines() {
		for (Overlay o : ActivitySucursal.mapView.getOverlays()) {
			if (o instanceof MapItemizedOverlay) {
				return (MapItemizedOverlay) o;
			}
		}
		throw new AssertionError("Sin pines");
	}

	/**
	 * Sorting makes the result independent of pin order; package-private so NavegacionTest can
	 * reuse it.
	 */
	static String direcciones() {
		List<String> lista = new ArrayList<String>();
		MapItemizedOverlay pines = pines();
		for (int i = 0; i < pines.size(); i++) {
			lista.add(((MapOverlayItem) pines.getItem(i)).getSucursal().getDireccion());
		}
		Collections.sort(lista);
		return lista.toString();
	}
}
