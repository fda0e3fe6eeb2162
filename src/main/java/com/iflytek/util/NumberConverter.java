/*
 * Parses strings to int or float and returns the caller's default instead of throwing when parsing
 * fails.
 */
package com.iflytek.util;

/**
 * 数字转换工具类
 */
public class NumberConverter
{
    private NumberConverter()
    {
    }

    public static final int String2Int(String str, int defValue)
    {
        int retVal = defValue;
        try
        {
            // A null or malformed string throws NumberFormatException, which is caught so defValue
            // is returned; "12a" with default 0 gives 0.
            retVal = Integer.parseInt(str);
        }
        catch (NumberFormatException e)
        {

        }
        return retVal;
    }

    public static final float String2float(String str, float defValue)
    {
        float retVal = defValue;
        try
        {
            // Leading and trailing spaces are accepted, so " 1.5 " gives 1.5.
            retVal = Float.parseFloat(str);
        }
        catch (NumberFormatException e)
        {

        }
        return retVal;
    }
}
