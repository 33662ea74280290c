package com.ge.gianteagle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ge.gianteagle.R;

/**
 * Shows the digital receipt terms. Agree and decline both close the screen with "agreeTerms" set
 * to the answer; leaving with back gives no answer.
 */
public class TermsAndConditionsActivity extends GEActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTaggedContentView(R.layout.activity_terms_and_conditions, getClass());
        findViewById(R.id.terms_agree).setOnClickListener(this);
        findViewById(R.id.terms_decline).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.terms_agree:
                finishWithAnswer(true);
                break;
            case R.id.terms_decline:
                finishWithAnswer(false);
                break;
        }
        super.onClick(v);
    }

    private void finishWithAnswer(boolean agree) {
        Intent data = new Intent();
        data.putExtra("agreeTerms", agree);
        setResult(RESULT_OK, data);
        finish();
    }
}
