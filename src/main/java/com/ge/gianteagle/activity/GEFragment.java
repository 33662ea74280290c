package com.ge.gianteagle.activity;

import android.app.Activity;
import android.app.Fragment;

import com.ge.gianteagle.tagging.AppTagging;
import com.ge.gianteagle.tagging.TaggingAnnotation;

/**
 * Base of the app's fragments. It keeps the host activity and tags the page named by the class's
 * TaggingAnnotation each time the fragment resumes.
 */
public class GEFragment extends Fragment {

    protected Activity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        TaggingAnnotation tagging = getClass().getAnnotation(TaggingAnnotation.class);
        if (tagging != null) {
            AppTagging.trackState(tagging.value() + tagging.pageName());
        }
    }
}
