/*
 * A grid adapter for weekly sale Blocks. Each cell shows the title, the deal label, an optional
 * extra description, a check box and a network image loaded through Volley. Tapping the check box
 * opens AddShoppingListActivity with the block serialized to JSON when the user is kept signed in,
 * and shows the sign-in prompt otherwise. Cells read blocks by position from the same list given
 * to the superclass.
 */
package com.ge.gianteagle.uicomponents;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.activity.AddShoppingListActivity;
import com.ge.gianteagle.imageloader.BitmapLruCache;
import com.ge.gianteagle.pojos.Blocks;
import com.ge.gianteagle.utils.GeLog;
import com.ge.gianteagle.utils.UtilsDialog;
import com.gianteagle.android.R;
import com.google.gson.Gson;

import java.util.List;

public class WeeklySalesAdapter extends ArrayAdapter<Blocks> {

    private LayoutInflater inflater;
    /**
     * A Volley ImageLoader over the shared request queue, with a bitmap cache owned by this
     * adapter instance.
     */
    private ImageLoader imageLoader;

    private List<Blocks> blocks;
    private Context context;

    public WeeklySalesAdapter(Context context, int weekly_sales_item, int null1, List<Blocks> dataArray, GridView grdView) {

        super(context, weekly_sales_item, null1, dataArray);
        blocks = dataArray;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Adapters share one Volley request queue; each builds its own bitmap cache.
        RequestQueue requestQueue = GEApplication.getRequestQueue();
        imageLoader = new ImageLoader(requestQueue, new BitmapLruCache());
        // getCount already works here because blocks was assigned just above.
        GeLog.logError("size", "size" + getCount());
        this.context = context;

    }

    /**
     * context must be an Activity, because it starts the activity and sets the slide transition.
     */
    public void openAddToList(final ViewHolder holder, final int pos, boolean isWeeklySale) {
        if (GEApplication.getKeepSignedIn()) {

            Intent intent = new Intent(context, AddShoppingListActivity.class);
            intent.putExtra("RequestFrom", 117);

            // The whole block at pos is serialized with Gson, so the receiving screen gets every
            // field, not only the title.
            intent.putExtra("weeklysale", new Gson().toJson(blocks.get(pos)));

            ((Activity) context).startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.slide_left, R.anim.slide_hold);


        } else {
            UtilsDialog.showSignInPrompt(((Activity) context));
        }

    }

    @Override
    public int getCount() {
        // A null list reports zero cells.
        return blocks != null ? blocks.size() : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.weekly_sales_item, null);
            holder = new ViewHolder();

            holder.extraDescription = (TextView) convertView.findViewById(R.id.lbl_extra_desc);

            holder.title = (TextView) convertView.findViewById(R.id.lbl_product_desc);
            holder.price = (TextView) convertView.findViewById(R.id.lbl_pr_price);

            holder.image = (NetworkImageView) convertView.findViewById(R.id.img_view);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.checkbox_img);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (blocks != null) {

            holder.title.setText(blocks.get(position).getTitle());
            holder.price.setText(blocks.get(position).getDeal().getLabel());


            // Reset first because cells are recycled; without it, a block lacking the attribute
            // would show the previous block's text.
            holder.extraDescription.setText("");
            // Scans every attribute, and the last one named p_extraDescription in any letter case
            // with a non-null value wins.
            for (int i = 0; i < blocks.get(position).getAttributes().size(); i++) {

                if (blocks.get(position).getAttributes().get(i).getName() != null) {

                    if (blocks.get(position).getAttributes().get(i).getName().equalsIgnoreCase("p_extraDescription")) {

                        if (blocks.get(position).getAttributes().get(i).getValue() != null)
                            holder.extraDescription.setText(blocks.get(position).getAttributes().get(i).getValue());
                    }
                }

            }

            // The check state comes from the first item only, so each block needs at least one
            // item.
            if (blocks.get(position).getItems().get(0).isItemSelected()) {

                holder.checkIcon.setImageResource(R.drawable.checkbox_filled_normal);
            } else {

                holder.checkIcon.setImageResource(R.drawable.unfilled_box);
            }

        }

        // The icon's view id is overwritten with the position on every bind.
        holder.checkIcon.setId(position);
        holder.checkIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                openAddToList(holder, position, true);
            }
        });


        if (blocks != null) {
            // With exactly two images the second is shown; any other count uses the first (three
            // images show index 0), and at least one image is required.
            if (blocks.get(position).getImages().size() == 2) {
                holder.image.setImageUrl(blocks.get(position).getImages().get(1).getUrl(), imageLoader);
            } else {
                holder.image.setImageUrl(blocks.get(position).getImages().get(0).getUrl(), imageLoader);

            }
            // The spoken label becomes, for example, "Apples Image" for the title Apples.
            holder.image.setContentDescription(String.format("%s Image", blocks.get(position).getTitle()));
        }

        return convertView;
    }

    static class ViewHolder {
        TextView title;
        TextView price;
        ImageView checkIcon;

        TextView extraDescription;

        NetworkImageView image;
    }
}
