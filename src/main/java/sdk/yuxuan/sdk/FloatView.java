/*
 * Adds a fixed-size square view to the top-left of the activity's content when it is constructed.
 */
package sdk.yuxuan.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 登录后的悬浮图标:游戏界面左上角的一个色块
 */
public class FloatView extends View {

	public FloatView(Context context) {
		super(context);
		setBackgroundColor(Color.rgb(255, 136, 0));
		// 48 dp in pixels: density 2.0 gives 96 px. The context must be an Activity, or the cast
		// that follows throws.
		int size = (int) (48 * context.getResources().getDisplayMetrics().density);
		((Activity) context).addContentView(this, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.LEFT));
	}
}
