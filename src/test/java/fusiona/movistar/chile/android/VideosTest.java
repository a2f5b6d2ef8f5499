/*
 * Drives the app through Robolectric from the home screen to the video screens, with
 * ServidorStub's local HTTP server answering its requests. One test follows a category's video
 * list through its thumbnails to playback, and checks that the played file matches the server's
 * file byte for byte. The other checks that the full list mixes disabled header rows with enabled
 * video rows of each header's category.
 */
package fusiona.movistar.chile.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.VideoView;

import fusiona.movistar.chile.android.utilidades.video.ItemVideo;
import fusiona.movistar.chile.android.utilidades.xml.videos.parse.Video;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowVideoView;

import servidor.ServidorStub;

@RunWith(CorredorHttpClient.class)
public class VideosTest {

	/**
	 * Runs before each test, but iniciar returns at once when the servers are already running, so
	 * later tests reuse them instead of binding ports 80 and 443 again.
	 */
	@Before
	public void servidor() throws Exception {
		ServidorStub.iniciar();
	}

	/**
	 * Builds and sets up the home activity, taps its TV button and returns the activity that tap
	 * starts, which is the starting point of both tests.
	 */
	private ActivityTelevision television() {
		InitMovistar home = Robolectric.buildActivity(InitMovistar.class).setup().get();
		home.findViewById(R.id.buttonTv).performClick();
		return Esperar.siguiente(home, ActivityTelevision.class);
	}

	@Test
	public void losVideosDeUnaCategoriaSeDescarganYReproducen() throws Exception {
		ActivityTelevision tv = television();
		tv.findViewById(R.id.buttonCine).performClick();
		ActivityTelevisionCanales canales = Esperar.siguiente(tv, ActivityTelevisionCanales.class);
		canales.findViewById(R.id.buttonVideo).performClick();
		ActivityVideos videos = Esperar.siguiente(canales, ActivityVideos.class);
		assertEquals("Cine", HogarTest.texto(videos, R.id.textTitulo));
		final ListAdapter filas = videos.getListAdapter();
		assertEquals(2, filas.getCount());
		assertEquals("Casablanca, trailer", ((ItemVideo) filas.getItem(0)).getTituloVideo());
		assertEquals("Noche de Estreno, avance", ((ItemVideo) filas.getItem(1)).getTituloVideo());
		// Blocks until the second row has finished loading and holds an image, so the row's view
		// is not inspected before its thumbnail exists.
		Esperar.hasta(new Esperar.Condicion() {
			public boolean cumplida() {
				return !((ItemVideo) filas.getItem(1)).isCargando() && ((ItemVideo) filas.getItem(1)).getImagen() != null;
			}
		});
		// Runs the main looper's queued work over one second of fake time, so the row view shows
		// the loaded image before it is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		ImageView icono = (ImageView) videos.getListView().getChildAt(1).findViewById(R.id.icon);
		assertNotNull(icono.getDrawable());
		assertNull(icono.getBackground());
		// Zero means no further task is left scheduled on the main looper once the image is shown.
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());

		videos.getListView().performItemClick(null, 0, 0);
		ActivityReproducirVideo reproductor = Esperar.siguiente(videos, ActivityReproducirVideo.class);
		final ShadowVideoView video = shadowOf((VideoView) reproductor.findViewById(R.id.video));
		// Each check idles the main looper for 100 ms, which lets work posted by the player screen
		// run until a video path is set.
		Esperar.hasta(new Esperar.Condicion() {
			public boolean cumplida() {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				return video.getVideoPath() != null;
			}
		});
		File descargado = new File(Environment.getExternalStorageDirectory(), "tmp_video.3gp");
		assertEquals(descargado.toString(), video.getVideoPath());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		// The server answers /data/video/ paths from stubs/datos, so the saved copy must equal
		// trailer.3gp exactly.
		assertArrayEquals(Files.readAllBytes(new File("stubs/datos/video/trailer.3gp").toPath()), Files.readAllBytes(descargado.toPath()));
	}

	@Test
	public void todosLosVideosBajoSusCategoriasSinElegirCabeceras() {
		ActivityTelevision tv = television();
		tv.findViewById(R.id.buttonVideos).performClick();
		ActivityVideoAll todos = Esperar.siguiente(tv, ActivityVideoAll.class);
		ListAdapter filas = todos.getListAdapter();
		// Thirteen rows: 7 videos plus the 6 headers counted below.
		assertEquals(7 + 6, filas.getCount());
		// Holds the latest header seen, so a video row placed above every header is compared
		// against null.
		String categoria = null;
		int cabeceras = 0;
		for (int i = 0; i < filas.getCount(); i++) {
			if (filas.getItem(i) instanceof String) {
				categoria = (String) filas.getItem(i);
				cabeceras++;
				assertFalse(filas.isEnabled(i));
			} else {
				assertEquals(categoria, ((Video) filas.getItem(i)).getCategoria());
				assertTrue(filas.isEnabled(i));
			}
		}
		assertEquals(6, cabeceras);
	}
}
