/*
 * Adapts filter options for a ListView: each row is a DropDownCheckedView labelled with the
 * option's description and, when the count is nonzero, the count in parentheses. The caller's list
 * is kept as filterObjects, so checkbox clicks change the shared FiltersObject items directly.
 * Checking "All" unchecks every other option, and checking any other option unchecks the first
 * entry if it was checked.
 */
package com.ge.gianteagle.eOffer;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ge.gianteagle.pojos.FiltersObject;
import com.ge.gianteagle.uicomponents.DropDownCheckedView;

import java.util.ArrayList;
import java.util.List;

public class EOffersFilterAdapter extends ArrayAdapter<FiltersObject> {

    private final ArrayList<FiltersObject> filterObjects;
    private final LayoutInflater inflater;

    public EOffersFilterAdapter(final Context context, final int resource, final int textViewResourceId,
                                final List<FiltersObject> objects) {

        super(context, resource, textViewResourceId, objects);
        // The caller must pass an ArrayList or this cast throws ClassCastException; the same
        // instance also backs ArrayAdapter's own data.
        filterObjects = (ArrayList<FiltersObject>) objects;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Unchecks every option not described "All" and redraws the list; the "All" entry keeps
     * whatever state the click gave it.
     */
    private void clearNonAllFilters() {
        for (FiltersObject filterObject : filterObjects) {
            if (!"All".equals(filterObject.getDescription()))
                filterObject.setCheckedStatus(false);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return filterObjects != null ? super.getCount() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A fresh row is inflated only when the list has no recycled view to reuse.
            convertView = inflater.inflate(2130903079, parent, false);
        }
        final DropDownCheckedView checkBox = (DropDownCheckedView) convertView;
        if (this.filterObjects != null) {
            // The tag holds the position so that the shared click listener can find the option
            // that was clicked.
            checkBox.setTag(position);
            // Example: description "Dairy" with count 3 shows "Dairy (3)", and with count 0 shows
            // "Dairy"; Html.fromHtml renders any markup in the description.
            checkBox.setText(Html.fromHtml((filterObjects.get(position).getCount() == 0 ?
                    filterObjects.get(position).getDescription() :
                    filterObjects.get(position).getDescription() + " (" + filterObjects.get(position).getCount() + ")")));

            // The ListView's checked state and the row view are both set from the model, so a
            // recycled row never keeps an earlier row's check.
            final boolean checked = filterObjects.get(position).isCheckedStatus();
            ((ListView) parent).setItemChecked(position, checked);
            checkBox.setChecked(checked);
            checkBox.setOnClickListener(checkBoxClickListener);
        }
        return convertView;
    }

    /**
     * A single listener serves every row; it reads the position from the tag that getView set.
     */
    private final View.OnClickListener checkBoxClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int position = (Integer) v.getTag();
            final FiltersObject filterObject = filterObjects.get(position);
            final boolean checkedStatus = !filterObject.isCheckedStatus();
            filterObject.setCheckedStatus(checkedStatus);
            ((DropDownCheckedView) v).setChecked(checkedStatus);
            if (checkedStatus) {
                if ("All".equals(filterObject.getDescription())) {
                    clearNonAllFilters();
                } else {
                    // The "All" filter is always the first entry.
                    FiltersObject allFilterObject = filterObjects.get(0);
                    if (allFilterObject.isCheckedStatus()) {
                        allFilterObject.setCheckedStatus(false);
                        // The redraw is what makes the first row's cleared check visible.
                        notifyDataSetChanged();
                    }
                }
            }
        }
    };

}
