/*
 * Parses a song's lyric XML, from a string or a GBK-encoded file, in one forward pass of a pull
 * parser. The pass yields sentence strings, running word counts, per-sentence types and timed
 * AiSingInputToken entries. parseDocument writes all of these into shared fields. getSentences and
 * buildEntity each start that parse only while sentences is still null, then read from the same
 * fields. buildIntervalTokens works on the parsed tokens, putting a gap entry before each one and
 * doubling the word counts to match the new positions. Song name, singer, type and pitch range are
 * gathered along the way, and buildEntity packs type, tokens and pitch range into a PagedResult.
 */
package com.iflytek.challenge.engine;

import com.iflytek.challenge.entity.PagedResult;
import com.iflytek.util.MusicLog;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 匹配本地资源类
 */
public class ParseXmlResource
{
    /**
     * Stays null when the factory throws, because the constructors only log the error.
     */
    protected XmlPullParser parser;
    
    /**
     * Set only by the file constructor; parseDocument hands it to the parser, and getSentences
     * closes it.
     */
    private InputStreamReader reader;
    
    /**
     * One lyric line per sentence, overlap or rap, in document order; null means not yet parsed,
     * which is the guard getSentences and buildEntity test.
     */
    private ArrayList sentences;
    
    /**
     * Running total of words at the close of each entry in sentences, so the values never
     * decrease; e.g. lines of 3 and 4 words give [3, 7].
     */
    private List wordCounts;
    
    /**
     * wordCounts doubled by buildIntervalTokens, so the values index the expanded list, where
     * every token takes two slots.
     */
    private List doubledCounts;
    
    private String singer;
    
    private String songName;
    
    /**
     * Timed tokens from tone, monolog, overlap and rap elements, in the order the elements close;
     * filled only in token mode.
     */
    private List tokens;
    
    /**
     * The parsed tokens with a gap entry before each one, rebuilt on every buildIntervalTokens
     * call.
     */
    private List expandedTokens;
    
    /**
     * Starts at the smallest short so the first tone pitch replaces it; it stays there if no tone
     * has a pitch attribute.
     */
    private short maxPitch = Short.MIN_VALUE;
    
    /**
     * Mirrors maxPitch, starting at the largest short so the first tone pitch lowers it.
     */
    private short minPitch = Short.MAX_VALUE;
    
    /**
     * Counts monolog, overlap and rap elements seen so far; tone tokens take the current value, so
     * tones after a monolog share its group number.
     */
    private int groupCount;
    
    private int scanMode = 0;
    
    /**
     * parseDocument reads timing, pitch and words into tokens only when its scanType equals this
     * value, and every call in this class passes it.
     */
    private int tokenMode = 1;
    
    /**
     * Integer parsed from the text of a type element.
     */
    private int songType;
    
    /**
     * Type of each entry in sentences, kept in step with it; created up front, so it is an empty
     * list rather than null before parsing, unlike wordCounts.
     */
    private List sentenceTypes = new ArrayList();
    
    /**
     * Parses only on first call, in token mode so that a later buildEntity finds the tokens, and
     * closes the file reader every time; a second parse of a file-backed source cannot reread it.
     */
    @SuppressWarnings("unchecked")
    public ArrayList getSentences()
    {
        // sentences doubles as the parsed flag, so an empty result still counts as parsed and is
        // not retried.
        if (sentences == null)
        {
            sentences = new ArrayList();
            wordCounts = new ArrayList();
            parseDocument(tokenMode);
        }
        
        if (reader != null)
        {
            try
            {
                reader.close();
            }
            catch (IOException e)
            {
                MusicLog.printLog("ParseXmlResource", e);
            }
        }
        // Returns the field itself, so every caller shares the one list.
        return sentences;
        
    }
    
    /**
     * Null until buildIntervalTokens runs.
     */
    public List getDoubledCounts()
    {
        return doubledCounts;
    }
    
    /**
     * Needs a prior parse, since wordCounts and tokens are set only by getSentences, buildEntity
     * or parseDocument; each call rebuilds both output lists from scratch.
     */
    @SuppressWarnings("unchecked")
    public List buildIntervalTokens()
    {
        expandedTokens = new ArrayList();
        doubledCounts = new ArrayList();
        for (int i = 0; i < wordCounts.size(); i++)
        {
            // A running count n marks the slot after the nth word, and with gap-word pairs that
            // slot is 2n; e.g. [3, 7] becomes [6, 14], where 6 is the gap before the fourth word.
            doubledCounts.add(((Integer) wordCounts.get(i)) * 2);
        }
        int size = tokens.size();
        // j is the next free slot: gaps land on even slots 0, 2, 4 and words on odd slots 1, 3, 5.
        int j = 0;
        for (int i = 0; i < size; i++)
        {
            AiSingInputToken tmpToken = (AiSingInputToken) tokens.get(i);
            // Gap entries keep the default type, pitch and a null word; only index, isWord and
            // times are set.
            AiSingInputToken tmpToken1 = new AiSingInputToken();
            tmpToken1.index = j;
            tmpToken1.isWord = false;
            // The first gap runs from zero to the first word, and later gaps run from the previous
            // word's end to this word's begin; e.g. words at 1000-1500 and 1800-2200 ms give gaps
            // 0-1000 and 1500-1800.
            if (i == 0)
            {
                tmpToken1.beginTime = 0;
                tmpToken1.endTime = tmpToken.beginTime;
            }
            else
            {
                tmpToken1.beginTime = ((AiSingInputToken) tokens.get(i - 1)).endTime;
                tmpToken1.endTime = tmpToken.beginTime;
            }
            
            expandedTokens.add(tmpToken1);
            // Changes the parsed token in place, so the tokens list handed out by buildEntity also
            // shows the new slot index and isWord.
            tmpToken.isWord = true;
            tmpToken.index = ++j;
            expandedTokens.add(tmpToken);
            j++;
        }
        
        return expandedTokens;
    }
    
    /**
     * Feeds the string straight to the parser and leaves reader null, so parseDocument does not
     * replace this input.
     */
    public ParseXmlResource(String prs)
    {
        try
        {
            XmlPullParserFactory pullParserFactory;
            // 获取XmlPullParser的实例
            pullParserFactory = XmlPullParserFactory.newInstance();
            pullParserFactory.setNamespaceAware(true);
            parser = pullParserFactory.newPullParser();
            parser.setInput(new StringReader(prs));
        }
        catch (XmlPullParserException ex)
        {
            MusicLog.printLog("ParseXmlResource", ex);
        }
    }
    
    public ParseXmlResource(FileInputStream fis)
    {
        try
        {
            XmlPullParserFactory pullParserFactory;
            // 获取XmlPullParser的实例
            pullParserFactory = XmlPullParserFactory.newInstance();
            pullParserFactory.setNamespaceAware(true);
            parser = pullParserFactory.newPullParser();
            // Decodes the stream as GBK; the parser receives it only when parseDocument runs.
            reader = new InputStreamReader(fis,"gbk");
        }
        catch (XmlPullParserException ex)
        {
            // Errors are only logged, leaving parser or reader null.
            MusicLog.printLog("ParseXmlResource", ex);
        } catch (UnsupportedEncodingException e) {
        	MusicLog.printLog("ParseXmlResource", e);
        }
    }
    
    /**
     * 单个字母(A-Y、a-y)或数字及多字符的词后补空格，其余单字不补
     */
    private String padWord(String word)
    {
        String tmpWord = word;
        char[] chWord;
        // E.g. "I" becomes "I ", "7" becomes "7 ", "z" and a single CJK character stay as they
        // are, and "love" becomes "love "; an empty word also takes the multi-character branch and
        // becomes a single space.
        if (tmpWord.length() == 1)
        {
            chWord = tmpWord.toCharArray();
            if (((chWord[0] >= 'A') && (chWord[0] <= 'Y')) || ((chWord[0] >= 'a') && (chWord[0] <= 'y')))
            {
                tmpWord += " ";
            }
            else
            {
                try
                {
                    // A parse failure means the single character is not a digit, so the exception
                    // is ignored and no space is added.
                    Integer.parseInt(tmpWord);
                    tmpWord += " ";
                }
                catch (Exception e)
                {
                    
                }
                
            }
        }
        else
        {
            tmpWord += " ";
        }
        return tmpWord;
    }
    
    /**
     * Walks the pull events once, keeping the last tag name in str and routing each TEXT event by
     * it. Start tags set next and end tags clear it, so only text right after an opening tag is
     * read, and whitespace after a closing tag is skipped. Token fields are filled only when
     * scanType equals tokenMode; sentence text, counts and types are gathered in either mode.
     */
    @SuppressWarnings("unchecked")
    private void parseDocument(int scanType)
    {
        String sentence = "";
        String str = null;
        AiSingInputToken token = null;
        boolean next = true;
        // Never reset during the pass, which is why wordCounts holds running totals.
        int wordCount = 0;
        EWordType wordType = EWordType.WORD_TYPE;
        // tokens is replaced on each call, while sentences is kept if present, so a repeat parse
        // would append to the old sentences.
        tokens = new ArrayList();
        if (sentences == null)
        {
            sentences = new ArrayList();
            wordCounts = new ArrayList();
        }
        try
        {
            // Only a file-backed instance sets input here, because the string constructor already
            // did.
            if (reader != null)
            {
                parser.setInput(reader);
            }
            
            // The first event is START_DOCUMENT, which the switch ignores.
            int eventType = parser.getEventType();
            
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                switch (eventType)
                {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        str = parser.getName();
                        // Tag names are matched ignoring case here and at end tags, but the TEXT
                        // routing below matches word, overlap, monolog and rap with exact case.
                        if (str.equalsIgnoreCase("sentence"))
                        {
                            // A sentence starts with empty text and a null type, which the first
                            // tone, monolog, overlap or rap inside it sets.
                            sentence = "";
                            wordType = null;
                            next = true;
                        }
                        else if (str.equalsIgnoreCase("tone"))
                        {
                            wordCount++;
                            // A tone always marks the current sentence WORD_TYPE, even after a
                            // monolog.
                            wordType=EWordType.WORD_TYPE;
                            if (scanType == this.tokenMode)
                            {
                                token = new AiSingInputToken();
                                token.groupIndex = groupCount;
                                //设置属性
                                for (int i = 0; i < parser.getAttributeCount(); i++)
                                {
                                    if (parser.getAttributeName(i).equals("begin"))
                                    {
                                        // Times are decimal seconds turned into whole
                                        // milliseconds, truncated toward zero: begin="12.5" gives
                                        // 12500.
                                        token.beginTime = (long) (Double.parseDouble(parser.getAttributeValue(i)) * 1000);
                                    }
                                    else if (parser.getAttributeName(i).equals("end"))
                                    {
                                        token.endTime = (long) (Double.parseDouble(parser.getAttributeValue(i)) * 1000);
                                    }
                                    else if (parser.getAttributeName(i).equals("pitch"))
                                    {
                                        // The pitch range covers tones only; other elements carry
                                        // no pitch, so their tokens keep pitch 0 and leave the
                                        // range alone.
                                        short pitch = Short.parseShort(parser.getAttributeValue(i));
                                        token.pitch = pitch;
                                        
                                        if (minPitch > pitch)
                                        {
                                            minPitch = pitch;
                                        }
                                        
                                        if (maxPitch < pitch)
                                        {
                                            maxPitch = pitch;
                                        }
                                    }
                                }
                                next = true;
                                // Leaves the switch here, so the shared next = true below is
                                // reached only outside token mode or for other tags.
                                break;
                            }
                        }
                        else if (str.equalsIgnoreCase("monolog"))
                        {
                            wordCount++;
                            // A monolog marks the sentence only if nothing has yet, so a sentence
                            // of only monologs is MONOLOG_TYPE, while any tone in it makes it
                            // WORD_TYPE.
                            if(wordType==null){
                            	wordType=EWordType.MONOLOG_TYPE;
                            }
                            // Each monolog, overlap and rap opens a new group, numbered from 1.
                            groupCount++;
                            if (scanType == this.tokenMode)
                            {
                                token = new AiSingInputToken();
                                token.groupIndex = groupCount;
                                //设置属性
                                for (int i = 0; i < parser.getAttributeCount(); i++)
                                {
                                    if (parser.getAttributeName(i).equals("begin"))
                                    {
                                        token.beginTime = (long) (Double.parseDouble(parser.getAttributeValue(i)) * 1000);
                                    }
                                    else if (parser.getAttributeName(i).equals("end"))
                                    {
                                        token.endTime = (long) (Double.parseDouble(parser.getAttributeValue(i)) * 1000);
                                    }
                                }
                                next = true;
                                break;
                            }
                        }
                        else if (str.equalsIgnoreCase("overlap"))
                        {
                            wordCount++;
                            wordType=EWordType.OVERLAP_TYPE;
                            groupCount++;
                            // Overlap and rap start their own sentence text, dropping any words
                            // gathered before them in the enclosing element.
                            sentence = ""; //清空字符串
                            if (scanType == this.tokenMode)
                            {
                                token = new AiSingInputToken();
                                token.groupIndex = groupCount;
                                //设置属性
                                for (int i = 0; i < parser.getAttributeCount(); i++)
                                {
                                    if (parser.getAttributeName(i).equals("begin"))
                                    {
                                        token.beginTime = (long) (Double.parseDouble(parser.getAttributeValue(i)) * 1000);
                                    }
                                    else if (parser.getAttributeName(i).equals("end"))
                                    {
                                        token.endTime = (long) (Double.parseDouble(parser.getAttributeValue(i)) * 1000);
                                    }
                                }
                                next = true;
                                break;
                            }
                        }
                        else if (str.equalsIgnoreCase("rap"))
                        {
                            wordCount++;
                            wordType=EWordType.RAP;
                            groupCount++;
                            sentence = "";
                            if (scanType == this.tokenMode)
                            {
                                token = new AiSingInputToken();
                                token.groupIndex = groupCount;
                                //设置属性
                                for (int i = 0; i < parser.getAttributeCount(); i++)
                                {
                                    if (parser.getAttributeName(i).equals("begin"))
                                    {
                                        token.beginTime = (long) (Double.parseDouble(parser.getAttributeValue(i)) * 1000);
                                    }
                                    else if (parser.getAttributeName(i).equals("end"))
                                    {
                                        token.endTime = (long) (Double.parseDouble(parser.getAttributeValue(i)) * 1000);
                                    }
                                }
                                next = true;
                                break;
                            }
                        }
                        next = true;
                        break;
                    case XmlPullParser.END_TAG:
                        str = parser.getName();
                        if (str.equalsIgnoreCase("tone"))
                        {
                            if (scanType == this.tokenMode)
                            {
                                // index is the token's zero-based position in tokens, assigned
                                // before the add.
                                token.index = tokens.size();
                                token.wordType =EWordType.WORD_TYPE;
                                // type holds the char 'T' as a short, value 84.
                                token.type = 'T';
                                // Elements without word text still get a non-null, empty word.
                                if (token.word == null)
                                {
                                    token.word = "";
                                }
                                tokens.add(token);
                            }
                        }
                        else if (str.equalsIgnoreCase("monolog"))
                        {
                            if (scanType == this.tokenMode)
                            {
                                token.index = tokens.size();
                                if(token.wordType==null){
                                	token.wordType=EWordType.MONOLOG_TYPE;
                                }
                                token.type = 'T';
                                if (token.word == null)
                                {
                                    token.word = "";
                                }
                                tokens.add(token);
                            }
                            
                        }
                        else if (str.equalsIgnoreCase("overlap"))
                        {
                            if (scanType == this.tokenMode)
                            {
                                token.index = tokens.size();
                                token.wordType=EWordType.OVERLAP_TYPE;
                                token.type = 'T';
                                if (token.word == null)
                                {
                                    token.word = "";
                                }
                                tokens.add(token);
                            }
                            
                            // Overlap and rap each close as their own entry in sentences,
                            // sentenceTypes and wordCounts, carrying the running count at that
                            // point.
                            sentences.add(sentence);
                            sentenceTypes.add(wordType);
                            wordCounts.add(wordCount);
                            
                        }
                        else if (str.equalsIgnoreCase("rap"))
                        {
                            if (scanType == this.tokenMode)
                            {
                                token.index = tokens.size();
                                token.wordType=EWordType.RAP;
                                token.type = 'T';
                                if (token.word == null)
                                {
                                    token.word = "";
                                }
                                tokens.add(token);
                            }
                            
                            sentences.add(sentence);
                            sentenceTypes.add(wordType);
                            wordCounts.add(wordCount);
                            
                        }
                        else if (str.equalsIgnoreCase("sentence"))
                        {
                            // Closing a sentence records its text, running count and type
                            // together, so the three lists stay index-aligned.
                            sentences.add(sentence);
                            wordCounts.add(wordCount);
                            sentenceTypes.add(wordType);
                        }
                        
                        // Cleared so the whitespace text after a closing tag, which is still
                        // routed by this tag's name, is ignored.
                        next = false;
                        break;
                    // str still holds the last tag seen, so text goes to the element that opened
                    // or closed most recently.
                    case XmlPullParser.TEXT:
                        //全局设置
                        if (str.equalsIgnoreCase("name"))
                        {
                            if (next)
                            {
                                songName = parser.getText().trim();
                            }
                        }
                        else if (str.equalsIgnoreCase("singer"))
                        {
                            if (next)
                            {
                                singer = parser.getText().trim();
                            }
                        }
                        else if (str.equalsIgnoreCase("type"))
                        {
                            if (next)
                            {
                                // A type text that is not an integer throws NumberFormatException,
                                // which the catches below do not handle; the same holds for the
                                // numeric attributes above.
                                songType = Integer.parseInt(parser.getText().trim());
                            }
                        }
                        else if (str.equals("word"))
                        {
                            if (next)
                            {
                                // In token mode the text becomes the current token's word, and in
                                // either mode it is padded and appended to the sentence line.
                                if (scanType == this.tokenMode)
                                {
                                    if (parser.getText().trim() != null)
                                    {
                                        token.word = parser.getText().trim();
                                    }
                                    else
                                    {
                                        token.word = "";
                                    }
                                }
                                if(parser.getText().trim()!=null){
                                	sentence += padWord(parser.getText().trim());
                                }
                            }
                        }
                        else if (str.equals("overlap"))
                        {
                            if (next)
                            {
                                if (scanType == this.tokenMode)
                                {
                                    if (parser.getText().trim() != null)
                                    {
                                        token.word = parser.getText().trim();
                                    }
                                    else
                                    {
                                        token.word = "";
                                    }
                                }
                                if(parser.getText().trim()!=null)
                                sentence += padWord(parser.getText().trim());
                            }
                        }
                        
                        else if (str.equals("monolog"))
                        {
                            if (next)
                            {
                                if (scanType == this.tokenMode)
                                {
                                    if (parser.getText().trim() != null)
                                    {
                                        token.word = parser.getText().trim();
                                    }
                                    else
                                    {
                                        token.word = "";
                                    }
                                }
                                if(parser.getText().trim()!=null)
                                sentence += padWord(parser.getText().trim());
                            }
                        }
                        
                        else if (str.equals("rap"))
                        {
                            if (next)
                            {
                                if (scanType == this.tokenMode)
                                {
                                    if (parser.getText().trim() != null)
                                    {
                                        token.word = parser.getText().trim();
                                    }
                                    else
                                    {
                                        token.word = "";
                                    }
                                }
                                if(parser.getText().trim()!=null)
                                sentence += padWord(parser.getText().trim());
                            }
                        }
                        
                        break;
                    default:
                        break;
                }
                // Moves to the next event; the loop ends at END_DOCUMENT.
                eventType = parser.next(); //事件数进位
            }
            
        }
        catch (XmlPullParserException ex)
        {
            // On a parse or read error the pass stops, and the lists keep whatever was gathered so
            // far.
            MusicLog.printLog("ParseXmlResource", ex);
        }
        catch (IOException ex)
        {
            MusicLog.printLog("ParseXmlResource", ex);
        }
        
    }
    
    public PagedResult buildEntity()
    {
        PagedResult result = new PagedResult();
        // Parses in token mode unless getSentences or an earlier call already has: the parser
        // is then at the document's end and a file-backed reader closed.
        if (sentences == null)
        {
            // Unlike getSentences, this path does not close a file reader.
            parseDocument(this.tokenMode);
        }
        // PagedResult fields are reused: count carries the song type, items the tokens, pageNo the
        // highest pitch and pageSize the lowest; e.g. tone pitches 48, 55 and 62 give pageNo 62
        // and pageSize 48.
        result.setCount(getSongType());
        result.setItems(tokens);
        result.setPageNo(maxPitch);
        result.setPageSize(minPitch);
        
        return result;
    }
    
    public int getSongType()
    {
        return songType;
    }
    
    /**
     * 获得字符串中单词个数
     * @return 返回数组，其中包含单词个数
     */
    public List getWordCounts()
    {
        // Null before the first parse.
        return this.wordCounts;
    }
    
    public List getSentenceTypes()
    {
        // Empty before the first parse.
        return this.sentenceTypes;
    }
    
    /**
     * WORD_TYPE comes from tone, MONOLOG_TYPE from monolog, OVERLAP_TYPE from overlap and RAP from
     * rap elements.
     */
    public enum EWordType
    {
        WORD_TYPE, OVERLAP_TYPE, MONOLOG_TYPE, RAP;
    }
}
