package com.garreza.sweet.common.storage;

import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.constants.Constants;

import java.util.List;

/**
 * Tells whether a stored image belongs to a conversation with the customer-service account
 * (the official talker): such images keep their records when their files are cleaned up.
 */
public class CustomerServiceHelper {

    /**
     * An image message is the customer service's when a message that carries the image
     * (its extInfoId is the image's id) was exchanged with the official talker.
     */
    public static boolean isCustomerMsg(ImgMsgInfo imgMsgInfo) {
        if (imgMsgInfo == null) {
            return false;
        }
        List<MsgInfo> msgs = AppContextHolder.getInstance().getStorageCache().getChatStorage()
                .getMsgsByExtInfoId(imgMsgInfo.getImgId());
        for (MsgInfo msg : msgs) {
            if (Constants.officialTalkerId.equals(msg.getTalkerId())) {
                return true;
            }
        }
        return false;
    }
}
