package fusiona.movistar.chile.android.utilidades;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Utilidades comunes de las pantallas: vibracion al tocar, imagenes escaladas y logos remotos.
 */
public class AppUtils {
	private static final int TIEMPO_VIBRACION = 30;

	public static void setVibrator(Context context) {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(TIEMPO_VIBRACION);
	}

	/**
	 * El recurso idImagen escalado a ancho x alto pixeles.
	 */
	public static Drawable resizeImage(Context context, int idImagen, int ancho, int alto) {
		Bitmap original = BitmapFactory.decodeResource(context.getResources(), idImagen);
		Bitmap escalado = Bitmap.createScaledBitmap(original, ancho, alto, true);
		return new BitmapDrawable(context.getResources(), escalado);
	}

	/**
	 * Descarga la imagen de urlLogo. Devuelve null si la url es mala, la lectura falla o los
	 * bytes no son una imagen.
	 */
	public static Bitmap createLogo(String urlLogo) {
		Bitmap bitmap = null;
		try {
			InputStream is = new URL(urlLogo).openConnection().getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			Log.e("Movistar", "AppUtils.createLogo: " + e.toString());
		}
		return bitmap;
	}

	/**
	 * Descarga el logo en su propio thread y lo muestra en imagen desde el thread de la UI, si
	 * imagen no paso a otro logo entretanto. Sin logo, imagen queda como estaba.
	 */
	public static void cargarLogo(final ImageView imagen, final String urlLogo) {
		imagen.setTag(urlLogo);
		new Thread(new Runnable() {
			public void run() {
				final Bitmap logo = createLogo(urlLogo);
				imagen.post(new Runnable() {
					public void run() {
						if (logo != null && urlLogo.equals(imagen.getTag())) {
							imagen.setImageBitmap(logo);
						}
					}
				});
			}
		}).start();
	}
}
