// Stand-in for the speech SDK's session base (the maker's outside SDK, not available): what every
// session of a SpeechModule offers.
package com.iflytek.msc.module;

import com.iflytek.param.ParamConstants;
import com.iflytek.param.ParamParser;

public abstract class SpeechSession {

	private ParamParser params = new ParamParser("", ParamConstants.DEFAULT_FORMAT);

	protected void setParams(String params) {
		this.params = new ParamParser(params, ParamConstants.DEFAULT_FORMAT);
	}

	public ParamParser getParams() {
		return params;
	}

	public void cancel() {
	}
}
