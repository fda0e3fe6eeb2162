/*
 * An interface with no members: it declares no methods or constants.
 */
package com.iflytek.challenge.engine;

public interface IChallengeStatus
{
}
