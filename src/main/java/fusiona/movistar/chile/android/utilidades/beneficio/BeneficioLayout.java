/*
 * Map overlay frame that shows a benefit's logo, name and subtitle, and opens a detail dialog when
 * any of the three is tapped. The constructor inflates beneficios_map_overlay into an inner
 * LinearLayout, sends taps on the logo, title and snippet to this class's onClick, and makes the
 * close image hide that layout. setData stores the Beneficio and fills the views. onClick reads
 * the stored Beneficio and builds either a store-and-address list through initTiendas (mall 0) or
 * a mall store list through initMallTiendas and BeneficioMallAdapter (mall 1). It then shows the
 * result in an AlertDialog, so setData must come before a tap for anything to appear.
 */
package fusiona.movistar.chile.android.utilidades.beneficio;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import fusiona.movistar.chile.android.R;
import fusiona.movistar.chile.android.utilidades.AppUtils;
import fusiona.movistar.chile.android.utilidades.xml.beneficio.parse.Beneficio;
import fusiona.movistar.chile.android.utilidades.xml.beneficio.parse.Direccion;

import java.util.ArrayList;

public class BeneficioLayout extends FrameLayout implements View.OnClickListener {
	
	private TextView title;
	private TextView snippet;
	private ImageView imagen;
	private Context context;
	private LinearLayout layout;
	private BeneficioAdapter adapter;
	private BeneficioMallAdapter adapterMall;
	private Beneficio beneficio;
	// Array de tiendas no pertenecientes a un mall
	private ArrayList<ItemBeneficio> arrayTiendas = null;
	// Array de tiendas pertenecientes a un mall
	private ArrayList<ItemMallBeneficio> arrayMallTiendas = null;
	
	public BeneficioLayout(Context context, int offSet) {
		super(context);
		this.context = context;
		// offSet becomes the bottom padding, with 10 px on the left and right.
		setPadding(10, 0, 10, offSet);

		layout = new LinearLayout(context);
		
		layout.setVisibility(VISIBLE);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with layout as root attaches the overlay to layout, and v is that root, so the
        // findViewById calls below search the overlay's children.
        View v = inflater.inflate(R.layout.beneficios_map_overlay, layout);
        
        // Layout custom
        title = (TextView) v.findViewById(R.id.beneficio_item_title);
        snippet = (TextView) v.findViewById(R.id.beneficio_item_snippet);
        imagen = (ImageView) v.findViewById(R.id.beneficio_img);
        
        
        imagen.setOnClickListener(this);
        title.setOnClickListener(this);
        snippet.setOnClickListener(this);
        
        ImageView close = (ImageView) v.findViewById(R.id.close_img_button);
        close.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Only the inner layout is hidden and this frame stays in place. setData makes the
                // layout visible again.
                layout.setVisibility(View.GONE);
            }
        });

		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.NO_GRAVITY;

		// WRAP_CONTENT with NO_GRAVITY keeps the overlay at its natural size at the frame's top
		// left, inside the padding.
		addView(layout, params);
	}

	/**
	 * Settea el contenido de la vista del overlay
	 * 
	 * @param b
	 */
	public void setData(Beneficio b) {
		// Seteo de datos del beneficio
		setBeneficio(b);
		// Visibility and logo are reset before the null check. A null Beneficio therefore shows
		// sin_logo, while the title and snippet keep their previous text.
		layout.setVisibility(VISIBLE);
		// Imagen por defecto.
		imagen.setImageResource(R.drawable.sin_logo);
		imagen.setTag(null);
		// Existe asignado un beneficio
		if (b != null) {
			// El beneficio tiene una imagen
			if (b.getUrlBeneficio() != "" && b.getUrlBeneficio().length() > 0) {
				// Read on its own thread. If it returns null, sin_logo stays.
				AppUtils.cargarLogo(imagen, b.getUrlBeneficio());
			}
			// El beneficio tiene título
			if (b.getNombre() != null) {
				title.setVisibility(VISIBLE);
				title.setText(b.getNombre());
			} else {
				title.setVisibility(GONE);
			}
			// El beneficio tiene subtítulo ó es un MALL
			if (b.getSubTitulo() != null) {
				snippet.setVisibility(VISIBLE);
				snippet.setText(b.getSubTitulo());
				// Reached only when the subtitle is not null, and it replaces that subtitle with
				// the mall string. A mall whose subtitle is null has its snippet hidden instead.
				if (b.getMall() == 1) {
					snippet.setVisibility(VISIBLE);
					snippet.setText(R.string.mall);
				}
			} else {
				snippet.setVisibility(GONE);
			}
		}
	}

	/** Setter de beneficio */
	public void setBeneficio(Beneficio beneficio) {
		this.beneficio = beneficio;
	}
	
	/** Getter de beneficio */
	public Beneficio getBeneficio() {
		return beneficio;
	}

	/** Override del evento Onclick */
	public void onClick(View v) {
		LayoutInflater inflater;
		View view = null;
		// Without a beneficio there is no detail to show.
		if(beneficio == null) {
			return;
		}
		
		// Me ahorro algo de trabajo... No muestro la vista si es MALL
		if(beneficio.getMall() == 0) {
			// Non-mall detail: logo, title and description come from the Beneficio, and each store
			// with its addresses is appended as TextViews to relativeLayout.
			inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.beneficiosmapdetalle, null);
			
			ImageView imagen =  (ImageView)view.findViewById(R.id.beneficiosImagen);
			TextView titulo = (TextView)view.findViewById(R.id.beneficiosTitulo);
			TextView subTitulo = (TextView)view.findViewById(R.id.beneficiosSubTitulo);
			ListView lista = (ListView)view.findViewById(R.id.beneficioLista);
			TextView descripcion = (TextView)view.findViewById(R.id.beneficioDescripcion);
			AppUtils.cargarLogo(imagen, beneficio.getUrlBeneficio());
			
			titulo.setText(beneficio.getNombre());
			descripcion.setText(beneficio.getDescripcionBeneficio());
			
			// Must run before the loop because it replaces arrayTiendas with the stores of the
			// current Beneficio.
			initTiendas(beneficio);
			
			LinearLayout rl = (LinearLayout)view.findViewById(R.id.relativeLayout);
			rl.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams rp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,0);
			LinearLayout.LayoutParams widgetParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT,0);
			int i = 0;
			// Example: two stores with 2 and 1 addresses add the store name, 2 address rows, the
			// second store name, 1 address row and a blank spacer, so 6 views.
			for(ItemBeneficio item : arrayTiendas) {
				final TextView text = new TextView(context);
				text.setLayoutParams(widgetParams);
				text.setPadding(20, 5, 5, 10);
				text.setText(item.getText());	
				rl.addView(text);
				for(String direccion : item.getDireccion()) {
					final TextView textDireccion = new TextView(context);
					textDireccion.setBackgroundResource(R.drawable.single1);
					textDireccion.setLayoutParams(widgetParams);
					textDireccion.setPadding(20, 5, 5, 10);
					textDireccion.setText(direccion);
					textDireccion.setTextColor(Color.BLACK);
					rl.addView(textDireccion);
				}
				
				// The spacer is added only after the last store, which leaves room below the final
				// address.
				if(arrayTiendas.size() > 0 && i == (arrayTiendas.size()-1)) {
					final TextView textEspacio = new TextView(context);
					textEspacio.setLayoutParams(widgetParams);
					textEspacio.setText("  ");
					rl.addView(textEspacio);
				}
				
				i ++;
			}
			view.invalidate();
		}
		
		// Checked apart from the mall 0 branch, so a mall value other than 0 or 1 leaves view null
		// when the dialog is built.
		if(beneficio.getMall() == 1) {
			inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.beneficiosmapdetallemall, null);
			
			ImageView imagenMall = (ImageView)view.findViewById(R.id.beneficiosImagen);
			TextView titulo = (TextView)view.findViewById(R.id.beneficiosTitulo);
			TextView subTitulo = (TextView)view.findViewById(R.id.beneficiosSubTitulo);
			ListView lista = (ListView)view.findViewById(R.id.beneficioLista);
			titulo.setText(R.string.mall);
			subTitulo.setText(beneficio.getNombre());
			
			initMallTiendas(beneficio);

			// The adapter looks rows up in arrayMallTiendas, but its base data set starts empty.
			// The loop adds each item so that the list shows one row per store.
			adapterMall = new BeneficioMallAdapter (context, R.layout.itembeneficiomall, arrayMallTiendas);
			
			for (ItemMallBeneficio elem : arrayMallTiendas) {
				adapterMall.add(elem);
			}

			lista.setAdapter(adapterMall);
			lista.setSelected(false);
			lista.setDivider(null);
			lista.setClickable(false);
			lista.setScrollContainer(false);
		}
		// Se crea un 'dialogo' basado en una view
		new AlertDialog.Builder(context).setView(view).show();
	}
	
	/**
	 * Para iniciar el array de tiendas
	 * @param b Beneficio
	 */
	private void initTiendas(Beneficio b) {
		// One ItemBeneficio per Direccion: the text comes from getLugarDireccion and the addresses
		// from getDireccion.
		arrayTiendas = new ArrayList<ItemBeneficio>();
		
		for(Direccion element : b.getDireccion()) {
			ItemBeneficio item = new ItemBeneficio();
			item.setText(element.getLugarDireccion());
			item.setDireccion(element.getDireccion());
			arrayTiendas.add(item);
		}
	}
	
	/**
	 * Para iniciar el array de tiendas que son parte de un mall
	 * @param beneficio Beneficio
	 */
	private void initMallTiendas(Beneficio beneficio) {
		// Each store of the mall becomes one ItemMallBeneficio with a single data list, [logo URL,
		// description], in the index order that BeneficioMallAdapterTienda reads.
		arrayMallTiendas = new ArrayList<ItemMallBeneficio>();
		
		for(Beneficio b : beneficio.getArrayTiendasMall()) {
			ItemMallBeneficio item = new ItemMallBeneficio();
			item.setNombreTienda(b.getNombre());
			
			ArrayList<String> list = new ArrayList<String>();
			list.add(b.getUrlBeneficio());
			list.add(b.getDescripcionBeneficio());
			
			item.addDatosItem(list);
			
			arrayMallTiendas.add(item);
		}
	}
	
	/**
	 * Clase para mostrar un AlertDialog / PopUp / Layout dinámico
	 */
	public class DisplayView {
		/**
		 * Holds a context and a Beneficio given at construction. Neither display method reads the
		 * Beneficio.
		 */
		private Context context = null;
		private LinearLayout root;
		private Beneficio b;
	
		public DisplayView(Context context, Beneficio b) {
			this.context = context;
			this.b = b;
		}
	
		public void initDisplay() {
		}

		public void initDisplayAntiguo() {
			LinearLayout.LayoutParams wc = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT, 0.0f);
			LinearLayout.LayoutParams wf = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.FILL_PARENT, 1.0f);

			// Builds the whole view in code: a ScrollView wrapping a vertical LinearLayout with a
			// TextView, an EditText, a Button and twenty CheckBoxes, shown in an AlertDialog.
			ScrollView sv = new ScrollView(context);
			LinearLayout ll = new LinearLayout(context);
			ll.setOrientation(LinearLayout.VERTICAL);
			sv.addView(ll);

			TextView tv = new TextView(context);
			tv.setText("Dynamic layouts ftw!");
			ll.addView(tv);

			EditText et = new EditText(context);
			et.setText("weeeeeeeeeee~!");
			ll.addView(et);

			// This local Button b hides the Beneficio field b for the rest of the method.
			Button b = new Button(context);
			b.setText("I don't do anything, but I was added dynamically. :)");
			ll.addView(b);

			for (int i = 0; i < 20; i++) {
				CheckBox cb = new CheckBox(context);
				cb.setText("I'm dynamic!");
				ll.addView(cb);
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setView(sv);
			builder.create();
			builder.show();
		}
	}
}
