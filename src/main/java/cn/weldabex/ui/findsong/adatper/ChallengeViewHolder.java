/*
 * Caches the views of one challenge row, so ChallengeListAdapter looks them up once per inflated
 * row and can read them back from a clicked view's tag.
 */
package cn.weldabex.ui.findsong.adatper;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

class ChallengeViewHolder
{
    RelativeLayout mainLayout;
    TextView titleText;
    TextView subtitleText;
    TextView statusText;

    Button editButton;
    Button replaceButton;
    Button uploadButton;
    Button previewButton;

    SeekBar progressBar;
    
    /**
     * Contains the a_seekbar view, which getView looks up inside this container.
     */
    View progressContainer;
    Button playToggleButton;
    Button stopButton;
    
    Button ringtoneButton;

    ImageView coverImage;

    RelativeLayout actionPanel;
    RelativeLayout normalPanel;

    final ChallengeListAdapter adapter;

    ChallengeViewHolder(ChallengeListAdapter challengelistadapter)
    {
        adapter = challengelistadapter;
    }
}
