/*
 * Shows a speech synthesis panel that drives a SynthesizerPlayer and mirrors its progress in the
 * UI. The constructor creates the player and inflates the views. onShow calls startPlayback, which
 * plays the stored text and voice with a PlaybackListener whose callbacks move the progress bar
 * and switch between the playing, paused and error displays. Clicks go through onClick: cancel
 * stops synthesis and notifies the inherited listener, and any other click goes to togglePlayback,
 * which picks an action from the state field. setTexts should run before the panel is shown, since
 * startPlayback reads the text and voice it stores.
 */
package com.iflytek.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.iflytek.player.PcmPlayer;
import com.iflytek.resource.Resource;
import com.iflytek.speech.SpeechConfig;
import com.iflytek.speech.SpeechError;
import com.iflytek.speech.SynthesizerPlayer;
import com.iflytek.speech.SynthesizerPlayerListener;

/**
 * @Title: 合成界面类
 */
public class SynthesizerView extends ActionLayout implements
        android.view.View.OnClickListener {

    public SynthesizerView(Context context, String appId) {
        super(context);
        // The player is built from the application context and exists before initViews, since the
        // setters and onShow forward straight to it.
        player = SynthesizerPlayer.createSynthesizerPlayer(context.getApplicationContext(), appId);
        initViews();
    }

    /**
     * Switches to the error display: the error's string replaces the status text, and retry
     * appears beside cancel, so cancel takes the right-hand drawable and margins. The operation
     * carried by the error then decides what retry does.
     */
    private void handleError(SpeechError error) {
        tipsContainer.setVisibility(View.GONE);
        statusView.textView.setVisibility(View.VISIBLE);
        statusView.textView.setText(error.toString());
        statusView.showTitle(Resource.getTitle(5));
        retryButton.setVisibility(View.VISIBLE);
        cancelButton.setBackgroundDrawable(rightDrawable);
        updateButtonMargins(true);
        switch (error.getOperation()) {
            // Other operations leave retry visible with whatever text and listener it last had.
            default:
                break;

            // NETSET relabels retry and gives it a WirelessSettingsClickListener2 instead of this
            // view as its click listener.
            case NETSET:
                showRetry();
                break;

            // Both operations route retry clicks to onClick; with state 4 that reaches
            // togglePlayback, which restarts synthesis through startPlayback.
            case RETRY:
            case MORE:
                showMoreButton();
                break;

            // Undoes the retry layout set above, leaving cancel alone with its normal drawable.
            case CANCEL:
                showCancel();
                break;
        }
        // Set after the switch, so a later click on play or retry sees 4 and calls startPlayback
        // again.
        state = 4;
    }

    /**
     * Resets both progress tracks and clears earlier status text before asking the player to
     * synthesize. State stays 3 until onPlayBegin calls showPlay, and togglePlayback ignores
     * clicks in the meantime.
     */
    private void startPlayback() {
        tipsContainer.setVisibility(View.GONE);
        progressBar.setProgress(0);
        progressBar.setSecondaryProgress(0);
        statusView.textView.setVisibility(View.VISIBLE);
        statusView.textView.clear();
        statusView.showTitle(Resource.getTitle(4));
        retryButton.setVisibility(View.GONE);
        cancelButton.setBackgroundDrawable(normalDrawable);
        updateButtonMargins(false);
        // Uses whatever setTexts stored; without that call it passes the empty strings from the
        // initializer.
        player.playText(text, voice, playerListener);
        state = 3;
    }

    /**
     * The play button shows the stop image while playing, since a press in state 1 pauses; the
     * tips view replaces the status text.
     */
    final void showPlay() {
        tipsContainer.setVisibility(View.VISIBLE);
        playButton.setImageDrawable(stopDrawable);
        playButton.setEnabled(true);
        statusView.textView.setVisibility(View.GONE);
        statusView.showTitle(Resource.getTitle(6));
        retryButton.setVisibility(View.GONE);
        cancelButton.setBackgroundDrawable(normalDrawable);
        updateButtonMargins(false);
        state = 1;
    }

    /**
     * Shows the play image again so a press resumes; unlike the other displays, the title is left
     * as it was.
     */
    final void showPaused() {
        tipsContainer.setVisibility(View.VISIBLE);
        playButton.setImageDrawable(playDrawable);
        statusView.textView.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
        cancelButton.setBackgroundDrawable(normalDrawable);
        updateButtonMargins(false);
        state = 2;
    }

    /**
     * Resets played progress only; the buffered secondary progress keeps its value.
     */
    final void showStopped() {
        tipsContainer.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        playButton.setImageDrawable(playDrawable);
        statusView.textView.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
        cancelButton.setBackgroundDrawable(normalDrawable);
        updateButtonMargins(false);
        state = 0;
    }

    /**
     * Reached only for NETSET errors; gives retry the left-hand drawable, new text and its own
     * click listener.
     */
    private void showRetry() {
        retryButton.setText(Resource.getText(6));
        retryButton.setBackgroundDrawable(leftDrawable);
        retryButton.setOnClickListener(new WirelessSettingsClickListener2(this));
    }

    private void showCancel() {
        retryButton.setVisibility(View.GONE);
        cancelButton.setBackgroundDrawable(normalDrawable);
        updateButtonMargins(false);
    }

    /**
     * Retry clicks then reach onClick, which sends any view other than cancel to togglePlayback.
     */
    private void showMoreButton() {
        retryButton.setText(Resource.getText(9));
        retryButton.setOnClickListener(this);
    }

    /**
     * Reads cancel's four margins from SkinConfig: true uses the right-hand set for when retry
     * sits beside it, false the set for cancel standing alone.
     */
    public void updateButtonMargins(boolean onLeft) {
        LinearLayout.LayoutParams layoutparams = (LinearLayout.LayoutParams) cancelButton
                .getLayoutParams();
        if (onLeft) {
            layoutparams.setMargins(
                    SkinConfig.getInstance().getButtonMargin(getContext(),
                            "buttonrightmarginleft"),
                    SkinConfig.getInstance().getButtonMargin(getContext(),
                            "buttonrightmargintop"),
                    SkinConfig.getInstance().getButtonMargin(getContext(),
                            "buttonrightmarginright"),
                    SkinConfig.getInstance().getButtonMargin(getContext(),
                            "buttonrightmarginbottom"));
        } else {
            layoutparams.setMargins(
                    SkinConfig.getInstance().getButtonMargin(getContext(), "buttonmarginleft"),
                    SkinConfig.getInstance().getButtonMargin(getContext(), "buttonmargintop"),
                    SkinConfig.getInstance().getButtonMargin(getContext(), "buttonmarginright"),
                    SkinConfig.getInstance().getButtonMargin(getContext(),
                            "buttonmarginbottom"));
        }
        // Setting the params again makes the button pick up the changed margins.
        cancelButton.setLayoutParams(layoutparams);
    }

    @Override
    protected void onShow() {
        super.onShow();
        // Synthesis starts every time the panel is shown, after the parent's own show handling.
        startPlayback();
    }

    @Override
    public void onHide() {
        // Stops synthesis before the parent's hide handling runs.
        player.cancel();
        super.onHide();
    }

    /**
     * Destroys the player only when the parent reports that it released its views; the method
     * returns false either way.
     */
    @Override
    protected boolean releaseViews() {
        if (super.releaseViews()) {
            player.Destory(10000);
        }
        return false;
    }

    /**
     * Inflates the synthesizer layout into this view and styles it from SkinConfig. Any exception
     * is printed and swallowed, so a missing tagged view leaves that field and every field
     * assigned after it null.
     */
    public void initViews() {
        try {
            Context context = getContext();
            LinearLayout linearlayout = (LinearLayout) DrawableLoader.inflate(
                    context, "synthesizer", this);
            LinearLayout linearlayout1 = (LinearLayout) findViewWithTag("container");
            linearlayout1.setBackgroundDrawable(SkinConfig.getInstance().getDrawable(context, "drawablepanelbackground"));
            linearlayout1.setLayoutParams(new LinearLayout.LayoutParams(
                    SkinConfig.getInstance().getFrameSize(getContext(), "frameworkwidth"),
                    SkinConfig.getInstance().getFrameSize(getContext(), "frameworkheight")));
            statusView = new StatusBar(context, Resource.getTips(2));
            // Inserted first with zero height and weight 1, so the status bar takes whatever
            // height the other children leave.
            linearlayout1.addView(statusView, 0, new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, 0,
                    1.0F));
            tipsContainer = statusView.getView();
            progressBar = (ProgressBar) findViewWithTag("progressbar");
            // With a maximum of 100, onPlayPercent(40, 0, 0) sets the bar to 40 of 100.
            progressBar.setMax(100);
            progressBar.setProgress(0);
            progressBar.setSecondaryProgress(0);
            controlView = linearlayout.findViewWithTag("control");
            android.widget.LinearLayout.LayoutParams layoutparams1 = new android.widget.LinearLayout.LayoutParams(
                    android.view.ViewGroup.LayoutParams.FILL_PARENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 0.0F);
            layoutparams1.setMargins(5, 5, 5, 5);
            controlView.setLayoutParams(layoutparams1);
            retryButton = (Button) linearlayout.findViewWithTag("retry");
            retryButton.setHeight(SkinConfig.getInstance().getHeight(getContext(),
                    "heightbutton"));
            retryButton.setTextColor(SkinConfig.getInstance().getColor(
                    "fontcolorbutton"));
            retryButton.setTextSize(SkinConfig.getInstance().getFontSize(getContext(),
                    "fontsizebutton"));
            // Retry starts with the left-hand drawable and margins, matching cancel's side-by-side
            // margins set below.
            retryButton.setBackgroundDrawable(SkinConfig.getInstance().getStateDrawable(
                    getContext(), "statelistbuttonleft"));
            LinearLayout.LayoutParams layoutparams = (LinearLayout.LayoutParams) retryButton
                    .getLayoutParams();
            layoutparams.setMargins(
                    SkinConfig.getInstance().getButtonMargin(getContext(),
                            "buttonleftmarginleft"),
                    SkinConfig.getInstance().getButtonMargin(getContext(),
                            "buttonleftmargintop"),
                    SkinConfig.getInstance().getButtonMargin(getContext(),
                            "buttonleftmarginright"),
                    SkinConfig.getInstance().getButtonMargin(getContext(),
                            "buttonleftmarginbottom"));
            retryButton.setLayoutParams(layoutparams);
            cancelButton = (Button) linearlayout.findViewWithTag("cancel");
            cancelButton.setOnClickListener(this);
            cancelButton.setHeight(SkinConfig.getInstance().getHeight(getContext(),
                    "heightbutton"));
            cancelButton.setText(Resource.getText(4));
            cancelButton.setTextColor(SkinConfig.getInstance().getColor(
                    "fontcolorbutton"));
            cancelButton.setTextSize(SkinConfig.getInstance().getFontSize(getContext(),
                    "fontsizebutton"));
            // Starts in the side-by-side layout; the display methods switch it as retry is shown
            // or hidden.
            updateButtonMargins(true);
            retryButton.setPadding(0, 0, 0, 0);
            cancelButton.setPadding(0, 0, 0, 0);
            playDrawable = SkinConfig.getInstance().getDrawable(context, "drawableplay");
            stopDrawable = SkinConfig.getInstance().getDrawable(context, "drawablestop");
            playButton = (ImageButton) findViewWithTag("play");
            playButton.setBackgroundDrawable(SkinConfig.getInstance().getStateDrawable(
                    getContext(), "statlelistplayground"));
            playButton.setImageDrawable(playDrawable);
            playButton.setOnClickListener(this);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Stopped replays, error restarts synthesis, playing pauses and paused resumes; state 3, while
     * synthesis is starting, falls to the default and does nothing.
     */
    public void togglePlayback() {
        switch (state) {
            case 0:
                // The replay request comes first, then the progress reset and showPlay, which sets
                // state to 1.
                player.replay();
                progressBar.setProgress(0);
                showPlay();
                break;

            case 4:
                startPlayback();
                break;

            case 1:
                player.pause();
                showPaused();
                break;

            case 2:
                player.resume();
                showPlay();
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Cancel stops synthesis through onHide before notifying the inherited listener; every
        // other clicked view counts as a play or retry press.
        if (view == cancelButton) {
            onHide();
            notifyListener();
        } else {
            togglePlayback();
        }
    }

    /**
     * Voice and audio settings pass straight to the player without touching the view state.
     */
    public void setVoiceName(String s) {
        player.setVoiceName(s);
    }

    public void setSpeed(int value) {
        player.setSpeed(value);
    }

    public void setPitch(int value) {
        player.setPitch(value);
    }

    public void setSampleRate(SpeechConfig.RATE rate) {
        player.setSampleRate(rate);
    }

    public void setBackgroundSound(String value) {
        player.setBackgroundSound(value);
    }

    public void setVolume(int value) {
        player.setVolume(value);
    }

    /**
     * Sets neither state nor display itself; showPaused runs from PlaybackListener.onPlayPause.
     */
    public void pause() {
        player.pause();
    }

    public void resume() {
        player.resume();
    }

    public PcmPlayer.PlayState getState() {
        return player.getState();
    }

    /**
     * Cancels synthesis if the player is still referenced, then drops the reference.
     */
    @Override
    protected void finalize() throws Throwable {
        if (player != null) {
            player.cancel();
        }
        player = null;
        super.finalize();
    }

    /**
     * Only stored; takes effect on the next startPlayback, from onShow or an error retry.
     */
    public void setTexts(String text, String voice) {
        this.voice = voice;
        this.text = text;
    }
    
    /**
     * Traffic counters come from the player, with isReset passed through unchanged.
     */
    public int getUpflowBytes(boolean isReset) {
        return player.getUpflowBytes(isReset);
    }
    
    public int getDownflowBytes(boolean isReset) {
        return player.getDownflowBytes(isReset);
    }

    private SynthesizerPlayerListener playerListener;
    /**
     * Optional; PlaybackListener checks it for null before reporting onEnd.
     */
    SynthesizerDialogListener dialogListener;
    ProgressBar progressBar;
    Button retryButton;
    Button cancelButton;
    private View controlView;

    // 0 stopped, 1 playing, 2 paused, 3 starting, 4 error
    private int state;
    private String text;
    private String voice;
    private SynthesizerPlayer player;
    private Drawable playDrawable;
    private Drawable stopDrawable;
    /**
     * The status bar's tips view, visible in the playing, paused and stopped displays and hidden
     * while starting or after an error.
     */
    private View tipsContainer;
    private ImageButton playButton;

    /**
     * Forwards synthesizer player events to this view.
     */
    private class PlaybackListener implements SynthesizerPlayerListener {
        /**
         * The dialog listener hears the end first; an error then switches to the error display,
         * while a clean end calls notifyListener as cancel does.
         */
        public void onEnd(SpeechError err) {
            if (err != null) {
            	if (null != dialogListener){dialogListener.onEnd(err);}
                handleError(err);
            } else {
            	if (null != dialogListener){dialogListener.onEnd(null);}
                notifyListener();
            }
        }

        public void onPlayBegin() {
            showPlay();
        }

        /**
         * Only the second argument is used, as buffered progress out of 100.
         */
        public void onBufferPercent(int i, int j, int k) {
            progressBar.setSecondaryProgress(j);
        }

        /**
         * Only the first argument is used, as played progress out of 100.
         */
        public void onPlayPercent(int i, int j, int k) {
            progressBar.setProgress(i);
        }

        /**
         * Player messages are appended under the existing status text, which startPlayback clears.
         */
        public void onViewMessage(String s) {
            statusView.textView.appendBottom(s);
        }

        public void onPlayPause() {
            showPaused();
        }

        public void onPlayResume() {
            showPlay();
        }
    }
    
    public void setDialogListener(SynthesizerDialogListener listener) {
    	this.dialogListener = listener;
    }

    {
        // This initializer runs after super(context) and before the constructor body, so
        // playerListener exists before the player is created and state starts at 3.
        state = 3;
        text = "";
        voice = "";
        player = null;
        dialogListener = null;
        playerListener = new PlaybackListener();
    }
}
