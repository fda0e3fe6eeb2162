/*
 * Abstract base for lyric views. It holds the lyric lines, timed tokens and line-break indices,
 * and provides helpers that map a playback time to a token and then to a line. Other helpers
 * compute a line's begin and end times and render one line of text into a bitmap. The first onDraw
 * captures the view's top, width and height once. initPaints builds the normal and highlight
 * paints and the mic icon, while releaseData and recycleBitmaps empty the lists and free the
 * bitmaps.
 */
package cn.weldabex.ui.kickhall.view;

import com.iflytek.ihoupkclient.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.voicefx.BitmapHelper;
import com.iflytek.challenge.engine.AiSingInputToken;
import com.iflytek.challenge.engine.ParseXmlResource;
import com.iflytek.challenge.entity.PagedResult;
import com.iflytek.player.ICommonPlayInterface;
import com.iflytek.util.MusicLog;

import java.util.List;

public abstract class ChallengeBaseView extends View 
{
	private static final String    tag = ChallengeBaseView.class.getSimpleName();
	
	/** 歌词行距 **/
	protected int lineSpacing = 20;
	
	/** 行数据集合：每一行中的文字 **/
	public List lines;
	/** 文字节点集合：歌词中每个字角标 **/
	public List<AiSingInputToken> tokens;
	/** 行号集合；歌词每一行中，最后一个文字的角标 **/
	public List lineBreaks;
	/** 歌词数据实体类 **/
	public PagedResult entity;
	public ParseXmlResource xmlResource;
	
	// Paints
	/** 普通字体画笔 **/
	protected Paint normalPaint;
	/** 高亮字体画笔 **/
	protected Paint highlightPaint;
	
	// Bitmaps
	/**背景图片 **/
	protected Bitmap backgroundBitmap;
	/**高亮字体的背景图片**/
	protected Bitmap highlightBitmap;
	/**当前行的阴影背景图片**/
	protected Bitmap shadowBitmap;
	protected Bitmap cursorBitmap;
	/**歌词右侧头部的那个话筒图片**/
	protected Bitmap iconBitmap;
	
	// Metric offsets
	/**偏移量**/
	protected int offsetY;
	/**距离顶部的距离**/
	protected int viewTop;
	/**歌词的宽度**/
	protected int viewWidth;
	/**歌词的高度**/
	protected int viewHeight;
	/**显示歌词的字体大小**/
	private int textSize = 16;
	/**高亮行文字的颜色**/
	private int highlightColor;
	
	// Other useful members
	/**上下文**/
	protected Context context;
	/**监听器**/
	protected TimeListener listener;
	protected LyricsDrawListener helper;
	/**音频播放的回调接口**/
	protected ICommonPlayInterface player;
	protected SentenceListener touchListener;
	/**当前正在播放歌词的索引**/
	protected int currentIndex = -1;
	
	/**是否已初始化**/
	private boolean initialized;
	/**是否正在滚动歌词**/
	protected boolean isScrolling;
	/**
	 * 构造函数
	 * @param context
	 * @param attrs
	 */
	public ChallengeBaseView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		
		this.context = context;
		highlightColor = getResources().getColor(R.color.lyric_highlight);
	}

	@Override
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
		
		// initialize if needed
		initMetrics();
	}
	
	/**
	 * 根据时间查找所在行的索引
	 * @param arg
	 * @return
	 */
	protected int indexForTime(long arg) 
	{
		int nodeIndex = findTokenIndex((int) arg);
		if (nodeIndex > 0) 
		{
			for (int i = 0; i < lineBreaks.size(); i++) 
			{
				int sIndex = 0;
				if(i > 0)
				{
					sIndex = (Integer)lineBreaks.get(i-1);
				}
				int eIndex = (Integer) lineBreaks.get(i);
				if (nodeIndex > sIndex && nodeIndex <= eIndex) 
				{
					return i;
				}
			}
			return -1;
		} 
		else 
		{
			return nodeIndex;
		}
	}
	
	/**
	 * 创建每一行歌词的Bitmap对象
	 * @param p 画笔对象
	 * @param index 当前行，查找指定行的集合，lines，根据这个索引值，查找歌词的内容
	 * @return 给定行的Bitmap对象
	 */
	protected Bitmap createLineBitmap(Paint p, int index)
	{
		
		// Pipe characters in the stored line are drawn as spaces.
		String lineString = ((String) lines.get(index)).replace('|', ' ');
		int[] bounds = measureTextBounds(p, lineString);
		Bitmap b = null;
		// Null or empty text measures as {-1, -1}, so no bitmap is made and null is returned.
		if(bounds[0] > 0 && bounds[1] > 0)
		{
			b = Bitmap.createBitmap(bounds[0] + 5, bounds[1] + 10, Bitmap.Config.ARGB_4444);
			if(b != null)
			{
				Canvas c = new Canvas(b);
				Paint.FontMetrics metrics = p.getFontMetrics();
				// Baseline is the text height minus (ascent - top) plus 2. For height 20, ascent
				// -18 and top -20, that gives 20 - 2 + 2 = 20.
				c.drawText(lineString, 0, bounds[1] - (metrics.ascent - metrics.top) + 2, p);
			}
			
		}
		return b;
	}
	
	/**
	 * Returns {beginMs, endMs}. The end comes from the token just before lineBreaks[line], and the
	 * begin from the token at the previous break, or token 0. A line past the end is clamped to
	 * the last line. A negative line, or an empty breaks list (which clamps to -1), gives null.
	 * begin stays -1 if the start index is beyond the tokens.
	 */
	protected int[] getLineBounds(int line) 
	{
		int size = lineBreaks.size();
		if (line >= size)
		{
			line = size - 1;
		}
		if (line < 0)
		{
			return null;
		}
		int[] bounds = null;
		
		bounds = new int[] { -1, -1 };
		int index = (Integer) lineBreaks.get(line);
		AiSingInputToken token = (AiSingInputToken) tokens.get(index - 1);
		bounds[1] = (int) token.endTime;
		int startIndex = 0;
		if (line > 0) 
		{
			startIndex = (Integer) lineBreaks.get(line - 1);
		}
		if (startIndex < tokens.size()) 
		{
			token = (AiSingInputToken) tokens.get(startIndex);
			bounds[0] = (int) token.beginTime;
		}

		return bounds;
	}
	
	public List getLineBreaks() 
	{
		return lineBreaks;
	}
	
	/**
	 * Linear scan that relies on tokens being in beginTime order. It returns the last token whose
	 * beginTime is at or before repTime, stopping at the first later one. It gives -1 for no
	 * tokens or a time before the first token. Example: begins 0, 500, 900 and time 600 give 1.
	 */
	protected int findTokenIndex(int repTime) 
	{
		int index = -1;
		if (tokens == null || tokens.isEmpty())
		{
			return index;
		}
		int size = tokens.size();
		for (int i = 0; i < size; i++) 
		{
			AiSingInputToken token = (AiSingInputToken) tokens.get(i);
			if (repTime >= token.beginTime) 
			{
				index = i;
			} 
			else 
			{
				return index;
			}
		}
		return index;
	}
	
	public void setTextSize(int arg) 
	{
		// Zero or negative sizes are ignored and the previous size is kept.
		if(arg > 0)
		{
			textSize = arg;
		}
	}
	
	protected void initPaints() 
	{
		// Paint that used for the next set of starting lines
		normalPaint = new Paint();
		normalPaint.setAntiAlias(true);
		normalPaint.setColor(getResources().getColor(R.color.lyric_text_normal));
		normalPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC));
		
		// Paint that used for current line
		highlightPaint = new Paint();
		highlightPaint.setAntiAlias(true);
		highlightPaint.setColor(highlightColor);
		highlightPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC));
		
		// Fallback width used when the context is not an Activity.
		int width = 540;
		if(context instanceof Activity)
		{
			Activity act = (Activity) context;
			width = act.getWindowManager().getDefaultDisplay().getWidth();
		}
		MusicLog.printLog(MusicLog.ELogLevel.INFO, tag, "get screen width: " + width);
		normalPaint.setTextSize(getResources().getDimension(R.dimen.lyric_text_size));
		highlightPaint.setTextSize(getResources().getDimension(R.dimen.lyric_text_size));
		
		iconBitmap = BitmapHelper.decodeRawBitmap(getResources(),
				R.drawable.sing_mic);
	}
	
	private void initMetrics() 
	{
		// Runs only on the first draw, after layout has given the view its size; later size
		// changes are not picked up here.
		if(!initialized)
		{
			offsetY = 0;
			viewTop = getTop();
			viewWidth  = getWidth();
			viewHeight = getHeight();
			
			initialized = true;
		}
	}
	
	protected void recycleBitmap(Bitmap b)
	{
		if(b != null)
		{
			b.recycle();
		}
	}
	
	protected void recycleBitmaps()
	{
		// Each field is set to null after recycling, so a second call finds null and recycles
		// nothing twice.
		recycleBitmap(backgroundBitmap);
		backgroundBitmap = null;
		recycleBitmap(highlightBitmap);
		highlightBitmap = null;
		recycleBitmap(shadowBitmap);
		shadowBitmap = null;
		recycleBitmap(cursorBitmap);
		cursorBitmap = null;
		recycleBitmap(iconBitmap);
		iconBitmap = null;
	}
	
	protected void clearList(List target)
	{
		if(target != null)
		{
			target.clear();
		}
	}
	
	protected void releaseData()
	{
		// Lists are cleared in place, not replaced, so a caller holding the list from
		// getLineBreaks sees it empty too.
		clearList(tokens);
		clearList(lines);
		clearList(lineBreaks);
		xmlResource = null;
		player = null;
	}
	
	public void setViewListener(LyricsDrawListener l) 
	{
		helper = l;
	}
	
	public void setTimeListener(TimeListener l) 
	{
		listener = l;
	}
	
	public void setPlayer(ICommonPlayInterface p) 
	{
		player = p;
	}
	
	/**
	 * 测量给定的文字大小
	 * @param p
	 * @param text
	 * @return
	 */
	protected int[] measureTextBounds(Paint p, String text) 
	{
		int[] size = {-1, -1};
		if(text == null || text.equals(""))
		{
			return size;
		}
		Rect rect = new Rect();
		p.getTextBounds(text, 0, text.length(), rect);
		size[0] = rect.width();
		size[1] = rect.height();
		return size;
	}
	
}
