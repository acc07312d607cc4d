/*
 * Holds one group's id, display title and finished flag; the drop-down reads only groupTitle.
 */
package com.wallet.ui.widget;

public class GroupStatusBean {
    public int groupId;
    public String groupTitle;
    public boolean  isFinish = false;

    public GroupStatusBean(int groupId, String groupTitle,boolean isFinish) {
        this.groupId = groupId;
        this.groupTitle = groupTitle;
        this.isFinish = isFinish;
    }
}
