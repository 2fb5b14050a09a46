/*
 * http shows the dialog and schedules a request on the main handler after delay seconds. The
 * request posts from a new thread and hands the answer back to the main thread. There the answer
 * is dropped if stopped is set; otherwise the dialog closes and onHttp runs. The button sets
 * stopped and cancels the scheduled request.
 */
package sdk.yuxuan.sdk;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import sdk.yuxuan.utils.Http;

/**
 * 模态的等待框,在后台POST,应答交给主线程的onHttp
 */
public class Loading {

	private ProgressDialog dialog;
	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Holds only the latest scheduled request, and removeCallbacks cancels it only before it has
	 * started its thread.
	 */
	private Runnable request;
	/**
	 * Never reset, so once the button is pressed every later answer from this Loading is dropped.
	 */
	private boolean stopped;

	public Loading(Context context, String message) {
		dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		// Not cancelable, so only the button or an answer closes it.
		dialog.setCancelable(false);
	}

	/**
	 * 等待框上的按钮:停止请求,关闭等待框,再执行listener
	 */
	public void setButtonEvent(String label, final View.OnClickListener listener) {
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, label, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				stopped = true;
				handler.removeCallbacks(request);
				dialog.dismiss();
				listener.onClick(dialog.getButton(which));
			}
		});
	}

	public void http(String url, String body, Http.IHttp onHttp) {
		http(url, body, onHttp, 0);
	}

	/**
	 * 等待delay秒后发送请求
	 */
	public void http(final String url, final String body, final Http.IHttp onHttp, int delay) {
		dialog.show();
		request = new Runnable() {
			@Override
			public void run() {
				new Thread() {
					@Override
					public void run() {
						final String data = Http.post(url, body);
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (stopped) {
									return;
								}
								dialog.dismiss();
								onHttp.onHttp(data);
							}
						});
					}
				}.start();
			}
		};
		// delay is in seconds: 3 gives 3000 ms, and 0 runs on the next main-loop pass.
		handler.postDelayed(request, delay * 1000L);
	}
}
