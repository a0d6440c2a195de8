/*
 * Holds the five-player ready reply: an int stateId, a text roomId and a list of mobile numbers as
 * plain strings.
 */
package com.rallevo.leintegration.Bussiness.been;

import java.util.List;

/**
 * 五人游戏准备(FivePlayerReadyStartGame)：stateId 为 -1 表示匹配失败，userList 是房间里其他玩家的手机号
 */
public class FiveReadyBean {

    /**
     * Being an int, stateId is 0 rather than -1 when never set, so a missing value does not read
     * as a failed match.
     */
    private int stateId;
    private String roomId;
    private List<String> userList;

    public int getStateId() {
        return stateId;
    }

    public void setStateId(int stateId) {
        this.stateId = stateId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public List<String> getUserList() {
        return userList;
    }

    public void setUserList(List<String> userList) {
        this.userList = userList;
    }
}
