/*
 * Turns an order into the vivo union SDK pay request. buildVivoPayInfo signs the order here
 * through createVivoSign, using the app id and key kept in SettingSp. buildVivoPayInfoFromPreOrder
 * copies an already signed PreOrderInfo and computes no signature itself.
 */
package com.dalnezo.sdk.api;

import com.vivo.unionsdk.open.VivoPayInfo;
import com.dalnezo.common.utils.SettingSp;
import com.dalnezo.common.utils.VivoSignUtils;
import com.dalnezo.pay.PreOrderInfo;

import java.util.HashMap;

/**
 * <p>描述：VIVO支付生成签名工具类</p>
 */
public class VivoPayUtils {

    /**
     * Signs six fields: the app id and five order values. extInfo and the user id sent by
     * buildVivoPayInfo are not in this map. A missing app id or key setting becomes an empty
     * string.
     */
    public static String createVivoSign(OrderBean orderBean) {
        HashMap<String, String> params = new HashMap<>();
        params.put("appId", SettingSp.getInstance().getStringValue("vivo_app_id", ""));
        params.put("cpOrderNumber", orderBean.getCpOrderNumber());
        params.put("notifyUrl", orderBean.getNotifyUrl());
        params.put("orderAmount", orderBean.getOrderAmount());
        params.put("productDesc", orderBean.getProductDesc());
        params.put("productName", orderBean.getProductName());

        return VivoSignUtils.getVivoSign(params, SettingSp.getInstance().getStringValue("vivo_app_key", ""));
    }

    public static VivoPayInfo buildVivoPayInfo(String reserved, OrderBean orderBean) {
        String vivoSign = VivoPayUtils.createVivoSign(orderBean);

        // extInfo is left unset on this path, and the user id comes from the "login_uid" setting.
        return new VivoPayInfo.Builder()
                .setAppId(SettingSp.getInstance().getStringValue("vivo_app_id", ""))
                .setCpOrderNo(orderBean.getCpOrderNumber())
                .setProductName(orderBean.getProductName())
                .setProductDesc(orderBean.getProductDesc())
                .setOrderAmount(orderBean.getOrderAmount())
                .setVivoSignature(vivoSign)
                .setExtUid(SettingSp.getInstance().getStringValue("login_uid", ""))
                .setNotifyUrl(orderBean.getNotifyUrl())
                .build();
    }

    /**
     * The amount is turned into text with String.valueOf, so an int 600 becomes "600". The
     * signature is taken from the PreOrderInfo as is.
     */
    public static VivoPayInfo buildVivoPayInfoFromPreOrder(PreOrderInfo info) {
        return new VivoPayInfo.Builder()
                .setAppId(info.getAppId())
                .setCpOrderNo(info.getCpOrderNumber())
                .setProductName(info.getProductName())
                .setProductDesc(info.getProductDesc())
                .setOrderAmount(String.valueOf(info.getOrderAmount()))
                .setExtUid(info.getUserId())
                .setNotifyUrl(info.getNotifyUrl())
                .setExtInfo(info.getCpExtra())
                .setVivoSignature(info.getSignature())
                .build();
    }

}
