/*
 * Runs a sliding-picture puzzle screen. onCreate loads settings and a saved or random image into
 * the board view, then a game moves between NoGame, Playing and Paused as the HUD is tapped and as
 * recordMove and onGameWon are called. Elapsed seconds live in timeTick, and gameStartTime is
 * back-dated from them on every start or resume so the timer runnable keeps counting from there.
 * Progress survives recreation through the instance bundle, and survives exit through the "SG"
 * preference keys written in onPause when saveOnExit is set. Gallery picks return with request
 * code 2 and settings are reread on request code 1.
 */
package com.obrizo.puzzle2d.library;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class MainActivity extends Activity implements View.OnClickListener, PopupListener {
	/**
	 * Volume factors indexed by the stored "volume" preference, clamped to 0..3; the default index
	 * 2 gives 0.31. SettingsActivity uses the array length as its number of volume steps.
	 */
	protected static final float[] volumeLevels = new float[]{0.031f, 0.1f, 0.31f, 1.0f};
	private TextView movesText, timeText;
	private ImageView timeImage;
	private BoardView boardView;
	private Uri mediaUri;
	private boolean started = false;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private Uri puzzleUri = null;
	/**
	 * Loaded in onCreate and saved on every onPause.
	 */
	HiScoreStore highScores = new HiScoreStore(this);
	private boolean enableSound;
	private boolean saveOnExit;
	private boolean showNumbers;
	private boolean border;
	/**
	 * Started at the end of onCreate and interrupted in onDestroy; its volume is reset whenever
	 * preferences are reread.
	 */
	private SoundPlayerThread soundThread = new SoundPlayerThread(this);
	private GameState gameState;
	Handler handler = new Handler();
	/**
	 * Each start or resume removes pending callbacks before posting, so only one tick chain runs
	 * at a time.
	 */
	private Runnable timerRunnable = new TimerTick(this);
	private int numMoves;
	long timeTick; // time since game started (in s)
	/**
	 * Measured on the SystemClock.uptimeMillis clock and shifted back by timeTick seconds whenever
	 * play resumes.
	 */
	long gameStartTime; // time when game was started
	
	int numRows, numCols;
	private int maxGridSize;
	/**
	 * Dialog ids are Screen ordinals, which onCreateDialog, onPrepareDialog and onBtnPressed map
	 * back with Screen.values().
	 */
	void showDialogId(Screen screen) { showDialog(screen.ordinal()); }
	void removeDialogId(Screen screen) { removeDialog(screen.ordinal()); }
	/**
	 * String resource id shown by the Message dialog; it is kept in the bundle so it survives
	 * recreation.
	 */
	int message;

	protected final boolean hasGame() { return gameState != GameState.NoGame; }
	protected final boolean isShowNumbers() {return showNumbers; }
	protected final boolean isBorder() {return border; }
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		gameState = GameState.NoGame;
		numMoves = 0;
		
		timeTick = 0;
		maxGridSize = getResources().getInteger(GridSizes.maxGridSize);

		
		setContentView(LayoutIds.main);
		timeImage = (ImageView)findViewById(ViewIds.timeImage);
		movesText = (TextView)findViewById(ViewIds.movesText);
		timeText = (TextView)findViewById(ViewIds.timeText);
		boardView = (BoardView)findViewById(ViewIds.boardImage);
		boardView.setActivity(this);
		
		// This name is the default shared preferences file, the same one SettingsActivity edits
		// through its PreferenceManager.
		prefs = getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);
		prefsEditor = prefs.edit();
		
		numRows = Utils.clamp(prefs.getInt("numRows", getResources().getInteger(GridSizes.defaultGridSize)), maxGridSize);
		numCols = Utils.clamp(prefs.getInt("numCols", getResources().getInteger(GridSizes.defaultGridSize)), maxGridSize);
		
		enableSound = prefs.getBoolean("enableSound", true);
		saveOnExit = prefs.getBoolean("saveOnExit", false);
		soundThread.volume = volumeLevels[Utils.clamp(prefs.getInt("volume", 2), volumeLevels.length - 1)];
		
		showNumbers = prefs.getBoolean("showNumbers", true);
		border = prefs.getBoolean("border", false);
		
		highScores.load();
		
		// find the proper URI for the media store
		prepareMediaStore();		
		
		boolean pictureLoaded;
		
		// After recreation, tiles are restored only if the image reloads; with no saved uri the
		// board stays empty.
		if (savedInstanceState != null) {
			// get state data from saved instance
			pictureLoaded = false;
			// The state is stored by ordinal, so reordering GameState constants would break
			// bundles saved before the change.
			gameState = GameState.values()[savedInstanceState.getInt("gameState")];
			numMoves = savedInstanceState.getInt("numMoves");
			timeTick = savedInstanceState.getLong("timetick");
			
			String uriText = savedInstanceState.getString("uri");
			if (!TextUtils.isEmpty(uriText)) {
				puzzleUri = Uri.parse(uriText);
				pictureLoaded = boardView.loadImage(puzzleUri, numRows, numCols, false);			
				if (pictureLoaded) boardView.restoreTiles(savedInstanceState);
			}
			
			if (pictureLoaded) boardView.invalidate();
			message = savedInstanceState.getInt("message"); 
			updateHud();
		}
		else {
			// On first run only the Intro dialog appears; choosing a puzzle waits for its OK
			// button in onBtnPressed.
			if (!prefs.getBoolean("licenseViewed", false)) {
				showDialogId(Screen.Intro);
			} else {
				pictureLoaded = false;
				// SGuri exists only if the last onPause saved a game. A restored game starts
				// Paused, so the clock stays still until play resumes.
				if (prefs.contains("SGuri")) {
					// load state data from preferences
					numMoves = prefs.getInt("SGnumMoves", 0);
					timeTick = prefs.getLong("SGtimetick", 0);
					
					puzzleUri = Uri.parse(prefs.getString("SGuri", null));
					if (boardView.loadImage(puzzleUri, numRows, numCols, true)) {
						boardView.loadPrefs(prefs);
						pictureLoaded = true;
						gameState = GameState.Paused;
						updateHud();
					}
				}

				if (!pictureLoaded) {
					puzzleUri = null;
					// When selectOnStartup is off or no random image loads, the gallery picker
					// opens; cancelling it with no puzzle ends the activity.
					if (!prefs.getBoolean("selectOnStartup", true) || !pickRandomPuzzle()) pickImage();
				}
			}
		}
		// Lets the hardware volume keys control the music stream used for sounds.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		soundThread.start();
		started = true;
	}

	
	@Override
	public void onPause() {
		super.onPause();
		handler.removeCallbacks(timerRunnable);
		highScores.save();
		
		// Only SGuri is removed in the other branch, because its presence alone decides whether
		// onCreate restores a game.
		if (saveOnExit && gameState != GameState.NoGame) {
			// save state data to preferences
			prefsEditor.putInt("SGnumMoves", numMoves);
			prefsEditor.putLong("SGtimetick", timeTick);
			prefsEditor.putString("SGuri", puzzleUri.toString());
			boardView.savePrefs(prefsEditor);
			prefsEditor.commit();
		}
		else if (prefs.contains("SGuri")) {
			prefsEditor.remove("SGuri").commit();
		}
	}

	
	@Override
	public void onResume() {
		super.onResume();
		if (gameState == GameState.Playing) {
			// Example: with timeTick 42, gameStartTime becomes now minus 42000 ms, so time
			// measured from it starts again at 42 s.
			gameStartTime = SystemClock.uptimeMillis() - (timeTick*1000L);
			handler.post(timerRunnable);	
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (boardView != null) boardView.recycle();
		soundThread.interrupt();
	}

	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("gameState", gameState.ordinal());
		outState.putInt("numMoves", numMoves);
		outState.putLong("timetick", timeTick);
		// With no puzzle the key is left out, and onCreate then skips loading an image.
		if (puzzleUri != null) outState.putString("uri", puzzleUri.toString());
		outState.putInt("message", message);
		boardView.saveTiles(outState);
	}

	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog result;
		switch (Screen.values()[id]) {
		case About:
			PackageInfo info;
			// Stays "xx" if the package lookup fails.
			String version = "xx";
			try {
				info = getPackageManager().getPackageInfo(getPackageName(), 0);
				version = info.versionName;
			} catch (PackageManager.NameNotFoundException e) {
			}
			
			result = new PopupDialog(this, id, Strings.app_name).addLayout(LayoutIds.about).showPositiveButton();
			TextView tv = (TextView)result.findViewById(ViewIds.versionText);
			tv.setText(getString(Strings.version) + " " + version);
			break;
		case Intro:
			result = new PopupDialog(this, id)
			.addMessage(Html.fromHtml(getString(Strings.introText, getString(Strings.app_name), getString(Strings.website))))
			.showPositiveAndNegativeButtons()
			.setListener(this);
			// Cancelling the intro goes through ExitOnCancelListener instead of a button.
			result.setOnCancelListener(new ExitOnCancelListener(this));
			break;
		case Menu:
			result = new MenuDialog(this, this);
			result.setOnDismissListener(new MenuDismissListener(this));
			break;
		case Scores:
			result = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			result.setContentView(LayoutIds.hiscores);
			result.findViewById(ViewIds.okBtn).setOnClickListener(new DismissClickListener(highScores, result));
			result.findViewById(ViewIds.eraseBtn).setOnClickListener(new EraseClickListener(highScores));
			result.setOnDismissListener(new ScoresDismissListener(highScores));
			break;
		case Erase:
			result = new PopupDialog(this, id)
			.addMessageRes(Strings.eraseString)
			.showPositiveAndNegativeButtons()
			.setListener(this);
			break;
		case Message:
			result = new PopupDialog(this, id)
			.showPositiveButton();
			result.setOnDismissListener(new ErrorDismissListener(this));
			break;
		default:
			result = null;
		}		
		return result;
	}

	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		
		// Showing any dialog pauses a running game, so time does not build up while it is open.
		if (gameState == GameState.Playing) pauseGame();
		
		switch (Screen.values()[id]) {
		case Scores:
			highScores.populateDialog(dialog);
			break;
		// The text comes from message, which showMessage sets just before showing this dialog.
		case Message:
			((PopupDialog)dialog).addMessageRes(message);
			break;
		}
	}

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 rereads every setting. A new grid size reloads the image and resets the
		// game, dropping progress; otherwise only the HUD and board are redrawn.
		if (requestCode == 1) {
			int newNumRows = Utils.clamp(prefs.getInt("numRows", getResources().getInteger(GridSizes.defaultGridSize)), maxGridSize);
			int newNumCols = Utils.clamp(prefs.getInt("numCols", getResources().getInteger(GridSizes.defaultGridSize)), maxGridSize);
			
			saveOnExit = prefs.getBoolean("saveOnExit", false);
			enableSound = prefs.getBoolean("enableSound", true);
			showNumbers = prefs.getBoolean("showNumbers", true);
			border = prefs.getBoolean("border", false);
			soundThread.volume = volumeLevels[Utils.clamp(prefs.getInt("volume", 2), volumeLevels.length - 1)];
			
			if (newNumCols != numCols || newNumRows != numRows) {
				numRows = newNumRows;
				numCols = newNumCols;
				boardView.loadImage(puzzleUri, numRows, numCols, false);
				resetGame();
			}
			else {
				updateHud();
				boardView.invalidate();
			}
		} else if (requestCode == 2) {
			// A cancelled pick with no puzzle loaded finishes the activity, since there is nothing
			// to play.
			if (resultCode == RESULT_OK) {
				puzzleUri = data.getData();
				boardView.loadImage(puzzleUri, numRows, numCols, false);
				resetGame();
			} else if (resultCode == RESULT_CANCELED) if (puzzleUri == null) finish(); 
		}
	}

	
	@Override
	public void onClick(View v) {			
		int id = v.getId();
		// Tapping the time view pauses a running game, resumes a paused one, and otherwise starts
		// a new shuffled game. The moves view restarts unless a game is running.
		if (id == ViewIds.timeView) {
			if (gameState == GameState.Playing) {
				pauseGame();
			}
			else if (gameState == GameState.Paused) resumeGame();
			else startGame();
		}
		else if (id == ViewIds.movesView) {
			if (gameState != GameState.Playing) startGame();
		}
		else if (id == ViewIds.menuView) {
			showDialogId(Screen.Menu);
		}
	}

	
	@Override
	public void onBtnPressed(PopupDialog popupDialog, int nBtn) {
		// getStyle gives back the Screen ordinal the popup was created with.
		switch (Screen.values()[popupDialog.getStyle()]) {
		case Intro:{
			if (nBtn == ViewIds.okBtn) {
				// Marking the intro as viewed keeps it from appearing on later launches.
				prefsEditor.putBoolean("licenseViewed", true).commit();
				if (!prefs.getBoolean("selectOnStartup", true) || !pickRandomPuzzle()) pickImage();
				else resetGame();
			}
			else if (nBtn == ViewIds.cancelBtn) finish();
			break;}
		case Scores:
			if (nBtn == ViewIds.cancelBtn) {
				showDialogId(Screen.Erase);
			}
			break;
		case Erase:
			if (nBtn == ViewIds.okBtn) highScores.eraseScores();
			break;
		}
	}

	
	private void prepareMediaStore() {
		/* find external and internal content URIs, insert the bundled puzzle images into the media store if neither one of them is available */
		boolean media_external = Utils.uriExists(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		boolean media_internal = false;
		
		if (!media_external) media_internal = Utils.uriExists(this, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
		
		// With no store found, each image under the "puzzles" assets is decoded and inserted,
		// titled by its file name without extension (for example "forest.jpg" becomes "forest").
		// Then both stores are checked again. An IOException stops the loop for the remaining
		// files.
		if (!(media_external || media_internal)) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPurgeable = true;
			
			try {
				AssetManager mgr = getAssets();
				String[] filenames = mgr.list("puzzles");
				
				for (String s : filenames) {
					InputStream stream = mgr.open("puzzles" + File.separator + s);
					Bitmap b = BitmapFactory.decodeStream(stream, null, options);
	
					stream.close();
					if (b != null) {
						MediaStore.Images.Media.insertImage(getContentResolver(), b, s.substring(0, s.lastIndexOf('.')), "Puzzle images");
						b.recycle();
					}
				}
	
			} catch (IOException e) {}
			media_external = Utils.uriExists(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			if (!media_external) media_internal = Utils.uriExists(this, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
		}
		// If neither check succeeds, the internal URI is still used.
		mediaUri = media_external ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI :
		                            MediaStore.Images.Media.INTERNAL_CONTENT_URI;
	}

	
	final boolean pickRandomPuzzle() {
		// pick a random image from the gallery
		Cursor cursor = getContentResolver().query(mediaUri, new String[] { MediaStore.Images.Media._ID }, null, null, null);
		// Stays -1 when the query returns null, so the method reports failure.
		int maxTries = -1;
		if (cursor != null) {
			// Up to min(10, count) random rows are tried. A success breaks with maxTries at 0 or
			// more; exhausting the tries ends at -1. Example: count 0 gives maxTries 0, the
			// pre-decrement makes it -1, and false is returned without trying. Tries that land on
			// the current puzzle still count toward the limit.
			maxTries = Math.min(10, cursor.getCount());
			while (--maxTries >= 0) {
				cursor.moveToPosition(new Random().nextInt(cursor.getCount()));
				Uri uri = ContentUris.withAppendedId(mediaUri, cursor.getLong(0));
				// if we have more than one puzzle, ignore the current one
				if (cursor.getCount() == 1 || puzzleUri == null || puzzleUri.compareTo(uri) != 0) { 
					if (  boardView.loadImage(uri, numRows, numCols, true)) {
						puzzleUri = uri;
						break;
					}
				}
			}
			cursor.close();
		}			
		return !(maxTries < 0);
	}

	
	/**
	 * The result comes back in onActivityResult with request code 2; with no picker app an error
	 * message is shown.
	 */
	final void pickImage() {
		try {
			Intent intent = new Intent(Intent.ACTION_PICK, mediaUri);
			startActivityForResult(intent, 2);
		} catch (ActivityNotFoundException e) {
			showMessage(Strings.error1String);
		}		
	}
	

	
	protected final void requestNewPuzzle() {
		if (started) {
			showMessage(Strings.error3String);
		} else pickImage();
	}

	
	/**
	 * requestLayout is needed because the grid size may have changed with the new image.
	 */
	final void resetGame() {
		gameState = GameState.NoGame;
		numMoves = 0;
		timeTick = 0;
		boardView.requestLayout();
		boardView.invalidate();
		updateHud();
	}


	protected final void startGame() {
		// Does nothing until the board holds a bitmap.
		if (boardView.hasBitmap()) {
			numMoves = 0;
			boardView.shuffle();
			gameState = GameState.Playing;
			gameStartTime = SystemClock.uptimeMillis();
			handler.removeCallbacks(timerRunnable);
			handler.post(timerRunnable);
			updateHud();
		}
	}
	

	/**
	 * timeTick is left as is, so resumeGame continues from the seconds already counted.
	 */
	private void pauseGame() {
		handler.removeCallbacks(timerRunnable);
		gameState = GameState.Paused;
		updateHud();
	}

	
	private void resumeGame() {
		gameStartTime = SystemClock.uptimeMillis() - (timeTick*1000L);
		handler.removeCallbacks(timerRunnable);
		handler.post(timerRunnable);
		gameState = GameState.Playing;
		updateHud();
	}


	protected final void recordMove() {
		// A move made while paused restarts the clock before it is counted.
		if (gameState == GameState.Paused) resumeGame();
		numMoves++;
		updateHud();
	}

	
	protected final void onGameWon() {
		gameState = GameState.NoGame;
		handler.removeCallbacks(timerRunnable);
		// The record stores moves and whole seconds, then the scores dialog is shown 100 ms later
		// through a posted task.
		highScores.addRecord(numMoves, (int)timeTick);
		updateHud();
		if (enableSound) soundThread.enqueueSound(soundThread.soundId);
		boardView.postDelayed(new ShowScoresTask(this), 100);
		
	}


	void showMessage(final int resId) {
		message = resId;
		showDialogId(Screen.Message);
	}


	final void updateHud() {
		// The time icon switches to its paused image only in the Paused state.
		timeImage.setImageResource(gameState == GameState.Paused ? DrawableResources.time_paused : DrawableResources.time);
		movesText.setText(String.valueOf(numMoves));
		timeText.setText(timeTick + " s");
	}
}
