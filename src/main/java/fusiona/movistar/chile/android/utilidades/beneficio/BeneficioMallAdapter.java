/*
 * Shows each mall store as an itembeneficiomall row with the store name and a nested ListView. The
 * nested list is filled by BeneficioMallAdapterTienda, which shows the logo and text of each data
 * list that belongs to the store. As with the other adapters, the base data set starts empty, so
 * callers add items to set the row count while getView reads the held list by position. Each
 * getView builds a new inner adapter and stores it in the adapter field, so that field holds the
 * adapter of the last row bound.
 */
package fusiona.movistar.chile.android.utilidades.beneficio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import fusiona.movistar.chile.android.R;
import fusiona.movistar.chile.android.utilidades.AppUtils;

import java.util.ArrayList;

public class BeneficioMallAdapter extends ArrayAdapter<ItemMallBeneficio> {
	private Context context;
	private ArrayList<ItemMallBeneficio> items;
	private BeneficioMallAdapterTienda adapter;
	
	public BeneficioMallAdapter(Context context, int textViewResourceId, ArrayList<ItemMallBeneficio> items) {
		super(context, textViewResourceId);
		this.items = items;
		this.context = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		if(v == null) {
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.itembeneficiomall, null);
		}
		
		ItemMallBeneficio o = items.get(position);

		if(o != null) {
			TextView textoTituloTienda = (TextView)v.findViewById(R.id.textBeneficio);
			ListView lista = (ListView)v.findViewById(R.id.listaBeneficio);
			lista.setSelected(false);
			lista.setClickable(false);
			lista.setScrollContainer(false);
			
			if(textoTituloTienda != null) {
				textoTituloTienda.setText(o.getNombreTienda());
			}
			if(lista != null) {
				// The inner adapter gets the store's data lists for lookups by position. It also
				// gets one added string per list, which sets its row count to the number of lists.
				adapter = new BeneficioMallAdapterTienda (context, R.layout.itemsubbeneficiomall, o.getDatosItem());
				// One row per store list, holding its text at index 1. With the single list from
				// initMallTiendas, one row is added.
				for (ArrayList<String> datos : o.getDatosItem()) {
					adapter.add(datos.get(1));
				}

				lista.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		}
		return v;
	}
	
	class BeneficioMallAdapterTienda extends ArrayAdapter<String> {
		private Context context;
		private ArrayList<ArrayList<String>> items;
		
		public BeneficioMallAdapterTienda(Context context, int textViewResourceId, ArrayList<ArrayList<String>> arrayList) {
			super(context, textViewResourceId);
			this.context = context;
			this.items = arrayList;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// v starts null on every call, so each row is inflated anew and convertView is not
			// reused.
			View v = null;
			// Row k reads list k: index 1 as text and index 0 as logo URL, the order
			// initMallTiendas uses.
			String value = items.get(position).get(1);
			String urlImagen = items.get(position).get(0);

			if(v == null) {
				LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(R.layout.itemsubbeneficiomall, null);
				
				ImageView imagenTienda = (ImageView)v.findViewById(R.id.ImageSubBeneficioMall);
				TextView textoTienda = (TextView)v.findViewById(R.id.TextBeneficioMall);
				
				// An empty URL skips the download and leaves the image the layout provides.
				if(imagenTienda != null && !"".equals(urlImagen)) {
					// The logo is downloaded on its own thread.
					AppUtils.cargarLogo(imagenTienda, urlImagen);
				}
				if(textoTienda != null) {
					textoTienda.setText(value);
				}
			}
			
			return v;
		}
	}
}
