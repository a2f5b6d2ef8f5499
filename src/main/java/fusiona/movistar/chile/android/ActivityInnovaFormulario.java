package fusiona.movistar.chile.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Last step of the form. It sends the title and the idea together with the contact data left in
 * the shared map by ActivityInnovaDatos.
 */
public class ActivityInnovaFormulario extends Activity{
	public static final String NOMBRE = "nombre";
	public static final String MAIL = "mail";
	public static final String TELEFONO = "telefono";
	private static final String TITULO = "titulo";
	private static final String DESCRIPCION = "descripcion";

	/**
	 * The map is static so the values put in by ActivityInnovaDatos are still there for this
	 * activity. Entries are replaced on each put and are never removed.
	 */
	private static Map<String, String> mapa = new HashMap<String, String>();

	private EditText titulo;

	private EditText descripcion;
	
	private Button enviar;
	
	private String innovaID=null;

	/**
	 * This method is invoked when the activity is starting for first time
	 * 
	 * @param savedInstanceState
	 *            A Bundle object holding a map
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.innova_formulario);
		
		this.titulo = (EditText) this.findViewById(R.id.editTitulo);
		this.descripcion = (EditText) this.findViewById(R.id.editIdea);
		this.enviar = (Button) this.findViewById(R.id.botonEnviar);
		this.enviar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				send();
				
			}
		});
		Analytics.TrackPageView("/home/movistar_innova/descripcion/datos/idea", this);
	}
	
	private void send(){
		// An empty title or description only shows a toast, and nothing is posted.
		if(titulo.getText().toString().equals("")){
			Toast.makeText(this, "Debe ingresar titulo.", Toast.LENGTH_SHORT).show();
		}else if(descripcion.getText().toString().equals("")){
			Toast.makeText(this, "Debe ingresar descripcion.", Toast.LENGTH_SHORT).show();
		}else{
			// The button is disabled before the post so a second tap cannot post again while
			// the first send is in progress.
			enviar.setText("Enviando..");
			enviar.setEnabled(false);
			// setData must come first because postData reads the title and description from the
			// map.
			setData();
			// The post runs on its own thread, and the result is shown on the UI thread.
			new Thread(new Runnable() {
				public void run() {
					final boolean flag=postData();
					runOnUiThread(new Runnable() {
						public void run() {
							if(flag){
								setDialogResult("Tu idea fue enviada, numero de recepción: "+innovaID);
							}else{
								setDialogResult("Ocurrio un problema al intentar enviar tu idea, revisa coneccion de red e intenta mas tarde.");
							}
						}
					});
				}
			}).start();
			Analytics.TrackPageView("/home/movistar_innova/descripcion/datos/idea/envio", this);
		}
	}

	/**
	 * This runs on the caller's thread. A response with status 200 returns true, and its body
	 * becomes innovaID. Any other status, or a protocol or I/O error, returns false.
	 */
	public boolean postData() {

		// Create a new HttpClient and Post Header
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(
				"https://www.ideas-portal.example/mob_admin/RecibirIdeaInnova.php");

		try {
			// Add your data
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(5);
			nameValuePairs.add(new BasicNameValuePair("TituloIdea", mapa
					.get(TITULO)));
			nameValuePairs.add(new BasicNameValuePair("DescripcionIdea", mapa
					.get(DESCRIPCION)));

			nameValuePairs.add(new BasicNameValuePair("NombreUsuario", mapa
					.get(NOMBRE)));
			nameValuePairs.add(new BasicNameValuePair("MailUsuario", mapa
					.get(MAIL)));
			nameValuePairs.add(new BasicNameValuePair("TelefonoUsuario", mapa
					.get(TELEFONO)));

			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			// Execute HTTP Post Request
			HttpResponse response = httpclient.execute(httppost);
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				return false;
			}
			HttpEntity entity = response.getEntity();

			// innovaID is reset so an earlier id is never shown again. A response with no body
			// still returns true and leaves innovaID null.
			innovaID=null;
			if (entity != null) {
				InputStream instream = entity.getContent();
				innovaID = convertStreamToString(instream);

				// Close the content stream
				instream.close();
			}

		} catch (ClientProtocolException e) {
			Log.e("Movistar", e.toString());
			return false;
		} catch (IOException e) {
			Log.e("Movistar", e.toString());
			return false;
		}

		return true;
	}

	private static String convertStreamToString(InputStream is) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();

		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				// Blank lines are dropped and every kept line ends with "\n", so a body of
				// "42\n\n" gives "42\n". A read error reaches the caller as a failed send. The
				// stream is closed in every case.
				if (line.trim().length() > 0) {
					sb.append(line + "\n");
				}
			}
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
	
	/**
	 * The dialog cannot be cancelled, and Aceptar closes this activity.
	 */
	private void setDialogResult(String mensaje){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setMessage(mensaje);
	    builder.setCancelable(false);
	    builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int id) {
	            	   finish();
	               }
	           });
	    AlertDialog alert = builder.create();
	    alert.show(); 
	}

	public void setData() {
		ActivityInnovaFormulario.addMap(ActivityInnovaFormulario.TITULO, titulo
				.getText().toString());
		ActivityInnovaFormulario.addMap(ActivityInnovaFormulario.DESCRIPCION,
				descripcion.getText().toString());
	}

	public static void addMap(String llave, String valor) {
		mapa.put(llave, valor);
	}

}
