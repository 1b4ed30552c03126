package com.selmevo.s.resistance;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selmevo.s.resistance.Model.GameState;
import com.selmevo.s.resistance.Model.GlobalState;
import com.selmevo.s.resistance.Model.Player;
import com.selmevo.s.resistance.Util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class GameActivity extends Activity {


	/***********************************************************************************************************
	 *  CONSTANTS
	 *  */


	private final int PREPARE_RESULT_CODE = 1;
	private final int CHOICE_RESULT_CODE = 2;
	private final int RESULTS_RESULT_CODE = 3;



	/***********************************************************************************************************
	 *  VARIABLES
	 *  */



	//----------------------------------------------------------------------------------------------------------
	//  General variables
	private GlobalState globalState;
	private ArrayList<Player> players = new ArrayList<Player>();
	private ArrayList<Player> selectedPlayers = new ArrayList<Player>();
	private ArrayList<Integer> missionResults = new ArrayList<Integer>();
	private ArrayList<Integer> score;
	private CounterClass timer;
	private int[] missions;
	/**
	 * Number of ticked checkboxes. The adapter's listener refuses a tick once this reaches
	 * missions[currentMission].
	 */
	private int numberOfCheckboxesChecked = 0;
	private int currentSelectedPlayerPosition = 0;					// The position in selectedPlayers of the player currently completing his side of the mission
	private int timerSettingMs;
	/**
	 * Rejections counted since the last reset. It returns to 0 when it reaches the new-leader
	 * limit.
	 */
	private int newLeaderCounter = 0;
	private int currentMission;										// The index of the current mission
	private int currentPlayerId;
	private boolean timerShowingCardBack = false;


	//----------------------------------------------------------------------------------------------------------
	// Sounds
	private MediaPlayer newLeaderMP, newLeaderLimitReachedMP, playersLockedInMP, timerStartedMP, missionApprovedMP, missionRejectedMP, spiesWinMP;
	private MediaPlayer timeUpMP, countMP;


	//----------------------------------------------------------------------------------------------------------
	// UI Elements
	private TextView playerName, newLeaderRemainingCountText, newLeaderLimitRemainingText;
	private ImageView timerImageView;
	private RelativeLayout timerTextLayout;
	private TextView timerText;
	private LinearLayout newLeaderLimitLayout;
	private View backgroundDimmerView;




	/***********************************************************************************************************
	 *  ACTIVITY LIFECYCLE
	 *  */



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		globalState = ((GlobalState)getApplicationContext());

		Intent parentIntent = getIntent();

		players = globalState.getPlayers();

		// Players live in the application-wide GlobalState. With none, the main menu is started
		// and none of the fields below are set.
		if (players == null || players.isEmpty()) {
			Toast.makeText(this, "Restarting", Toast.LENGTH_SHORT).show();
			startActivity(new Intent(this, MainMenuActivity.class));
			finish();
		} else {

			// missions[currentMission] is the team size for this mission, so currentMission must
			// be a valid index into missions.
			currentMission = parentIntent.getIntExtra("currentMission", 0);
			currentPlayerId = globalState.getCurrentMissionLeaderIndex();
			score = parentIntent.getIntegerArrayListExtra("score");
			missions = parentIntent.getIntArrayExtra("missions");
			newLeaderMP = MediaPlayer.create(this, R.raw.new_leader);
			timeUpMP = MediaPlayer.create(this, R.raw.timer_times_up);
			countMP = MediaPlayer.create(this, R.raw.five);
			newLeaderLimitReachedMP = MediaPlayer.create(this, R.raw.new_leader_limit_reached);
			playersLockedInMP = MediaPlayer.create(this, R.raw.players_locked_in);
			timerStartedMP = MediaPlayer.create(this, R.raw.timer_started);
			missionApprovedMP = MediaPlayer.create(this, R.raw.mission_approved);
			missionRejectedMP = MediaPlayer.create(this, R.raw.mission_rejected);
			spiesWinMP = MediaPlayer.create(this, R.raw.spies_win);
			newLeaderMP.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// Only logs at present; no count clip is started here.
					if (newLeadersRemaining() <= 3) {
						Log.i("debug", "Starting to play countMP");
					}
				}
			});
			// Chains the sounds: when the rejection clip ends, the new-leader clip plays.
			missionRejectedMP.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					newLeaderMP.start();
				}
			});

			/* UI Elements*/
			Button missionReportButton = (Button) findViewById(R.id.game_missionReport_button);
			newLeaderRemainingCountText = (TextView) findViewById(R.id.number_of_new_leaders_remaining);
			newLeaderLimitRemainingText = (TextView) findViewById(R.id.number_of_new_leaders_remaining_text);
			backgroundDimmerView = findViewById(R.id.backgroundDimmerView);
			newLeaderLimitLayout = (LinearLayout) findViewById(R.id.new_leader_remaining_layout);
			timerTextLayout = (RelativeLayout) findViewById(R.id.timerTextLayout);
			timerImageView = (ImageView) findViewById(R.id.timerImageView);
			timerText = (TextView) findViewById(R.id.timerText);

			displayListView();

			// Setting mission timer
			timerSettingMs = globalState.getMissionTimerMs();
			// Built once with the timer setting read at creation, ticking every 1000 ms.
			timer = new CounterClass(timerSettingMs, 1000);


			// If missions have already been played
			if (!globalState.noMissions()) {
				// Make report button clickable
				missionReportButton.setAlpha(1);
				missionReportButton.setClickable(true);
			}

			newLeaderLimitLayout.setVisibility(View.GONE);


			if (globalState.getSettingMissionTimer()) {
				findViewById(R.id.timerLayout).setVisibility(View.VISIBLE);
			}

		}
	}


	@Override
	protected void onDestroy() {
		// Without players onCreate set none of these, so there is nothing to stop or release
		if (timer != null) {
			timer.cancel();
			// Releasing audio resources
			newLeaderMP.release();
			timeUpMP.release();
			countMP.release();
			playersLockedInMP.release();
			timerStartedMP.release();
			missionApprovedMP.release();
			missionRejectedMP.release();
			spiesWinMP.release();
		}

		super.onDestroy();
	}



	/***********************************************************************************************************
	 *  FUNCTIONALITY
	 *  */



	/**
	 * Called when the timer icon (circle) is pressed when the timer is not running.
	 *
	 * @param view
	 */
	public void onTimerClick(View view) {

		// Clicks while the countdown runs are ignored.
		if (timer.isRunning) {
		} else {		// Start timer
			timerStartedMP.start();
			startTimer();
		}
	}


	/**
	 * Shows the timer text and starts ticking until the mission
	 * timer is over, at which point onFinish() is called.
	 */
	private void startTimer() {
		timerImageView.setVisibility(View.GONE);
		timerTextLayout.setVisibility(View.VISIBLE);
		timer.start();
	}


	/**
	 * Resets timer icon to it's original state
	 */
	private void stopTimer() {
		// CountDownTimer.cancel() does not call onFinish(), so the running flag must be cleared
		// here.
		timer.isRunning = false;
		timer.cancel();
		timerImageView.setVisibility(View.VISIBLE);
		timerTextLayout.setVisibility(View.GONE);
	}


	/**
	 * Displays the list of players to be chosen from as well as the missionLeader's name
	 * and the number of players for the current mission is displayed at the top of the screen.
	 */
	private void displayListView() {

		// mission and name UI for top of screen
		playerName = (TextView) findViewById(R.id.statusBar_leader);
		// currentPlayerId is an index into players and names the mission leader.
		String missionLeader = players.get(currentPlayerId).toString();
		playerName.setText(missionLeader);
		TextView missionNum = (TextView) findViewById(R.id.textView_mission);
		// Missions are stored 0-based and shown 1-based, e.g. index 2 shows as mission 3.
		missionNum.setText(getString(R.string.string_missionNumber) + (currentMission + 1));
		TextView missionPlayerNumber_text = (TextView) findViewById(R.id.number_of_players_for_mission);
		missionPlayerNumber_text.setText("" + missions[currentMission]);



		//-------------------------------------------------------------------------------------------------------
		// --- List view ------------------------------------------------------------------------------------

		// create a PlayerAdapter from the player list
		PlayerAdapter dataAdapter = new PlayerAdapter(this,
				R.layout.player_select, players);
		ListView listView = (ListView) findViewById(R.id.listView_selection);
		// Assign adapter to ListView
		listView.setAdapter(dataAdapter);

		// Row clicks do nothing; selection is done through the checkboxes
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> listView, final View view,
									int position, long id) {
			}
		});

	} // end displayListView()





	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if(requestCode == PREPARE_RESULT_CODE) {

			startMission();

		} else if(requestCode == CHOICE_RESULT_CODE) {

			// One result per selected player, added in selectedPlayers order. It defaults to 0
			// when the extra is absent.
			missionResults.add(data.getIntExtra("playerChoice", 0));
			currentSelectedPlayerPosition++;

			// If there are more selected players to choose a card
			if (currentSelectedPlayerPosition <= selectedPlayers.size() - 1) {
				prepareMission();
			} else {
				// Else, all players have selected a card
				displayResults();
			}
		} else if(requestCode == RESULTS_RESULT_CODE) {

			Intent resultsIntent = new Intent();
			// The score forwarded is the one ResultsActivity sent back, not the local list.
			resultsIntent.putExtra("score", data.getIntegerArrayListExtra("score"));
			resultsIntent.putExtra("currentPlayerId", currentPlayerId);
			setResult(Activity.RESULT_OK, resultsIntent);
			// Clears the selection flags on the shared players so the next round starts with
			// nothing ticked.
			Utils.deselectPlayers(globalState.getPlayers());
			finish();
		}
	}





	/**
	 * Calculates the number of new leaders remaining before a sabotage is forced.
	 * @return The number of new leaders remaining before a sabotage is forced.
	 */
	private int newLeadersRemaining() {
		// With the limit setting off the counter never moves, so this equals the limit.
		return globalState.getNewLeaderLimit() - newLeaderCounter;
	}





	/**
	 * Changes the current MissionLeader and removes selections from the previous Leader.
	 * Decrements the count of remaining newLeaders and if there are no more newLeaders
	 * remaining then a sabotage is forced.
	 */
	private void newMissionLeader() {

		selectedPlayers.clear();									// Remove selections from previous leader
		globalState.nextMissionLeader();
		currentPlayerId = globalState.getCurrentMissionLeaderIndex();
		// Re-read so swapPlayers and displayResults use the new leader.
		playerName.setText(globalState.getCurrentMissionLeaderName());
		stopTimer();

		if (globalState.getSettingNewLeaderLimit()) {

			newLeaderCounter++;
			int newLeadersRemaining = newLeadersRemaining();

			// Example: with a limit of 5 and the counter at 2, 3 remain and the notice appears. At
			// 4, 1 remains and the "last mission leader" text is shown.
			if (newLeadersRemaining <= 3) {
				newLeaderLimitLayout.setVisibility(View.VISIBLE);
			}

			if (newLeadersRemaining == 1) {
				newLeaderLimitRemainingText.setText("");
				newLeaderRemainingCountText.setText("You are the last mission leader");
			} else {
				newLeaderRemainingCountText.setText("" + newLeadersRemaining);
			}

			// Once the limit is reached, the rejections count as one sabotage and the counter
			// starts over.
			if (newLeaderCounter == globalState.getNewLeaderLimit()) {	// If new leaders have used up their terms
				score.add(1);										// Then a sabotage occurs
				newLeaderCounter = 0;
				// Three sabotages end the game in the spies' favour.
				if (Utils.countSabotages(score) == 3) {
					spiesWinMP.start();
					globalState.setGameState(GameState.SPIES_WIN);
				} else {
					Log.i("debug", "Starting to play newLeaderLimitReachedMP");
					newLeaderLimitReachedMP.start();
				}


				// Saving state and returning to MainActivity
				Intent resultsIntent = new Intent();
				// Carries the score with the forced sabotage, plus a flag so the caller can tell
				// this exit apart from a normal result.
				resultsIntent.putExtra("score", score);
				resultsIntent.putExtra("newLeaderLimitReached", true);
				setResult(Activity.RESULT_OK, resultsIntent);
				Utils.deselectPlayers(globalState.getPlayers());
				finish();
			} else {
				// Else the turn is just rejected like normal
				try {
					Log.i("debug", "Starting to play missionRejectedMP");
					missionRejectedMP.start();
				} catch (Exception e) {
					Log.e("error", e.toString());
				}
			}
		} else {
			// Else the turn is just rejected like normal
			try {
				Log.i("debug", "Starting to play missionRejectedMP");
				missionRejectedMP.start();
			} catch (Exception e) {
				Log.e("error", e.toString());
			}
		}
	}


	private void playMissionRejectedWithLeaderLimit() {
		missionRejectedMP.reset();
		missionRejectedMP = MediaPlayer.create(this, R.raw.mission_rejected);
		missionRejectedMP.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		missionRejectedMP.start();
	}


	private void loadNumberSound(int selectionCountRemaining) {
		// The old player is released before its reference is replaced. Only values 1 to 5 create a
		// new clip.
		countMP.release();
		switch (selectionCountRemaining) {
			case 1:
				countMP = MediaPlayer.create(getApplicationContext(), R.raw.one);
				break;
			case 2:
				countMP = MediaPlayer.create(getApplicationContext(), R.raw.two);
				break;
			case 3:
				countMP = MediaPlayer.create(getApplicationContext(), R.raw.three);
				break;
			case 4:
				countMP = MediaPlayer.create(getApplicationContext(), R.raw.four);
				break;
			case 5:
				countMP = MediaPlayer.create(getApplicationContext(), R.raw.five);
				break;
		}
		// Each newly created count clip releases itself once played.
		countMP.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
	}

	private void approveMission() {

		// The countdown is stopped while the team is voted on, so expiry cannot rotate the leader
		// under the dialog.
		if (timer != null) {
			timer.cancel();
		}

		playersLockedInMP.start();

		if (newLeadersRemaining() <= 3) {
			loadNumberSound(newLeadersRemaining());
		}

		// Approve dialog is now displayed:
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		LayoutInflater inflater = this.getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.mission_approve_dialog, null);
		ListView listView_selectedPlayers = (ListView)dialogView.findViewById(R.id.listView_selectedPlayers);
		Button yesButton = (Button) dialogView.findViewById(R.id.yes_button);
		Button noButton = (Button) dialogView.findViewById(R.id.no_button);
		LinearLayout newLeaderRemainingLayout = (LinearLayout) dialogView.findViewById(R.id.new_leader_remaining_layout);
		TextView dialogNewLeaderRemainingCount = (TextView) dialogView.findViewById(R.id.dialog_number_of_new_leaders_remaining);
		TextView dialogNewLeaderRemainingText = (TextView) dialogView.findViewById(R.id.dialog_number_of_new_leaders_remaining_text);


		int newLeadersRemaining = newLeadersRemaining();

		// The count and text are set only when 3 or fewer remain; otherwise the dialog's notice is
		// hidden.
		if (newLeadersRemaining <= 3) {
			newLeaderRemainingLayout.setVisibility(View.VISIBLE);
			if (newLeadersRemaining == 1) {
				dialogNewLeaderRemainingCount.setText("");
				dialogNewLeaderRemainingText.setText("You are the last mission leader");
			} else {
				dialogNewLeaderRemainingCount.setText("" + newLeadersRemaining);
			}
		} else {
			newLeaderRemainingLayout.setVisibility(View.GONE);
		}

		ArrayAdapter<Player> adapter = new ArrayAdapter<>(this, R.layout.selected_players, selectedPlayers);
		listView_selectedPlayers.setAdapter(adapter);

		dialogBuilder.setView(dialogView);
		final AlertDialog approveDialog = dialogBuilder.create();
		// Not cancelable, so only Yes or No closes it. Both paths hide the background dimmer.
		approveDialog.setCancelable(false);
		approveDialog.getWindow().getAttributes().windowAnimations = R.style.ApproveDialogAnimation;

		yesButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				missionApprovedMP.start();
				// Starts with the player at currentSelectedPlayerPosition, which is the leader
				// after swapPlayers when the leader was picked.
				prepareMission();
				approveDialog.dismiss();
				backgroundDimmerView.setVisibility(View.INVISIBLE);
			}
		});

		noButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				newMissionLeader();
				approveDialog.dismiss();
				backgroundDimmerView.setVisibility(View.INVISIBLE);
			}
		});

		approveDialog.show();
	}


	/**
	 * Prepares the mission by passing the current selected player
	 * to the PrepareActivity.
	 */
	private void prepareMission() {
		Intent prepareIntent = new Intent(this, PrepareActivity.class);
		// Player travels as an intent extra; the same objects are later sent as a Parcelable list.
		prepareIntent.putExtra("player", selectedPlayers.get(currentSelectedPlayerPosition));

		startActivityForResult(prepareIntent, PREPARE_RESULT_CODE);
	}


	/**
	 * Starts the mission by sending the next selected player
	 * to the ChoiceActivity for their choice of cards.
	 */
	private void startMission() {
		Intent choiceIntent = new Intent(this, ChoiceActivity.class);
		choiceIntent.putExtra("player", selectedPlayers.get(currentSelectedPlayerPosition));

		startActivityForResult(choiceIntent, CHOICE_RESULT_CODE);
	}


	/**
	 * Passes information about the mission players, the
	 * missionResults list and the score to the ResultsActivity.
	 */
	private void displayResults() {
		Intent resultsIntent = new Intent(this, ResultsActivity.class);
		resultsIntent.putExtra("missionResults", missionResults);
		resultsIntent.putExtra("currentMission", currentMission);
		resultsIntent.putExtra("choosingPlayer", players.get(currentPlayerId));
		resultsIntent.putExtra("score", score);
		resultsIntent.putParcelableArrayListExtra("missionPlayers", selectedPlayers);

		startActivityForResult(resultsIntent, RESULTS_RESULT_CODE);
	}





	// Mission countdown timer; a new leader is chosen when it runs out
	private class CounterClass extends CountDownTimer {

		boolean isRunning = false;
		public CounterClass(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// The flag becomes true on the first tick, not when start() is called.
			isRunning = true;
			if (timerText == null) {
				return;
			}

			// toSeconds truncates, e.g. 29500 ms shows "29".
			String secondsText = String.format(Locale.ENGLISH, "%01d", TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished));
			timerText.setText(secondsText);

			// Because of truncation, 6 matches anything from 6000 to 6999 ms. With a 1000 ms
			// interval that is normally a single tick.
			if (TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) == 6) {
				MediaPlayer fiveSecondsMP = MediaPlayer.create(getApplicationContext(), R.raw.five_seconds_remaining);
				fiveSecondsMP.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.release();
					}
				});
				fiveSecondsMP.start();
			}

		}

		@Override
		public void onFinish() {
			isRunning = false;
			if (timerText == null) {
				return;
			}
			timerText.setText("0");
			stopTimer();
			// A fresh timer at the full setting replaces the finished one, so the next timer click
			// starts from the beginning.
			timer = new CounterClass(timerSettingMs, 1000);
			timeUpMP.start();
			// The leader changes only after the time-up clip finishes playing.
			timeUpMP.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					newMissionLeader();
				}
			});
		}
	}





	/**
	 * Checks whether or not the number of players selected matches that
	 * required for the current mission, and if so, displays the
	 * approve mission dialog.
	 *
	 * @param view
	 */
	public void selectPlayersClick(View view) {

		//-------------------------------------------------------------------------------------------------------
		// Checking that min required # of players are selected before approving mission
		if (numberOfCheckboxesChecked < missions[currentMission]) {

			// Only "too few" is checked here. The checkbox listener already stops more than the
			// required number being ticked.
			Toast.makeText(this, getString(R.string.string_game_minPlayerSelect_warning) + missions[currentMission] + getString(R.string.string_game_players), Toast.LENGTH_LONG).show();
		} else {
			selectedPlayers = Utils.getSelectedPlayers(players);

			swapPlayers();

			backgroundDimmerView.setVisibility(View.VISIBLE);
			approveMission();
		}
	}


	// Ensure that the MissionLeader always completes his card first
	private void swapPlayers() {
		Player leader = players.get(currentPlayerId);
		for (int i = 0; i < selectedPlayers.size(); i++) {
			// Compared by reference. Moving the leader to index 0 makes him complete his card
			// first; if the leader is not selected, the order is unchanged.
			if (selectedPlayers.get(i) == leader) {
				Collections.swap(selectedPlayers, 0, i);
			}
		}
	}


	// List adapter showing each player with a selection checkbox
	private class PlayerAdapter extends ArrayAdapter<Player> {

		private ArrayList<Player> playerList = new ArrayList<Player>();

		public PlayerAdapter(Context context, int textViewResourceId,
							 ArrayList<Player> players) {
			super(context, textViewResourceId, players);
			// Copies references only, so setSelected on these players also changes the objects in
			// the activity's list.
			this.playerList.addAll(players);
		}

		private class ViewHolder {
			TextView nameText;
			CheckBox selectedCheckBox;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			final Player player = playerList.get(position);

			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.player_select, null);

				holder = new ViewHolder();
				holder.nameText = (TextView) convertView.findViewById(R.id.code);
				holder.selectedCheckBox = (CheckBox) convertView.findViewById(R.id.checkBox1);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
				// A recycled row still holds the listener bound to its previous player. Detaching
				// it first stops the setChecked below from firing that listener and changing the
				// count.
				holder.selectedCheckBox.setOnCheckedChangeListener(null);
			}

			holder.nameText.setText(player.getName());
			holder.selectedCheckBox.setChecked(player.isSelected());
			// Ties the checkbox to the player now shown in this recycled row.
			holder.selectedCheckBox.setTag(player);

			holder.selectedCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						// Ticks beyond the mission's team size are undone at once.
						if (numberOfCheckboxesChecked >= missions[currentMission]) {
							buttonView.setChecked(false);
							Toast.makeText(getContext(), (getString(R.string.string_game_maxPlayerSelect_warning) + missions[currentMission] + getString(R.string.string_game_players)), Toast.LENGTH_LONG).show();

						} else {
							numberOfCheckboxesChecked++;
							player.setSelected(isChecked);
						}
					} else { // Unchecked
						numberOfCheckboxesChecked--;
						player.setSelected(isChecked);
					} // end if/else isChecked
				}

			}); // end holder.selectedCheckBox.setOnCheckedChangeListener()

			return convertView;
		}

	} // end class PlayerAdapter





	public void onReportButtonClick(View view) {
		globalState.openMissionReport(this);
	}


	/**
	 * Back press is blocked on this screen; only a notice is shown.
	 */
	@Override
	public void onBackPressed() {
		Toast.makeText(this, R.string.string_cannot_go_back, Toast.LENGTH_SHORT).show();
	}


}
