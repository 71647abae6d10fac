// Stand-in for Huawei HMS (sign-in and billing services are not rebuilt here): the player info that a game reports.
package com.huawei.hms.support.api.entity.game;

public class GamePlayerInfo {
    public String area;
    public String rank;
    public String role;
    public String sociaty;
}
