/*
 * Holds the views of one team row, looked up once by id when the holder is made: a card with a
 * wrapper, the team name, the game version and two party containers. It extends
 * RecyclerView.ViewHolder directly, so unlike the dex holders it needs no outer adapter.
 */
package app.dex.list;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.ellazo.seldavex.R;

public final class TeamsListViewHolder
        extends RecyclerView.ViewHolder
{
    public final MaterialCardView card;
    public final TextView teamName;
    public final TextView gameVersion;
    public final LinearLayout wrapper;
    public final LinearLayout partyContainer1;
    public final LinearLayout partyContainer2;

    public TeamsListViewHolder(View totalView)
    {
        // Hands the row to RecyclerView, which keeps it as this holder's itemView.
        super(totalView);
        card = totalView.findViewById(R.id.list_item_teams_list_card);
        wrapper = totalView.findViewById(R.id.list_item_teams_list_wrapper);
        teamName = totalView.findViewById(R.id.list_item_teams_list_team_name);
        gameVersion = totalView.findViewById(R.id.list_item_teams_list_team_game_version);
        partyContainer1 = totalView.findViewById(R.id.list_item_teams_list_party_container_1);
        partyContainer2 = totalView.findViewById(R.id.list_item_teams_list_party_container_2);
    }
}
