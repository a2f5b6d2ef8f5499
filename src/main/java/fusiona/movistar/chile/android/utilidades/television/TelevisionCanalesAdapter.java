/*
 * Binds IconTextView rows into list items showing a name, a number and an icon, and draws a
 * 12-frame loading animation in the icon while a row's isCargando is true. getView stores the
 * row's position and ImageView in shared fields, then updateUI paints the frame or image for that
 * row and, while any row still loads, queues a 750 ms message on RefreshHandler. Each message
 * advances the static frame counter, repaints through updateUI and calls notifyDataSetChanged, so
 * the list calls getView again for visible rows. The first, middle, last or only row each get
 * their own background drawable.
 */
package fusiona.movistar.chile.android.utilidades.television;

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
import fusiona.movistar.chile.android.utilidades.IconTextView;

import java.util.ArrayList;

public class TelevisionCanalesAdapter extends ArrayAdapter<IconTextView>
{
	
	private ArrayList<IconTextView> items;
	private Context ctx;
  /**
   * Static, so every instance of this adapter shares one frame counter; two adapters animating at
   * once advance the same frame.
   */
  private static int index = 1;
  /**
   * Created on the thread that builds the adapter, so ticks run on that thread's looper.
   */
  private RefreshHandler myHandler = new RefreshHandler();
  /**
   * Position and icon of the row bound last; updateUI, createImagenCarga and getItem act on this
   * row only.
   */
  private int position;
  private ImageView imagenCanal;

  public TelevisionCanalesAdapter(Context context, int textViewResourceId,ArrayList<IconTextView> items)
  {
    super(context, textViewResourceId, items);
    this.ctx = context;
   
    this.items = items;
  }
	
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    // Reuses the recycled row view when the list supplies one; otherwise inflates itemcanales.
    View v = convertView;
    this.position = position;
    if (v == null) {
      LayoutInflater vi = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      v = vi.inflate(R.layout.itemcanales, null);
    }
    IconTextView canal = items.get(position);
    
    if (canal!= null) {
      TextView textViewCanal = (TextView) v.findViewById(R.id.textview);
      TextView textViewNumeroCanal = (TextView) v.findViewById(R.id.textview1);
      
      imagenCanal = (ImageView) v.findViewById(R.id.icon);
      if (imagenCanal != null) {
        // Starts a repeating tick. Every 750 ms handleMessage calls updateUI, which schedules the
        // next one while a row is loading, then notifyDataSetChanged rebinds the rows.
        updateUI();
      }
      if (textViewCanal != null) {
        textViewCanal.setText(canal.getTexto());
      }
      
      if (textViewNumeroCanal != null) {
    	  textViewNumeroCanal.setText(canal.getNumero());
      }
    }
    // Set on every bind, reused views included, so a recycled row does not keep the drawable of
    // its earlier position.
    setBackground(v, position);
    return v;
  }
	
  /**
   * Picks a drawable by position. One item: position 0 gets singlesingle. Three items: position 0
   * gets up1, position 1 gets rectangulo1, position 2 first gets rectangulo1 and then down1 from
   * the last check, so the last assignment wins. An empty list sets nothing.
   */
  public void setBackground(View v, int position) 
  {
	
	
    if (items.size() == 1) 
    {
      v.setBackgroundResource(R.drawable.singlesingle);
    }
    if (items.size() > 0 && items.size() != 1) 
    {
      if (position == 0) 
      {
        
          v.setBackgroundResource(R.drawable.up1);
      }
      if (position != items.size() && position != 0)
        v.setBackgroundResource(R.drawable.rectangulo1);

      if (position == items.size() - 1 && items.size() != 1) 
      {
        
          v.setBackgroundResource(R.drawable.down1);
      }
      }
  }

	  public class RefreshHandler extends Handler {
	    @Override
	    public void handleMessage(Message msg) {
	    	// One frame per tick, whatever the number of rows rebound.
	    	index++;
	    	TelevisionCanalesAdapter.this.updateUI();
	      TelevisionCanalesAdapter.this.notifyDataSetChanged();
	    }

	    public void sleep(long delayMillis) 
	    {
	      // Drops any pending tick before queuing a new one, so calls from getView and
	      // handleMessage collapse into a single pending message instead of piling up.
	      this.removeMessages(0);
	      sendMessageDelayed(obtainMessage(0), delayMillis);
	    }
	  }

	  public void updateUI() 
	  {
	
	    createImagenCarga();
	    // Ticks stop once no row is loading; a later getView starts them again.
	    if (cargando()) {
	      myHandler.sleep(750);
	    }
	  }

	  /**
	   * True while any row still waits for its logo.
	   */
	  private boolean cargando() {
	    // Scans every row, not only visible ones; an empty list gives false.
	    for (IconTextView item : items) {
	      if (item.isCargando()) {
	        return true;
	      }
	    }
	    return false;
	  }

	  public void createImagenCarga()
	  {
	    // A tick may arrive after the list lost the row last bound.
	    if (position >= items.size()) {
	      return;
	    }
	    // A loading row has its image cleared and the current frame drawn as background; a loaded
	    // row has the background cleared and its own image shown.
	    if (items.get(position).isCargando()) 
	    {
	      imagenCanal.setImageBitmap(null);
	      if (position >= 0 && position <= items.size()) 
	      {
	    	  
	    	  // Keeps the frame in 1..12. After frame 12 the tick makes index 13, and the next call
	    	  // resets it to 1.
	    	  if(index > 12)
	    	  {
	            index = 1;
	    	  }
	    	  
	        // Frame n uses drawable loadingmac n, e.g. index 5 shows loadingmac5.
	        switch (index)
	        {
	        
	        case 1:
	        	imagenCanal.setBackgroundResource(R.drawable.loadingmac1);
	          break;
	        case 2:
	        	imagenCanal.setBackgroundResource(R.drawable.loadingmac2);
	          break;
	        case 3:
	        	imagenCanal.setBackgroundResource(R.drawable.loadingmac3);
	          break;
	        case 4:
	        	imagenCanal.setBackgroundResource(R.drawable.loadingmac4);
	          break;
	        case 5:
	        	imagenCanal.setBackgroundResource(R.drawable.loadingmac5);
	          break;
	        case 6:
	        	imagenCanal.setBackgroundResource(R.drawable.loadingmac6);
	          break;
	        case 7:
	        	imagenCanal.setBackgroundResource(R.drawable.loadingmac7);
	          break;
	        case 8:
	        	imagenCanal.setBackgroundResource(R.drawable.loadingmac8);
	          break;
	        case 9:
	        	imagenCanal.setBackgroundResource(R.drawable.loadingmac9);
	          break;
	        case 10:
	        	imagenCanal.setBackgroundResource(R.drawable.loadingmac10);
	          break;
	        case 11:
	        	imagenCanal.setBackgroundResource(R.drawable.loadingmac11);
	          break;
	        case 12:
	        	imagenCanal.setBackgroundResource(R.drawable.loadingmac12);
	          break;
	          
		    default:
			       index=1;
			       break;
	        }
	      }
	    }else
	    {
	    	// Resource id 0 removes the frame background so only the bitmap shows.
	    	imagenCanal.setBackgroundResource(0);
	    	imagenCanal.setImageBitmap(getItem().getImagen());
	    }
	  }

	  /**
	   * Returns the row bound last, not one chosen by the caller; unlike ArrayAdapter's
	   * getItem(int) it takes no index.
	   */
	  public IconTextView getItem() {
		    return items.get(position);

		  }

	
}
