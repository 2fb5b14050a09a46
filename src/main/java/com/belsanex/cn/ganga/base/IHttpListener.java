/*
 * Receives an HTTP result: a success flag, the IPR result wrapper and a message.
 */
package com.belsanex.cn.ganga.base;

public interface IHttpListener {
	void response(boolean success, IPR result, String msg);
}
