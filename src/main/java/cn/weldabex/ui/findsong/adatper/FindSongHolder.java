/*
 * Holds one find-song row's song id, challenge id and its name, singer and cover views.
 */
package cn.weldabex.ui.findsong.adatper;

import android.widget.ImageView;
import android.widget.TextView;

class FindSongHolder
{
    /* 歌曲id */
    String resourceNo;

    /* 同位对唱id */
    String challengeNo;

    /* 歌名 */
    TextView nameView;

    /* 歌手 */
    TextView singerView;

    /* 歌曲封面 */
    ImageView coverView;
}
