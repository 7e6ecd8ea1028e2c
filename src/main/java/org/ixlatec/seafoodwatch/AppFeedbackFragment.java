/*
 * Shows a feedback form of up to six agree/disagree questions loaded from a remote service, and
 * posts the answers back to the same address. On view creation a loading dialog appears and a
 * background task fetches the question list. When the list arrives, the FillAppFeedbackContentView
 * callback hides the dialog, reveals one question layout per item and wires the seek bars, comment
 * links and send button. Sending builds a JSON array of id, response and comment per question and
 * posts it in a second background task. The result is shown in a dialog whose OK button asks the
 * host activity to go home.
 */
package org.ixlatec.seafoodwatch;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ixlatec.seafoodwatch.analytics.GoogleAnalyticsTracker;
import org.ixlatec.seafoodwatch.data.factory.MBAStaticCopyFactory;
import org.ixlatec.seafoodwatch.data.factory.UserFeedbackFactory;
import org.ixlatec.seafoodwatch.data.model.FeedbackItem;
import org.ixlatec.seafoodwatch.util.FragmentActionListener;
import org.ixlatec.seafoodwatch.util.FragmentHelper;
import org.ixlatec.seafoodwatch.util.Log;
import org.ixlatec.seafoodwatch.util.Utils;

/**
 * Hosted only by activities that implement FragmentActionListener, because onCreate casts the
 * activity and the result dialogs call back through that listener.
 */
public class AppFeedbackFragment extends AbstractFragment {
	private static final String TAG = AppFeedbackFragment.class.getSimpleName();

	/**
	 * Root of the inflated layout; every view lookup and visibility change in this class goes
	 * through it, so it must be set by onCreateView before the fetch completes.
	 */
	private View fragmentView;

	/**
	 * Holds the most recently shown spinner dialog; showLoaderView replaces it on each call and
	 * hideLoaderView dismisses only the one held here.
	 */
	Dialog loadingDialog;
	/**
	 * Comment box most recently toggled by ToggleViewVisibility, remembered so that opening
	 * another box can hide this one first.
	 */
	RelativeLayout editViewLayout;	
	/**
	 * Question list saved by InitControls; SubmitForm reads it to know how many answers to send
	 * and which question ids to attach.
	 */
	ArrayList<FeedbackItem> feedbackContent;

	/**
	 * Looked up in onCreateView and used in onResume, which the fragment lifecycle runs after the
	 * view has been created.
	 */
	TopNavigationFragment topNavFragment;
	/**
	 * Receives the "home" navigation request when the user dismisses a result dialog.
	 */
	FragmentActionListener actionListener;

	public GoogleAnalyticsTracker googleAnalyticsTracker;


	/**
	 * Callback run on the UI thread from the fetch task's onPostExecute, only when a non-null
	 * question list was returned.
	 */
	public interface FillAppFeedbackContentView {
		void onFillingAppFeedbackContentView(ArrayList<FeedbackItem> currentPageFeedbackContent );
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The tracker is created before the screen is tracked below, so the "/send_feedback" view
		// is recorded once per fragment creation.
		googleAnalyticsTracker = new GoogleAnalyticsTracker(getActivity());
		// Failing the cast early turns a wrongly hosted fragment into an immediate error, instead
		// of a crash later when a dialog button is pressed.
		try {
			actionListener = FragmentHelper.castFragmentActionListener(getActivity());
		}
		catch( ClassCastException e) {
			// Rethrown with the activity's description so the log names the host that lacks the
			// interface.
			throw new ClassCastException(getActivity() + " must implement the FragmentActionListener interface");
		}

		googleAnalyticsTracker.trackScreen("/send_feedback");
	}

	public void onAttach(Activity activity) { 
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		
		// The view is inflated without attaching it to the container; the fragment framework adds
		// the returned view itself.
		fragmentView = inflater.inflate(R.layout.app_feedback_fragment, container, false);

		topNavFragment = (TopNavigationFragment) getFragmentManager().findFragmentById(R.id.topNavigationToolBar);
		
		// The form stays invisible while loading; InitControls makes it visible only once
		// questions have been filled in.
		fragmentView.findViewById(R.id.feedback_main_container).setVisibility(View.INVISIBLE);
		hideKeyboard();
		showLoaderView();
		// The view is returned before the fetch finishes, so the callback fills the form later on
		// the UI thread.
		readAppFedbackContent(onReceivedFeedbackContent());
		return fragmentView;
	}
	
	/**
	 * Uses the root view's window token, since no field inside the form necessarily has focus when
	 * the view is first created.
	 */
	private void hideKeyboard(){
		InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		View v = fragmentView.getRootView();
		Log.d(TAG, "AppFeedbackFragment============="+v);
		if(v!=null){
		inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0); }
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restores the shared top bar's visibility and background each time this screen comes back
		// into view, because other screens share the same toolbar.
		topNavFragment.getView().setVisibility(View.VISIBLE);
		topNavFragment.getView().setBackgroundResource(R.drawable.top_nav_bg);
		FragmentHelper.setTitle(getFragmentManager(), R.string.page_title_app_feedback, getActivity());
		FragmentHelper.setTopNavVisibilityStatus(getFragmentManager(), false, true, false);
	}

	@Override
	public void onPause() {
		super.onPause();

		// Any failure here, for example getCurrentFocus returning null when no view has focus, is
		// caught so that pausing never throws.
		try {
			//Hide Keyboard
			InputMethodManager inputMethodManager = (InputMethodManager)
					getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(
					getActivity().getCurrentFocus().getWindowToken(), 0);
			// Also keeps the keyboard from reopening on its own when the window regains focus.
			getActivity().getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		}
		catch(Exception e) {
			//Non-fatal; swallow
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismisses any spinner still showing so the dialog does not remain on screen after the
		// fragment is gone.
		hideLoaderView();
	}

	/**
	 * Loads the questions on a background thread and hands the result to the given callback on the
	 * UI thread.
	 */
	private void readAppFedbackContent(FillAppFeedbackContentView onReceivedFeedbackContent)	{

		new AsyncTask<Void, Object, ArrayList<FeedbackItem>>(){
			@Override
			protected ArrayList<FeedbackItem> doInBackground(Void... params) {
				ArrayList<FeedbackItem> feedbackContent = null;
				try
				{
					// Any exception from the fetch, including a missing activity, leaves the
					// result null, which onPostExecute treats as "no results".
					feedbackContent = MBAStaticCopyFactory.retrieveAppFeedbackContent( getActivity().getString( R.string.app_feedback_api_url), getActivity() );
				}
				catch(Exception exc)
				{
					exc.printStackTrace();
				}
				return feedbackContent;
			}

			@Override
			protected void onPostExecute(ArrayList<FeedbackItem> feedbackContent)
			{
				// Only a non-null list reaches the callback; an empty list still goes there, and
				// InitControls then reads item 0.
				if (feedbackContent != null)
				{
					onReceivedFeedbackContent.onFillingAppFeedbackContentView(feedbackContent);
				}
				else
				{
					// On failure the spinner is removed and the no-results panel is shown; its
					// default text is replaced by the connectivity message only when the device
					// reports being offline.
					hideLoaderView();
					fragmentView.findViewById(R.id.no_results_container_appfeedback).setVisibility(View.VISIBLE);
					if(Utils.isOnline(getActivity()) == false)
						((TextView) fragmentView.findViewById(R.id.app_feedback_error)).setText(R.string.msg_internet_error);

				}
			}
		}.execute();
	}

	/**
	 * Builds the callback that turns a fetched list into the visible form; the steps run in order
	 * so the spinner is gone before the controls appear.
	 */
	private FillAppFeedbackContentView onReceivedFeedbackContent() {

		FillAppFeedbackContentView fillFeedbackView = new FillAppFeedbackContentView()
		{
			@Override
			public void onFillingAppFeedbackContentView( ArrayList<FeedbackItem> feedbackContent)
			{
				hideLoaderView();
				setQuestionVisibilityStatus(feedbackContent.size());
				InitControls(feedbackContent);
			}
		};

		return fillFeedbackView;
	}

	/**
	 * Reveals the first size question layouts; for example, size 3 shows layouts 1 to 3. Sizes of
	 * 0 or above 6 match no branch, so no layout is made visible.
	 */
	protected void setQuestionVisibilityStatus(int size) {
		//Show as many question layouts as the API returned questions
		if(size == 1){
			fragmentView.findViewById(R.id.question1_parent_layout).setVisibility(View.VISIBLE);
		}else if(size == 2){
			fragmentView.findViewById(R.id.question1_parent_layout).setVisibility(View.VISIBLE);
			fragmentView.findViewById(R.id.question2_parent_layout).setVisibility(View.VISIBLE);
		}else if(size == 3){
			fragmentView.findViewById(R.id.question1_parent_layout).setVisibility(View.VISIBLE);
			fragmentView.findViewById(R.id.question2_parent_layout).setVisibility(View.VISIBLE);
			fragmentView.findViewById(R.id.question3_parent_layout).setVisibility(View.VISIBLE);
		}else if(size == 4){
			fragmentView.findViewById(R.id.question1_parent_layout).setVisibility(View.VISIBLE);
			fragmentView.findViewById(R.id.question2_parent_layout).setVisibility(View.VISIBLE);
			fragmentView.findViewById(R.id.question3_parent_layout).setVisibility(View.VISIBLE);
			fragmentView.findViewById(R.id.question4_parent_layout).setVisibility(View.VISIBLE);
		}else if(size == 5){
			fragmentView.findViewById(R.id.question1_parent_layout).setVisibility(View.VISIBLE);
			fragmentView.findViewById(R.id.question2_parent_layout).setVisibility(View.VISIBLE);
			fragmentView.findViewById(R.id.question3_parent_layout).setVisibility(View.VISIBLE);
			fragmentView.findViewById(R.id.question4_parent_layout).setVisibility(View.VISIBLE);
			fragmentView.findViewById(R.id.question5_parent_layout).setVisibility(View.VISIBLE);
		}else if(size == 6){
			fragmentView.findViewById(R.id.question1_parent_layout).setVisibility(View.VISIBLE);
			fragmentView.findViewById(R.id.question2_parent_layout).setVisibility(View.VISIBLE);
			fragmentView.findViewById(R.id.question3_parent_layout).setVisibility(View.VISIBLE);
			fragmentView.findViewById(R.id.question4_parent_layout).setVisibility(View.VISIBLE);
			fragmentView.findViewById(R.id.question5_parent_layout).setVisibility(View.VISIBLE);
			fragmentView.findViewById(R.id.question6_parent_layout).setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Requires at least one item, because question 1's text is read from index 0 without a size
	 * check; questions 2 to 6 take text only when the list is long enough.
	 */
	private void InitControls(ArrayList<FeedbackItem> feedbackContent) {

		// Stored before any listener is set, so the send button, which is wired at the end of this
		// method, always sees a list.
		this.feedbackContent = feedbackContent;

		// The whole form becomes visible here, while setQuestionVisibilityStatus has already
		// chosen which of the six question blocks are shown.
		fragmentView.findViewById(R.id.feedback_main_container).setVisibility(View.VISIBLE);

		////Question 1
		String question1 = feedbackContent.get(0).getQuestion();
		((TextView) fragmentView.findViewById(R.id.appFeedback_Question1TextView)).setText(question1);
		final SeekBar question1SeekBar = (SeekBar) fragmentView.findViewById(R.id.appFeedback_Question1SeekBar);
		// Starts each scale at position 2, the value UpdateAnswerStatus labels as neutral. The
		// listener is attached afterwards, so this initial value does not go through
		// UpdateAnswerStatus.
		question1SeekBar.setProgress(2);
		question1SeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
				// Moves focus to the bar when dragging starts, which takes focus away from any
				// comment field being edited.
				seekBar.requestFocusFromTouch();
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				// Runs for both user and programmatic changes, so the label always matches the
				// bar's current position.
				TextView status = (TextView) fragmentView.findViewById(R.id.appFeedback_Question1Value);
				UpdateAnswerStatus(question1SeekBar.getProgress(), status);
			}
		});

		//Question 2
		if (feedbackContent.size() > 1)
			((TextView) fragmentView.findViewById(R.id.appFeedback_Question2TextView)).setText(feedbackContent.get(1).getQuestion());
		// The bars for questions 2 to 6 are wired whatever the list size, even when their layouts
		// stay hidden.
		final SeekBar question2SeekBar = (SeekBar) fragmentView.findViewById(R.id.appFeedback_Question2SeekBar);
		question2SeekBar.setProgress(2);
		question2SeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onStartTrackingTouch(SeekBar seekBar)
			{
				seekBar.requestFocusFromTouch();
			}

			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				TextView status = (TextView) fragmentView.findViewById(R.id.appFeedback_Question2Value);
				UpdateAnswerStatus(question2SeekBar.getProgress(), status);
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
			}
		});


		////Question 3
		if (feedbackContent.size() > 2)
			((TextView) fragmentView.findViewById(R.id.appFeedback_Question3TextView)).setText(feedbackContent.get(2).getQuestion());
		final SeekBar question3SeekBar = (SeekBar) fragmentView.findViewById(R.id.appFeedback_Question3SeekBar);
		question3SeekBar.setProgress(2);
		question3SeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onStartTrackingTouch(SeekBar seekBar)
			{
				seekBar.requestFocusFromTouch();
			}

			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				TextView status = (TextView) fragmentView.findViewById(R.id.appFeedback_Question3Value);
				UpdateAnswerStatus(question3SeekBar.getProgress(), status);
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
			}
		});


		////Question 4
		if (feedbackContent.size() > 3)
			((TextView) fragmentView.findViewById(R.id.appFeedback_Question4TextView)).setText(feedbackContent.get(3).getQuestion());
		final SeekBar question4SeekBar = (SeekBar) fragmentView.findViewById(R.id.appFeedback_Question4SeekBar);
		question4SeekBar.setProgress(2);
		question4SeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onStartTrackingTouch(SeekBar seekBar)
			{
				seekBar.requestFocusFromTouch();
			}

			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				TextView status = (TextView) fragmentView.findViewById(R.id.appFeedback_Question4Value);
				UpdateAnswerStatus(question4SeekBar.getProgress(), status);
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
			}
		});

		////Question 5
		if (feedbackContent.size() > 4)
			((TextView) fragmentView.findViewById(R.id.appFeedback_Question5TextView)).setText(feedbackContent.get(4).getQuestion());
		final SeekBar question5SeekBar = (SeekBar) fragmentView.findViewById(R.id.appFeedback_Question5SeekBar);
		question5SeekBar.setProgress(2);
		question5SeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onStartTrackingTouch(SeekBar seekBar)
			{
				seekBar.requestFocusFromTouch();
			}

			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				TextView status = (TextView) fragmentView.findViewById(R.id.appFeedback_Question5Value);
				UpdateAnswerStatus(question5SeekBar.getProgress(), status);
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
			}
		});


		////Question 6
		if (feedbackContent.size() > 5)
			((TextView) fragmentView.findViewById(R.id.appFeedback_Question6TextView)).setText(feedbackContent.get(5).getQuestion());
		final SeekBar question6SeekBar = (SeekBar) fragmentView.findViewById(R.id.appFeedback_Question6SeekBar);
		question6SeekBar.setProgress(2);
		question6SeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onStartTrackingTouch(SeekBar seekBar)
			{
				seekBar.requestFocusFromTouch();
			}

			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				TextView status = (TextView) fragmentView.findViewById(R.id.appFeedback_Question6Value);
				UpdateAnswerStatus(question6SeekBar.getProgress(), status);
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
			}
		});


		((TextView) fragmentView.findViewById(R.id.appFeedback_Question1CommentLinkTextView)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)	{
				// Each comment link toggles only its own question's edit layout;
				// ToggleViewVisibility closes any other box left open.
				EditText commentEditText = (EditText) fragmentView.findViewById(R.id.appFeedback_Question1CommentEditText);
				RelativeLayout commentEditLayout = (RelativeLayout) fragmentView.findViewById(R.id.question1_editLayout);
				ToggleViewVisibility(commentEditLayout, commentEditText);
			}
		});

		((TextView) fragmentView.findViewById(R.id.appFeedback_Question2CommentLinkTextView)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)	{
				EditText commentEditText = (EditText) fragmentView.findViewById(R.id.appFeedback_Question2CommentEditText);
				RelativeLayout commentEditLayout = (RelativeLayout) fragmentView.findViewById(R.id.question2_editLayout);
				ToggleViewVisibility(commentEditLayout, commentEditText);
			}
		});

		((TextView) fragmentView.findViewById(R.id.appFeedback_Question3CommentLinkTextView)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)	{
				EditText commentEditText = (EditText) fragmentView.findViewById(R.id.appFeedback_Question3CommentEditText);
				RelativeLayout commentEditLayout = (RelativeLayout) fragmentView.findViewById(R.id.question3_editLayout);
				ToggleViewVisibility(commentEditLayout, commentEditText);
			}
		});

		((TextView) fragmentView.findViewById(R.id.appFeedback_Question4CommentLinkTextView)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)	{
				EditText commentEditText = (EditText) fragmentView.findViewById(R.id.appFeedback_Question4CommentEditText);
				RelativeLayout commentEditLayout = (RelativeLayout) fragmentView.findViewById(R.id.question4_editLayout);
				ToggleViewVisibility(commentEditLayout, commentEditText);
			}
		});

		((TextView) fragmentView.findViewById(R.id.appFeedback_Question5CommentLinkTextView)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)	{
				EditText commentEditText = (EditText) fragmentView.findViewById(R.id.appFeedback_Question5CommentEditText);
				RelativeLayout commentEditLayout = (RelativeLayout) fragmentView.findViewById(R.id.question5_editLayout);
				ToggleViewVisibility(commentEditLayout, commentEditText);
			}
		});

		((TextView) fragmentView.findViewById(R.id.appFeedback_Question6CommentLinkTextView)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)	{
				EditText commentEditText = (EditText) fragmentView.findViewById(R.id.appFeedback_Question6CommentEditText);
				RelativeLayout commentEditLayout = (RelativeLayout) fragmentView.findViewById(R.id.question6_editLayout);
				ToggleViewVisibility(commentEditLayout, commentEditText);
			}
		});

		((Button) fragmentView.findViewById(R.id.appFeedback_SendFeedbackImageButton)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)	{
				SubmitForm(v);
			}
		});


	}

	/**
	 * Opening a box hides the previously toggled one, so boxes opened through their links close
	 * each other. Exceptions are swallowed: if no view has focus when closing, getCurrentFocus
	 * returns null and the assignment to editViewLayout is skipped.
	 */
	private void ToggleViewVisibility(RelativeLayout textLayout, EditText commentEditText) {
		try {
			//Hide previously opened edit view
			if(editViewLayout != null && editViewLayout.getId() != textLayout.getId()){
				// Layouts are compared by id, so toggling the same box twice closes it rather than
				// hiding and reshowing it.
				editViewLayout.setVisibility(View.GONE);
			}
			// A visible box is closed and the keyboard is hidden; otherwise the box is shown,
			// focused and the keyboard is forced open.
			if(textLayout.getVisibility() == View.VISIBLE){
				textLayout.setVisibility(View.GONE);
				//Hide Keyboard
				InputMethodManager inputMethodManager = (InputMethodManager)
						getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(
						getActivity().getCurrentFocus().getWindowToken(), 0);
			}else{
				textLayout.setVisibility(View.VISIBLE);	
				textLayout.requestFocus();
					((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
					
			}
			// Remembering the box here lets the next toggle of a different question hide this one.
			editViewLayout = textLayout;
		}catch (Exception e){
			//Non-fatal; swallow
		}

	}

	/**
	 * Maps a scale position to its label: 0 strongly disagree, 1 disagree, 2 neutral, 3 agree, 4
	 * strongly agree. Any other value leaves the text unchanged.
	 */
	private void UpdateAnswerStatus(int value, TextView statusTextView) {
		switch (value){
		case 0:
			statusTextView.setText( getString(R.string.AppFeedback_Status_StronglyDisagree));
			break;
		case 1:
			statusTextView.setText( getString(R.string.AppFeedback_Status_Disagree));
			break;
		case 2:
			statusTextView.setText( getString(R.string.AppFeedback_Status_Neutral));
			break;
		case 3:
			statusTextView.setText( getString(R.string.AppFeedback_Status_Agree));
			break;
		case 4:
			statusTextView.setText( getString(R.string.AppFeedback_Status_StronglyAgree));
			break;
		}
	}

	/**
	 * Builds {"feedback": [ {id, response, comment}, ... ]} from the saved list and the on-screen
	 * controls, then posts it in the background. The spinner shown here is dismissed by the task's
	 * onPostExecute.
	 */
	private void SubmitForm(View view) {

		showLoaderView();
		JSONObject jsFormSubmitObject = new JSONObject();
		try {
			JSONArray jsonArray = new JSONArray();
			// One entry is added per question, in list order, pairing item i with the controls for
			// question i+1; indexes above 5 match no branch and are not sent.
			for(int i=0; i< feedbackContent.size(); i++){
				if(i == 0){
					JSONObject jsSubmitObject = new JSONObject();
					jsSubmitObject.put("id", feedbackContent.get(0).getQuestionId());
					// The scale position 0–4 is shifted to a 1–5 response; for example, the
					// neutral default of 2 is sent as 3.
					jsSubmitObject.put("response", ((SeekBar) fragmentView.findViewById(R.id.appFeedback_Question1SeekBar)).getProgress()+1);
					// Comments are sent as plain text, and an empty string is sent when the box
					// was never opened or filled.
					jsSubmitObject.put("comment", ((EditText) fragmentView.findViewById(R.id.appFeedback_Question1CommentEditText)).getEditableText().toString());
					jsonArray.put(jsSubmitObject);
					Log.d(TAG, "00000000000"+jsonArray);
				}else if(i == 1){
					JSONObject jsSubmitObject = new JSONObject();
					jsSubmitObject.put("id", feedbackContent.get(1).getQuestionId());
					jsSubmitObject.put("response", ((SeekBar) fragmentView.findViewById(R.id.appFeedback_Question2SeekBar)).getProgress()+1);
					jsSubmitObject.put("comment", ((EditText) fragmentView.findViewById(R.id.appFeedback_Question2CommentEditText)).getEditableText().toString());
					jsonArray.put(jsSubmitObject);
					Log.d(TAG, "11111111111"+jsonArray);
				}else if(i == 2){
					JSONObject jsSubmitObject = new JSONObject();
					jsSubmitObject.put("id", feedbackContent.get(2).getQuestionId());
					jsSubmitObject.put("response", ((SeekBar) fragmentView.findViewById(R.id.appFeedback_Question3SeekBar)).getProgress()+1);
					jsSubmitObject.put("comment", ((EditText) fragmentView.findViewById(R.id.appFeedback_Question3CommentEditText)).getEditableText().toString());
					jsonArray.put(jsSubmitObject);
					Log.d(TAG, "2222222222"+jsonArray);
				}else if(i == 3){
					JSONObject jsSubmitObject = new JSONObject();
					jsSubmitObject.put("id", feedbackContent.get(3).getQuestionId());
					jsSubmitObject.put("response", ((SeekBar) fragmentView.findViewById(R.id.appFeedback_Question4SeekBar)).getProgress()+1);
					jsSubmitObject.put("comment", ((EditText) fragmentView.findViewById(R.id.appFeedback_Question4CommentEditText)).getEditableText().toString());
					jsonArray.put(jsSubmitObject);
					Log.d(TAG, "3333333333"+jsonArray);
				}else if(i == 4){
					JSONObject jsSubmitObject = new JSONObject();
					jsSubmitObject.put("id", feedbackContent.get(4).getQuestionId());
					jsSubmitObject.put("response", ((SeekBar) fragmentView.findViewById(R.id.appFeedback_Question5SeekBar)).getProgress()+1);
					jsSubmitObject.put("comment", ((EditText) fragmentView.findViewById(R.id.appFeedback_Question5CommentEditText)).getEditableText().toString());
					jsonArray.put(jsSubmitObject);
					Log.d(TAG, "4444444444"+jsonArray);
				}else if(i == 5){
					JSONObject jsSubmitObject = new JSONObject();
					jsSubmitObject.put("id", feedbackContent.get(5).getQuestionId());
					jsSubmitObject.put("response", ((SeekBar) fragmentView.findViewById(R.id.appFeedback_Question6SeekBar)).getProgress()+1);
					jsSubmitObject.put("comment", ((EditText) fragmentView.findViewById(R.id.appFeedback_Question6CommentEditText)).getEditableText().toString());
					jsonArray.put(jsSubmitObject);
					Log.d(TAG, "5555555555"+jsonArray);
				}
			}
			// If building any entry throws, this line is skipped and the object is posted without
			// a "feedback" key.
			jsFormSubmitObject.put("feedback", jsonArray);

		}catch (Exception e){
			e.printStackTrace();
		}

		// The object is posted whether or not it was built fully; doInBackground then fails to
		// read the key and reports a null result.
		new AppFeedbackASynchTask().execute(jsFormSubmitObject);

	}

	/**
	 * Posts the answers off the UI thread, then shows a blocking result dialog; it is an inner
	 * class so it can reach the fragment's activity, loader and listener.
	 */
	public class AppFeedbackASynchTask extends AsyncTask<JSONObject, Object, String> {

		@Override
		protected String doInBackground(JSONObject... params) {
			String responseCode = null;
			try
			{
				// getString returns the stored JSONArray as its JSON text, so the service receives
				// the array alone, without the outer object.
				String feedbackPostJson = params[0].getString("feedback");
				// The same URL resource is used for fetching questions and posting answers. Any
				// exception leaves the response code null.
				responseCode = UserFeedbackFactory.postAppFeedbackJSON(getActivity().getString( R.string.app_feedback_api_url), feedbackPostJson);
			}
			catch(Exception exc)
			{
				exc.printStackTrace();
			}
			return responseCode;
		}

		@Override
		protected void onPostExecute(String result)
		{
			// Skipped entirely once the fragment is detached, since building the dialog needs the
			// activity; in that case the spinner is not dismissed here.
			if(getActivity() != null)
			{
				super.onPostExecute(result);
				hideLoaderView();

				AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
				TextView messageText = new TextView(getActivity());
				messageText.setGravity(Gravity.CENTER_HORIZONTAL);
				messageText.setTextSize(18);
				// Not cancelable, so the user must press OK, which always leads to the home
				// navigation below.
				dialog.setCancelable(false);
				// Only the exact string "200" counts as success; null or any other code shows the
				// retry message.
				if(result != null && result.equals("200")){
					messageText.setText("Thanks!\n\nWe've received your feedback.");
				}else{
					messageText.setText("Oops!\n\nWe have a temporary problem. Please try again.");
				}

				dialog.setPositiveButton("OK",new DialogInterface.OnClickListener()
				{ //Post alert box view
					@Override
					public void onClick (DialogInterface dialog, int which)
					{
						// Navigation goes through the host activity's listener, the same path used
						// for its menu items.
						actionListener.onMenuDrawItemsClicked("home", null);
					}
				});
				// Padding values are in pixels, so on denser screens they look smaller.
				messageText.setPadding(5, 0, 5, 20);
				dialog.setView(messageText);

				AlertDialog alert = dialog.create();
				alert.show();
			}
		}
	}

	public class AppFeedbackPayload
	{
		int rating1; int rating2; int rating3; int rating4; int rating5; int rating6;
		String questionId1; String questionId2; String questionId3; String questionId4; String questionId5; String questionId6;
		String comment1; String comment2; String comment3; String comment4; String comment5; String comment6;
	}

	public interface AppFeedbackFragmentListener
	{
		void onDone();
	}

	/**
	 * Each call creates a new full-screen translucent dialog with the spinner layout. Because it
	 * cannot be cancelled, it blocks input until hideLoaderView dismisses it.
	 */
	private void showLoaderView() {
		loadingDialog  = new Dialog(getActivity(), android.R.style.Theme_Translucent);
		loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		loadingDialog.setContentView(R.layout.loading_spinner_view);
		loadingDialog.getWindow().setGravity(Gravity.CENTER);
		loadingDialog.setCancelable(false);
		loadingDialog.show();
	}

	/**
	 * The null check covers the case where no spinner was ever shown, for example onDestroy before
	 * onCreateView.
	 */
	private void hideLoaderView() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}


	/**
	 * Shows the generic error message as a titled dialog whose OK button navigates home through
	 * the activity listener, like the result dialog after submission.
	 */
	public void showAlert()
	{
		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
		dialog.setTitle("Oops!");
		dialog.setMessage("We have a temporary problem. Please try again.");
		dialog.setPositiveButton("OK",new DialogInterface.OnClickListener()
		{ //Post alert box view
			@Override
			public void onClick (DialogInterface dialog, int which)
			{
				actionListener.onMenuDrawItemsClicked("home",null);
			}
		});

		AlertDialog alert = dialog.create();
		alert.show();
	}


}
