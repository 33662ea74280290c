/*
 * Lays out the items of several sections as rows of a grid, each row holding up to its section's
 * column count of cells and optionally a section header. Subclasses supply section sizes, column
 * counts, ids and titles, and bind single items by their flat index across all sections. getCount
 * and getView walk the sections the same way, up to the sectionCount field, so their row numbering
 * agrees.
 */
package com.ge.gianteagle.uicomponents;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.eOffer.EOffersManager;
import com.ge.gianteagle.utils.GeConstants;
import com.gianteagle.android.R;

public abstract class SectionableAdapter extends BaseAdapter {

	protected static int VIEW_TYPE_ITEM = 0;
	protected static int VIEW_TYPE_HEADER = 1;

	public static boolean compactLayout;

	private LayoutInflater inflater;

	private int rowLayoutId, titleId, itemHolderId, contentId;
	public int sectionCount;
	public int columnCount;
	public static int MODE_SINGLE = 1;
	public static int MODE_INVISIBLE = 2;
	private EOffersManager offersManager;

	public SectionableAdapter(LayoutInflater inflater, int rowLayout, int title, int itemHolder, int content, EOffersManager offersManager) {
		this.offersManager=offersManager;
		this.inflater = inflater;

		// compactLayout is read only here, so changing it affects adapters built afterwards. The
		// row is inflated once just to check that the item holder exists and has cells, throwing
		// IllegalArgumentException otherwise.
		if (compactLayout) {
			this.rowLayoutId = R.layout.layout_row_compact;
		} else {
			this.rowLayoutId = R.layout.layout_row_expanded;
		}

		this.titleId = title;
		this.itemHolderId = itemHolder;
		this.contentId = content;

		View v = this.inflater.inflate(rowLayoutId, null);
		if (v == null) {
			throw new IllegalArgumentException("Invalid row layout ID provided.");
		} else {
			ViewGroup holder = (ViewGroup) v.findViewById(itemHolder);
			if (holder == null) {
				throw new IllegalArgumentException("Item holder ID was not found in the row.");
			} else if (holder.getChildCount() == 0) {
				throw new IllegalArgumentException("Item holder does not contain any items.");
			}
		}
	}

	// Section Methods
	protected abstract int getSectionCount();

	public abstract int getSectionId(int index);

	protected abstract int getItemCount(int column);
	protected abstract int getColumnCount(int column);

	protected abstract String getSectionTitle(int section);


	protected void onRowInflated(int position, View row) {}
	protected abstract void bindItem(View row, int itemIndex);


	@Override
	public int getCount() {

		int count = 0;
		for(int i=0;i<sectionCount;i++){
			int length = 0;
			int numberLength=getItemCount(i);
			int numberColumn=getColumnCount(i);

			// A section of n items with c columns takes (n-1)/c+1 rows, e.g. 7 items in 3 columns
			// give 6/3+1 = 3 rows; empty sections add none, and c must be positive.
			if (numberLength > 0) {
				length+=(getItemCount(i)-1)/numberColumn+1;
			}
			count+=length;
		}

		// At least one row is reported even with no items; getView then finds no section for it
		// and shows no cells.
		if(count==0){
			count=1;
		}
		return count;
	}

	@Override
	public long getItemId(int pos) {
		// A row holds several items, so it has no single id
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// Items of the found section left from this row on (calculated when loop below executes)
		int currentSection = 0;
		int itemIndex = 0;

		// Tracks the current row position as the loop below executes
		int rowCounter = 0;

		int columns = columnCount;

		int i;
		for(i=0;i<sectionCount;i++){

			int length = getItemCount(i);

			columns = getColumnCount(i);

			currentSection += length;  // account for the current session's size

			// Check if the position lies in the current section
			if (length > 0 && position <= (rowCounter + ((length-1)/columns))) {
				// Worked case: sections of 4 and 5 items with 2 columns fill rows 0-1 and 2-4; for
				// position 3 the loop reaches section 1 with rowCounter 2 and itemIndex 4, so the
				// row is 1 within it, itemIndex becomes 6 and currentSection 9-6 = 3 items left.
				int currentSectionItem = position - rowCounter;
				// We did find the position
				itemIndex += (currentSectionItem*columns);

				currentSection  = currentSection - itemIndex;

				break;
			}

			if(length>0){
				rowCounter+=((length - 1)/columns) + 1;  // update position counter using the item count for the current session
			}

			itemIndex += length;
		}

		// No section holds this row, so it shows no items
		if (i >= sectionCount) {
			currentSection = 0;
		}

		if(convertView == null){

			int layoutId = 0;

			// BaseAdapter's default view type is VIEW_TYPE_ITEM, so the expanded row is inflated
			// unless a subclass returns VIEW_TYPE_HEADER.
			if(getItemViewType(position)==SectionableAdapter.VIEW_TYPE_HEADER){
				layoutId = R.layout.layout_row_compact;
			} else {
				layoutId = R.layout.layout_row_expanded;
			}

			if (this.rowLayoutId != layoutId) {
				this.rowLayoutId = layoutId;
			}
			convertView = this.inflater.inflate(rowLayoutId, parent, false);

		}
		int lastVisibleSectionPosition;

		// Comparing the section id of this row's first item with that of the item just before it
		// marks the first row of each section; the very first row compares against -1.
		if(itemIndex > 0){
			lastVisibleSectionPosition = getSectionId(itemIndex-1);
		} else {
			lastVisibleSectionPosition = -1;
		}

		if(getSectionCount() > 0){
			TextView title = (TextView)convertView.findViewById(this.titleId);
			View divider = convertView.findViewById(R.id.listFooterDivider);
			View divider1 = convertView.findViewById(R.id.listHeaderDivider);
			LinearLayout layout = (LinearLayout)convertView.findViewById(R.id.layoutListHeader);

			int sectionPosition = getSectionId(itemIndex);
			if (sectionPosition != lastVisibleSectionPosition) {

				// We need to display the header
				if (itemIndex == 0) {
					divider1.setVisibility(View.GONE);
				}else {
					divider1.setVisibility(View.VISIBLE);
				}

				// The header block shows only when the offers manager has sort type 1, a positive
				// getgo or exclusive count, or mode 11 with recently removed items; both branches
				// set its visibility because a recycled row may still show an earlier header.
				if (offersManager.getSortType() == 1 || offersManager.getGetgoCount()>0 || offersManager.getExclusiveCount()>0 || (offersManager.getMode()==11  && offersManager.getRecentlyRemovedCount()>0)){
					layout.setVisibility(View.VISIBLE);
				}else{
					layout.setVisibility(View.GONE);
				}

				
				if (getSectionTitle(sectionPosition).equals("Exclusive Savings") || getSectionTitle(sectionPosition).equals(GeConstants.defaultTitle)) {
					title.setTextColor(GEApplication.getInstance().getResources().getColor(R.color.LightGray));
					title.setBackgroundResource(2131492954);
					divider1.setBackgroundResource(R.color.LightGray);
					divider.setBackgroundResource(R.color.LightGray);
				}else {
					title.setTextColor(GEApplication.getInstance().getResources().getColor(R.color.DarkGray));
					title.setBackgroundResource(2131492912);
					divider1.setBackgroundResource(2131492914);
					divider.setBackgroundResource(2131492914);
				}   
				title.setText(getSectionTitle(sectionPosition));
				
			} else {
				layout.setVisibility(View.GONE);
			}
		}

		// OnRowInflated callback
		onRowInflated(position, convertView);

		// Get the holder container
		ViewGroup holder = (ViewGroup) convertView.findViewById(this.itemHolderId);

		int childCount = holder.getChildCount();

		// A cell is bound to flat index itemIndex+childIndex only while it is within the section's
		// columns and the items left; e.g. a last row with 1 item left in 2 columns binds cell 0,
		// and since 2 equals MODE_INVISIBLE cell 1 turns INVISIBLE, keeping its width, where other
		// counts use GONE.
		for(int childIndex = 0; childIndex < childCount; childIndex++){
			View child = holder.getChildAt(childIndex);
			if(childIndex  < columns && childIndex < currentSection && child != null ){
				bindItem(child, itemIndex + childIndex);
				child.setVisibility(View.VISIBLE);
			}else{
				if(child != null && columns == MODE_INVISIBLE){
					child.setVisibility(View.INVISIBLE);
				}else{
					if(child!=null){
						child.setVisibility(View.GONE);
					}
				}
			}
		}
		return convertView;
	}
}
