/*
 * An ArrayAdapter that shows UpcInfo items as two-line rows, with the description above the UPC.
 * It keeps its own reference to the same list it hands to ArrayAdapter. getCount and getView check
 * that reference for null, while the superclass does the counting. Rows are inflated once, and
 * their two TextViews are cached in a ViewHolder stored as the row's tag for reuse.
 */
package com.ge.gianteagle.uicomponents;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ge.gianteagle.pojos.webapi.UpcInfo;
import com.gianteagle.android.R;

import java.util.List;

/**
 * An ArrayAdapter for displaying the items in the UPC list on EOfferDetails Screen.
 */

public class EOffersDetailsAdapter extends ArrayAdapter<UpcInfo>
{       
        /**
         * This is the same list passed to the superclass; when it is null the adapter reports zero
         * rows.
         */
        private List<UpcInfo> upcInfos;
        
        private LayoutInflater inflater;
        
        static class ViewHolder {
			TextView titleText;
			TextView subtitleText;
		}
        /**
         * Instantiates a new e offers details adapter.
         *
         * @param context
         *            the context
         * @param resourceId
         *            the resource id
         * @param textViewResourceId
         *            the text view resource id
         * @param upcInfos
         *            the upc infos
         */
        public EOffersDetailsAdapter(Context context, int resourceId,
                int textViewResourceId, List<UpcInfo> upcInfos)
        {
                super(context, resourceId, textViewResourceId, upcInfos);
                this.upcInfos = upcInfos;
                
                inflater = (LayoutInflater) context
    					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        
        @Override
        public int getCount() {        
        	// Returns zero for a null list without asking the superclass.
        	return upcInfos != null ? super.getCount() : 0;
        }

        /*
         * (non-Javadoc)
         *
         * @see android.widget.ArrayAdapter#getView(int, android.view.View,
         * android.view.ViewGroup)
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
                View row = convertView;
                ViewHolder holder = null;
                // A new row is inflated only when no recycled view is given, and its holder is
                // stored as the tag so later calls skip the findViewById lookups.
                if(row == null){
                	row = inflater.inflate(2130903147, null);
					holder = new ViewHolder();
					holder.titleText = (TextView) row.findViewById(R.id.title_eoffer);
					holder.subtitleText = (TextView) row.findViewById(R.id.subtitle_eoffer);
					
					row.setTag(holder);
				}
                else{
                	// A recycled row carries the holder set when it was first inflated here.
                	holder = (ViewHolder) row.getTag();
                }
                
                if(upcInfos!=null){
                	holder.titleText.setText(upcInfos.get(position).getDescription());
                	
                	holder.subtitleText.setText(upcInfos.get(position).getUpc());
                	
                }
                return row;
        }

}
