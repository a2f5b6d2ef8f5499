package fusiona.movistar.chile.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Se abre cuando la aplicacion de realidad aumentada no esta instalada: muestra su ayuda y ofrece
 * descargarla.
 */
public class ActivityAR extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ar);

		Button descargar = (Button) findViewById(R.id.download_button);
		descargar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String packageAR = getResources().getString(R.string.packageAR);
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageAR)));
			}
		});
		Analytics.TrackPageView("/home/asistencia_ar+/home", this);
	}
}
