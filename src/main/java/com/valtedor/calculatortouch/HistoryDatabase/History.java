/*
 * A plain mutable holder that HistoryStore copies to and from its columns, one field per column;
 * AsyncLoadHistory shows only the equation and the result. Nothing is checked, so the strings may
 * be null and the timestamp stays 0 until it is set.
 */
package com.valtedor.calculatortouch.HistoryDatabase;

/**
 * One calculation of the history: the equation as shown, its result, a description and the time
 * it was stored (milliseconds).
 */
public class History {
    private String equation;
    private String result;
    private String description;
    private long timestamp;

    public String getEquation() {
        return equation;
    }

    public void setEquation(String equation) {
        this.equation = equation;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
