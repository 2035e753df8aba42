package com.multi.dinesh.loadinggadidriverapp.listeners;

/**
 * Told by MyFirebaseMessagingService of each request push: its status_from and the number of
 * requests it brought.
 */
public interface RequestNotifyListener
{
    void onNotifyRequest(String statusReq, int nComing);
}
