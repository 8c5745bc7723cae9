/*
 * A building with its rooms and users. It is the reply of the visitors' building query (rooms and
 * the building's users to pick from) and an entry of the user detail's building list (the rooms the
 * user lives in). The list getters never return null.
 */
package com.lorlemex.rentalhouse.bean.resp;

import java.io.Serializable;
import java.util.ArrayList;

public class BuildInfoResp implements Serializable {
    private String buildingId;
    private String buildingName;
    private ArrayList<BuildRoomInfo> roomList;
    private ArrayList<BuildUserInfo> userList;

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public ArrayList<BuildRoomInfo> getRoomList() {
        if (roomList == null) {
            roomList = new ArrayList<>();
        }
        return roomList;
    }

    public void setRoomList(ArrayList<BuildRoomInfo> roomList) {
        this.roomList = roomList;
    }

    public ArrayList<BuildUserInfo> getUserList() {
        if (userList == null) {
            userList = new ArrayList<>();
        }
        return userList;
    }

    public void setUserList(ArrayList<BuildUserInfo> userList) {
        this.userList = userList;
    }

    /**
     * One room (estate): the visitors' query reads id/estateName, the user detail roomId/roomName.
     */
    public static class BuildRoomInfo implements Serializable {
        private String id;
        private String roomId;
        private String estateName;
        private String roomName;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getRoomId() {
            return roomId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public String getEstateName() {
            return estateName;
        }

        public void setEstateName(String estateName) {
            this.estateName = estateName;
        }

        public String getRoomName() {
            return roomName;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }
    }

    /**
     * A user of the building who can be chosen as the applicant's host.
     */
    public static class BuildUserInfo implements Serializable {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
