/*
 * Shows the details of the home plan chosen on the previous screen and wires a bottom menu of
 * image buttons to other screens. onCreate finds the views, attaches click listeners built by
 * listener(int), fills the texts from ActivityHogarPlanes.getPlan() and records a page view, so
 * that plan and ActivityHogar.getSeccion() must already be set. The hire button saves the plan's
 * idcamaleon in shared preferences and opens PlanesWebActivity. Three menu buttons set a MenuApp
 * flag and call createSplashLoging, which shows a progress dialog and runs run() on a new thread.
 * run() then loads the XML for the flagged screen, has the handler dismiss the dialog and starts
 * that screen.
 */
package fusiona.movistar.chile.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import fusiona.movistar.chile.android.utilidades.AppUtils;
import fusiona.movistar.chile.android.utilidades.MenuApp;

public class ActivityHogarPlanesDescripcion extends Activity implements Runnable {

    /**
     * The context.
     */
    private Context ctx;

    /**
     * The Button.
     */
    private Button botonContratar;

    /**
     * The texto .
     */
    private TextView textoNombre;

    /**
     * The texto .
     */
    private TextView textoSubTitulo;

    /**
     * The texto .
     */
    private TextView textoDetalle;

    /**
     * The texto .
     */
    private TextView textoValor;

    /**
     * The texto .
     */
    private TextView textoLegal;

    /**
     * The ImageButton.
     */
    private ImageButton menuHogar;

    /**
     * The ImageButton.
     */
    private ImageButton menuTv;

    /**
     * The ImageButton.
     */
    private ImageButton menuCuenta;

    /**
     * The ImageButton.
     */
    private ImageButton menuTwitter;

    /**
     * The ImageButton.
     */
    private ImageButton menuBeneficios;

    /**
     * The ImageButton.
     */
    private ImageButton menuSucursal;

    /**
     * The ImageButton.
     */
    private ImageButton menuPagos;

    /**
     * Created by createSplashLoging and dismissed through handler once run() has loaded its data.
     */
    private ProgressDialog progressDialog;

    /*
     * IMPLEMENTANDO INTERFAZ RUNNABLE
     */
    // Create a handler to dismiss the Progress
    private Handler handler = new Handler() {
        // The worker thread in run() does not touch the dialog itself; it sends an empty message
        // here, and the handler closes the dialog.
        public void handleMessage(Message msg) {
            progressDialog.dismiss();
        }
    };

    /**
     * <p>
     * Representa el comportamiento del thread
     * </p>
     */
    public void run() {
        // The branches are checked in a fixed order, so if more than one MenuApp flag is set, the
        // first matching one wins. If no flag is set, nothing loads, no message is sent and the
        // dialog stays open.
        if (MenuApp.isPressedHogar()) {
            // The data is loaded first, the dialog is dismissed next and the screen is started
            // last, so the new screen opens with its data already read.
            ActivityHogar.readXMLHogar();
            handler.sendEmptyMessage(0);
            startActivity(new Intent(this, ActivityHogar.class));
        } else if (MenuApp.isPressedBeneficios()) {
            ActivityBeneficios.readXMLBeneficios();
            handler.sendEmptyMessage(0);
            startActivity(new Intent(this, ActivityBeneficios.class));
        } else if (MenuApp.isPressedSucursal()) {
            ActivitySucursal.readXMLSucursal();
            handler.sendEmptyMessage(0);
            startActivity(new Intent(this, ActivitySucursal.class));
        } else if (MenuApp.isPressedLugares()) {
            ActivitySucursal.readXMLLugares();
            handler.sendEmptyMessage(0);
            startActivity(new Intent(this, ActivitySucursal.class));
        }
    }

    /**
     * <p>
     * Muestra el dialogo de carga y activa el thread
     * </p>
     */
    public void createSplashLoging() {
        // The dialog is indeterminate and not cancelable, so the user cannot dismiss it while
        // run() works; only the handler message closes it.
        progressDialog = ProgressDialog.show(this, "Cargando",
                "Espere por favor...", true, false);
        Thread thread = new Thread(this);
        thread.start();
    }

    /**
     * The context to get is method.
     *
     * @return The context
     */
    private Context getContext() {
        // Holds this activity, set in onCreate, so the anonymous listeners can start intents
        // without an outer-class reference.
        return this.ctx;
    }

    /**
     * <p>
     * Create de la clase, inicia y popula los objetos
     * </p>
     *
     * @param savedInstanceState
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("Movistar", "ActivityHogarPlanesDescripcion");
        this.setContentView(R.layout.hogarplanesdescripcion);

        // ctx must be set before initBotones, because the listeners built there use it for
        // vibration and intents.
        this.ctx = this;
        // OBTENIENDO LAS REFERENCIA A CADA OBJETO DEL VIEW
        this.initBotones();
        // Fills the two placeholders with the section name and the plan name, for example
        // "/home/servicios/Internet/Plan A" when those are the names.
        Analytics.TrackPageView("/home/servicios/%1$s/%2$s", this, ActivityHogar.getSeccion().getNombre(), ActivityHogarPlanes.getPlan().getNombre());

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Opening the options menu does not show a menu; it returns to InitMovistar and closes
        // this screen.
        startActivity(new Intent(this.getContext(), InitMovistar.class));
        this.finish();
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * <p>
     * Inicia los objetos para cada item del view
     * </p>
     */
    private void initBotones() {
        this.textoNombre = (TextView) this
                .findViewById(R.id.tituloHogarPlanes);
        this.textoSubTitulo = (TextView) this
                .findViewById(R.id.textoHogarPlanes01);
        this.textoDetalle = (TextView) this
                .findViewById(R.id.textoHogarPlanes02);
        this.textoValor = (TextView) this
                .findViewById(R.id.textoHogarPlanes03);
        this.textoLegal = (TextView) this
                .findViewById(R.id.textoHogarPlanes04);

        this.botonContratar = (Button) this
                .findViewById(R.id.buttonHogarPlanesContratar);
        // The numbers passed to listener select the behaviour: 1 is hire, and 10 to 16 are the
        // seven bottom menu buttons in order.
        this.botonContratar.setOnClickListener(this.listener(1));

        this.menuHogar = (ImageButton) this.findViewById(R.id.menuHogar);
        this.menuHogar.setOnClickListener(this.listener(10));
        // Each menu icon is scaled to 45 by 45 through AppUtils.resizeImage and set as the button
        // background.
        this.menuHogar.setBackgroundDrawable(AppUtils.resizeImage(this, R.drawable.servicios1, 45, 45));

        this.menuTv = (ImageButton) this.findViewById(R.id.menuTv);
        this.menuTv.setOnClickListener(this.listener(11));
        this.menuTv.setBackgroundDrawable(AppUtils.resizeImage(this, R.drawable.television0, 45, 45));

        this.menuCuenta = (ImageButton) this.findViewById(R.id.menuCuenta);
        this.menuCuenta.setOnClickListener(this.listener(12));
        this.menuCuenta.setBackgroundDrawable(AppUtils.resizeImage(this, R.drawable.cuenta0, 45, 45));

        this.menuTwitter = (ImageButton) this.findViewById(R.id.menuTwitter);
        this.menuTwitter.setOnClickListener(this.listener(13));
        this.menuTwitter.setBackgroundDrawable(AppUtils.resizeImage(this, R.drawable.twitter0, 45, 45));

        this.menuBeneficios = (ImageButton) this.findViewById(R.id.menuBeneficios);
        this.menuBeneficios.setOnClickListener(this.listener(14));
        this.menuBeneficios.setBackgroundDrawable(AppUtils.resizeImage(this, R.drawable.beneficios0, 45, 45));

        this.menuSucursal = (ImageButton) this.findViewById(R.id.menuSucursales);
        this.menuSucursal.setOnClickListener(this.listener(15));
        this.menuSucursal.setBackgroundDrawable(AppUtils.resizeImage(this, R.drawable.sucursales0, 45, 45));

        this.menuPagos = (ImageButton) this.findViewById(R.id.menuPagos);
        this.menuPagos.setOnClickListener(this.listener(16));
        this.menuPagos.setBackgroundDrawable(AppUtils.resizeImage(this, R.drawable.pagos0, 45, 45));

        // Runs after all findViewById calls, because setTexto writes into the text views found
        // above.
        this.setTexto();
    }

    private void setTexto() {
        //Cargando plan elegido en la vista anterior
        this.textoNombre.setText(ActivityHogarPlanes.getPlan().getNombre());
        this.textoSubTitulo.setText(ActivityHogarPlanes.getPlan().getSubTitulo());
        this.textoDetalle.setText(ActivityHogarPlanes.getPlan().getDetalle());
        // The value is converted with String.valueOf, so a numeric valor such as 19990 shows as
        // "19990" with no formatting.
        this.textoValor.setText(String.valueOf(ActivityHogarPlanes.getPlan().getValor()));
        this.textoLegal.setText(ActivityHogarPlanes.getPlan().getLegal());
    }

    /**
     * <p>
     * El Listener de los Botones
     * </p>
     *
     * @return View.OnClickListener
     */
    private View.OnClickListener listener(int opcion) {
        View.OnClickListener listener = null;

        // Options 10 to 13 open their screens directly and finish this one. Options 14 to 16 go
        // through the loading dialog and the worker thread, and they do not call finish.
        switch (opcion) {
            case 1:
                listener = new View.OnClickListener() {
                    public void onClick(View v) {
                        // Reloads the home XML on a background thread while this method continues
                        // at once; nothing waits for it to complete.
                        new Thread(new Runnable() {
                            public void run() {
                                ActivityHogar.readXMLHogar();
                            }
                        }).start();

                        // The id is read when the button is tapped, not when the screen is
                        // created, so the current plan at tap time is used.
                        int idcamaleon = ActivityHogarPlanes.getPlan().getIdcamaleon();

                        // Guardar config
                        SharedPreferences prefs = getSharedPreferences(
                                "PREFERENCES_NAME",
                                MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putInt("PREF_IDCAMALEON",
                                idcamaleon);
                        // commit writes the preference synchronously, so the value is stored
                        // before PlanesWebActivity is started below.
                        editor.commit();

                        Intent intent = new Intent(getContext(),
                                PlanesWebActivity.class);
                        startActivity(intent);
                    }
                };
                break;
            case 10:
                listener = new View.OnClickListener() {
                    public void onClick(View v) {
                        startActivity(new Intent(getContext(),
                                ActivityHogar.class));
                        // finish removes this screen, so pressing back in the new screen does not
                        // return here.
                        finish();

                    }
                };
                break;

            case 11:
                listener = new View.OnClickListener() {
                    public void onClick(View v) {
                        startActivity(new Intent(getContext(),
                                ActivityTelevision.class));
                        finish();
                    }
                };
                break;

            case 12:
                listener = new View.OnClickListener() {
                    public void onClick(View v) {
                        startActivity(new Intent(getContext(),
                                ActivityCuenta.class));
                        finish();
                    }
                };
                break;

            case 13:
                listener = new View.OnClickListener() {
                    public void onClick(View v) {
                        startActivity(new Intent(getContext(),
                                ActivityTwitter.class));
                        finish();
                    }
                };
                break;

            case 14:
                listener = new View.OnClickListener() {
                    public void onClick(View v) {

                        AppUtils.setVibrator(ctx);
                        // The number passed to MenuApp.isPressed decides which flag run() finds
                        // set, and through it which XML loads and which screen opens.
                        MenuApp.isPressed(2);
                        createSplashLoging();

                    }
                };
                break;

            case 15:
                listener = new View.OnClickListener() {
                    public void onClick(View v) {

                        AppUtils.setVibrator(ctx);
                        MenuApp.isPressed(3);
                        createSplashLoging();

                    }
                };
                break;

            case 16:
                listener = new View.OnClickListener() {
                    public void onClick(View v) {

                        AppUtils.setVibrator(ctx);
                        MenuApp.isPressed(4);
                        createSplashLoging();

                    }
                };
                break;
            default:
                startActivity(new Intent(this.getContext(), InitMovistar.class));
                finish();
                break;
        }

        // For an option with no case, the default branch starts InitMovistar, finishes this screen
        // and returns a null listener.
        return listener;
    }

}
