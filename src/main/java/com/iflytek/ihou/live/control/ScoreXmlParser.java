/*
 * Turns a scoring-result XML string into a PitchScore. parse skips null or blank input. Otherwise
 * it calls setInput, which feeds the string to one static XmlPullParser that is created lazily and
 * reused by every call. It then calls readScores, which walks that parser's events. Because the
 * parser is shared, setInput must run before readScores for each document, and parse does them in
 * that order.
 */
package com.iflytek.ihou.live.control;

import com.iflytek.util.MusicLog;
import com.iflytek.util.StringUtil;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 评分结果XML解析器 解析方式使用android自带的XmlPullParser方式
 * 
 * 
 */
public class ScoreXmlParser
{

  private static XmlPullParser parser;

  /**
   * 读评分XML元素
   */
  private static PitchScore readScores()
  {
    PitchScore entity = null;
    try
    {
      // Right after setInput the event is START_DOCUMENT, which is the only place the entity gets
      // created.
      int event = parser.getEventType();
      String name = null;

      while (event != XmlPullParser.END_DOCUMENT)
      {
        switch (event)
        {
          case XmlPullParser.START_DOCUMENT:
            entity = new PitchScore();
            break;

          case XmlPullParser.START_TAG:
            name = parser.getName();
            break;

          // Clearing the name makes whitespace text between elements match no field, so it cannot
          // overwrite the value of the previous tag.
          case XmlPullParser.END_TAG:
            name = "";
            break;

          case XmlPullParser.END_DOCUMENT:
            break;

          // An empty element produces no TEXT event, so its field keeps its default value (null or
          // 0).
          case XmlPullParser.TEXT:
            String value = parser.getText();
            if(name.equals("type"))
            {
              entity.type = value;
            }else if(name.equals("pitchScore"))
            {
              entity.pitchScore = Double.parseDouble(value);
              
            }else if(name.equals("durationScore"))
            {
              entity.durationScore = Double.parseDouble(value);
              
            }else if(name.equals("textScore"))
            {
              entity.textScore =Double.parseDouble(value);
             
            }else if(name.equals("beginPos"))
            {
              entity.beginPos = Double.parseDouble(value);
              
            }else if(name.equals("endPos"))
            {
              entity.endPos = Double.parseDouble(value);
              
            }else if(name.equals("lineIndex"))
            {
              // lineIndex is parsed as a double and then truncated, so "3.0" gives 3 and "3.7"
              // also gives 3.
              entity.lineIndex = (int) Double.parseDouble(value);
              
            }else if(name.equals("totleScore"))
            {
              entity.totalScore = Double.parseDouble(value);
              
            }else if(name.equals("review"))
            {
              if(value != null)
              {
                entity.review = value;
              }else
              {
                entity.review = "";
              }
              
            }
            break;
        }
        // Any exception, such as a NumberFormatException on a non-numeric score, ends the walk.
        // The fields filled so far are kept, and the entity is still returned, or null if it was
        // never created.
        event = parser.next();
      }
    } catch (Exception e)
    {
    }
    return entity;
  }

  /**
   * 获取评分实体
   * 
   * @param xmlStr
   *            XML字符串
   * @return 评分实体
   */
  public static PitchScore parse(String xmlStr)
  {
    PitchScore entity = null;

    try
    {
      if (!StringUtil.isNullOrWhiteSpace(xmlStr))
      {
        setInput(xmlStr);
        entity = readScores();
      }
    } catch (Exception e)
    {
      MusicLog.printLog("iHouPkClient", e);
    }

    return entity;
  }

  /**
   * 设置大字符串XML到解析器中
   * 
   * @param source
   *            数据来源
   */
  private static void setInput(String source)
  {
    try
    {
      // The parser is created only once, is namespace-aware, and each call to setInput resets it
      // onto the new reader. If the factory fails, parser stays null, readScores then fails inside
      // its own catch, and parse returns null.
      if (parser == null)
      {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        parser = factory.newPullParser();
      }
      parser.setInput(new StringReader(source));
    } catch (XmlPullParserException e)
    {
      MusicLog.printLog("iHouPkClient", e);
    }
  }

}
