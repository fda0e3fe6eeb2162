/*
 * Callbacks through which ChallengeListAdapter reports row actions by list position; the preview,
 * upload and ringtone calls also pass the pressed button, and onProgressShow passes the progress
 * panel view.
 */
package cn.weldabex.ui.findsong.adatper;

import android.view.View;
import android.widget.Button;

public interface ChallengeActionListener
{
    public void onProgressShow(View v, int position);

    public void onProgressHide(int position);

    public void onPreviewClick(int position, Button button);

    public void onUploadClick(int position, Button button);

    public void onRingtoneClick(int position, Button button);

    public void onItemSelected(int position);
    
    public void onPlayToggle(int position);

    public void onItemPrimaryClick(int position);
}
