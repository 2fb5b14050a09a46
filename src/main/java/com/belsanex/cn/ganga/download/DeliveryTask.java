/*
 * Runnable that hands one DeliveryEvent to the owner's listener when run; any Throwable the
 * listener throws is caught and dropped, so the thread running the task carries on.
 */
package com.belsanex.cn.ganga.download;

final class DeliveryTask implements Runnable {
	private Callback owner;
	private final Response response;
	private final DeliveryEvent event;
	private final Object context;

	DeliveryTask(Callback owner, Response response, DeliveryEvent event, Object context) {
		this.owner = owner;
		this.response = response;
		this.event = event;
		this.context = context;
	}

	@Override
	public final void run() {
		try {
			owner.listener.onStateChanged(event);
		} catch (Throwable e) {
			// listener errors are ignored
		}
	}

}
