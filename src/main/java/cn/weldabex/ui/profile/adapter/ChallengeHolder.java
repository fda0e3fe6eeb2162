/*
 * Plain per-row holder for a challenge list. It keeps the row's buttons, views, seek bar and text
 * views, the bound KickhallRankModel with its id, title and index, and the ProfileWorkAdapter that
 * created it, which the constructor sets once.
 */
package cn.weldabex.ui.profile.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.weldabex.logic.kickhall.model.KickhallRankModel;

class ChallengeHolder
{
    KickhallRankModel match;
    Button actionButton;
    int index;
    ImageView avatar;
    View bottomView;
    Button detailButton;
    String matchId;
    Button leftButton;
    View leftView;
    View panelView;
    Button replyButton;
    View rightView;
    Button rightButton;
    SeekBar progressBar;
    View rowView;
    View topView;
    View divider;
    TextView statusText;
    TextView timeText;
    String title;
    final ProfileWorkAdapter owner;
    
    ChallengeHolder(ProfileWorkAdapter profileworkadapter)
    {
        this.owner = profileworkadapter;
    }
}
