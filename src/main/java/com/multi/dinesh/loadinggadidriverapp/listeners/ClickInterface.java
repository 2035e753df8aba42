package com.multi.dinesh.loadinggadidriverapp.listeners;

/**
 * Buy click of a recharge plan row: the row position and the plan name.
 */
public interface ClickInterface
{
    void onClick(int position, String planName);
}
