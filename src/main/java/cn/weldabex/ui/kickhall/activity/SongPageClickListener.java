/*
 * Opens the song page for the kick page's song. It passes the resource number as both resource_no
 * and pk_resource_no, along with the song name, the singer and a back label from a string
 * resource.
 */
package cn.weldabex.ui.kickhall.activity;

import android.content.Intent;
import android.view.View;

import cn.weldabex.ui.songrank.SongPageActivity;

class SongPageClickListener implements View.OnClickListener {

    final KickPageActivity context;

    SongPageClickListener(KickPageActivity kickpageactivity) {
        context = kickpageactivity;
    }

    public void onClick(View view) {
        Intent intent = new Intent(context, SongPageActivity.class);
        intent.putExtra("resource_no", context.mResourceNo);
        intent.putExtra("pk_resource_no", context.mResourceNo);
        intent.putExtra("resource_name", context.mResourceName);
        intent.putExtra("back", context.getString(2131296661));
        intent.putExtra("singer_name", context.mSingerName);
        context.startActivity(intent);
    }
}
