/*
 * Holds the list under a leaderboard key; ParserLeaderboard maps each data key to one of these.
 */
package com.galdador.aducerdascermat.POJO;

import java.util.ArrayList;

public class LeaderBoardWrap {
    public ArrayList<LeaderBoard> leaderboard;
}
