/*
 * Pairs a card count with a payload of any type T chosen by the caller, read and written through
 * plain getters and setters.
 */
package com.zenrorex.logistics.personal.money.modle;

public class BankModle<T> {

    long cardCount;
    T cardArray;

    public long getCardCount() {
        return cardCount;
    }

    public void setCardCount(long cardCount) {
        this.cardCount = cardCount;
    }

    public T getCardArray() {
        return cardArray;
    }

    public void setCardArray(T cardArray) {
        this.cardArray = cardArray;
    }
}
