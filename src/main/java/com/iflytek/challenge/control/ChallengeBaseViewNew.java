/*
 * Abstract base for challenge views that shares paints, decoded bitmaps and layout numbers with
 * subclasses. The constructor loads every resource once, and setters install the callbacks and
 * player. On the first draw after xmlResource is assigned, updateLayout reads word counts and page
 * values and fixes the content bounds and step width. combineBitmaps builds a bar image by
 * stretching one bitmap to a given width and placing another at its left edge.
 */
package com.iflytek.challenge.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.voicefx.BitmapHelper;
import com.iflytek.challenge.engine.ParseXmlResource;
import com.iflytek.challenge.entity.PagedResult;
import com.iflytek.ihoupkclient.EvaluatingService.INotificeEvaUpdateListener;
import com.iflytek.player.ICommonPlayInterface;

import java.util.ArrayList;
import java.util.List;

public abstract class ChallengeBaseViewNew extends View implements INotificeEvaUpdateListener {

	protected final byte levelCount=4;
	/**
	 * Must be set before xmlResource, since the first draw with xmlResource present calls
	 * getPageNo and getPageSize on it.
	 */
	public PagedResult challengeInfo;
	public List items;
	public List targets;
	protected Context appContext;
	public List entries;//从xml获取的词条
	protected OnDrawListener resultCallback;
	protected OnCurrentTimeListener progressCallback;
	protected OnSentencePitchListener selectionCallback;
	protected ICommonPlayInterface player;
    public ParseXmlResource xmlResource;
	protected List glyphs;
	protected List wordList;
	protected List sentenceList;
	protected Bitmap markerBitmap;
	protected Bitmap markerFocusBitmap;
	protected Bitmap eraserBitmap;
	protected Bitmap tipBitmap;
	protected Bitmap arrowBitmap;
	protected int topMargin;
	protected int rightEdge;
	protected int spacing;
	protected int stepWidth;
	protected int fontSize=15;
	protected Paint highlightPaint;
	protected Paint textPaint;
	protected int contentLeft;
	protected int contentTop;
	protected int contentRight;
	protected int contentHeight;
	protected int selectedIndex;
	protected final int maxProgress=100;
	protected final int defaultIndex=0;
	/**
	 * Once true, layout values are never recomputed, even if the view is resized.
	 */
	private boolean initialized;
	protected Bitmap scoreBitmapA;
	protected Bitmap scoreBitmapB;
	protected Bitmap ringBitmapA;
	protected Bitmap ringBitmapB;
	protected int mode;
	public short resultCode;
	protected short upperBound;
	protected short lowerBound;
	protected float scaleFactor;
	protected Bitmap starBitmap;
	private List pendingItems;
	protected int bottomMargin;
	protected int margin=10;
	/**
	 * selectedIndex and resultCode start at -1 and mode at 1. All bitmaps are decoded here, during
	 * construction.
	 */
	public ChallengeBaseViewNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.selectedIndex=-1;
		mode=1;
		resultCode=-1;
		appContext = context;
		this.initResources();
	}
	
	/**
	 * Both paints share size and a thin black shadow. They differ only in colour: white text
	 * versus a colour resource for highlights.
	 */
	private void initResources()
    { 
        	this.scaleFactor=Float.parseFloat(this.getResources().getString(2131296256));
        	this.topMargin=(int)this.getResources().getDimension(2131230723);
        	this.rightEdge=(int)this.getResources().getDimension(2131230721);
        	
        	this.textPaint=new Paint();
        	this.textPaint.setAntiAlias(true);
        	this.textPaint.setColor(Color.WHITE);
        	this.textPaint.setShadowLayer(0.1f, 1, 1, Color.BLACK);
        	this.textPaint.setTextSize(this.getResources().getDimension(2131230724));
        	
        	this.highlightPaint=new Paint();
        	this.highlightPaint.setAntiAlias(true);
        	this.highlightPaint.setColor(this.getResources().getColor(2131165231));
        	this.highlightPaint.setShadowLayer(0.1f, 1, 1, Color.BLACK);
        	this.highlightPaint.setTextSize(this.getResources().getDimension(2131230724));
        	
        	this.glyphs=new ArrayList();
        	this.wordList=new ArrayList();
        	this.pendingItems=new ArrayList();
        	this.sentenceList=new ArrayList();
        	this.spacing=(int)this.getResources().getDimension(2131230725);
        	this.bottomMargin=(int)this.getResources().getDimension(2131230720);
        	this.scoreBitmapA=BitmapHelper.decodeRawBitmap(this.getResources(), 2130837707);
        	this.scoreBitmapB=BitmapHelper.decodeRawBitmap(this.getResources(), 2130837708);
        	this.ringBitmapA=BitmapHelper.decodeRawBitmap(this.getResources(), 2130837781);
        	this.ringBitmapB=BitmapHelper.decodeRawBitmap(this.getResources(), 2130837780);
        	this.markerBitmap=BitmapHelper.decodeRawBitmap(this.getResources(), 2130838014);
        	this.markerFocusBitmap=BitmapHelper.decodeRawBitmap(this.getResources(), 2130838015);
        	this.eraserBitmap=BitmapHelper.decodeRawBitmap(this.getResources(), 2130837523);
        	this.tipBitmap=BitmapHelper.decodeRawBitmap(this.getResources(), 2130838011);
        	this.arrowBitmap=BitmapHelper.decodeRawBitmap(this.getResources(), 2130837810);
        	this.starBitmap=BitmapHelper.decodeRawBitmap(this.getResources(), 2130837737);
    }
    
    /**
     * Called on every draw but works once, and only when xmlResource is non-null. Until then
     * entries, bounds and stepWidth keep their defaults.
     */
    private void updateLayout()
    {
    	if(!this.initialized && 
    			this.xmlResource!=null)
    	{
    		this.entries=this.xmlResource.getWordCounts();
    		this.upperBound=this.challengeInfo.getPageNo();
    		this.lowerBound=this.challengeInfo.getPageSize();
    		// Floating division happens before ceil, so the step rounds up, for example 25/(10-4)
    		// gives 5. Equal page number and page size do not throw.
    		this.stepWidth=(int) Math.ceil((double)this.spacing/(this.upperBound-this.lowerBound));
    		// contentLeft adds 10 to getLeft, the view's position in its parent, while
    		// contentRight subtracts 10 from getWidth, its own width. rightEdge, first read from a
    		// resource, is replaced here.
    		this.contentLeft=this.getLeft()+10;
    		this.contentTop=this.getTop();
    		this.contentRight=this.getWidth()-10;
    		this.rightEdge=this.contentRight;
    		this.contentHeight=this.getHeight();
    		this.initialized=true;
    	}
    }
    
    /**
     * Returns null for a zero or negative size, for example (0, 20), where Bitmap.createBitmap
     * would throw.
     */
    protected Bitmap createBitmap(int width,int height,Bitmap.Config config)
	{
		if(width <=0 || height<=0)
			return null;
		
		Bitmap bmp=Bitmap.createBitmap(width, height,config);
		
		return bmp;
	}
    
    /**
     * The result is width pixels wide and as tall as right. For example, right 20x30, left 5x10
     * and width 100 give 100x30, with stretched left at (20, 10) and right at the origin. A
     * non-positive width returns null.
     */
    protected Bitmap combineBitmaps(Bitmap left,Bitmap right,float width)
	{
		Bitmap bmp=null;
		
		if(width<=0)
			return bmp;
		
		Bitmap leftBitmap=this.createBitmap((int)width,left.getHeight(),Bitmap.Config.ARGB_4444);
		
		Canvas canvas=new Canvas(leftBitmap);		
		//将源位图完全绘制到指定的矩形内（按需进行拉伸和缩放）
		Rect dst=new Rect(0,0,(int)width,left.getHeight());
		canvas.drawBitmap(left, null,dst, null);
		
		Bitmap newBmp=this.createBitmap((int)width,right.getHeight(),Bitmap.Config.ARGB_4444);
		
		Canvas canvas2=new Canvas(newBmp);
		// Starting at x = right's width, the last right.getWidth() pixels of leftBitmap fall past
		// the edge and are cropped.
		canvas2.drawBitmap(leftBitmap, right.getWidth(), right.getHeight()/2-left.getHeight()/2, null);
		canvas2.drawBitmap(right, 0, 0, null);
		
		// The intermediate is no longer needed after being drawn onto newBmp, so its pixel memory
		// is freed now. The caller owns the returned bitmap.
		leftBitmap.recycle();
		
		bmp=newBmp;
		
		return bmp;
	}
    
    public void setResultCallback(OnDrawListener callback)
	{
		this.resultCallback=callback;
	}
	
	public void setProgressCallback(OnCurrentTimeListener callback)
	{
		this.progressCallback=callback;
	}

	public void setSelectionCallback(OnSentencePitchListener callback)
	{
		this.selectionCallback=callback;
	}
	
	public void setPlayer(ICommonPlayInterface player)
    {
		this.player=player;
    }
	
    @Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// Runs here rather than in the constructor because getWidth and getHeight only hold real
		// values after layout. Subclasses calling super.onDraw get the values before drawing.
		this.updateLayout();
	}
	

}
