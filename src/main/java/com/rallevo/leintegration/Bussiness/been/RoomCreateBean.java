/*
 * Holds the room creation reply: an integer resultCode, which is 0 if the field is never set, and
 * the new room's id as text.
 */
package com.rallevo.leintegration.Bussiness.been;

/**
 * 创建房间(BuildRoomCreate)应答：resultCode 为 0 时 roomId 是新房间号
 */
public class RoomCreateBean {

    private int resultCode;
    private String roomId;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
