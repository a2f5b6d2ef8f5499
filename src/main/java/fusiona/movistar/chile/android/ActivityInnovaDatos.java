/*
 * Collects a name, an email and a phone number, and checks each one when Next is pressed. If all
 * three pass, setData copies the values into the static map of ActivityInnovaFormulario, then that
 * form opens and this screen closes. Otherwise an alert shows the message of the first field that
 * failed, checked in name, mail, phone order. Each isValid method stores its error text in a field
 * when it fails, and the listener reads that field.
 */
package fusiona.movistar.chile.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ActivityInnovaDatos extends Activity {

	/** The context. */
	private Context ctx;

	private EditText nombre;
	private EditText mail;
	private EditText telefono;
	/**
	 * Written only by the matching isValid method when it fails, and read by the listener right
	 * after that call.
	 */
	private String messageNombre;
	private String messageMail;
	private String messageTelefono;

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
		this.setContentView(R.layout.innova_datos);
		this.nombre = (EditText) this.findViewById(R.id.editNombre);
		this.mail = (EditText) this.findViewById(R.id.editMail);
		this.telefono = (EditText) this.findViewById(R.id.editTelefono);
		this.botonSiguiente = (Button) this.findViewById(R.id.botonSiguiente);
		this.botonSiguiente.setOnClickListener(this.listener());
		Analytics.TrackPageView("/home/movistar_innova/descripcion/datos", this);

	}

	private View.OnClickListener listener() {
		View.OnClickListener listener = new View.OnClickListener() {
			public void onClick(View v) {

				String errorMessage = "Favor de ingresar correcto los datos";

				// The && short-circuits, so when the name fails, mail and phone are not checked in
				// this pass.
				if (isValidNombre() && isValidMail() && isValidTelefono()) {
					setData();
					startActivity(new Intent(ctx,
							ActivityInnovaFormulario.class));
					finish();
				} else {
					// Runs the checks again in the same order to choose the first failing field's
					// message. If none is chosen, the generic text above stays.
					if (!isValidNombre())
						errorMessage = messageNombre;
					else if (!isValidMail())
						errorMessage = messageMail;
					else if (!isValidTelefono())
						errorMessage = messageTelefono;

					AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
					builder.setMessage(errorMessage)
							.setCancelable(false)
							.setNegativeButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();
										}
									});

					AlertDialog alert = builder.create();
					alert.show();
					
				}
			}
		};
		return listener;
	}

	/**
	 * A name passes with at least 3 characters, so "Al" fails and "Ana" passes.
	 */
	private boolean isValidNombre() {
		boolean valid = true;
		String nombreContent = nombre.getText().toString();
		if (nombreContent == null) {
			valid = false;
			messageNombre = "Error en el nombre";
		} else if (nombreContent.length() < 3) {
			valid = false;
			messageNombre = "Error en el nombre";
		}

		return valid;
	}

	private boolean isValidMail() {
		boolean valid = false;
		String mailContent = mail.getText().toString();

		String expresion = "^([0-9a-zA-Z]([-.\\w]*[0-9a-zA-Z])*@([0-9a-zA-Z][-\\w]*[0-9a-zA-Z]\\.)+[a-zA-Z]{2,9})$";
		Pattern pattern = Pattern.compile(expresion);
		Matcher matcher = pattern.matcher(mailContent);

		// The pattern is anchored with ^ and $, so find here succeeds only when the whole text
		// matches.
		if (matcher.find()) {
			valid = true;
		} else {
			valid = false;
			messageMail = "Las dirección email está mal escrita";
		}

		return valid;
	}

	private boolean isValidTelefono() {
		boolean valid = true;
		String telefonoContent = telefono.getText().toString();
		if (isPhoneNumberValid(telefonoContent)) {
			valid = true;
		} else {
			valid = false;
			messageTelefono = "Error al ingresar el teléfono";
		}

		return valid;
	}

	public static boolean isPhoneNumberValid(String phoneNumber) {
		// validate phone numbers of format "1234567890"
		boolean isValid = false;
		// The prefix is an optional two digits, possibly in parentheses, followed by groups of 3,
		// 3 and 2 digits. Each group may be separated by a space or a dash. "1234567890" splits as
		// 12, 345, 678, 90, and "12345678" passes with no prefix. Nine digits fail.
		String expression = "^\\(?(\\d{2})?\\)?[- ]?(\\d{3})[- ]?(\\d{3})[- ]?(\\d{2})$";
		Pattern pattern = Pattern.compile(expression);
		Matcher matcher = pattern.matcher(phoneNumber);
		if (matcher.matches()) {
			isValid = true;
		}
		return isValid;

	}

	public void setData() {
		// Must run before ActivityInnovaFormulario starts, because that form posts these map
		// entries along with its own.
		ActivityInnovaFormulario.addMap(ActivityInnovaFormulario.NOMBRE,
				nombre.getText().toString());
		ActivityInnovaFormulario.addMap(ActivityInnovaFormulario.MAIL, mail
				.getText().toString());
		ActivityInnovaFormulario.addMap(ActivityInnovaFormulario.TELEFONO,
				telefono.getText().toString());
	}

}
