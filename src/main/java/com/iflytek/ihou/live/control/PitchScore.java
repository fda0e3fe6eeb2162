/*
 * Plain data holder for one scoring result, which ScoreXmlParser fills field by field from the
 * matching XML tags. toString renders every field on its own "name = value" line, below the simple
 * class name.
 */
package com.iflytek.ihou.live.control;

public class PitchScore
{
  public String type;
  public double pitchScore;
  public double durationScore;
  public double textScore;
  public double beginPos;
  public double endPos;
  public int lineIndex;
  public double totalScore;
  public String review;
  
  public PitchScore()
  {
     
  }
  
  @Override
  public String toString()
  {
    StringBuilder sbuf = new StringBuilder();
    sbuf.append(this.getClass().getSimpleName() + "\n");
    sbuf.append("type" + " = " + type + ",\n");
    sbuf.append("pitchScore" + " = " + pitchScore + ",\n");
    sbuf.append("durationScore" + " = " + durationScore + ",\n");
    sbuf.append("textScore" + " = " + textScore + ",\n");
    sbuf.append("beginPos" + " = " + beginPos + ",\n");
    sbuf.append("endPos" + " = " + endPos + ",\n");
    sbuf.append("lineIndex" + " = " + lineIndex + ",\n");
    // The totalScore field is printed under the label totleScore, the same tag name ScoreXmlParser
    // reads it from.
    sbuf.append("totleScore" + " = " + totalScore + ",\n");
    sbuf.append("review" + " = " + review + ",\n");
    
    return sbuf.toString();
  }
}
