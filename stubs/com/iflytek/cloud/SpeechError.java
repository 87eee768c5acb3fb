/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud): the error handed to
 * SynthesizerListener.onCompleted when speaking failed.
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {

	private static final long serialVersionUID = 1L;

	public SpeechError(int errorCode) {
		super("语音合成出错，错误码 " + errorCode);
	}
}
