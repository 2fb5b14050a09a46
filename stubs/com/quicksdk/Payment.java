/*
 * Stand-in for QuickSDK's Payment (com.quicksdk), the billing: it keeps the last order and role,
 * logs the order and answers unpaid through the pay notifier's onFailed.
 */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public class Payment {
    private static final Payment instance = new Payment();

    public OrderInfo lastOrder;
    public GameRoleInfo lastRoleInfo;

    public static Payment getInstance() {
        return instance;
    }

    public void pay(Activity act, OrderInfo order, GameRoleInfo roleInfo) {
        lastOrder = order;
        lastRoleInfo = roleInfo;
        Log.d("QuickSDK", "pay cpOrderID:" + order.getCpOrderID() + ",goodsName:" + order.getGoodsName()
                + ",count:" + order.getCount() + ",amount:" + order.getAmount()
                + ",goodsID:" + order.getGoodsID() + ",extrasParams:" + order.getExtrasParams());
        QuickSDK.getInstance().getPayNotifier().onFailed(order.getCpOrderID(), "unpaid", order.getExtrasParams());
    }
}
