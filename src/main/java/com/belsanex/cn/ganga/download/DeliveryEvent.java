package com.belsanex.cn.ganga.download;

/**
 * State of a request; the final one is handed to its RequestListener.
 */
public enum DeliveryEvent {
	/**
	 * Logged by name, so renaming a constant changes the log text.
	 */
	Started, Finished, Canceled, Error, Stopped
}
