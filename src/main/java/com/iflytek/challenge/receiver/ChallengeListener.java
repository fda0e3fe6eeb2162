/*
 * Callback with two no-argument outcomes, success or failure.
 */
package com.iflytek.challenge.receiver;

public interface ChallengeListener {

	void onSuccess();

	void onFailure();

}
