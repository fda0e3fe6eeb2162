package com.iflytek.challenge.engine;

import java.util.ArrayList;
import java.util.List;

/**
 * Lines of a song's lyrics (one per sentence of its XML), each with the time it begins and the two
 * singers' scores for it.
 */
public class Lyrics
{
    private final List<LyricsWithScore> lines = new ArrayList<LyricsWithScore>();
    /**
     * Parallel to lines: beginTimes.get(i) is when lines.get(i) starts, in ms.
     */
    private final List<Long> beginTimes = new ArrayList<Long>();
    
    /**
     * Reads the sentences of the song XML; the i-th score pair goes to the i-th line, "0" when
     * there are fewer scores.
     */
    @SuppressWarnings("unchecked")
    public static Lyrics parse(String xml, List scores)
    {
        ParseXmlResource resource = new ParseXmlResource(xml);
        List tokens = resource.buildEntity().getItems();
        List sentences = resource.getSentences();
        List wordCounts = resource.getWordCounts();
        Lyrics lyrics = new Lyrics();
        for (int i = 0; i < sentences.size(); i++)
        {
            int first = i == 0 ? 0 : (Integer) wordCounts.get(i - 1);
            // A line whose first token is past the end gets Long.MAX_VALUE, so linesAround never
            // reaches it by time.
            long begin = first < tokens.size() ? ((AiSingInputToken) tokens.get(first)).beginTime : Long.MAX_VALUE;
            ListenScore score = scores != null && i < scores.size() ? (ListenScore) scores.get(i) : new ListenScore("0", "0");
            lyrics.beginTimes.add(begin);
            lyrics.lines.add(new LyricsWithScore(((String) sentences.get(i)).trim(), score.left, score.right));
        }
        return lyrics;
    }
    
    /**
     * The line sung at time (ms) with around lines before and after it, empty lines filling the
     * places before the first and after the last; null when there are no lines.
     */
    public List linesAround(int time, int around)
    {
        if (lines.isEmpty())
        {
            return null;
        }
        int current = 0;
        while (current + 1 < lines.size() && beginTimes.get(current + 1) <= time)
        {
            current++;
        }
        List result = new ArrayList();
        for (int i = current - around; i <= current + around; i++)
        {
            result.add(i >= 0 && i < lines.size() ? lines.get(i) : new LyricsWithScore("", "", ""));
        }
        return result;
    }
    
    /**
     * The two singers' scores of one line.
     */
    public static class ListenScore
    {
        final String left;
        
        final String right;
        
        public ListenScore(String left, String right)
        {
            this.left = left;
            this.right = right;
        }
    }
    
    /**
     * One line's text with the left and right singer's score.
     */
    public static class LyricsWithScore
    {
        private final String text;
        
        private final String left;
        
        private final String right;
        
        LyricsWithScore(String text, String left, String right)
        {
            this.text = text;
            this.left = left;
            this.right = right;
        }
        
        public String getText()
        {
            return text;
        }
        
        public String getLeftScore()
        {
            return left;
        }
        
        public String getRightScore()
        {
            return right;
        }
    }
}
