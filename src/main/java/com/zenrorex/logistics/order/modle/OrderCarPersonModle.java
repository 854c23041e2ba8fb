/*
 * Groups four slots of one caller-chosen type T (mention car, driver car, scooter list, settle
 * car) with a transport mode string.
 */
package com.zenrorex.logistics.order.modle;

public class OrderCarPersonModle<T> {

    /**
     * All four slots share T, so one instance cannot hold a single record in one slot and a list
     * in another unless T is a common supertype such as Object.
     */
    T mentionCar;
    T driverCar;
    T scooterList;
    T settleCar;
    String transportMode;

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
}
