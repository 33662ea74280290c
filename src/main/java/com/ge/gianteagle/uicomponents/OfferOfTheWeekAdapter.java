/*
 * A ViewPager adapter that builds one page per e-offer, showing its image, summary, description
 * and validity dates, plus a label and a click action chosen by one offer mode. resolveOfferMode
 * computes the mode, 0 to 3, from sign-in and card-link state. The label is bound from the mode
 * when a page is built, and the click handler reads it when tapped. getItemPosition returning
 * POSITION_NONE makes notifyDataSetChanged rebuild every page. All instances share one image
 * loader.
 */
package com.ge.gianteagle.uicomponents;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.activity.EOffersDetailsActivity;
import com.ge.gianteagle.activity.LinkCardActivity;
import com.ge.gianteagle.activity.SignInActivity;
import com.ge.gianteagle.eOffer.ClippedeOffersActivity;
import com.ge.gianteagle.eOffer.EoffersUtility;
import com.ge.gianteagle.imageloader.BitmapLruCache;
import com.ge.gianteagle.pojos.webapi.Eoffers;
import com.ge.gianteagle.tagging.AppTagging;
import com.ge.gianteagle.utils.AccessibilityUtils;
import com.ge.gianteagle.utils.DateUtility;
import com.ge.gianteagle.utils.GeConstants;
import com.gianteagle.android.R;

import java.util.ArrayList;

/**
 * The Class OfferOfTheWeekAdapter.
 */
public class OfferOfTheWeekAdapter extends PagerAdapter {
		
	/** The fragment. */
	private Fragment fragment;
	
	/** The offers. */
	private ArrayList<Eoffers> offers;
	
	/** The context. */
	private Context context;
	
	/** The image loader. */
	private ImageLoader imageLoader;
	
	/** The image loader shared by all adapters. */
	private static ImageLoader sharedImageLoader;
	
	/** The offer mode (0 to 3), set by resolveOfferMode(). */
	private int offerMode;

	/**
	 * Instantiates a new offer of the week adapter.
	 *
	 * @param fragment the fragment
	 * @param mEoffers the EOffers
	 */
	public OfferOfTheWeekAdapter(Fragment fragment, ArrayList<Eoffers> mEoffers){
		super();
		this.fragment = fragment;
		// context is the application context of the fragment's activity, so the fragment must be
		// attached when the adapter is created for pages to inflate and clicks to build intents.
		if(this.fragment!=null && this.fragment.getActivity()!=null)
			context = this.fragment.getActivity().getApplicationContext();
		this.offers = mEoffers;
		
		// All adapters share one Volley queue and bitmap cache.
		synchronized (OfferOfTheWeekAdapter.class) {
			// The loader is created once under the class lock, so concurrent constructors cannot
			// build two; later adapters reuse it along with its request queue and bitmap cache.
			if (sharedImageLoader == null) {
				sharedImageLoader = new ImageLoader(GEApplication.getRequestQueue(), new BitmapLruCache());
			}
			imageLoader = sharedImageLoader;
		}
		
		// The mode is fixed here. After sign-in or card-linked settings change, call resolveOfferMode
		// again and notifyDataSetChanged; getItemPosition makes every page rebuild.
		resolveOfferMode();
	}
		
	/* (non-Javadoc)
	 * @see android.support.v4.view.PagerAdapter#getCount()
	 */
	@Override
	public int getCount() {
		// One page per offer; the list must not be null.
		return offers.size();
	}

	/* (non-Javadoc)
	 * @see android.support.v4.view.PagerAdapter#isViewFromObject(android.view.View, java.lang.Object)
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key object, so an identity
		// comparison is enough.
		return view == object;
	}
	
	/**
 * Resolve offer mode.
 */
public void resolveOfferMode() {
		// Mode 0 is not kept signed in, mode 1 is signed in with no linked card, mode 2 is card linked, and
		// mode 3 is card linked while currently enrolled. Each mode selects a label and a click target.
		if(GEApplication.getKeepSignedIn()){
		    // Card link and enrollment are checked only when the user is kept signed in. For
		    // example, kept signed in with a linked card but not enrolled gives mode 2.
		    if(GEApplication.isCardLinked()) {
		        if(GeConstants.currentlyEnrolled) {
		            offerMode = 3;
		        } else {
		            offerMode = 2;
		        }
		    } else {
		        offerMode = 1;
		    }
		} else {
		    offerMode = 0;
		}
	}

/**
 * bindLabel.
 * 
 * @param view
 *            the view
 */
private void bindLabel(View view) {
        
		TextView label = (TextView) view.findViewById(
				R.id.offer_list_item_label);
		// The overlay is shown first and only mode 2 hides it, so every other mode shows its label
		// with the overlay visible.
		view.findViewById(R.id.overlay_image).setVisibility(View.VISIBLE);
			
		switch (offerMode) {
		
			case 0:
			label.setText(GEApplication.getInstance().getResources()
					.getString(2131231237));
			break;
		
			case 1:
			label.setText(GEApplication.getInstance().getResources()
					.getString(2131231225));
			
			break;
			
			// Mode 2 sets no label text and hides the overlay.
			case 2:
			view.findViewById(R.id.overlay_image).setVisibility(View.GONE);
			break;
		
			case 3:
			
			label.setText(GEApplication.getInstance().getResources()
					.getString(2131231594));
			break;
		}
}
	
	/* (non-Javadoc)
	 * @see android.support.v4.view.PagerAdapter#instantiateItem(android.view.ViewGroup, int)
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final Eoffers eoffer = offers.get(position);
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(2130903141, container, false);
		NetworkImageView imageView = (NetworkImageView) view.findViewById(R.id.offer_weeks_image);
		
		imageView.setImageUrl(eoffer.getEofferImage().getOfferImage1(), imageLoader);
		
		TextView title = (TextView) view
				.findViewById(R.id.offer_weeks_title);
		
		// A null summary leaves the title as laid out. Otherwise the HTML is rendered for display,
		// while the spoken text is the raw string passed through replaceCentSign.
		if(eoffer.getEofferSummary() != null) {
			title.setText( Html.fromHtml(eoffer.getEofferSummary()));
			title.setContentDescription(AccessibilityUtils.replaceCentSign(eoffer.getEofferSummary()));
		}
		
		
		TextView subTitle = (TextView) view
				.findViewById(R.id.offer_weeks_offer);
		
		subTitle.setText(Html.fromHtml(eoffer.getEofferDescription()));
		subTitle.setContentDescription(AccessibilityUtils.replaceCentSign(eoffer.getEofferDescription()));
		
		TextView validity = (TextView) view
				.findViewById(R.id.offer_weeks_validity);
		
		// Both dates go through isoToUsDate. The visible text reads "Valid A - B" and the spoken
		// text reads "Valid from A to B".
		validity.setText(String.format("Valid %s - %s", 
				DateUtility.isoToUsDate(eoffer.getEofferActiveDate()), 
				DateUtility.isoToUsDate(eoffer.getEofferExpiryDate())));
		
		validity.setContentDescription(String.format("Valid from %s to %s", 
				DateUtility.isoToUsDate(eoffer.getEofferActiveDate()), 
				DateUtility.isoToUsDate(eoffer.getEofferExpiryDate())));
		
		// The label reflects offerMode at build time, so a later mode change shows only after the
		// page is rebuilt.
		bindLabel(view);
		
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = null;
				// offerMode is read at click time, so calling resolveOfferMode changes the click
				// target even before the pages are rebuilt.
				switch (offerMode) {
				case 0:
					
					AppTagging.trackLinkClick("home"
							, "home:home"
							, GEApplication.getInstance().getString(2131231171));
					
					
					intent = new Intent(context, SignInActivity.class);
					intent.putExtra("ISFROMEOFFERSSIGNIN", true);
					
					// The activity is started from the fragment so that its onActivityResult
					// receives the result under request code 2006; mode 1 uses 900 the same way.
					fragment.startActivityForResult(intent, 2006);
					break;
				case 1:
					
					AppTagging.trackLinkClick("home"
							, "home:home"
							, GEApplication.getInstance().getString(2131231170));
					
					
					intent = new Intent(context, LinkCardActivity.class);
					intent.putExtra("linkCardDR", true);
					
					fragment.startActivityForResult(intent, 900);
					break;
					
				case 2:
					
					intent = new Intent(context, EOffersDetailsActivity.class);
					intent.putExtra("ISFROMEOFFER",true );
				    intent.putExtra("eOffer", eoffer);
				    
					fragment.startActivity(intent);
					break;
					
				case 3:
					
					EoffersUtility.resetSortPersistence();
					
					AppTagging.trackLinkClick("home"
							, "home:home"
							, GEApplication.getInstance().getString(2131231169));
					

					intent = new Intent(context, ClippedeOffersActivity.class);
					intent.putExtra("clippedOffersList", true);
					fragment.startActivity(intent);
					break;
			}
				
		}
		});
		
		view.setTag(position);
		// The page must be added to the container here, because the pager does not add it from the
		// returned object.
		container.addView(view);
		return view;
	}

	/* (non-Javadoc)
	 * @see android.support.v4.view.PagerAdapter#destroyItem(android.view.ViewGroup, int, java.lang.Object)
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
	
	@Override
	public int getItemPosition(Object object) {
		// Every page is treated as gone after notifyDataSetChanged, so all pages are destroyed and
		// rebuilt with the current offerMode and offers.
		return POSITION_NONE;
	}
}
