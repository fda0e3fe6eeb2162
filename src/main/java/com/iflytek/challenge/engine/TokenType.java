/*
 * An empty class with no fields or methods.
 */
package com.iflytek.challenge.engine;

public class TokenType
{
}
