/*
 * Stand-in for the payment helper library's APaymentUnity (com.belsanex.android.ahelper): it knows
 * no paying user, so it answers 0.
 */
package com.belsanex.android.ahelper;

import android.content.Context;

public class APaymentUnity {
    public static long getUserId(Context context) {
        return 0;
    }
}
