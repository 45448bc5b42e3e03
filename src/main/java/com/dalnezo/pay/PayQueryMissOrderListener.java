/*
 * Receives the game order numbers that were paid but not delivered, or the reason the query
 * failed.
 */
package com.dalnezo.pay;

import java.util.List;

/**
 * 掉单查询回调：已支付未发货的订单号
 */
public interface PayQueryMissOrderListener {
    void onResult(List<String> cpOrderNumbers);

    void onFailed(int code, String message);
}
