/*
 * Binds ItemVideo rows to inflated itemvideos layouts, showing each row's title and either its
 * image or a looping twelve-frame loading animation. getView stores the row position and icon view
 * in fields that createImagenCarga then reads, so drawing targets the row most recently bound. A
 * Handler created with the adapter drives the animation. While any item is still loading, it posts
 * a tick every 750 ms that advances a frame counter and calls notifyDataSetChanged, which rebinds
 * the rows. The frame counter is static, so all adapters share one animation phase, and each row's
 * background shape depends on its place in the list.
 */
package fusiona.movistar.chile.android.utilidades.video;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import fusiona.movistar.chile.android.R;

import java.util.ArrayList;

public class VideoAdapter extends ArrayAdapter<ItemVideo> {

	private ArrayList<ItemVideo> items;
	private Context ctx;
	/**
	 * Frame number from 1 to 12 that createImagenCarga turns into a loadingmac drawable;
	 * handleMessage adds one per tick.
	 */
	private static int index = 1;
	
	/**
	 * Position of the row last passed to getView; createImagenCarga and getItem() read it, so they
	 * only refer to that row.
	 */
	private int position;
	
	/**
	 * Icon view of the row last bound; a tick redraws this one view directly, and other rows only
	 * change when notifyDataSetChanged rebinds them.
	 */
	private ImageView imagenVideo;

	public VideoAdapter(Context context, int textViewResourceId,
			ArrayList<ItemVideo> objects) {
		super(context, textViewResourceId, objects);

		ctx = context;
		items = objects;

	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// Must be stored before updateUI, because createImagenCarga reads it to choose the item to
		// draw.
		this.position=position;

		if (v == null) {
			LayoutInflater vi = (LayoutInflater) ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated only when the list offers no recycled view to reuse.
			v = vi.inflate(R.layout.itemvideos, null);
		}

		ItemVideo o = items.get(position);
		
		if (o != null) {
			
			TextView textTituloVideo = (TextView) v.findViewById(R.id.textTituloVideo);
			imagenVideo = (ImageView) v.findViewById(R.id.icon);
			

			if (imagenVideo != null) {
				updateUI();
			}

			if (textTituloVideo != null) {
				textTituloVideo.setText(o.getTituloVideo());
			}
			

		}
		
		setBackground(v, position);

		return v;
	}
	/**
	 * Draws the current frame, then schedules the next redraw 750 ms later while a row is loading.
	 */
	public void updateUI(){
		createImagenCarga();
		if(cargando()){
			myHandler.sleep(750);
		}
	}

	/**
	 * True while any row still waits for its image.
	 */
	private boolean cargando(){
		for(ItemVideo item : items){
			if(item.isCargando()){
				return true;
			}
		}
		return false;
	}
	
	private RefreshHandler myHandler = new RefreshHandler();
	 public class RefreshHandler extends Handler
	 {
	     @Override
	     public void handleMessage(Message msg)
	     {
	    	 // Each tick moves one frame, redraws and refreshes the list. The refresh calls
	    	 // getView, which schedules the next tick while a row is loading.
	    	 index++;
	    	 updateUI();
	    	 VideoAdapter.this.notifyDataSetChanged();
	     }
	     public void sleep(long timeRetardo)
	     {
	         // Drops any pending tick first, so binding many rows in one pass leaves a single tick
	         // queued, not one per row.
	         removeMessages(0);
	         sendMessageDelayed(obtainMessage(0), timeRetardo);
	     }
	}
	 
	/**
	 * With one item the row gets singlesingle; otherwise the first row gets up1, the last down1
	 * and the rest rectangulo1. With 3 items, positions 0, 1 and 2 get up1, rectangulo1, then
	 * rectangulo1 overwritten by down1.
	 */
	public void setBackground(View v,int position){
		
		if (items.size() == 1)
			v.setBackgroundResource(R.drawable.singlesingle);

		if (items.size() > 0 && items.size() != 1) {
			if (position == 0)
				v.setBackgroundResource(R.drawable.up1);
			if (position != items.size() && position != 0)
				v.setBackgroundResource(R.drawable.rectangulo1);
			if (position == items.size() - 1 && items.size() != 1)
				v.setBackgroundResource(R.drawable.down1);

		}
		
	}
	public void createImagenCarga(){
		
		
		// A loading row clears any bitmap and shows the current frame as its background; a loaded
		// row clears the background and shows the item's image.
		if(items.get(position).isCargando()){
			imagenVideo.setImageBitmap(null);

			if(position>=0 && position<=items.size()){

				// After frame 12 the tick makes the counter 13, and it is reset here on the next
				// call.
				if(index>12){index=1;}

				// With 750 ms between ticks, one pass through the 12 frames takes 9 seconds.
				switch (index) {
				case 1:

					imagenVideo.setBackgroundResource(R.drawable.loadingmac1);
					break;
				case 2:
					imagenVideo.setBackgroundResource(R.drawable.loadingmac2);
					break;
				case 3:
					imagenVideo.setBackgroundResource(R.drawable.loadingmac3);
					break;
				case 4:
					imagenVideo.setBackgroundResource(R.drawable.loadingmac4);
					break;
				case 5:
					imagenVideo.setBackgroundResource(R.drawable.loadingmac5);
					break;
				case 6:
					imagenVideo.setBackgroundResource(R.drawable.loadingmac6);
					break;
				case 7:
					imagenVideo.setBackgroundResource(R.drawable.loadingmac7);
					break;
				case 8:
					imagenVideo.setBackgroundResource(R.drawable.loadingmac8);
					break;
				case 9:
					imagenVideo.setBackgroundResource(R.drawable.loadingmac9);
					break;
				case 10:
					imagenVideo.setBackgroundResource(R.drawable.loadingmac10);
					break;
				case 11:
					imagenVideo.setBackgroundResource(R.drawable.loadingmac11);
					break;
				case 12:
					imagenVideo.setBackgroundResource(R.drawable.loadingmac12);
					break;

				default:
					index=1;
					break;
				}

			}

		}else {
			
			// Resource 0 removes the loading frame so it does not stay behind the bitmap.
			imagenVideo.setBackgroundResource(0);
			imagenVideo.setImageBitmap(getItem().getImagen());

		}

	}
	/**
	 * Unlike ArrayAdapter.getItem(int), takes no index and returns the row last bound in getView.
	 */
	public ItemVideo getItem() {
		return items.get(position);
	}

}
