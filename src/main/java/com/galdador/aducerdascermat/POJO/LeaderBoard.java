/*
 * One leaderboard row from the JSON; rank and score are kept as strings, not numbers.
 */
package com.galdador.aducerdascermat.POJO;

public class LeaderBoard {
    public String name;
    public String email;
    public String image;
    public String rank;
    public String score;
    public String device_id;
}
