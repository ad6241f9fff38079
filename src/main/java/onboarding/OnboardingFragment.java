/*
 * Drives one page of a three-page onboarding flow, choosing the page from a layout resource id
 * passed in through `newInstance` arguments. `onCreate` reads that id, `onCreateView` inflates the
 * page, and `onActivityCreated` wires listeners for the page it is. Page one gets a continue
 * button. Page two gets day, month and year spinners, a learn-more button and policy links. On
 * page two each spinner change runs `onItemSelected`, which validates the assembled date, stores
 * it when valid, and shows or hides the continue button. `onResume` registers the fragment with
 * its activity and, on page three, runs the consent flow in `requestConsent`. The remaining public
 * methods update page three's sections, status texts and progress bar; each of them does nothing
 * while the view is absent or the fragment is detached.
 */
package onboarding;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.chivorn.smartmaterialspinner.SmartMaterialSpinner;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.activities.onboarding.OnboardingActivity;
import com.ellazo.seldavex.misc.classes.team_builder.DispatchClickListener;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import com.ellazo.seldavex.misc.classes.utilities.AppSettings;
import com.ellazo.seldavex.misc.classes.utilities.DebugLog;

import app.billing.OnboardingTask;
import app.pokedex.ui.DateValidator;
import app.ui.callbacks.MultiClickListener;
import consent.ConsentManager;
import consent.ConsentReader;
import flags.AppFlags;

import java.util.ArrayList;
import java.util.Collections;

public class OnboardingFragment extends Fragment implements AdapterView.OnItemSelectedListener {
    public Context context;
    /**
     * Selects which page this instance shows; it stays 0 when the arguments lack the key.
     */
    public int layoutResId;
    public TextView dateText;
    public ConsentManager consentManager;
    /**
     * Set when the consent form is shown, so later resumes of the same instance skip the form.
     */
    public boolean consentRequested;
    /**
     * Raw lists of strings, index-aligned with the items given to each spinner, which
     * `selectedValue` relies on.
     */
    public ArrayList dayOptions, monthOptions, yearOptions;
    public SmartMaterialSpinner daySpinner;
    public SmartMaterialSpinner monthSpinner;
    public SmartMaterialSpinner yearSpinner;
    /**
     * Assigned only on page two; page one uses a local variable of the same name, so this field
     * stays null there.
     */
    public FloatingActionButton continueButton;

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            if (getArguments().containsKey("layoutResId")) {
                // Reads back the value that `newInstance` stored, so the page choice survives the
                // fragment being re-created.
                layoutResId = getArguments().getInt("layoutResId");
            }
        }
    }

    /**
     * Maps the spinner's selected position to the same index in the list it was filled from.
     * Returns an empty string when either argument is null or the position is outside 0 to size−1,
     * such as a negative position.
     */
    public static String selectedValue(SmartMaterialSpinner spinner, ArrayList list) {  
        if (spinner != null && list != null) {                                                      
            int selectedIndex = spinner.getSelectedItemPosition();                                      
            if (selectedIndex >= 0 && selectedIndex <= (list.size() - 1)) {
                return (String)list.get(selectedIndex);                                                     
            }                                                                                                           
        }                                                                                                                                                 
        return "";
    }  

    /**
     * Both ends are inclusive, so buildRange(1, 3, true) gives "3", "2", "1". If start is greater
     * than end, the list is empty.
     */
    public static ArrayList buildRange(final int start, final int end, boolean reverse) {
        ArrayList list = new ArrayList<>();
        for(int i = start; i <= end; i++) {
            list.add(String.valueOf(i));
        }
        if (reverse) {
            Collections.reverse(list);
        }
        return list;
    }

    @Override public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(layoutResId, container, false);
        // Each known page layout is mapped to the id of its root group. That root's layout
        // transition is then told not to animate parent views, so showing or hiding children
        // animates only inside the page.
        int rootViewId = 0;
        if (layoutResId == R.layout.onboarding_screen_1) {
            rootViewId = R.id.onboarding_screen_1_root;
        } else if (layoutResId == R.layout.onboarding_screen_2) {
            rootViewId = R.id.onboarding_screen_2_root;
        } else if (layoutResId == R.layout.onboarding_screen_3) {
            rootViewId = R.id.onboarding_screen_3_root;
        }
        ViewGroup rootViewGroup = root.findViewById(rootViewId);
        if (rootViewGroup != null) {
            rootViewGroup.getLayoutTransition().setAnimateParentHierarchy(false);
        }
        return root;
    }

    @Override public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Cached here and used by the later methods to look up strings, so they depend on this
        // callback having run.
        context = getContext();
        consentManager = ConsentManager.get();
        if (layoutResId == R.layout.onboarding_screen_1) {
            View root = getView();
            if (root != null && isAdded()) {
                FloatingActionButton continueButton = root.findViewById(R.id.onboarding_screen_1_continue_fab);
                if (continueButton != null) {
                    continueButton.setOnClickListener(new DispatchClickListener(this, 1, 1));
                }
            }
        }
        if (layoutResId == R.layout.onboarding_screen_2) {
            View root = getView();
            if (root != null && isAdded()) {
                dateText = root.findViewById(R.id.onboarding_screen_2_date_text);
                continueButton = root.findViewById(R.id.onboarding_screen_2_continue_fab);
                daySpinner = root.findViewById(R.id.onboarding_screen_2_date_picker_day_spinner);
                monthSpinner = root.findViewById(R.id.onboarding_screen_2_date_picker_month_spinner);
                yearSpinner = root.findViewById(R.id.onboarding_screen_2_date_picker_year_spinner);
                // Days always run from 1 to 31 whatever the month; impossible combinations are
                // left to `DateValidator`.
                dayOptions = buildRange(1, 31, false);
                daySpinner.setOnItemSelectedListener(this);
                daySpinner.setItem(dayOptions);
                monthOptions = buildRange(1, 12, false);
                monthSpinner.setOnItemSelectedListener(this);
                monthSpinner.setItem(monthOptions);
                // Reversed so the newest year comes first: 106 entries, with "2024" at index 0 and
                // "1919" last.
                yearOptions = buildRange(1919, 2024, true);
                yearSpinner.setOnItemSelectedListener(this);
                yearSpinner.setItem(yearOptions);
                MaterialButton learnMoreButton = root.findViewById(R.id.onboarding_screen_2_why_we_need_button);
                learnMoreButton.setOnClickListener(new OnboardingButtonListener(this, 0));
                if (continueButton != null) {
                    continueButton.setOnClickListener(new DispatchClickListener(this, 2, 1));
                }
                // Both policy links are underlined and get a `MultiClickListener` with their URL
                // taken from resources.
                MaterialButton privacyButton = root.findViewById(R.id.user_agreement_privacy_policy_button);
                MaterialButton termsButton = root.findViewById(R.id.user_agreement_terms_of_service_button);
                String privacyUrl = context.getString(R.string.auth_privacy_policy_url);
                privacyButton.setPaintFlags(privacyButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                privacyButton.setOnClickListener(new MultiClickListener(4, this, privacyUrl));
                String termsUrl = context.getString(R.string.auth_terms_of_service_url);
                termsButton.setPaintFlags(termsButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                termsButton.setOnClickListener(new MultiClickListener(4, this, termsUrl));
            }
        }
    }

    /**
     * The pager resumes only the page on screen. The third page asks for consent and sets up its
     * sections each time it is shown.
     */
    @Override public final void onResume() {
        super.onResume();
        OnboardingActivity activity = (OnboardingActivity) getActivity();
        // Records this page as the activity's current screen each time it comes to the front.
        if (activity != null) activity.currentScreen = this;
        if (layoutResId == R.layout.onboarding_screen_3) requestConsent();
    }

    @Override public final void onNothingSelected(AdapterView<?> parent) {}

    /**
     * Fires for any of the three spinners, but acts only on page two once all three have a value.
     * The date is built as day/month/year without zero padding, so day 5, month 3, year 1990 gives
     * "5/3/1990".
     */
    @Override public final void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
        if (layoutResId == R.layout.onboarding_screen_2) {
            if (!selectedValue(daySpinner, dayOptions).isEmpty() && !selectedValue(monthSpinner, monthOptions).isEmpty() && !selectedValue(yearSpinner, yearOptions).isEmpty()) {
                String day = selectedValue(daySpinner, dayOptions);
                String month = selectedValue(monthSpinner, monthOptions);
                String year = selectedValue(yearSpinner, yearOptions);
                String entered = day + "/" + month + "/" + year;
                if (!day.isEmpty() && !month.isEmpty() && !year.isEmpty()) {
                   DebugLog.display("Entered date is: " + entered);
                }
                DateValidator dateValidator = new DateValidator();
                boolean validDate = dateValidator.validate(entered);
                // A valid date is saved through `AppSettings` and the continue button is shown. An
                // invalid date hides the button, so the user can only move on from a date that
                // passes validation.
                if (validDate) {
                    AppSettings.saveVerifiedDateOfBirthString(entered);
                    continueButton.show();
                    dateText.setText(context.getString(R.string.onboarding_valid_date));
                } else {
                    continueButton.hide();
                    dateText.setText(context.getString(R.string.onboarding_invalid_date));
                }
                // The status text becomes visible after the first complete selection and stays
                // visible afterwards.
                dateText.setVisibility(View.VISIBLE);
            }
        }
    }

    // Shows or hides one section of the third onboarding screen, selected by its section code
    public final void setSectionVisible(int section, boolean isEnabled) {
        View root = getView();
        if (root != null && isAdded()) {
            int target = 0;
            ScrollView scrollView;
            switch (section) {
                case 999901:
                    scrollView = root.findViewById(R.id.onboarding_screen_3_scroll_view);
                    if (scrollView != null) {
                        if (isEnabled) {
                            scrollView.setVisibility(View.VISIBLE);
                        } else {
                            scrollView.setVisibility(View.GONE);
                        }
                    }
                    target = R.id.onboarding_screen_3_content_container;
                break;
                case 999905:
                    target = R.id.onboarding_screen_3_upgrade_container;
                break;
                case 999904:
                    target = R.id.onboarding_screen_3_sign_in_container;
                break;
                case 999906:
                    target = R.id.onboarding_screen_3_no_consent_container;
                break;
                case 999903:
                    target = R.id.onboarding_screen_3_notifications_container;
                break;
                case 999902:
                    target = R.id.onboarding_screen_3_setup_done_container;
                break;
            }
            // The container is looked up by the id chosen in the switch above and then made
            // visible or gone according to `isEnabled`.
            LinearLayout container = root.findViewById(target);
            if (isEnabled){
                container.setVisibility(View.VISIBLE);
            } else {
                container.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds an `OnboardingTask` for this page and either hands it to the consent form or runs its
     * callback directly. The form is shown only when the form is not skipped, it has not already
     * been requested by this instance, the user is in the EEA, and `consentIs(2)` holds. Every
     * other path runs the callback at once.
     */
    public final void requestConsent() {
        View root = getView();
        if (root != null && isAdded()) {
            OnboardingActivity activity = (OnboardingActivity) getActivity();
            if (activity != null) {
                final OnboardingFragment onboardingFragment = this;
                OnboardingTask task = new OnboardingTask(onboardingFragment, activity, root, 1);
                if (AppFlags.isConsentFormSkipped()) {
                    task.runCallback();
                } else {
                    if (!consentRequested) {
                        if (ConsentReader.isEEAUser()) {
                            if (consentManager.consentIs(2)) {
                                // Set before the form opens, so a resume while the form is up, or
                                // any later resume, runs the callback instead of showing the form
                                // again.
                                consentRequested = true;
                                consentManager.showForm(activity, task);
                            } else {
                                task.runCallback();
                            }
                        } else {
                            task.runCallback();
                        }
                    } else {
                        task.runCallback();
                    }
                }
            }
        }
    }

    /**
     * Replaces the upgrade section with its completed state: the button is hidden, the texts are
     * swapped, and a check icon with standard padding is placed at the start of the title.
     */
    public final void showUpgradeState() {
        View root = getView();
        if (root != null && isAdded()) {
            TextView upgradeTitle = root.findViewById(R.id.onboarding_screen_3_upgrade_title);
            TextView upgradeDescription = root.findViewById(R.id.onboarding_screen_3_upgrade_description);
            MaterialButton upgrateButton = root.findViewById(R.id.onboarding_screen_3_upgrade_button);
            upgrateButton.setVisibility(View.GONE);
            upgradeDescription.setText(context.getString(R.string.general_youre_pro_description));
            upgradeTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_circle_check, 0, 0, 0);
            upgradeTitle.setCompoundDrawablePadding(PokemonViewHelper.get().getDimension(R.dimen.standard_padding));
            upgradeTitle.setText(context.getString(R.string.general_youre_pro));
        }
    }

    /**
     * Gives the sign-in section the same completed treatment as `showUpgradeState`, using the
     * signed-in texts.
     */
    public final void showSignedInState() {
        View root = getView();
        if (root != null && isAdded()) {
            TextView signInTitle = root.findViewById(R.id.onboarding_screen_3_sign_in_title);
            TextView signInDescription = root.findViewById(R.id.onboarding_screen_3_sign_in_description);
            MaterialButton signInButton = root.findViewById(R.id.onboarding_screen_3_sign_in_button);
            signInButton.setVisibility(View.GONE);
            signInDescription.setText(context.getString(R.string.onboarding_youre_signed_in_description));
            signInTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_circle_check, 0, 0, 0);
            signInTitle.setCompoundDrawablePadding(PokemonViewHelper.get().getDimension(R.dimen.standard_padding));
            signInTitle.setText(context.getString(R.string.onboarding_youre_signed_in));
        }
    }

    /**
     * The button is hidden and the check icon is shown in both cases; only the title and
     * description differ with `isEnabled`.
     */
    public final void setNotificationsState(boolean isEnabled) {
        View root = getView();
        if (root != null && isAdded()) {
            TextView notificationsTitle = root.findViewById(R.id.onboarding_screen_3_notifications_title);
            TextView notificationsDescription = root.findViewById(R.id.onboarding_screen_3_notifications_description);
            MaterialButton notificationsButton = root.findViewById(R.id.onboarding_screen_3_notifications_button);
            String text = "";
            String title = "";
            if (isEnabled) {
                text = context.getString(R.string.onboarding_notifications_enabled);
                title = context.getString(R.string.onboarding_you_will_hear_from_us);
            } else {
                text = context.getString(R.string.bottom_sheet_whatsnew_notifications_disabled);
                title = context.getString(R.string.onboarding_we_wont_bother_you);
            }
            notificationsButton.setVisibility(View.GONE);
            notificationsDescription.setText(text);
            notificationsTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_circle_check, 0, 0, 0);
            notificationsTitle.setCompoundDrawablePadding(PokemonViewHelper.get().getDimension(R.dimen.standard_padding));
            notificationsTitle.setText(title);
        }
    }

    /**
     * Toggles page three's linear progress bar between visible and gone.
     */
    public final void setProgressVisible(boolean isEnabled) {
        View root = getView();
        if (root != null && isAdded()) {
            LinearProgressIndicator progressIndicator = root.findViewById(R.id.onboarding_screen_3_progress_bar);
            if (isEnabled) {
                progressIndicator.setVisibility(View.VISIBLE);
            } else {
                progressIndicator.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Puts the layout id into the arguments bundle, where `onCreate` reads it back, including when
     * the system re-creates the fragment.
     */
    public static OnboardingFragment newInstance(int layoutResId) {
        final OnboardingFragment fragment = new OnboardingFragment();
        Bundle args = new Bundle();
        args.putInt("layoutResId", layoutResId);
        fragment.setArguments(args);
        return fragment;
    }
}
