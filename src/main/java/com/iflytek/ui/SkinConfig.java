/*
 * Holds the skin settings for the speech UI: built-in defaults for colors, font sizes, frame
 * sizes, margins, heights, state-list names and drawable names, plus a map of overrides read from
 * a config file under Resource.skinPath. Each getter looks its key up in the override map first,
 * parsing the string as a number, color or comma-separated list, and falls back to the built-in
 * map when no override exists or parsing throws. Lengths go through DisplayUtil.dipToPx, while
 * font sizes come back unconverted. One shared instance is handed out by getInstance.
 */
package com.iflytek.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.msc.util.DisplayUtil;
import com.iflytek.resource.Resource;

import java.util.HashMap;

public class SkinConfig {
	
	/**
	 * Shared instance; whichever getInstance overload runs first decides whether the config file
	 * is loaded, and later calls of either overload return it unchanged.
	 */
	private static SkinConfig instance = null;
	
	/**
	 * Built-in values keyed by the lowercase names the config file uses; a getter reads one of
	 * these when configValues has no entry for its key.
	 */
	private HashMap<String, Integer> colorMap;
	private HashMap<String, Integer> sizeMap;
	private HashMap<String, Integer> frameSizeMap;
	private HashMap<String, Integer> speechMarginMap;
	private HashMap<String, Integer> buttonMarginMap;
	private HashMap<String, String[]> stateListMap;
	private HashMap<String, String> drawableMap;
	private HashMap<String, Integer> heightMap;
	
	private int buttonColor = 0xFFFFFFFF;
	private int titleColor = 0xFFFFFFFF;
	private int errorColor = 0xFF3C3C3C;
	private int tipsColor = 0xFF666666;
	private int helpColor = 0xFF000000;
	private int linkColor = 0xFF9E9E9E;
	private int linkTextColor = 0xFF678034;
	private int connectingPenColor = 0xFF81BF00;
	
	/**
	 * Default font sizes, returned as plain numbers by getFontSize; StateView passes them to
	 * spToPx.
	 */
	private int buttonFontSize = 20;
	private int titleFontSize = 20;
	private int errorFontSize = 18;
	private int tipsFontSize = 14;
	private int linkFontSize = 12;
	private int helpFontSize = 16;
	
	/**
	 * Default frame sizes, heights and margins in dip; their getters convert them to pixels for
	 * the given Context.
	 */
	private int frameWidth = 240;
	private int frameHeight = 220;
	private int titleHeight = 45;
	private int buttonHeight = 40;
	private int speechBoxMarginTop = 5;
	private int speechBoxMarginLeft = 10;
	private int speechBoxMarginRight = 10;
	private int speechBoxMarginBottom = 3;
	private int buttonLeftMarginTop = 0;
	private int buttonLeftMarginLeft = 5;
	private int buttonLeftMarginRight = 0;
	private int buttonLeftMarginBottom = 6;
	private int buttonRightMarginTop = 0;
	private int buttonRightMarginLeft = 0;
	private int buttonRightMarginRight = 5;
	private int buttonRightMarginBottom = 6;
	private int buttonMarginTop = 0;
	private int buttonMarginLeft = 5;
	private int buttonMarginRight = 5;
	private int buttonMarginBottom = 6;
	
	/**
	 * Default wave drawable names, used when the config gives no drawablewavelist.
	 */
	private String[] waveNames = new String[]{"wave_0", "wave_1", 
			"wave_2", "wave_3", "wave_4", "wave_5"};
	
	/**
	 * Four-slot name lists registered in stateListMap; a null slot is handed to DrawableLoader as
	 * it is.
	 */
	private String[] buttonStateNames = new String[]{
			"btn_n", "btn_p", "btn_f", null
	};

	private String[] buttonRightStateNames = new String[]{ 
			"btn_right_n", "btn_right_p", "btn_right_f", null
	};
	
	private String[] buttonLeftStateNames = new String[]{ 
			"btn_left_n", "btn_left_p", "btn_left_f", "btn_left_d", 
	};
	
	private String[] playgroundStateNames = new String[]{ 
			"play_bg_n", "play_bg_p", "play_bg_f", null
	};

	/**
	 * Text colors matched to stateSets by index: pressed and focused white, disabled 0xFF565656,
	 * anything else 0xFF404040.
	 */
	private int[] stateColors = new int[] { 0xFFFFFFFF, 0xFFFFFFFF, 
			0xFF565656, 0xFF404040 }; 
	/**
	 * ColorStateList takes the first set the view's state matches, so order matters and the empty
	 * set must stay last to act as the fallback; the negated state_enabled matches a disabled
	 * view.
	 */
	private int[][] stateSets = new int[][] { 
					{ android.R.attr.state_pressed },  
					{ android.R.attr.state_focused },  
					{ -android.R.attr.state_enabled },  
					{} // default  
				}; 
	/**
	 * Colors returned by getColorArray; configured colors are written into this array itself, so
	 * they persist for later calls.
	 */
	private int[] waveColors = new int[] {
			0xFF0000FF, 0xFF00FF00, 0xFFFF0000
	};
	
	public final String skinDir = "iflytek_skin/";  
	
	public final String configFileName = "mscskin.cfg";

	private String dotNormalName = "dot_normal";
	
	private String dotHighlightName = "dot_highlight";

	private String warningName = "warning";
	
	private String penName = "pen";
	
	private String panelBgName = "panel_bg";
	
	private String playName = "play";
	
	private String stopName = "stop";
	
	private String titleBgName = "title_bg.9";
	
	private String editBoxName = "editbox";
	
	private String loadingName = "loading";
	
	/**
	 * Overrides keyed like the built-in maps; empty until loadConfig runs, so until then every
	 * getter falls back to its default.
	 */
	private HashMap<String, String> configValues = new HashMap<String, String>();

	/**
	 * Builds the defaults only and reads no config file.
	 */
	public SkinConfig() {
		initAll();
	}
	
	/**
	 * With an empty Resource.skinPath no file is read; otherwise the file is skinPath followed by
	 * mscskin.cfg.
	 */
	private SkinConfig(Context ctx) {
		initAll();
		
		if(!TextUtils.isEmpty(Resource.skinPath)) {
			loadConfig(ctx, (Resource.skinPath + configFileName));
		}
	}
	
	public static SkinConfig getInstance() {
		if(null == instance) {
			instance = new SkinConfig();
		}
		return instance;
	}
	
	/**
	 * If the no-argument overload created the instance first, the Context here is ignored and no
	 * config is loaded.
	 */
	public static SkinConfig getInstance(Context ctx) {
		if(null == instance) {
			instance = new SkinConfig(ctx);
		}
		return instance;
	}
	
	/**
	 * The speech margin map is not built here; getSpeechMargin creates it on first use.
	 */
	private void initAll() {
		initColors();
		initFontSizes();
		initFrameSizes();
		initStateLists();
		initDrawables();
		initHeights();
		initButtonMargins();
	}
	
	private void initColors() {
		colorMap = new HashMap<String, Integer>();
		colorMap.put("fontcolorbutton", buttonColor);
		colorMap.put("fontcolorerror", errorColor);
		colorMap.put("fontcolorhelp", helpColor);
		colorMap.put("fontcolorlink", linkColor);
		colorMap.put("fontcolorlinktext", linkTextColor);
		colorMap.put("fontcolortips", tipsColor);
		colorMap.put("fontcolortitle", titleColor);
		colorMap.put("connectingframestylepencolor", connectingPenColor);
	}
	
	private void initFontSizes() {
		sizeMap = new HashMap<String, Integer>();
		sizeMap.put("fontsizebutton", buttonFontSize);
		sizeMap.put("fontsizeerror", errorFontSize);
		sizeMap.put("fontsizehelp", helpFontSize);
		sizeMap.put("fontsizelink", linkFontSize);
		sizeMap.put("fontsizetips", tipsFontSize);
		sizeMap.put("fontsizetitle", titleFontSize);
	}
	
	private void initFrameSizes() {
		frameSizeMap = new HashMap<String, Integer>();
		frameSizeMap.put("frameworkheight", frameHeight);
		frameSizeMap.put("frameworkwidth", frameWidth);
	}
	
	private void initSpeechMargins() {
		speechMarginMap = new HashMap<String, Integer>();
		speechMarginMap.put("speechboxmarginbottom", speechBoxMarginBottom);
		speechMarginMap.put("speechboxmarginleft", speechBoxMarginLeft);
		speechMarginMap.put("speechboxmarginright", speechBoxMarginRight);
		speechMarginMap.put("speechboxmargintop", speechBoxMarginTop);
	}
	
	private void initButtonMargins() {
		buttonMarginMap = new HashMap<String, Integer>();
		buttonMarginMap.put("buttonmarginbottom", buttonMarginBottom);
		buttonMarginMap.put("buttonmarginleft", buttonMarginLeft);
		buttonMarginMap.put("buttonmarginright", buttonMarginRight);
		buttonMarginMap.put("buttonmargintop", buttonMarginTop);
		buttonMarginMap.put("buttonleftmarginbottom", buttonLeftMarginBottom);
		buttonMarginMap.put("buttonleftmarginleft", buttonLeftMarginLeft);
		buttonMarginMap.put("buttonleftmarginright", buttonLeftMarginRight);
		buttonMarginMap.put("buttonleftmargintop", buttonLeftMarginTop);
		buttonMarginMap.put("buttonrightmarginbottom", buttonRightMarginBottom);
		buttonMarginMap.put("buttonrightmarginleft", buttonRightMarginLeft);
		buttonMarginMap.put("buttonrightmarginright", buttonRightMarginRight);
		buttonMarginMap.put("buttonrightmargintop", buttonRightMarginTop);
	}
	
	private void initStateLists() {
		stateListMap = new HashMap<String, String[]>();
		stateListMap.put("statelistbutton", buttonStateNames);
		stateListMap.put("statelistbuttonright", buttonRightStateNames);
		stateListMap.put("statelistbuttonleft", buttonLeftStateNames);
		stateListMap.put("statlelistplayground", playgroundStateNames);
	}
	
	private void initDrawables() {
		drawableMap = new HashMap<String, String>();
		drawableMap.put("drawabledothightlight", dotHighlightName);
		drawableMap.put("drawabledotnomal", dotNormalName);
		drawableMap.put("drawableeditbox", editBoxName);
		drawableMap.put("drawablepanelbackground", panelBgName);
		drawableMap.put("drawabletitlebackground", titleBgName);
		drawableMap.put("drawablepen", penName);
		drawableMap.put("drawableplay", playName);
		drawableMap.put("drawablestop", stopName);
		drawableMap.put("drawablewarning", warningName);
		drawableMap.put("connectingframestylerotate", loadingName);
	}
	
	private void initHeights() {
		heightMap = new HashMap<String, Integer>();
		heightMap.put("heighttitle", titleHeight);
		heightMap.put("heightbutton", buttonHeight);
	}
	
	// The configured value is returned from inside the try; the finally block
	// always evaluates the default, which is only returned when no configured value applies.
	public int getHeight(Context ctx, String key) {
		int value = DisplayUtil.dipToPx(ctx, heightMap.get(key));
		try{
			if(configValues.get(key) != null) {
				value = DisplayUtil.dipToPx(ctx, Integer.parseInt(configValues.get(key)));
				return value;
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			value = DisplayUtil.dipToPx(ctx, heightMap.get(key));
		}
		return value;
	}
	
	/**
	 * A configured string goes through DisplayUtil.parseColor with no density step. The finally
	 * block unboxes colorMap.get(key), so a key absent from colorMap throws NullPointerException
	 * even when a configured value was found.
	 */
	public int getColor(String key) {
		if(colorMap == null) {
			initColors();
		}
		int color;
		try{
			if(configValues.get(key) != null) {
				color = DisplayUtil.parseColor(configValues.get(key));
				return color;
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			color = colorMap.get(key);
		}
		return color;
	}
	
	/**
	 * Returns the configured or default size without density conversion. As in getColor, the key
	 * must exist in sizeMap or the unboxing in finally throws.
	 */
	public int getFontSize(Context ctx, String key) {
		if(sizeMap == null) {
			initFontSizes();
		}
		initFontSizes();
		
		int size;
		try{
			if(configValues.get(key) != null) {
				size = Integer.parseInt(configValues.get(key));
				return size;
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			size = sizeMap.get(key);
		}
		return size;
	}
	
	/**
	 * Builds a four-state list from stateSets, with configured comma-separated colors replacing
	 * the defaults in order: two colors set pressed and focused and leave disabled at 0xFF565656
	 * and the default at 0xFF404040. If parsing fails or more than four entries are given, the
	 * exception is caught and the list is built from the colors set so far.
	 */
	public ColorStateList getColorStateList(String key) {
		ColorStateList csl = null;
		// Cloned so configured colors never change the shared defaults.
		int[] colors = stateColors.clone();
			try{
				if(configValues.get(key) != null) {
					String[] colorValues = configValues.get(key).split(",");
					for(int i = 0; i < colorValues.length; i++) {
						colors[i] = DisplayUtil.parseColor(colorValues[i].trim());
					}
				}
				csl = new ColorStateList( stateSets, colors );
			} catch(Exception e) {
				e.printStackTrace();
				csl = new ColorStateList( stateSets, colors );
			} finally {
				colors = stateColors;
			}
		return csl;
	}
	
	public String getSkinPath() {
		Log.d("ConfigLoad", Resource.skinPath);
		return Resource.skinPath;
	}
	
	/**
	 * A configured drawablewavelist is split on commas, trimmed and loaded with false as the last
	 * argument; otherwise the waveNames defaults are loaded with true. The default load in finally
	 * runs on every call, and an exception from it leaves through the throws clause.
	 */
	public Drawable[] getWaveDrawables(Context ctx) throws Exception{
		Drawable[] drawables;
			try{
				if(configValues.get("drawablewavelist") != null) {
					String[] values = configValues.get("drawablewavelist").split(",");
					for(int i = 0; i < values.length; i++) {
						values[i] = values[i].trim();
					}
					drawables = DrawableLoader.loadDrawables(ctx, values, false);
					return drawables;
				}
			} catch(Exception e) {
				e.printStackTrace();
			} finally {
				drawables = DrawableLoader.loadDrawables(ctx, waveNames, true);
			}
		return drawables;
	}
	
	/**
	 * Parses the configured integer as dip and converts it to pixels; the frameSizeMap default is
	 * used when none is set or parsing fails.
	 */
	public int getFrameSize(Context ctx, String key) {
		if(frameSizeMap == null) {
			initFrameSizes();
		}
		int size;
			try{
				if(configValues.get(key) != null) {
					size = DisplayUtil.dipToPx(ctx, Integer.parseInt(configValues.get(key)));
					return size;
				}
			} catch(Exception e) {
				e.printStackTrace();
			} finally {
				size = DisplayUtil.dipToPx(ctx, frameSizeMap.get(key));
			}
		return size;
	}
	
	/**
	 * Returns the waveColors array itself. A configured list is parsed into its three slots in
	 * order; entries beyond three are ignored, and a shorter list stops at the first missing slot,
	 * keeping the colors already written.
	 */
	public int[] getColorArray(String key) {
		int[] colors = waveColors;
			try{
				if(configValues.get(key) != null) {
					String[] values = configValues.get(key).split(",");
					for(int i = 0; i < colors.length; i++) {
						colors[i] = DisplayUtil.parseColor(values[i].trim());
					}
				} else {
					colors = waveColors;
				}
			} catch(Exception e) {
				e.printStackTrace();
				colors = waveColors;
			} finally {
				colors = waveColors;
			}
		return colors;
	}
	
	/**
	 * Same dip-to-pixel lookup as getFrameSize, but the default map is created here on the first
	 * call.
	 */
	public int getSpeechMargin(Context ctx, String key) {
		if(speechMarginMap == null) {
			initSpeechMargins();
		}
		int margin;
			try{
				if(configValues.get(key) != null) {
					margin = DisplayUtil.dipToPx(ctx, Integer.parseInt(configValues.get(key)));
					return margin;
				}
			} catch(Exception e) {
				e.printStackTrace();
			} finally {
				margin = DisplayUtil.dipToPx(ctx, speechMarginMap.get(key));
			}
		return margin;
	}
	
	/**
	 * A configured 0 gives the default style and any other integer, such as 2, the drawer style; a
	 * missing or non-numeric value gives the default.
	 */
	public String getRecordingFrameStyle(String key) {
		String drawer = "recordingframestyledefault";
			try{
				if(configValues.get(key) != null) {
					int type = Integer.parseInt(configValues.get(key));
					drawer = (type == 0)?"recordingframestyledefault":"recordingframestyledrawer";
				} else {
					drawer = "recordingframestyledefault";
				}
			} catch(Exception e) {
				e.printStackTrace();
				drawer = "recordingframestyledefault";
			}
		return drawer;
	}
	
	/**
	 * Same mapping as getRecordingFrameStyle: 0, missing or non-numeric gives the default style,
	 * any other integer the gif style.
	 */
	public String getConnectingFrameStyle(String key) {
		String drawer = "connectingframestyledefault";
			try{
				if(configValues.get(key) != null) {
					int type = Integer.parseInt(configValues.get(key));
					drawer = (type == 0)?"connectingframestyledefault":"connectingframestylegif";
				} else {
					drawer = "connectingframestyledefault";
				}
			} catch(Exception e) {
				e.printStackTrace();
				drawer = "connectingframestyledefault";
			}
		return drawer;
	}
	
	/**
	 * Dip-to-pixel lookup like getFrameSize, over the center, left and right button margin
	 * defaults.
	 */
	public int getButtonMargin(Context ctx, String key) {
		if(buttonMarginMap == null) {
			initButtonMargins();
		}
		int margin;
			try{
				if(configValues.get(key) != null) {
					margin = DisplayUtil.dipToPx(ctx, Integer.parseInt(configValues.get(key)));
					return margin;
				}
			} catch(Exception e) {
				e.printStackTrace();
			} finally {
				margin = DisplayUtil.dipToPx(ctx, buttonMarginMap.get(key));
			}
		return margin;
	}
	
	/**
	 * Configured values are a comma-separated list of names, trimmed and passed with the key and
	 * false; the stateListMap defaults are loaded with true in finally on every call, so their
	 * failure propagates.
	 */
	public Drawable getStateDrawable(Context ctx, String key) throws Exception{
		Drawable sd;
			try{
				if(configValues.get(key) != null) {
					String[] values = configValues.get(key).split(",");
					for(int i = 0; i < values.length; i++) {
						values[i] = values[i].trim();
					}
					sd = DrawableLoader.loadDrawable(ctx, key, values, false);
					return sd;
				}
			} catch(Exception e) {
				e.printStackTrace();
			} finally {
				sd = DrawableLoader.loadDrawable(ctx, key, stateListMap.get(key), true);
			}
		return sd;
	}
	
	/**
	 * A configured value is one drawable name loaded with false; the drawableMap default is loaded
	 * with true in finally on every call, and any exception from it propagates.
	 */
	public Drawable getDrawable(Context ctx, String key) throws Exception{
		Drawable d;
			try{
				if(configValues.get(key) != null) {
					d = DrawableLoader.loadDrawable(ctx, configValues.get(key), false);
					return d;
				}
			} catch(Exception e) {
				e.printStackTrace();
			} finally {
				d = DrawableLoader.loadDrawable(ctx, drawableMap.get(key), true);
			}
		return d;
	}
	
	/**
	 * Replaces the whole override map, so keys from an earlier load are dropped and every getter
	 * reads the new values from its next call.
	 */
	public void loadConfig(Context ctx, String path) {
		configValues = DrawableLoader.loadConfig(ctx, path);
	}

}
