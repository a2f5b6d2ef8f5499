/*
 * Shows an introduction screen with an agreement checkbox, a Next button and a tappable image.
 * Ticking or unticking the box enables or disables Next. Next opens ActivityInnovaDatos, and the
 * image opens a web page in a browser. Both close this screen.
 */
package fusiona.movistar.chile.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

public class ActivityInnova extends Activity {

	/** The context. */
	private Context ctx;
	
	/**
	 * Field kept so the checkbox listener can enable or disable it.
	 */
	private Button botonSiguiente;

	/**
	 * This method is invoked when the activity is starting for first time
	 * 
	 * @param savedInstanceState
	 *            A Bundle object holding a map
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.ctx = this;
		this.setContentView(R.layout.innova);
		this.botonSiguiente = (Button) this.findViewById(R.id.botonSiguiente);
		this.botonSiguiente.setOnClickListener(this.listener());
		
		final CheckBox checkBox = (CheckBox)findViewById(R.id.AceptoAcuerdoCheckBox); 
		checkBox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Mirrors the checkbox on every click: checked enables Next, unchecked disables it
				// again.
				botonSiguiente.setEnabled(checkBox.isChecked());
		    }
		});
		
		ImageView iv = (ImageView) findViewById(R.id.MovistarInnovaHiperlink);
		iv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// ACTION_VIEW with an http URI lets the system open the page, usually in a
				// browser. This screen then finishes.
				Intent myIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://www.ideas-portal.example"));
				ActivityInnova.this.startActivity(myIntent);
				ActivityInnova.this.finish();
			}
		});
		Analytics.TrackPageView("/home/movistar_innova/descripcion", this);
	}





	private View.OnClickListener listener() {
		View.OnClickListener listener = new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(ctx, ActivityInnovaDatos.class));
				finish();
			}
		};
		return listener;
	}

}
