/*
 * Caches a search-result row's name, singer and letter-header views plus the song's page and cover
 * URLs, filled by SearchResultAdapter.getView.
 */
package cn.weldabex.ui.findsong.adatper;

import android.widget.LinearLayout;
import android.widget.TextView;

class SearchResultViewHolder
{
    final SearchResultAdapter adapter;

    /* 歌名 */
    TextView nameView;

    /* 歌手 */
    TextView singerView;

    TextView headerView;

    LinearLayout headerLayout;

    /* 歌曲页面URL */
    String pageUrl;

    /* 歌曲封面URL */
    String thumbUrl;

    SearchResultViewHolder(SearchResultAdapter adapter)
    {
        this.adapter = adapter;
    }
}
