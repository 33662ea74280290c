/*
 * Lists WeeklySaleDate entries as CheckedTextView rows and highlights the row whose date string
 * equals selectedDate. setSelectedDate stores the value and refreshes the list. getView then
 * styles the matching row with white text on intro_checkbox_blue and marks it checked in the
 * parent ListView, while every other row is unchecked and styled with the gray colors.
 */
package com.ge.gianteagle.uicomponents;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.ge.gianteagle.pojos.WeeklySaleDate;
import com.gianteagle.android.R;

import java.util.List;

public class WeeklySaleDatesAdapter extends ArrayAdapter<WeeklySaleDate> {

    private List<WeeklySaleDate> dates;
    /**
     * A single holder shared as scratch by all getView calls; each call reassigns it before use.
     */
    private ViewHolder holder;
    private LayoutInflater inflater;
    private String selectedDate;
    private Context context;

    public WeeklySaleDatesAdapter(Context context, int resource, List<WeeklySaleDate> objects, String selectedDate) {
        super(context, resource, objects);
        this.context = context;
        dates = objects;
        setSelectedDate(selectedDate);
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public String getSelectedDate() {
        return selectedDate;
    }

    public void setSelectedDate(String date) {
        this.selectedDate = date;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list reports zero rows; otherwise the count comes from the list given to the
        // superclass.
        return dates != null ? super.getCount() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.time_interval_item, null);

            holder = new ViewHolder();
            holder.label = (CheckedTextView) convertView.findViewById(R.id.label);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // These empty defaults keep the comparison below from failing when the list is null.
        String date = "";
        String talkBackDate = "";
        if (dates != null) {
            date = dates.get(position).getDate();
            // The spoken text swaps each dash for "to", so "9/1 - 9/7" becomes "9/1 to 9/7".
            talkBackDate = dates.get(position).getValidaDates().replace("-", "to");
        }
        // The parent must be a ListView, because the checked state is mirrored there for every row
        // drawn.
        if (date.equals(selectedDate)) {
            holder.label.setTextColor(Color.WHITE);
            holder.label.setBackgroundColor(context.getResources().getColor(R.color.intro_checkbox_blue));
            holder.label.setChecked(true);
            ((ListView) parent).setItemChecked(position, true);
        } else {
            holder.label.setTextColor(context.getResources().getColor(R.color.intro_notselected_checkbox_blue));
            holder.label.setBackgroundColor(context.getResources().getColor(R.color.tab_lightgray));
            holder.label.setChecked(false);
            ((ListView) parent).setItemChecked(position, false);
        }
        // Sets the text for the Dates		
        holder.label.setText(Html.fromHtml(date));
        holder.label.setContentDescription(Html.fromHtml(talkBackDate));
        return convertView;
    }

    static class ViewHolder {
        CheckedTextView label;
    }

}
