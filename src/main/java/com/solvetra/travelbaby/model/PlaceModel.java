/*
 * Holds one place's name and distance, both as strings, so distance is display text rather than a
 * number to sort on.
 */
package com.solvetra.travelbaby.model;

/**
 * One nearby place for a post's position.
 */
public class PlaceModel {

    private String name;
    private String distance;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
