/*
 * Custom view that wraps a string into lines no wider than the screen minus a 20sp margin and
 * draws them from the top with one paint. setText applies the current colour and size, splits the
 * text at newlines and at the width limit, then sets the view's own size from the line count.
 * onMeasure keeps reporting that size once both dimensions are non-zero. onDraw paints the stored
 * lines, cuts them off at maxLines with an ellipsis, and draws an optional bitmap over them.
 */
package com.iflytek.challenge.control;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class AutoTextView extends View {

	private int backgroundColor;
	private float textSize;
	private String text;
	private int alpha;
	private int red;
	private int green;
	private int blue;
	private Bitmap image=null;
	private int imageOffsetX;
	private int imageOffsetY;
	private int measuredWidth=0;
	private int measuredHeight=0;
	private   Paint paint=new Paint();
	private List lines=new ArrayList();
	private int maxLines;
	public AutoTextView(Context context, AttributeSet attrs) {
		this(context,attrs, 0);
	}
	
	public  AutoTextView(Context context,AttributeSet attrs,int defStyle)
	{
		super(context,attrs,defStyle);
		init();
	}

    private void init()
    {
    	this.backgroundColor = 0;

		this.alpha = 255;
		this.red = 0;
		this.green = 0;
		this.blue = 0;

		this.textSize = 15;

		//设置画笔属性
		paint.setAntiAlias(true);
		// STROKE style draws glyphs as outlines rather than filled shapes.
		paint.setStyle(Paint.Style.STROKE);
    	
		//最多显示文字的行数，默认100行
		this.maxLines=100;
    }
	/**
	 * Rebuilds lines from scratch on each call and then sizes the view. A null or empty text
	 * leaves lines empty and skips the size update, so the previous measured height stays.
	 */
	private void layoutText(Paint paint)
	{
		DisplayMetrics dm=getDisplayMetrics2();
		float margin=20;
		// The width depends only on the screen, not on the parent. For example, a 1080-pixel
		// screen at density 3 gives 1080 - 60 = 1020.
		this.measuredWidth=(int)((float)dm.widthPixels-this.toPixels(TypedValue.COMPLEX_UNIT_SP, margin));

		float currentLineWidth = 0;
		float[] widths = null;

		int startIndex = 0;
		int len = 0;

		this.lines.clear();

		if (this.text==null||this.text.equals(""))
		{
			return;
		}

		len = this.text.length();

		widths = new float[len];

		paint.getTextWidths(this.text, widths);

		float screenWidth = this.measuredWidth;

		for (int i = 0; i < len; i++)
		{
			//识别出每行文字
			if (this.text.charAt(i) == '\n')
			{
				// Consecutive newlines give empty strings, so blank lines keep their height.
				if (startIndex < i)
				{
					this.lines.add(this.text.substring(startIndex, i));
				}
				else
				{
					this.lines.add("");
				}

				startIndex = i + 1;
				currentLineWidth = 0;
			}
			//自动换行
			else if (currentLineWidth + widths[i] > screenWidth)
			{
				//将该行字符串添加到文本集合
				this.lines.add(this.text.substring(startIndex, i));
				// The overflowing character starts the next line. With a width of 100 and
				// characters 30 wide, three fit (90), and the fourth (120) starts a new line at
				// width 30.
				startIndex = i;
				currentLineWidth = widths[i];
			}
			else
			{
				currentLineWidth += widths[i];
			}
		}

		// A trailing newline adds no extra empty line, because startIndex then equals len.
		if (startIndex <= (len - 1))
		{
			this.lines.add(this.text.substring(startIndex, len));
		}

		this.paint.setTextSize(toPixels(TypedValue.COMPLEX_UNIT_SP, this.textSize));
		Paint.FontMetrics fm = this.paint.getFontMetrics();
		float fontHeight = (fm.descent - fm.ascent) +fm.leading ;

        // One spare line of height is reserved. For example, 3 lines with a font height of 20 give
        // 80.
        this.measuredHeight=(int)(fontHeight*(this.lines.size()+1));
		//将页面的高度，修改为刚才计算得出的高度 
		this.setMeasuredDimension(this.measuredWidth, this.measuredHeight);
		this.requestLayout();
	}
	
	private DisplayMetrics getDisplayMetrics2()
	{
		Context c = this.getContext();
		Resources r = null;
		if (c == null)
		{
			r = Resources.getSystem();
		}
		else
		{
			r = c.getResources();
		}
		DisplayMetrics dm = r.getDisplayMetrics();
		return dm;
	}
	
	public float toPixels(int unit, float size)
	{
		DisplayMetrics dm = this.getDisplayMetrics2();

		return TypedValue.applyDimension(unit, size, dm);
	}
	
	public void setTextSize(float size)
    {
    	this.textSize=size;
    }
	
	/**
	 * Colour and size are copied into the paint only here, so call setColorHex and setTextSize
	 * before setText for them to take effect.
	 */
	public void setText(String text)
	{
		this.text = text;

		this.paint.setARGB(this.alpha, this.red, this.green, this.blue);
		this.paint.setTextSize(toPixels(TypedValue.COMPLEX_UNIT_SP, this.textSize));

		this.layoutText(this.paint);
	}

	/**
	 * Each argument is a base-16 string such as "ff". Integer.parseInt throws
	 * NumberFormatException for anything else.
	 */
	public void setColorHex(String red,String green, String blue)
	{
		this.red= Integer.parseInt(red, 16);
		this.green=Integer.parseInt(green, 16);
		this.blue=Integer.parseInt(blue, 16);
	}
    @Override
    protected void onDraw(Canvas canvas)
    {
    	super.onDraw(canvas);
		canvas.drawColor(this.backgroundColor);

		Paint.FontMetrics fm = this.paint.getFontMetrics();
		float top = (fm.descent - fm.ascent);
		float lineHeight = (fm.descent - fm.ascent)+fm.leading ;
		int text_line2 = this.lines.size();
		float text_line_y_position = top;
		for (int i = 0; i < text_line2; i++)
		{
			// With 150 lines and maxLines 100, line index 99 loses its last two characters, gets
			// "..." and ends the loop. Lines of two characters or fewer are drawn unchanged.
			if (i==this.maxLines-1&&text_line2>this.maxLines)
			{
				String text=(String)this.lines.get(i);
				if(text.length()>2)
					text=text.substring(0,text.length()-2)+"...";
				canvas.drawText(text, 0, text_line_y_position, this.paint);
				break;
			}

			canvas.drawText((String)this.lines.get(i), 0, text_line_y_position, this.paint);

			text_line_y_position += lineHeight;
		}

		if (this.image!=null)
		{
			canvas.drawBitmap(this.image, this.imageOffsetX, this.imageOffsetY, this.paint);
		}
    }

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Before any layoutText, the sizes are 0 and normal measuring applies. After it, the
		// computed size ignores the parent's specs.
		if(this.measuredWidth==0 || this.measuredHeight==0)
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		else
			this.setMeasuredDimension(this.measuredWidth, this.measuredHeight);
	}
}
