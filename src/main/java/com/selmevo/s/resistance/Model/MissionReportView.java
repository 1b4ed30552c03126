/*
 * Renders one mission's result as a row for the report dialog: the mission number, the sabotage
 * and pass counts, the leader's name, an outcome icon and the list of players sent.
 */
package com.selmevo.s.resistance.Model;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selmevo.s.resistance.R;

import java.util.ArrayList;

public class MissionReportView extends LinearLayout {
    public MissionReportView(Context context, int missionId, int sabotages, int passes, boolean sabotage, String missionLeader, ArrayList<Player> players) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the mission_report layout becomes this view's children and the
        // findViewById calls below search those children.
        inflater.inflate(R.layout.mission_report, this, true);

        TextView missionNumberText = (TextView) findViewById(R.id.mission_number_text);
        TextView sabotageCountText = (TextView) findViewById(R.id.sabotage_count_text);
        TextView passCountText = (TextView) findViewById(R.id.pass_count_text);
        TextView missionLeaderText = (TextView) findViewById(R.id.missionLeader_text);
        ListView playerList = (ListView) findViewById(R.id.player_list);
        ImageView missionOutcome = (ImageView) findViewById(R.id.missionOutcome);

        // missionId is zero-based and the label adds one, so missionId 0 shows the
        // string_missionNumber text followed by 1.
        String missionNumber = context.getString(R.string.string_missionNumber) + (missionId + 1);
        String sabotageNumber = "" + sabotages;
        String passNumber = "" + passes;

        missionNumberText.setText(missionNumber);
        sabotageCountText.setText(sabotageNumber);
        passCountText.setText(passNumber);
        missionLeaderText.setText(missionLeader);

        // A sabotaged mission shows the spy icon; any other mission shows the resistance icon.
        if (sabotage)
            missionOutcome.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.spy_icon));
        else
            missionOutcome.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.resistance_icon));

        // ArrayAdapter shows each Player using its toString, placed in the selected_players row
        // layout.
        ArrayAdapter<Player> adapter = new ArrayAdapter<>(getContext(), R.layout.selected_players, players);

        playerList.setAdapter(adapter);
    }
}
