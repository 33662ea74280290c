/*
 * Runs a multi-step registration flow inside one activity, where a step number from 0 to 7 sets
 * both the three tab headers and the fragment shown in main_frame_layout. switchTab, which step
 * fragments call through TabChangeListener, updates the headers and sends an analytics state. It
 * then calls showStepFragment, which swaps the fragment and records the step in currentStep.
 * onBackPressed and getPreviousStep read currentStep to decide whether to step back, leave or do
 * nothing. Two intent extras read at launch pick the theme and the action bar style, and they are
 * also passed as arguments to the account and result fragments.
 */
package com.ge.gianteagle.activity;

import android.app.ActionBar;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.ge.gianteagle.R;
import com.ge.gianteagle.activity.register.CardNotRegisteredFragment;
import com.ge.gianteagle.activity.register.CardRegisteredFragment;
import com.ge.gianteagle.activity.register.LinkCardFragment;
import com.ge.gianteagle.activity.register.TabChangeListener;
import com.ge.gianteagle.slidingmenu.SlidingActivityHelper;
import com.ge.gianteagle.slidingmenu.SlidingFragmentActivity;
import com.ge.gianteagle.slidingmenu.SlidingMenu;
import com.ge.gianteagle.tagging.AppTagging;
import com.ge.gianteagle.uicomponents.CustomLinearLayout;
import com.ge.gianteagle.utils.Utils;

/**
 * Implements TabChangeListener so attached fragments can move the flow by calling switchTab;
 * RegisterBasicInfoFragment, for one, casts its activity to that interface in onAttach and calls
 * switchTab(4) after sign-in.
 */
public class RegisterActivity extends SlidingFragmentActivity implements View.OnClickListener,
		TabChangeListener {

    private FragmentManager fragmentManager;
    private CustomLinearLayout accountTab,basicInfoTab,cardTab;
    private TextView accountTabLabel,basicInfoTabLabel,cardTabLabel;
    private View backButton;
    private boolean homeActionBar;
    private boolean guestUserAdvantageCard;
    private int currentStep;
    private RegisterAccountFragment accountFragment;
    private RegisterBasicInfoFragment basicInfoFragment;
    private LinkCardFragment linkCardFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The static sliding flag is set to true on every launch, and only the home action bar
		// path turns it off again, inside setupSlidingMenu.
		SlidingActivityHelper.slidingEnabled = true;
		// Reset happens before any step fragment is shown, because the step fragments read and
		// write this same TempUserDetails instance; the basic info step, for example, refills its
		// fields from it in onResume.
		TempUserDetails.reset();
		homeActionBar = getIntent().getBooleanExtra(
				"isHomeActionBar", false);
		guestUserAdvantageCard = getIntent().getBooleanExtra(
				"GUESTUSERADVANTAGECARD", false);
		// The theme must be set before setTaggedContentView inflates the views, or the layout would
		// not pick it up.
		if (homeActionBar) {
			setTheme(R.style.CustomActionBarTheme);
		} else {
			setTheme(R.style.Theme_GEABaseDesign);
		}
		setTaggedContentView(R.layout.register_main, getClass());
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setHomeButtonEnabled(true);
			// Three action bar styles: home mode attaches the sliding menu with a logo title,
			// guest card mode swaps in a custom back button view, and otherwise a title with an
			// arrow drawable is used.
			if (homeActionBar) {
				setupSlidingMenu();
                Utils.setupActionBarWithTitle(this, R.drawable.digisign_logo,
                        R.color.digi_sign_background, R.string.register_str);
			} else {
				if (guestUserAdvantageCard) {
					View view = getLayoutInflater().inflate(
							R.layout.back_button_layout, null);
					// DISPLAY_SHOW_CUSTOM on its own hides the title and home areas, leaving only
					// the inflated back button view in the bar.
					actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
					actionBar.setDisplayShowTitleEnabled(false);
					actionBar.setDisplayShowHomeEnabled(false);
					actionBar.setCustomView(view);
					actionBar.setIcon(android.R.color.transparent);
					actionBar.setLogo(android.R.color.transparent);

					// Kept in a field so resetActionBar can hide it once the flow reaches step 2
					// or later; in the other two modes it stays null.
					backButton = view.findViewById(R.id.actionbarBackButton1);
					backButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							onBackPressed();
                    }
					});
				} else {
                    Utils.setupActionBarWithTitle(this, R.drawable.arrow,
                            R.color.digi_sign_background, R.string.register_str);
				}

			}
		}
		fragmentManager = getFragmentManager();
        cardTabLabel = (TextView) findViewById(R.id.advantageCardTabLabel);
        basicInfoTabLabel = (TextView) findViewById(R.id.basicInfoTabLabel);
        accountTabLabel = (TextView) findViewById(R.id.accountTabLabel);
		accountTab = (CustomLinearLayout) findViewById(R.id.accountInfoTab);
		accountTab.setOnClickListener(this);
		basicInfoTab = (CustomLinearLayout) findViewById(R.id.basicInfoTab);
		basicInfoTab.setOnClickListener(this);
		cardTab = (CustomLinearLayout) findViewById(R.id.advantageCardTab);
		cardTab.setOnClickListener(this);

		// These three fragments are created once and reused on every visit to steps 0, 1 and 2 to
		// 4, while the result fragments for steps 5 to 7 are built anew each time; the account
		// fragment gets fresh arguments on each visit.
		accountFragment = new RegisterAccountFragment();
		basicInfoFragment = new RegisterBasicInfoFragment();
		linkCardFragment = new LinkCardFragment();

		// Starting at step 0 also sends the account information analytics state and records
		// currentStep as 0.
		switchTab(0);
	}

	/**
	 * Display fragment based on step
	 * 
	 * @param tab
	 */
	private void showStepFragment(int tab) {

		// Steps 2, 3 and 4 share the link card fragment, and steps 5 and 6 both show
		// CardRegisteredFragment, step 6 adding REGISTERED_NEW_CARD true; a value outside 0 to 7
		// replaces nothing yet still becomes currentStep.
		switch (tab) {
		case 0:
			Bundle accountBundle = new Bundle();
			accountBundle.putBoolean("isHomeActionBar",
					homeActionBar);
			accountBundle.putBoolean("GUESTUSERADVANTAGECARD",
					guestUserAdvantageCard);
			accountFragment.setArguments(accountBundle);
			fragmentManager.beginTransaction()
					.replace(R.id.main_frame_layout, accountFragment)
					.commit();
			break;
		case 1:
			fragmentManager
					.beginTransaction()
					.replace(R.id.main_frame_layout, basicInfoFragment)
					.commit();
			break;
		case 2:
		case 3:
		case 4:
			fragmentManager
					.beginTransaction()
					.replace(R.id.main_frame_layout, linkCardFragment)
					.commit();
			// From step 2 on, resetActionBar hides the custom back button and drops the up
			// affordance, so the bar no longer offers a way back.
			resetActionBar();
			break;
		case 5:
			CardRegisteredFragment card = new CardRegisteredFragment();
			Bundle bundle = new Bundle();
			bundle.putBoolean("isHomeActionBar", homeActionBar);
			bundle.putBoolean("GUESTUSERADVANTAGECARD",
					guestUserAdvantageCard);
			card.setArguments(bundle);
			fragmentManager.beginTransaction()
					.replace(R.id.main_frame_layout, card).commit();
			resetActionBar();
			break;
		case 6:
			CardRegisteredFragment card1 = new CardRegisteredFragment();
			Bundle bundle1 = new Bundle();
			bundle1.putBoolean("REGISTERED_NEW_CARD", true);
			bundle1.putBoolean("isHomeActionBar", homeActionBar);
			bundle1.putBoolean("GUESTUSERADVANTAGECARD",
					guestUserAdvantageCard);
			card1.setArguments(bundle1);
			fragmentManager.beginTransaction()
					.replace(R.id.main_frame_layout, card1).commit();
			resetActionBar();
			break;
		case 7:
			CardNotRegisteredFragment cardNotReg = new CardNotRegisteredFragment();
			Bundle notregBundle = new Bundle();
			notregBundle.putBoolean("isHomeActionBar",
					homeActionBar);
			notregBundle.putBoolean("GUESTUSERADVANTAGECARD",
					guestUserAdvantageCard);
			cardNotReg.setArguments(notregBundle);
			fragmentManager.beginTransaction()
					.replace(R.id.main_frame_layout, cardNotReg).commit();
			resetActionBar();
			break;
		}
		currentStep = tab;
	}

	/**
	 * Only the guest card path creates backButton, so in the other modes just the up setting and
	 * icon change. The accessibility flag, available from API 16, keeps screen readers away from
	 * the hidden button.
	 */
	protected void resetActionBar() {
		if (backButton != null) {
			backButton.setVisibility(View.GONE);
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				backButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
			}

		}
		if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(false);
            getActionBar().setIcon(R.drawable.up_arrow);
		}

	}

	/**
	 * Go back one step, or leave the screen from the account tab
	 */
	@Override
	public void onBackPressed() {
        // Back moves one step only from steps 1, 2 and 3, via getPreviousStep; step 0 leaves the
        // screen, and steps 4 to 7 ignore back altogether.
        boolean isTabOA = currentStep == 0;
        boolean isTabPA4B = currentStep == 4;
        boolean isTabRCP5 = currentStep == 5;
        boolean isTabCNS7 = currentStep == 7;
        boolean isTabCNS6 = currentStep == 6;

        if (!isTabOA && !isTabPA4B && !isTabRCP5 && !isTabCNS7 && !isTabCNS6) {
            switchTab(getPreviousStep());
		} else {
			if (currentStep == 0) {

				if (homeActionBar) {

					// In home mode the home screen is started with CLEAR_TOP and the extras
					// isFromRegistration and fragmentPosition -2, and then this activity closes
					// through super.onBackPressed; in the other modes it just closes.
					startActivity(new Intent(this, GEHomeScreenActivity.class)
							.putExtra("isFromRegistration", true)
							.putExtra("fragmentPosition", -2)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				}

                super.onBackPressed();

			}

		}
	}

    /**
     * Step 4 maps to 1 (4 - 3), skipping steps 3 and 2, and every other step maps to the one
     * before, for example 3 to 2 and 1 to 0. onBackPressed calls this only for steps 1 to 3, so
     * the step 4 case is not reached from there.
     */
    private int getPreviousStep() {
        int backStep;
        switch (currentStep) {
            case 4:
                backStep = currentStep - 3;
                break;
            default:
                backStep = currentStep - 1;
                break;
        }
        return backStep;
    }

	/**
	 * Update tab labels and states, then show the step
	 * 
	 * @param tab
	 */
	private void updateTabs(int tab) {
		// Used by tab clicks only, for steps 0 to 2. It sets each header's label, alpha and
		// enabled state and then shows the fragment, but unlike switchTab it sends no analytics
		// state. The enabled headers are the ones behind the chosen step, so clicking one moves
		// back.
		switch (tab) {
		case 0: // Account Info Tab
			accountTabLabel.setText(R.string.tab_label_account);
			accountTab.setAlpha(1.0f);
			accountTab.setEnabled(false);
			accountTab.setCurrentState(1);

			basicInfoTabLabel.setText(R.string.tab_label_not_start);
			basicInfoTab.setAlpha(0.5f);
			basicInfoTab.setEnabled(false);
			basicInfoTab.setCurrentState(2);

			cardTabLabel.setText(R.string.tab_label_card_not_start);
			cardTab.setAlpha(0.5f);
			cardTab.setEnabled(false);
			cardTab.setCurrentState(2);
			break;
		case 1: // Basic Info Tab
			accountTabLabel.setText(R.string.tab_label_accepted_small);
			accountTab.setAlpha(0.5f);
			accountTab.setEnabled(true);
			accountTab.setCurrentState(3);
			
			basicInfoTabLabel.setText(R.string.tab_label_not_start);
			basicInfoTab.setAlpha(1.0f);
			basicInfoTab.setEnabled(false);
            basicInfoTab.setCurrentState(1);

			cardTabLabel.setText(R.string.tab_label_card_not_start);
			cardTab.setAlpha(0.5f);
			cardTab.setEnabled(false);
            cardTab.setCurrentState(2);
			break;
		case 2: // Advantage Card Tab
			accountTabLabel.setText(R.string.tab_label_accepted_small);
			accountTab.setAlpha(0.5f);
			accountTab.setEnabled(true);

			basicInfoTabLabel.setText(R.string.tab_label_accepted_small);
			basicInfoTab.setAlpha(1.0f);
			basicInfoTab.setEnabled(true);
			
			cardTabLabel.setText(R.string.tab_label_card_not_start);
			cardTab.setAlpha(1.0f);
			cardTab.setEnabled(false);
			
			break;
		}
		showStepFragment(tab);
	}

	/**
	 * setup sliding menu from home screen
	 */
	private void setupSlidingMenu() {
		// Turns off the static sliding flag that onCreate set to true, then places the menu
		// options fragment in the behind view before styling the menu.
		SlidingActivityHelper.slidingEnabled = false;
        setBehindContentView(R.layout.menu_options);

		getFragmentManager().beginTransaction()
				.replace(R.id.menu_options, new GESlidingMenuOptionsFragment())
				.commit();

		// customize the SlidingMenu
		SlidingMenu sm = getSlidingMenu();
        sm.setShadowWidthRes(R.dimen.slidingmenu_shadow_width);
        sm.setShadowDrawable(R.drawable.shadow);
        sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(0);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		if (item.getItemId() == android.R.id.home) {

			// Only home mode without the guest card opens the sliding menu from the home button,
			// tagging that navigation; every other mode routes the home button to onBackPressed.
			if (homeActionBar && !guestUserAdvantageCard) {
				toggle();
                AppTagging.trackMenuNavigation("main menu",
                        "registration:account information", "menu:main");
			} else {
				onBackPressed();
			}
			result = true;
		} else {

			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	public void onClick(View v) {

		// Headers at or ahead of the current step are disabled, so these clicks arrive only for
		// earlier tabs and always go through updateTabs.
		switch (v.getId()) {
		case R.id.accountInfoTab:
			updateTabs(0);
			break;
		case R.id.basicInfoTab:
			updateTabs(1);
			break;
		case R.id.advantageCardTab:
			updateTabs(2);
			break;

		}
	}

	@Override
	public void switchTab(int tab) {
		switch (tab) {
		case 0:
			accountTabLabel.setText(R.string.tab_label_account);
			accountTab.setAlpha(1.0f);
			accountTab.setEnabled(false);
			accountTab.setCurrentState(1);

			basicInfoTabLabel.setText(R.string.tab_label_not_start);
			basicInfoTab.setAlpha(0.5f);
			basicInfoTab.setEnabled(false);
            basicInfoTab.setCurrentState(2);

			cardTabLabel.setText(R.string.tab_label_card_not_start);
			cardTab.setAlpha(0.5f);
			cardTab.setEnabled(false);
            cardTab.setCurrentState(2);
			AppTagging.trackState("registration:account information");
			break;
		case 1:
			accountTabLabel.setText(R.string.tab_label_accepted_small);
			accountTab.setAlpha(0.5f);
			accountTab.setEnabled(true);
            accountTab.setCurrentState(3);

			basicInfoTabLabel.setText(R.string.tab_label_not_start);
			basicInfoTab.setAlpha(1.0f);
			basicInfoTab.setEnabled(false);
            basicInfoTab.setCurrentState(1);

			cardTabLabel.setText(R.string.tab_label_card_not_start);
			cardTab.setAlpha(0.5f);
			cardTab.setEnabled(false);
            cardTab.setCurrentState(2);
			AppTagging.trackState("registration:basic information");
			break;
		case 2:
		case 3:
		case 4:
			accountTabLabel.setText(R.string.tab_label_accepted_small);
			accountTab.setAlpha(1.0f);
			accountTab.setEnabled(false);
            accountTab.setCurrentState(4);

			basicInfoTabLabel.setText(R.string.tab_label_accepted_small);
			basicInfoTab.setAlpha(1.0f);
			basicInfoTab.setEnabled(false);
            basicInfoTab.setCurrentState(4);

			cardTabLabel.setText(R.string.tab_label_card_not_start);
			cardTab.setAlpha(1.0f);
			cardTab.setEnabled(false);
            cardTab.setCurrentState(1);
			AppTagging.trackState("registration:add advantage card");
			break;
		case 5:
		case 6:
			accountTabLabel.setText(R.string.tab_label_accepted_small);
			accountTab.setAlpha(1.0f);
			accountTab.setEnabled(false);
            accountTab.setCurrentState(4);

			basicInfoTabLabel.setText(R.string.tab_label_accepted_small);
			basicInfoTab.setAlpha(1.0f);
			basicInfoTab.setEnabled(false);
            basicInfoTab.setCurrentState(4);

			cardTabLabel.setText(R.string.tab_label_accepted_small);
			cardTab.setAlpha(1.0f);
			cardTab.setEnabled(false);
            cardTab.setCurrentState(4);
			AppTagging
					.trackStateWithEvents("registration:add advantage card",
							new String[]{"event.reg_geac3a", "event.reg_complete"});
			break;
		case 7:
			accountTabLabel.setText(R.string.tab_label_accepted_small);
			accountTab.setAlpha(1.0f);
			accountTab.setEnabled(false);
            accountTab.setCurrentState(4);

			basicInfoTabLabel.setText(R.string.tab_label_accepted_small);
			basicInfoTab.setAlpha(1.0f);
			basicInfoTab.setEnabled(false);
            basicInfoTab.setCurrentState(4);

			// Step 7 alone gives the card tab the no-card label at half alpha, while still marking
			// it with the same state as the finished tabs.
			cardTabLabel.setText(R.string.tab_label_nocard);
			cardTab.setAlpha(0.5f);
			cardTab.setEnabled(false);
            cardTab.setCurrentState(4);
			AppTagging
					.trackStateWithEvents("registration:add advantage card",
							new String[]{"event.reg_nogeac3b", "event.reg_complete"});
			break;
		}
		showStepFragment(tab);
	}
}
