package com.ge.gianteagle.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.AdapterView;

import com.ge.gianteagle.R;
import com.ge.gianteagle.tagging.AppTagging;
import com.ge.gianteagle.tagging.TaggingAnnotation;

/**
 * Base of the app's screens. It tags the page named by the class's TaggingAnnotation and tracks
 * clicks on views whose tag holds a link name.
 */
public class GEActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Section and page of the TaggingAnnotation, empty until setTaggedContentView reads them.
     */
    protected String taggingSection = "";
    protected String taggingPageName = "";

    private ProgressDialog progressDialog;

    /**
     * Sets the layout, then tags the page of cls. Each class fills only one of the alternative
     * elements, the others stay "".
     */
    public void setTaggedContentView(int layoutRes, Class<?> cls) {
        setContentView(layoutRes);
        TaggingAnnotation tagging = cls.getAnnotation(TaggingAnnotation.class);
        if (tagging != null) {
            taggingSection = tagging.key() + tagging.section() + tagging.channel();
            taggingPageName = tagging.value() + tagging.pageName();
            AppTagging.trackState(taggingPageName);
        }
    }

    /**
     * Subclasses call this after their own handling; a String tag set on the view is tracked as
     * the link name.
     */
    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof String) {
            AppTagging.trackLinkClick(taggingSection, taggingPageName, (String) v.getTag());
        }
    }

    /**
     * Callers may pass null and -1 for parent, position and id; only the view is read.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onClick(view);
    }

    public CharSequence getScreenName() {
        return getClass().getSimpleName();
    }

    /**
     * Called by the home fragment once its data has loaded.
     */
    public void onDataLoaded() {
    }

    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.msg_loading));
            progressDialog.setCancelable(false);
        }
        if (!isFinishing() && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
