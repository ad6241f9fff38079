/*
 * Builds the FAQ list on screen from the JSON text in FAQ_DATA, an object with a "faq" array whose
 * entries hold "question" and "answer" strings. faqContainerSetup parses this text and, for each
 * entry, getFaqView inflates a card, fills in its texts and wires its icon to toggleFaqAnswer,
 * which expands or collapses the answer.
 */
package com.ellazo.seldavex.misc.classes.utilities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaqViewHelper {

    /**
     * Must be set before faqContainerSetup runs; while it is null or empty, the setup adds
     * nothing.
     */
    public static String FAQ_DATA;

    public static void toggleFaqAnswer(TextView faqAnswer, ImageView faqIcon, View faqContainer) {
        // isShown() is also false when an ancestor is hidden, and in that case a tap expands the
        // answer.
        if (faqAnswer.isShown()) {
            faqIcon.setImageResource(R.drawable.ic_expand);
            faqAnswer.setVisibility(View.GONE);
        } else {
            faqIcon.setImageResource(R.drawable.ic_expand_close);
            faqAnswer.setVisibility(View.VISIBLE);
        }
    }

    public static void faqContainerSetup(Context context, LinearLayout faqContainer) {

        // Each call with data appends a full set of cards; cards from earlier calls are not
        // removed.
        if (FAQ_DATA == null || FAQ_DATA.isEmpty()) return;

        try {
            JSONObject relations = new JSONObject(FAQ_DATA);
            // A missing or non-array "faq" gives null here, and no cards are added.
            JSONArray currentArray = relations.optJSONArray("faq");
            if (currentArray != null) {
                int size = currentArray.length();
                for (int i=0; i < size; i++) {
                    // Throws JSONException if an element is not an object; the catch then ends the
                    // loop, and cards added before it stay.
                    JSONObject currentObject = currentArray.getJSONObject(i);
                    if (currentObject == null) continue;

                    String faqQuestion = currentObject.optString("question");
                    String faqAnswer = currentObject.optString("answer");
                    if (faqQuestion == null || faqAnswer == null) continue;

                    /* Set up the faq view */
                    View faqView = getFaqView(context, faqContainer, faqQuestion, faqAnswer);
                    faqContainer.addView(faqView);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static View getFaqView(Context context, LinearLayout faqContainer, String question, String answer) {

        View faqView = null;
        // attachToRoot is false, so the layout params come from faqContainer, but the card is only
        // added by the caller.
        MaterialCardView faqLayout =
                (MaterialCardView) LayoutInflater.from(context)
                        .inflate(R.layout.item_faq, faqContainer, false);
        if (faqLayout != null) {

            /* Update background in dark mode */
            if (AppSettings.isDarkMode()) {
                faqLayout.setCardBackgroundColor(PokemonViewHelper.get().getColor(R.color.dark_background_light));
            }

            /* Set up the text views */
            ImageView faqIcon = faqLayout.findViewById(R.id.item_faq_icon);
            TextView faqQuestion = faqLayout.findViewById(R.id.item_faq_question);
            TextView faqAnswer = faqLayout.findViewById(R.id.item_faq_answer);

            // If any of the three views is missing, null is returned instead of a half-filled
            // card.
            if (faqIcon != null && faqQuestion != null && faqAnswer != null) {

                /* Set up the toggle for the FAQ */
                faqIcon.setOnClickListener(view -> toggleFaqAnswer(faqAnswer, faqIcon, view));

                /* Add the text */
                faqQuestion.setText(question);
                faqAnswer.setText(answer);

                faqView = faqLayout;
            }
        }
        return faqView;
    }

}
