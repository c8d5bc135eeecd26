/*
 * Holds one good in a warehouse request as a fully mutable record. Every field has a getter and a
 * setter, so a screen can build rows itself and change the requested count.
 */
package com.cyvanix.tebiancommunityemployee_android.bean;

/**
 * One good of a warehouse request: its id and name, the count asked for and the stock it may not exceed.
 */
public class RequestGetMakeObj {
    private int id;
    private int number;
    /**
     * setNumber does not check the value against this limit, so callers compare number with
     * maxNumber themselves.
     */
    private int maxNumber;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getMaxNumber() {
        return maxNumber;
    }

    public void setMaxNumber(int maxNumber) {
        this.maxNumber = maxNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
