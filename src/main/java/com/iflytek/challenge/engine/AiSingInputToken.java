/*
 * Mutable record for one timed lyric token, with times in milliseconds, pitch, word and group.
 * ParseXmlResource fills it while parsing, and buildIntervalTokens later rewrites its index and
 * isWord.
 */
package com.iflytek.challenge.engine;

public class AiSingInputToken
{
    public int index;
    
    public short type;
    
    public short pitch;
    
    public long beginTime;
    
    public long endTime;
    
    public String word;
    
    public int groupIndex;
    
    public boolean isWord;
    
    public ParseXmlResource.EWordType wordType;
    
    @Override
    public String toString()
    {
        return "AiSingInputToken [index=" + index + ", type=" + type + ", pitch=" + pitch + ", beginTime="
                + beginTime + ", endTime=" + endTime + ", word=" + word + "]";
    }
    
}
