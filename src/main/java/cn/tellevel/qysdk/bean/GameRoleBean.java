/*
 * Plain holder for the role the game reports, passed to the channel adapter's updateGameRole and
 * pay and to PayDialog. All fields are strings, so a level or server id arrives as text. Nothing
 * is validated, and unset fields stay null.
 */
package cn.tellevel.qysdk.bean;

/**
 * The game's role; the field names are the request keys.
 */
public class GameRoleBean {

    /**
     * The request keys come from the field names, so renaming a field changes the key that is
     * sent.
     */
    private String gameRoleID;
    private String gameRoleName;
    private String level;
    private String serverID;
    private String serverName;

    public String getGameRoleID() {
        return gameRoleID;
    }

    public void setGameRoleID(String gameRoleID) {
        this.gameRoleID = gameRoleID;
    }

    public String getGameRoleName() {
        return gameRoleName;
    }

    public void setGameRoleName(String gameRoleName) {
        this.gameRoleName = gameRoleName;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
