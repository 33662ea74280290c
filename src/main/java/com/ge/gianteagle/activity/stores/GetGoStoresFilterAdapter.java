/*
 * Shows one checkbox row per filter label from a string array and tracks which labels are
 * selected. Labels whose last underscore-separated part is "true" become locked options. A locked
 * option shows only the text before its first underscore, is never checked and ignores clicks.
 * selectedNames is the caller's list: it starts as the names passed in, rows add or remove their
 * label as they toggle, and getSelectedNames returns that same list.
 */
package com.ge.gianteagle.activity.stores;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.ge.gianteagle.R;
import com.ge.gianteagle.uicomponents.CustomCheckedTextView;

import java.util.ArrayList;

public class GetGoStoresFilterAdapter extends BaseAdapter {


    /**
     * State for one row. checked mirrors membership in selectedNames for unlocked rows, locked
     * rows stay unchecked, and getView fills in position.
     */
    class FilterOption{

        /** The checked. */
        boolean checked;

        /** The locked. */
        boolean locked;

        /** The label. */
        String label;

        /** The position. */
        int position;
    }

    /** The view holder. */
    class ViewHolder{

        /** The check box. */
        CheckedTextView checkBox;

    }

    /** The activity. */
    private Activity activity;

    /** The filter options labels. */
    private String[] optionLabels;

    /** The selected names. */
    private ArrayList<String> selectedNames;

    /** The filter options. */
    private ArrayList<FilterOption> options;

    /**
     * Creates the adapter.
     *
     * @param activity_ the activity
     * @param selectedNames_ the previously selected names, or null
     */
    public GetGoStoresFilterAdapter(Activity activity_, ArrayList<String> selectedNames_) {

        activity = activity_;
        // A null argument is replaced by an empty list, so clicks can add to it and
        // getSelectedNames never returns null. A non-null list is used as given, not copied.
        selectedNames = selectedNames_ == null ? new ArrayList<String>(): selectedNames_;
        Resources res = activity.getResources();

        // filter option labels
        optionLabels = res.getStringArray(2131296263);
        // Options are built once in label order, so index i of options matches index i of
        // optionLabels.
        options = buildOptions();
    }

    /**
     * Checks if is locked.
     *
     * @param stringOption the string option
     * @return true, if is locked
     */
    private boolean isLocked(String stringOption){
        // Example: "Name_true" splits into ["Name","true"] and is locked, while "Name" splits into
        // ["Name"] and is not.
        String[] temp = stringOption.split("_");
        if(temp[temp.length-1] != null && temp[temp.length-1].equals("true")){
            return true;
        }
        return false;
    }

    private String extractString(String stringOption){
        String[] temp = stringOption.split("_");
        // Keeps only the text before the first underscore, so "Name_true" yields "Name".
        return temp[0];
    }
    /**
     * Builds the options.
     *
     * @return the array list
     */
    private ArrayList<FilterOption> buildOptions(){

        ArrayList<FilterOption> newOptions = new ArrayList<FilterOption>();

        for(String str: optionLabels){
            FilterOption option = new FilterOption();
            if(isLocked(str)){//always included
                option.locked = true;
                option.label = extractString(str);
            }else{
                option.locked = false;
                option.label = str;
                // A previously selected name checks an unlocked option when it equals the label
                // ignoring case, so "name" checks "Name". Null or blank entries are skipped.
                if(selectedNames != null && selectedNames.size() > 0){
                    for(String temp: selectedNames){
                        if(temp != null && temp != "" && temp.trim().length() > 0
                                && temp.equalsIgnoreCase(str)){
                            option.checked = true;
                        }
                    }
                }
            }
            newOptions.add(option);
        }
        return newOptions;

    }

    /**
     * Gets the selected names.
     *
     * @return the selected names
     */
    public ArrayList<String> getSelectedNames(){
        return selectedNames;
    }

    /**
     * Clear selections.
     */
    public void clearSelections(){

        for(FilterOption option : options){
            option.checked = false;
        }

        if(selectedNames != null){
            // This also empties the caller's list, since it is the same object.
            selectedNames.clear();
        }
        // Redraws the rows so every checkbox shows unchecked.
        notifyDataSetChanged();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        // One row per label; this equals options.size() because buildOptions adds one option per
        // label.
        return (optionLabels != null) ? optionLabels.length : 0;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Rows are recycled, with the ViewHolder kept in the row view's tag.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(
                    2130903165, null);
            holder = new ViewHolder();
            holder.checkBox = (CustomCheckedTextView) convertView
                    .findViewById(R.id.get_go_filters_cb);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String option = options.get(position).label;
        options.get(position).position = position;
        holder.checkBox.setText(option);

        // The checkbox tag is reset to this row's option on every bind, so a recycled row acts on
        // its new option.
        holder.checkBox.setTag(options.get(position));
        if(holder.checkBox.getTag() != null && ((FilterOption)holder.checkBox.getTag()).checked){
            holder.checkBox.setChecked(true);
        }else{
            holder.checkBox.setChecked(false);
        }
        final ViewHolder clickHolder = holder;
        // The listener is replaced on each bind as well, and reads its option from the clicked
        // view's tag.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                FilterOption thisTag = (FilterOption)v.getTag();
                // Clicks on locked options do nothing, so a click never adds their label to
                // selectedNames.
                if(!thisTag.locked){

                    // A click adds or removes the exact label, then flips checked and sets the
                    // checkbox to match.
                    if(selectedNames.contains(thisTag.label)){
                        selectedNames.remove(thisTag.label);
                    }else{
                        selectedNames.add(thisTag.label);
                    }
                    thisTag.checked = !thisTag.checked;
                    clickHolder.checkBox.setChecked(((FilterOption)v.getTag()).checked);
                }
            }
        });

        return convertView;
    }

}
