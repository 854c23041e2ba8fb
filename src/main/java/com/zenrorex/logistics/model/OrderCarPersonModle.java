/*
 * Generic holder for four values of one shared type T plus a transportMode string. A single type
 * argument fixes the type of all four slots, and each getter returns exactly the reference its
 * setter stored, without copying it.
 */
package com.zenrorex.logistics.model;

public class OrderCarPersonModle<T>{
    T mentionCar;

    public T getMentionCar() {
        return mentionCar;
    }

    public void setMentionCar(T mentionCar) {
        this.mentionCar = mentionCar;
    }

    public T getScooterList() {
        return scooterList;
    }

    public void setScooterList(T scooterList) {
        this.scooterList = scooterList;
    }

    public T getSettleCar() {
        return settleCar;
    }

    public void setSettleCar(T settleCar) {
        this.settleCar = settleCar;
    }

    public T getDriverCar() {
        return driverCar;
    }

    public void setDriverCar(T driverCar) {
        this.driverCar = driverCar;
    }

    public String getTransportMode() {
        return transportMode;
    }

    public void setTransportMode(String transportMode) {
        this.transportMode = transportMode;
    }

    /**
     * The T fields start as null until their setters run.
     */
    T scooterList;
    T settleCar;
    T driverCar;
    String transportMode;
}
