/*
 * Holds one game's id, a second id, a name, an integer price_multi and two integer lists, all read
 * and written through accessors that store and return values unchanged.
 */
package com.rallevo.leintegration.Bussiness.been;

import java.util.ArrayList;

public class GameMoniBean {

    private String gameId;
    private String id;
    /**
     * The list set here is kept by reference, not copied, so later edits the caller makes to it
     * show through getBet_list; it is null until set, and multiplier_list behaves the same way.
     */
    private ArrayList<Integer> bet_list;
    private ArrayList<Integer> multiplier_list;
    private String name;
    private int price_multi;

    public int getPrice_multi(){
        return price_multi;

    }
    public void setPrice_multi(int price_multi){
        this.price_multi=price_multi;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ArrayList<Integer> getBet_list() {
        return bet_list;
    }

    public void setBet_list(ArrayList<Integer> bet_list) {
        this.bet_list = bet_list;
    }

    public ArrayList<Integer> getMultiplier_list() {
        return multiplier_list;
    }

    public void setMultiplier_list(ArrayList<Integer> multiplier_list) {
        this.multiplier_list = multiplier_list;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
